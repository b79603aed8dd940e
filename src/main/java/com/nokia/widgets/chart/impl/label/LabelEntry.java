package com.nokia.widgets.chart.impl.label;

import javax.swing.JLabel;

/**
 * A label drawn on the plot at the point of an x and a y value.
 */
public class LabelEntry {

	private JLabel label;
	private Object x;
	private Object y;

	public LabelEntry(JLabel label, Object x, Object y) {
		this.label = label;
		this.x = x;
		this.y = y;
	}

	public JLabel getLabel() {
		return label;
	}

	public Object getX() {
		return x;
	}

	public Object getY() {
		return y;
	}
}
