package com.nokia.widgets.chart;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.List;

/**
 * The plot rectangle of one paint: maps axis values to screen points and
 * collects the hit areas of the drawn points.
 */
public class ChartArea {

	private Graphics2D graphics;
	private Rectangle bounds;
	private ChartDataSet xAxis;
	private ChartDataSet yAxis;
	private List<Shape> hitShapes = new ArrayList<Shape>();
	private List<Object> hitInfos = new ArrayList<Object>();

	public ChartArea(Graphics2D graphics, Rectangle bounds, ChartDataSet xAxis, ChartDataSet yAxis) {
		this.graphics = graphics;
		this.bounds = bounds;
		this.xAxis = xAxis;
		this.yAxis = yAxis;
	}

	public Rectangle getBounds() {
		return bounds;
	}

	public double toScreenX(Object x) {
		return bounds.x + xAxis.toFraction(x) * bounds.width;
	}

	/** @return the screen y of the value, the axis rising upwards */
	public double toScreenY(Object y) {
		return bounds.y + bounds.height - yAxis.toFraction(y) * bounds.height;
	}

	/** @return the screen y of the value, the axis turned to run downwards */
	public double toSwappedScreenY(Object y) {
		return bounds.y + yAxis.toFraction(y) * bounds.height;
	}

	/** Same as {@link #toScreenX(Object)}. */
	public double scaleX(Object x) {
		return toScreenX(x);
	}

	/** Same as {@link #toScreenY(Object)}. */
	public double scaleY(Object y) {
		return toScreenY(y);
	}

	public double getMinScreenX() {
		return bounds.x;
	}

	public double getMaxScreenX() {
		return bounds.x + bounds.width;
	}

	/** Draws the text with its baseline starting at the point of the two values. */
	public void drawText(Object x, Object y, String text) {
		graphics.drawString(text, (int) toScreenX(x), (int) toScreenY(y));
	}

	public void addHitArea(Shape shape, Object hitInfo) {
		hitShapes.add(shape);
		hitInfos.add(hitInfo);
	}

	/** @return the info of the last added hit area holding the point, or null */
	public Object getHitInfo(Point p) {
		for (int i = hitShapes.size() - 1; i >= 0; i--) {
			if (hitShapes.get(i).contains(p)) {
				return hitInfos.get(i);
			}
		}
		return null;
	}
}
