package com.nokia.widgets.chart.renderers;

import com.nokia.widgets.chart.ChartContext;

/**
 * Holds the chart a renderer is attached to.
 */
public class ChartHelper {

    protected final ChartContext context;

    public ChartHelper(ChartContext context) {
        this.context = context;
    }
}
