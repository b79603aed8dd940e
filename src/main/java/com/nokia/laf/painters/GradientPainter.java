package com.nokia.laf.painters;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.Painter;
import javax.swing.plaf.UIResource;

/**
 * Fills the whole area with a top-to-bottom gradient running through the given colours.
 */
public class GradientPainter implements Painter<JComponent>, UIResource {

    protected final Color[] colors;

    public GradientPainter(Color[] colors) {
        this.colors = colors;
    }

    public void paint(Graphics2D g, JComponent c, int w, int h) {
        fill(g, colors, new Rectangle(0, 0, w, h), 0, h);
    }

    /** Fills the shape with a gradient running through the colours, evenly spaced from y to y + h. */
    static void fill(Graphics2D g, Color[] colors, Shape shape, int y, int h) {
        if (colors.length == 1 || h <= 0) {
            g.setColor(colors[0]);
        } else {
            float[] fractions = new float[colors.length];
            for (int i = 0; i < colors.length; i++) {
                fractions[i] = (float) i / (colors.length - 1);
            }
            g.setPaint(new LinearGradientPaint(0, y, 0, y + h, fractions, colors));
        }
        g.fill(shape);
    }

    /**
     * The same gradient inside a one pixel margin.
     */
    public static class Inner extends GradientPainter {

        public Inner(Color[] colors) {
            super(colors);
        }

        public void paint(Graphics2D g, JComponent c, int w, int h) {
            fill(g, colors, new Rectangle(1, 1, w - 2, h - 2), 1, h - 2);
        }
    }
}
