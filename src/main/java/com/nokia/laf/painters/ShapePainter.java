/*
 * Sets antialiasing directly on the given Graphics, where it stays after paint returns, builds a
 * rounded rectangle over the whole area with the arc from FrameColors, and lets a subclass paint
 * it; Fill uses GradientPainter's helper.
 */
package com.nokia.laf.painters;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.Painter;
import javax.swing.plaf.UIResource;

import com.nokia.laf.FrameColors;

/**
 * Paints a rounded rectangle covering the area, antialiased.
 */
public abstract class ShapePainter implements Painter<JComponent>, UIResource {

    public void paint(Graphics2D g, JComponent c, int w, int h) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int arc = FrameColors.getArc();
        paintShape(g, new RoundRectangle2D.Float(0, 0, w, h, arc, arc));
    }

    protected abstract void paintShape(Graphics2D g, Shape shape);

    /**
     * Fills the shape with a top-to-bottom gradient through the given colours.
     */
    public static class Fill extends ShapePainter {
        private final Color[] colors;

        public Fill(Color[] colors) {
            this.colors = colors;
        }

        protected void paintShape(Graphics2D g, Shape shape) {
            // The gradient spans the shape's bounding box, first colour at its top edge and last
            // at its bottom; one colour or zero height gives a flat fill.
            Rectangle r = shape.getBounds();
            GradientPainter.fill(g, colors, shape, r.y, r.height);
        }
    }
}
