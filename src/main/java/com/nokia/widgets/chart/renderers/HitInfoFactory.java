package com.nokia.widgets.chart.renderers;

import com.nokia.widgets.chart.data.DataPoint;

/**
 * Makes the info shown for a hit data point: its x and plotted value.
 */
public final class HitInfoFactory {

    /**
     * @param swapAxis true when the value axis runs the other way; the value is then named first
     * @param extra    shown after the values when not null
     * @return the text "x, value" (or "value, x"), followed by the extra
     */
    public static Object create(DataPoint point, boolean swapAxis, Object extra) {
        String text = swapAxis ? point.getValue() + ", " + point.getX() : point.getX() + ", " + point.getValue();
        return extra != null ? text + " " + extra : text;
    }

    private HitInfoFactory() {
    }
}
