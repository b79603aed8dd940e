package com.nokia.laf;

/**
 * Sizes of the look and feel shapes.
 */
public final class LafMetrics {

    private LafMetrics() {
    }

    /** Same as {@link FrameColors#getArcSize()}. */
    public static int getArcSize() {
        return FrameColors.getArcSize();
    }
}
