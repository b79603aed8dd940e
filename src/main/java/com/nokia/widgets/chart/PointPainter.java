package com.nokia.widgets.chart;

import java.awt.Graphics2D;
import java.awt.Polygon;

import javax.swing.Icon;

import com.nokia.widgets.chart.data.DataPoint;

/**
 * Draws one data point as a marker, in the current colour.
 */
public class PointPainter {

	private int size;

	/** @param size the marker width and height in pixels */
	public PointPainter(int size) {
		this.size = size;
	}

	/** Draws the marker of the style (a circle when it has none) centred on x, y. */
	public void draw(DataPoint point, Graphics2D g, int x, int y, MarkerStyle style) {
		int type = style != null ? style.getType() : MarkerStyle.CIRCLE;
		int left = x - size / 2;
		int top = y - size / 2;
		if (type == MarkerStyle.SQUARE) {
			g.fillRect(left, top, size, size);
		} else if (type == MarkerStyle.TRIANGLE) {
			g.fillPolygon(new Polygon(new int[] {left, x, left + size}, new int[] {top + size, top, top + size}, 3));
		} else if (type == MarkerStyle.ICON && style.getIcon() != null) {
			Icon icon = style.getIcon();
			icon.paintIcon(null, g, x - icon.getIconWidth() / 2, y - icon.getIconHeight() / 2);
		} else {
			g.fillOval(left, top, size, size);
		}
	}
}
