package com.nokia.widgets.datepicker;

import java.awt.Component;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.plaf.basic.ComboPopup;

import com.nokia.laf.StyledComboBoxUI;

/**
 * Combo box that shows a date, with the time when enabled, and picks it from
 * a calendar drop-down, the DatePickerPopup. A pick fires an action event.
 */
public class DatePicker extends JComboBox {

	private static final String HOURS_24 = " HH:mm";
	private static final String HOURS_12 = " h:mm a";

	private Calendar calendar;
	private boolean timeEnabled;
	private boolean twentyFourHour;
	private DateFormat format;

	public DatePicker() {
		this(Calendar.getInstance(), false, true);
	}

	public DatePicker(Calendar calendar, boolean timeEnabled, boolean twentyFourHour) {
		this.timeEnabled = timeEnabled;
		this.twentyFourHour = twentyFourHour;
		format = DateFormat.getDateInstance();
		if (timeEnabled) {
			format = new SimpleDateFormat(((SimpleDateFormat) format).toPattern()
					+ (twentyFourHour ? HOURS_24 : HOURS_12));
		}
		this.calendar = (Calendar) calendar.clone();
		updateUI();
		selectCalendar(calendar);
	}

	/** Installs the combo delegate whose popup is the calendar. */
	@Override
	public void updateUI() {
		if (calendar == null) {
			// still inside the JComboBox constructor
			super.updateUI();
			return;
		}
		setUI(new StyledComboBoxUI() {
			@Override
			protected ComboPopup createPopup() {
				return new DatePickerPopup(DatePicker.this);
			}
		});
	}

	/** @return a copy of the picked date and time */
	public Calendar getCalendar() {
		return (Calendar) calendar.clone();
	}

	/** Shows the date and time and tells the action listeners. */
	public void selectCalendar(Calendar c) {
		calendar = (Calendar) c.clone();
		setModel(new DefaultComboBoxModel(new Object[] { format.format(calendar.getTime()) }));
		fireActionEvent();
	}

	public boolean isTimeEnabled() {
		return timeEnabled;
	}

	public boolean isTwentyFourHour() {
		return twentyFourHour;
	}

	public Component getEditorComponent() {
		return getEditor().getEditorComponent();
	}
}
