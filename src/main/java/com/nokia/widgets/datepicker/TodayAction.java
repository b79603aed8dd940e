/*
 * Blocks hiding while the picker is inside a table, then selects the system's current date;
 * selectToday itself decides whether the popup closes.
 */
package com.nokia.widgets.datepicker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action of the "Today" button.
 */
class TodayAction extends AbstractAction {

	final DatePickerPopup popup;

	TodayAction(DatePickerPopup popup, String label) {
		super(label);
		this.popup = popup;
	}

	public void actionPerformed(ActionEvent e) {
		this.popup.setHideAllowedIfInTable(false);
		this.popup.selectToday();
	}

}
