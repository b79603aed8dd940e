package com.nokia.widgets.datepicker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

/**
 * Month buttons of the popup: moves the shown month by the offset.
 */
class MonthNavigationListener implements ActionListener {

	final DatePickerPopup popup;
	final int offset;

	MonthNavigationListener(DatePickerPopup popup, int offset) {
		this.popup = popup;
		this.offset = offset;
	}

	public void actionPerformed(ActionEvent e) {
		popup.displayed.add(Calendar.MONTH, offset);
		popup.refreshCalendar();
	}
}
