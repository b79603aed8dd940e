/*
 * Renders a time zone's raw UTC offset as hours and minutes, with a suffix appended when the given
 * instant falls in daylight time. Both formatOffset overloads return "" for null input and read
 * the raw offset. They then set a calendar in the zone named by strings[0] to the offset's
 * absolute value in milliseconds. buildOffsetString reads that calendar's hour and minute fields
 * and adds a sign from the original offset.
 */
package com.nokia.widgets.text;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 *  用于将日历或时区的偏移量格式化为字符串的实用程序类
 */
public final class TimeZoneFormatter {
	
	/**
	 * 格式化偏移值
	 * @param calendar
	 * @return
	 */
	public static String formatOffset(final Calendar calendar) {
		if (calendar == null) {
			return "";
		}
		TimeZone timeZone = calendar.getTimeZone();
		// getRawOffset excludes daylight saving, so a zone in summer time still shows its standard
		// offset and only the suffix signals daylight time.
		long offset = timeZone.getRawOffset();
		return buildOffsetString(offset, createOffsetCalendar(offset),
				timeZone.inDaylightTime(calendar.getTime()));
	}

	/**
	 * 格式化偏移值
	 * @param timeZone
	 * @param date
	 * @return
	 */
	public static String formatOffset(final TimeZone timeZone, final Date date) {
		if (timeZone == null || date == null) {
			return "";
		}
		long offset = timeZone.getRawOffset();
		return buildOffsetString(offset, createOffsetCalendar(offset),
				timeZone.inDaylightTime(date));
	}

	private static String buildOffsetString(long offset,
			final Calendar calendar, final boolean isInDaylightTime) {
		StringBuilder builder = new StringBuilder(strings[1]);
		// The sign comes from offset, because the calendar only sees its absolute value.
		builder.append(offset < 0 ? "" : "");
		builder.append(getPaddedField(calendar, Calendar.HOUR_OF_DAY));
		builder.append(getPaddedField(calendar, Calendar.MINUTE));
		builder.append(isInDaylightTime ? strings[2] : "");
		return builder.toString();
	}

	private static Calendar createOffsetCalendar(long offset) {
		Calendar calendar = Calendar.getInstance(TimeZone
				.getTimeZone(strings[0]));
		// An offset of −5 h 30 min (−19,800,000 ms) is set as 19,800,000 ms after the epoch.
		calendar.setTimeInMillis(Math.abs(offset)); // Set offset
		return calendar;
	}

	private static String getPaddedField(final Calendar calendar,
			final int field) {
		String fieldValue = String.valueOf(calendar.get(field));
		// Only one-digit values are rebuilt with the prefix; values of two or more digits are
		// returned as they are.
		if (fieldValue.length() == 1) {
			return new StringBuilder("").append(fieldValue).toString();
		}
		return fieldValue;
	}

	/**
	 * 私有构造器
	 */
	private TimeZoneFormatter() {

	}

	
	// 解密后的字符串常量
	private static final String[] strings;
	static {
		String[] decoded = new String[3];
		decoded[0] = decode("");
		decoded[1] = decode("");
		decoded[2] = decode("");
		strings = decoded;
	}

	/**
	 * Each char is XORed with a key chosen by its index modulo 5, so the result has the input's
	 * length.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			switch (index % 5) {
			case 0:
				key = 9;
				break;
			case 1:
				key = 1;
				break;
			case 2:
				key = 56;
				break;
			case 3:
				key = 89;
				break;
			default:
				key = 113;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}

}
