package com.nokia.widgets.chart.impl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Goes back to the chart panel's previous zoom.
 */
public class UndoZoomListener implements ActionListener {

	private ChartPanel panel;

	public UndoZoomListener(ChartPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.undoZoom(false);
	}
}
