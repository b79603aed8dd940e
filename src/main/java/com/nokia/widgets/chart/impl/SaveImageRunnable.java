package com.nokia.widgets.chart.impl;

/**
 * Saves the image of a chart panel, run on the event dispatch thread.
 */
public class SaveImageRunnable implements Runnable {

	private ChartPanel panel;
	private String fileName;

	public SaveImageRunnable(ChartPanel panel, String fileName) {
		this.panel = panel;
		this.fileName = fileName;
	}

	public void run() {
		panel.saveImage(fileName);
	}
}
