package com.nokia.widgets.chart.impl;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The panel holding the legend items of a chart panel.
 */
public class LegendContainer extends JPanel {

	/** @param panel the chart panel whose legend this is */
	public LegendContainer(ChartPanel panel, LayoutManager layout) {
		super(layout);
	}
}
