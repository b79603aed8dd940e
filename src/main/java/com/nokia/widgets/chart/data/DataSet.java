package com.nokia.widgets.chart.data;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The data series of a chart, telling its listeners of each change. Series
 * are told apart by name: adding a series named like one held replaces it.
 */
public class DataSet {

	private List<DataSeries> series = new ArrayList<DataSeries>();
	private List<DataSetListener> listeners = new ArrayList<DataSetListener>();

	public DataSet() {
	}

	public DataSet(DataSeries[] series) {
		for (int i = 0; i < series.length; i++) {
			this.series.add(series[i]);
		}
	}

	public List<DataSeries> getSeries() {
		return series;
	}

	public int getSeriesCount() {
		return series.size();
	}

	/**
	 * Adds the series, or replaces the held series of that name. A series
	 * already held is left alone and no listener is told again.
	 */
	public void addSeries(DataSeries s) {
		if (series.contains(s)) {
			return;
		}
		for (int i = 0; i < series.size(); i++) {
			if (series.get(i).getName().equals(s.getName())) {
				series.set(i, s);
				for (DataSetListener l : new ArrayList<DataSetListener>(listeners)) {
					l.onSeriesChanged(this, s);
				}
				return;
			}
		}
		series.add(s);
		for (DataSetListener l : new ArrayList<DataSetListener>(listeners)) {
			l.onSeriesAdded(this, s);
		}
	}

	public void removeSeries(DataSeries s) {
		if (series.remove(s)) {
			for (DataSetListener l : new ArrayList<DataSetListener>(listeners)) {
				l.onSeriesRemoved(this, s);
			}
		}
	}

	public void addListener(DataSetListener listener) {
		listeners.add(listener);
	}

	public void removeListener(DataSetListener listener) {
		listeners.remove(listener);
	}

	/** @return the distinct x values of all series, in order of appearance */
	public List getXValues() {
		Set<Object> values = new LinkedHashSet<Object>();
		for (int i = 0; i < series.size(); i++) {
			values.addAll(series.get(i).getXValues());
		}
		return new ArrayList<Object>(values);
	}

	/** @return the distinct y values of all series, in order of appearance */
	public List getYValues() {
		Set<Object> values = new LinkedHashSet<Object>();
		for (int i = 0; i < series.size(); i++) {
			values.addAll(series.get(i).getYValues());
		}
		return new ArrayList<Object>(values);
	}

	/** Drops all series and listeners. */
	public void dispose() {
		series.clear();
		listeners.clear();
	}
}
