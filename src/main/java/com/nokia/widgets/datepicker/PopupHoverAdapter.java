/*
 * Blocks the popup from closing while the pointer is over or pressing the component it listens on,
 * and allows closing again when the pointer leaves; the popup ignores both unless the picker sits
 * inside a JTable.
 */
package com.nokia.widgets.datepicker;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupHoverAdapter extends MouseAdapter {
	
	final DatePickerPopup popup;
	
	PopupHoverAdapter(DatePickerPopup popup) {
		this.popup = popup;
	}
	
	public void mouseReleased(MouseEvent e) {
		popup.setHideAllowedIfInTable(false);
	}

	public void mousePressed(MouseEvent e) {
		popup.setHideAllowedIfInTable(false);
	}
	
	public void mouseEntered(MouseEvent e) {
		popup.setHideAllowedIfInTable(false);
	}
	
	public void mouseExited(MouseEvent e) {
		popup.setHideAllowedIfInTable(true);
	}
	
}
