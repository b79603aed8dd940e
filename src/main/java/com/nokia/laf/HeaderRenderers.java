package com.nokia.laf;

import javax.swing.plaf.UIResource;

import com.nokia.widgets.table.HeaderCellRenderer;

/**
 * Holds the table header renderers the look and feel installs.
 */
public final class HeaderRenderers {

	/**
	 * The header cell renderer installed as the default renderer of a table
	 * header. It is a UIResource, so uninstalling the UI puts back the
	 * renderer that was there before.
	 */
	public static class DefaultHeaderRenderer extends HeaderCellRenderer implements UIResource {
	}

	private HeaderRenderers() {
	}
}
