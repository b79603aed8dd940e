/*
 * Read-only list model over the vector of size strings built by updateSizes; it keeps the given
 * vector as passed and never fires change events.
 */
package com.nokia.widgets;

import javax.swing.AbstractListModel;

/**
 * A ListModel for a variable-width increasing
 * font size.
 */
class FontSizeListModel extends AbstractListModel {
	private final java.util.Vector fontSizes;

	FontSizeListModel( final java.util.Vector sizes )
	{
		super();
		fontSizes = sizes;
	}

	@Override
	public int getSize()
	{
		return fontSizes.size();
	}

	@Override
	public Object getElementAt( int index )
	{
		return fontSizes.elementAt( index );
	}
}
