package com.nokia.laf.painters;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * A background colour that paints itself as a top-to-bottom gradient spanning the root pane,
 * so that neighbouring components share one gradient. As a Color it is the top colour.
 */
public class BackgroundPainter extends Color {

    private final Color bottom;

    public BackgroundPainter(Color top, Color bottom) {
        super(top.getRGB(), true);
        this.bottom = bottom;
    }

    /** Sets the gradient, placed where the component sits in its root pane, as the paint. */
    public void prepare(Graphics g, JComponent c) {
        Component root = SwingUtilities.getRootPane(c);
        if (root == null) {
            root = c;
        }
        int y = SwingUtilities.convertPoint(c, 0, 0, root).y;
        ((Graphics2D) g).setPaint(new GradientPaint(0, -y, this, 0, root.getHeight() - y, bottom));
    }

    /** Fills the area with the paint set by {@link #prepare}. */
    public void paint(Graphics g, JComponent c, int w, int h) {
        g.fillRect(0, 0, w, h);
    }
}
