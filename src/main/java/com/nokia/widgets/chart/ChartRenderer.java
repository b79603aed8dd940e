package com.nokia.widgets.chart;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.util.List;

import com.nokia.widgets.chart.data.DataSeries;

/**
 * Draws data series on a chart's plot area and in its legend.
 */
public interface ChartRenderer {

	/** Binds the renderer to the chart it draws for. */
	void attach(ChartContext context);

	/** Told when the series this renderer draws are not those of the last paint. */
	void onSeriesChanged(List<DataSeries> series);

	/** Draws the highlight lines of the series. */
	void drawLines(List<DataSeries> series, Graphics2D g, ChartArea area);

	/** Draws the series. */
	void renderAll(List<DataSeries> series, Graphics2D g, ChartArea area);

	/** @return the legend image of the series */
	Image createLegendIcon(DataSeries series, Dimension iconSize);
}
