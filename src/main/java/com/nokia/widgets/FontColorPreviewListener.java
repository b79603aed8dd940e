/*
 * Copies the colour chooser's current colour onto the dialog's preview text and repaints it each
 * time the chooser fires an action.
 */
package com.nokia.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontColorPreviewListener implements ActionListener {
	final FontChooserDialog dialog;
	FontColorPreviewListener( final FontChooserDialog dialog )
	{
		this.dialog = dialog;
	}
	@Override
	public void actionPerformed( ActionEvent e )
	{
		dialog.previewArea.setForeground( dialog.colorChooser.getColor() );
		dialog.previewArea.repaint();
	}

}
