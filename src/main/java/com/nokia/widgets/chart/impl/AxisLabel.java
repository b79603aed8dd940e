package com.nokia.widgets.chart.impl;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

/**
 * The title of an axis, written across or, when vertical, turned to read
 * upwards.
 */
public class AxisLabel extends JLabel {

	private boolean vertical;

	/** @param panel the chart panel showing the label */
	public AxisLabel(String text, boolean vertical, ChartPanel panel) {
		super(text);
		this.vertical = vertical;
	}

	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		return vertical ? new Dimension(d.height, d.width) : d;
	}

	protected void paintComponent(Graphics g) {
		if (!vertical) {
			super.paintComponent(g);
			return;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setFont(getFont());
		g2.setColor(getForeground());
		g2.rotate(-Math.PI / 2);
		g2.drawString(getText(), -getHeight() + (getHeight() - g2.getFontMetrics().stringWidth(getText())) / 2,
				(getWidth() + g2.getFontMetrics().getAscent()) / 2 - 1);
		g2.dispose();
	}
}
