package com.nokia.laf.painters;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;

/**
 * Winds a horizontal strip image round a cylinder seen from the front. The middle of the strip,
 * centerWidth wide, stays flat; each side beyond it, a quarter turn of depth * PI / 2 pixels, is
 * laid round the cylinder of radius depth and so shows squeezed into depth pixels towards the edge.
 * The result is centerWidth + 2 * depth wide and as high as the source.
 */
public class ProjectionOp implements BufferedImageOp {

    private final double depth;
    private final int centerWidth;

    public ProjectionOp(double depth, int centerWidth) {
        this.depth = depth;
        this.centerWidth = centerWidth;
    }

    public double getDepth() {
        return depth;
    }

    public int getCenterWidth() {
        return centerWidth;
    }

    private int getWidth() {
        return (int) Math.round(centerWidth + 2 * depth);
    }

    public BufferedImage filter(BufferedImage src, BufferedImage dst) {
        if (dst == null) {
            dst = createCompatibleDestImage(src, null);
        }
        int sw = src.getWidth();
        int h = Math.min(src.getHeight(), dst.getHeight());
        int w = Math.min(getWidth(), dst.getWidth());
        int[] in = src.getRGB(0, 0, sw, h, null, 0, sw);
        int[] out = new int[w * h];
        double half = centerWidth / 2.0;
        for (int x = 0; x < w; x++) {
            // distance from the middle on screen, turned into the distance along the strip
            double u = x + 0.5 - w / 2.0;
            double s = Math.abs(u);
            if (s > half) {
                s = half + depth * Math.asin(Math.min(s - half, depth) / depth);
            }
            double sx = sw / 2.0 + Math.signum(u) * s - 0.5;
            int x0 = (int) Math.floor(sx);
            double f = sx - x0;
            int a = Math.max(0, Math.min(sw - 1, x0));
            int b = Math.max(0, Math.min(sw - 1, x0 + 1));
            for (int y = 0; y < h; y++) {
                out[y * w + x] = blend(in[y * sw + a], in[y * sw + b], f);
            }
        }
        dst.setRGB(0, 0, w, h, out, 0, w);
        return dst;
    }

    private static int blend(int p, int q, double f) {
        int r = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int c = (int) Math.round(((p >>> shift) & 0xFF) * (1 - f) + ((q >>> shift) & 0xFF) * f);
            r |= c << shift;
        }
        return r;
    }

    public Rectangle2D getBounds2D(BufferedImage src) {
        return new Rectangle(0, 0, getWidth(), src.getHeight());
    }

    public BufferedImage createCompatibleDestImage(BufferedImage src, ColorModel destCM) {
        if (destCM == null) {
            return new BufferedImage(getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
        }
        return new BufferedImage(destCM, destCM.createCompatibleWritableRaster(getWidth(), src.getHeight()),
                destCM.isAlphaPremultiplied(), null);
    }

    /** Maps a point of a source strip of the full width, centerWidth + PI * depth, onto the result. */
    public Point2D getPoint2D(Point2D srcPt, Point2D dstPt) {
        if (dstPt == null) {
            dstPt = new Point2D.Double();
        }
        double half = centerWidth / 2.0;
        double s = srcPt.getX() - (centerWidth + Math.PI * depth) / 2.0;
        double u = Math.abs(s);
        if (u > half) {
            u = half + depth * Math.sin(Math.min(u - half, depth * Math.PI / 2) / depth);
        }
        dstPt.setLocation(getWidth() / 2.0 + Math.signum(s) * u, srcPt.getY());
        return dstPt;
    }

    public RenderingHints getRenderingHints() {
        return null;
    }
}
