package com.nokia.widgets.chart;

import java.awt.Image;
import java.util.Map;

import javax.swing.JPanel;

/**
 * The chart as its renderers and axes see it: its properties, axes and image.
 */
public interface ChartContext {

	/** The value of a chart property; the same as {@link #getPropertyByName(String)}. */
	Object get(String name);

	Object getPropertyByName(String name);

	Map getProperties();

	void setProperty(String key, Object value);

	/** @return the axis at the position: 0 y-left, 1 y-right, 2 x */
	ChartDataSet getAxis(int axisPosition);

	/** Replaces the axis at the axis's own position. */
	void setAxis(ChartDataSet axis);

	/** Told by an axis when it changes. */
	void onAxisChanged(ChartDataSet axis);

	JPanel getPanel();

	void setTitle(Object title);

	void setAutomaticRepaintEnabled(boolean automaticRepaintEnabled);

	void clearChart();

	Image renderImage();

	void saveImage(String fileName);
}
