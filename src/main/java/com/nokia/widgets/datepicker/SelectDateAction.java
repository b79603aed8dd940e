/*
 * Closes the popup first and then applies the table's selected day with the spinner time; with no
 * selection or an adjacent-month cell it only closes.
 */
package com.nokia.widgets.datepicker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * "Select and close" action of the popup.
 */
class SelectDateAction extends AbstractAction {

	final DatePickerPopup popup;

	SelectDateAction(DatePickerPopup popup, String label) {
		super(label);
		this.popup = popup;
	}

	public void actionPerformed(ActionEvent e) {
		popup.closePopup();
		popup.applySelectedCell();
	}
	
}
