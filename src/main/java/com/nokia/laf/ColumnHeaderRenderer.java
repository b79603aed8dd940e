package com.nokia.laf;

import javax.swing.SwingConstants;

import com.nokia.widgets.table.HeaderCellRenderer;

/**
 * Renders the names of the column groups above the column headers, centred
 * over the columns.
 */
public class ColumnHeaderRenderer extends HeaderCellRenderer {

	public ColumnHeaderRenderer() {
		super(SwingConstants.CENTER);
	}
}
