package com.nokia.widgets.chart.impl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Takes the chart panel back to its unzoomed view.
 */
public class ResetZoomListener implements ActionListener {

	private ChartPanel panel;

	public ResetZoomListener(ChartPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.undoZoom(true);
	}
}
