package com.nokia.widgets.chart.impl;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.text.InternationalFormatter;

import com.nokia.widgets.chart.ChartContext;
import com.nokia.widgets.chart.ChartDataSet;

/**
 * An axis of a chart: its position, label and values, with marked x ranges
 * (bands and labelled ranges) and point labels. An axis with a formatter
 * spans from its least to its greatest value; one without is a category
 * axis, whose values are spaced evenly in list order.
 */
public class AxisModel implements ChartDataSet {

	private int position;
	private String label;
	private List values;
	private InternationalFormatter formatter;
	private double min;
	private double max;
	private List<AxisBand> bands = new ArrayList<AxisBand>();
	private List<LabelEntry> labelEntries = new ArrayList<LabelEntry>();
	private List labels = new ArrayList();
	private List<ChartContext> listeners = new ArrayList<ChartContext>();

	/**
	 * @param position  0 for the left y axis, 1 for the right y axis, 2 for the x axis
	 * @param values    the values shown on the axis: numbers or dates, or categories
	 * @param formatter formats the values; null makes a category axis
	 */
	public AxisModel(int position, String label, List values, InternationalFormatter formatter) {
		this.position = position;
		this.label = label;
		this.values = values;
		this.formatter = formatter;
		min = Double.POSITIVE_INFINITY;
		max = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < values.size(); i++) {
			double v = toDouble(values.get(i));
			min = Math.min(min, v);
			max = Math.max(max, v);
		}
	}

	/** @return the number of a number, the time of a date, otherwise NaN */
	public static double toDouble(Object value) {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		return value instanceof Date ? ((Date) value).getTime() : Double.NaN;
	}

	public int getPosition() {
		return position;
	}

	public String getLabel() {
		return label;
	}

	public List getValues() {
		return values;
	}

	public InternationalFormatter getFormatter() {
		return formatter;
	}

	/** @return the point labels (label.LabelEntry); they may be added to */
	public List getLabels() {
		return labels;
	}

	public double toFraction(Object value) {
		if (formatter == null) {
			return values.size() < 2 ? 0.5 : values.indexOf(value) / (double) (values.size() - 1);
		}
		return max > min ? (toDouble(value) - min) / (max - min) : 0.5;
	}

	/** @return the value as the axis shows it */
	public String format(Object value) {
		try {
			return formatter != null ? formatter.valueToString(value) : String.valueOf(value);
		} catch (ParseException e) {
			return String.valueOf(value);
		}
	}

	public List<AxisBand> getBands() {
		return bands;
	}

	public List<LabelEntry> getLabelEntries() {
		return labelEntries;
	}

	/** Marks the range from start to end, filled with the style if it is a Paint. */
	public void addBand(Object start, Object end, Object style) {
		bands.add(new AxisBand(start, end, style));
		fireChanged();
	}

	/** Marks the range from one value to another as labelled. */
	public void addLabelEntry(Object from, Object to) {
		labelEntries.add(new LabelEntry(from, to));
		fireChanged();
	}

	public void addChangeListener(ChartContext listener) {
		listeners.add(listener);
	}

	public void removeChangeListener(ChartContext listener) {
		listeners.remove(listener);
	}

	private void fireChanged() {
		for (ChartContext l : new ArrayList<ChartContext>(listeners)) {
			l.onAxisChanged(this);
		}
	}

	/**
	 * A range of axis values.
	 */
	public static class AxisRange {

		private Object start;
		private Object end;

		public AxisRange(Object start, Object end) {
			this.start = start;
			this.end = end;
		}

		public Object getStart() {
			return start;
		}

		public Object getEnd() {
			return end;
		}
	}

	/**
	 * A range painted across the plot.
	 */
	public static class AxisBand extends AxisRange {

		private Object style;

		public AxisBand(Object start, Object end) {
			this(start, end, null);
		}

		public AxisBand(Object start, Object end, Object style) {
			super(start, end);
			this.style = style;
		}

		public Object getStyle() {
			return style;
		}
	}

	/**
	 * A labelled range.
	 */
	public static class LabelEntry extends AxisRange {

		public LabelEntry(Object from, Object to) {
			super(from, to);
		}

		/** Same as {@link #getStart()}. */
		public Object getFrom() {
			return getStart();
		}

		/** Same as {@link #getEnd()}. */
		public Object getTo() {
			return getEnd();
		}
	}
}
