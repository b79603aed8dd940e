/*
 * Builds AxisModel instances for a position and label. Number, date and integer axes get a list of
 * distinct values in rising order and a matching Swing formatter. Category axes keep first-seen
 * order and get no formatter. Each call copies the values into a new list.
 */
package com.nokia.widgets.chart;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

import javax.swing.text.DateFormatter;
import javax.swing.text.NumberFormatter;

import com.nokia.widgets.chart.impl.AxisModel;

/**
 * Creates axes for values of one type. Number, date and integer axes hold
 * their distinct values in rising order; a category axis keeps them in the
 * order given and spaces them evenly.
 */
public final class AxisFactory {

	private static final Comparator<Object> ORDER = new Comparator<Object>() {
		public int compare(Object a, Object b) {
			return Double.compare(AxisModel.toDouble(a), AxisModel.toDouble(b));
		}
	};

	public static AxisModel createNumberAxis(int position, String label, List values) {
		return new AxisModel(position, label, sorted(values), new NumberFormatter(NumberFormat.getNumberInstance()));
	}

	public static AxisModel createDateAxis(int position, String label, List values) {
		return new AxisModel(position, label, sorted(values), new DateFormatter(DateFormat.getDateInstance()));
	}

	public static AxisModel createIntegerAxis(int position, String label, List values) {
		return new AxisModel(position, label, sorted(values), new NumberFormatter(NumberFormat.getIntegerInstance()));
	}

	public static AxisModel createCategoryAxis(int position, String label, List values) {
		// Duplicates are dropped and first appearances kept: [b, a, b] becomes [b, a].
		return new AxisModel(position, label, new ArrayList<Object>(new LinkedHashSet<Object>(values)), null);
	}

	private static List sorted(List values) {
		// The LinkedHashSet drops duplicates by equals before sorting: [3, 1, 3, 2] becomes [3, 1,
		// 2], then [1, 2, 3].
		List<Object> list = new ArrayList<Object>(new LinkedHashSet<Object>(values));
		// The sort is stable, so values that map to the same double keep their first-seen order.
		Collections.sort(list, ORDER);
		return list;
	}

	private AxisFactory() {
	}
}
