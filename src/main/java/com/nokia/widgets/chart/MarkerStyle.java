package com.nokia.widgets.chart;

import java.awt.Color;

import javax.swing.Icon;

/**
 * How a data series is drawn: its colour, point marker, highlight and
 * orientation.
 */
public class MarkerStyle {

	public static final int CIRCLE = 0;
	public static final int SQUARE = 1;
	public static final int TRIANGLE = 2;
	public static final int ICON = 3;

	private Color color;
	private int type;
	private Icon icon;
	private Object highlightValue;
	private Color highlightColor;
	private boolean vertical;

	/**
	 * @param color          the series colour
	 * @param type           CIRCLE, SQUARE, TRIANGLE or ICON
	 * @param icon           the marker icon of type ICON
	 * @param highlightValue a value, or an Object[] of values, marked by a line; may be null
	 * @param highlightColor the colour of that line, null for the series colour
	 * @param vertical       true when the values run down from the top of the plot
	 */
	public MarkerStyle(Color color, int type, Icon icon, Object highlightValue, Color highlightColor, boolean vertical) {
		this.color = color;
		this.type = type;
		this.icon = icon;
		this.highlightValue = highlightValue;
		this.highlightColor = highlightColor;
		this.vertical = vertical;
	}

	public Color getColor() {
		return color;
	}

	public int getType() {
		return type;
	}

	public Icon getIcon() {
		return icon;
	}

	public Object getHighlightValue() {
		return highlightValue;
	}

	public Color getHighlightColor() {
		return highlightColor;
	}

	public boolean isVertical() {
		return vertical;
	}
}
