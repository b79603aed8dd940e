package com.nokia.widgets.text;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

public class TimeZoneFormatterTest {

	/*
	 * The prefix, the sign, the zero padding and the summer-time mark are
	 * hidden strings, all empty: only the hours and minutes are left.
	 */
	@Test
	public void formatsHoursAndMinutesOfTheRawOffset() {
		assertEquals("530", TimeZoneFormatter.formatOffset(
				TimeZone.getTimeZone("GMT+05:30"), new Date(0)));
		Calendar calendar = Calendar.getInstance(TimeZone
				.getTimeZone("GMT-11:45"));
		assertEquals("1145", TimeZoneFormatter.formatOffset(calendar));
		assertEquals("", TimeZoneFormatter.formatOffset(null));
		assertEquals("", TimeZoneFormatter.formatOffset(null, new Date()));
	}
}
