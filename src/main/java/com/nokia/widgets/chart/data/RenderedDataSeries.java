package com.nokia.widgets.chart.data;

import com.nokia.widgets.chart.ChartRenderer;

/**
 * A copy of a data series that names the renderer drawing it.
 */
public class RenderedDataSeries extends DataSeries {

	private ChartRenderer renderer;

	public RenderedDataSeries(DataSeries series, ChartRenderer renderer) {
		super(series);
		this.renderer = renderer;
	}

	public ChartRenderer getRenderer() {
		return renderer;
	}
}
