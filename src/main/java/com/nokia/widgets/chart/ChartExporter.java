package com.nokia.widgets.chart;

/**
 * Exports the data of a chart as text.
 */
public interface ChartExporter {

	/** Asks for a file and saves the data there as comma separated values. */
	void saveToDefaultFile();

	/** Same as {@link #saveToDefaultFile()}, starting the file chooser in the given folder. */
	void saveToFile(String path);

	/** Puts the data on the system clipboard as tab separated text. */
	void copyToClipboard();
}
