package com.nokia.widgets.chart.impl;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and comma separated value files in the chart's save dialog.
 */
public class CsvFileFilter extends FileFilter {

	/** @param panel the chart panel whose data is saved */
	public CsvFileFilter(ChartPanel panel) {
	}

	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith(".csv");
	}

	public String getDescription() {
		return "*.csv";
	}
}
