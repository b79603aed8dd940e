package com.nokia.widgets.chart.data;

/**
 * Told when the series of a data set change.
 */
public interface DataSetListener {

	void onSeriesAdded(DataSet dataSet, DataSeries series);

	void onSeriesRemoved(DataSet dataSet, DataSeries series);

	void onSeriesChanged(DataSet dataSet, DataSeries series);
}
