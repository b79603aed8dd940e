package com.nokia.widgets.chart.impl;

import com.nokia.widgets.chart.ChartRenderer;
import com.nokia.widgets.chart.data.DataSeries;

/**
 * A data series shown in a chart panel, with the renderer that draws it. It
 * is known by the series name.
 */
public class SeriesModel {

	private DataSeries series;
	private ChartRenderer renderer;

	/**
	 * @param stacked whether the series is stacked on the ones before it; the
	 *                point renderer draws every series unstacked
	 */
	public SeriesModel(DataSeries series, boolean stacked, ChartRenderer renderer) {
		this.series = series;
		this.renderer = renderer;
	}

	public DataSeries getSeries() {
		return series;
	}

	public ChartRenderer getRenderer() {
		return renderer;
	}

	public String getId() {
		return series.getName();
	}

	/** @return the series description */
	public String getToolTip() {
		return series.getDescription();
	}
}
