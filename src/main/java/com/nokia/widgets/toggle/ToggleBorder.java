/*
 * Draws an anti-aliased rounded outline inside a fixed 2-pixel inset on every side, in the Metal
 * dark-shadow colour when the component is enabled and the shadow colour when disabled.
 */
package com.nokia.widgets.toggle;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Rounded outline around the track of a toggle switch.
 */
public class ToggleBorder extends AbstractBorder
{
    private static final int ARC = 8;

    public Insets getBorderInsets(Component c, Insets insets)
    {
        // The passed Insets object is filled in and returned instead of a new one being made.
        insets.top = insets.left = insets.bottom = insets.right = 2;
        return insets;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        // Painting on a copy keeps the anti-aliasing hint and colour from leaking into later
        // painting, and dispose frees that copy.
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setColor(c.isEnabled() ? MetalLookAndFeel.getControlDarkShadow() : MetalLookAndFeel.getControlShadow());
        // Width and height shrink by one so the right and bottom strokes stay inside the area: a
        // 40 by 20 border draws a 39 by 19 outline.
        g2d.draw(new RoundRectangle2D.Float(x, y, width - 1, height - 1, ARC, ARC));
        g2d.dispose();
    }
}
