package com.nokia.widgets.chart;

import java.util.List;

import javax.swing.text.InternationalFormatter;

/**
 * An axis of a chart as renderers see it: where it lies, its point labels and
 * how its values map to the axis.
 */
public interface ChartDataSet {

	/** @return 0 for the left y axis, 1 for the right y axis, 2 for the x axis */
	int getPosition();

	/** @return the point labels (chart.impl.label.LabelEntry) drawn on the plot */
	List getLabels();

	/** @return the formatter of the axis values, or null for category axes */
	InternationalFormatter getFormatter();

	/** @return where the value lies along the axis, 0 at its minimum and 1 at its maximum */
	double toFraction(Object value);
}
