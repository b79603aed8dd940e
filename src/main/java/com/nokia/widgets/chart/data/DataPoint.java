package com.nokia.widgets.chart.data;

/**
 * One point of a data series. An alternate point also carries a number that
 * stands in for its y value when the point is plotted.
 */
public class DataPoint {

	private Object x;
	private Object y;
	private Number alternateY;

	public DataPoint(Object x, Object y) {
		this(x, y, null);
	}

	public DataPoint(Object x, Object y, Number alternateY) {
		this.x = x;
		this.y = y;
		this.alternateY = alternateY;
	}

	public Object getX() {
		return x;
	}

	/** @return the y value: a number, a date or a category */
	public Object getY() {
		return y;
	}

	public Number getAlternateY() {
		return alternateY;
	}

	public boolean isAlternate() {
		return alternateY != null;
	}

	/** @return the value that is plotted: the alternate y of an alternate point, else y */
	public Object getValue() {
		return isAlternate() ? alternateY : y;
	}
}
