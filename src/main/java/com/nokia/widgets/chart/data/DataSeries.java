package com.nokia.widgets.chart.data;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import com.nokia.widgets.chart.ChartDefaults;
import com.nokia.widgets.chart.MarkerStyle;

/**
 * A named list of data points with the style it is drawn in. The name
 * identifies the series in a chart.
 */
public class DataSeries {

	private String name;
	private String description;
	private MarkerStyle style;
	private List<DataPoint> points = new ArrayList<DataPoint>();
	private Map<Object, Icon> icons = new HashMap<Object, Icon>();

	protected DataSeries(String name) {
		this.name = name;
	}

	/** Copies the name, description, style, points and point icons of the series. */
	protected DataSeries(DataSeries source) {
		this(source.name);
		description = source.description;
		style = source.style;
		points.addAll(source.points);
		icons.putAll(source.icons);
	}

	/** @return a series of the points (x[i], y[i]) */
	public static DataSeries create(String name, String description, List xValues, List yValues) {
		DataSeries series = new DataSeries(name);
		series.setDescription(description);
		series.setValues(xValues, yValues);
		return series;
	}

	/** Replaces the points with (x[i], y[i]). */
	public void setValues(List xValues, List yValues) {
		points.clear();
		for (int i = 0; i < xValues.size(); i++) {
			points.add(new DataPoint(xValues.get(i), yValues.get(i)));
		}
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** @return the style, or null when the chart's defaults apply */
	public MarkerStyle getStyle() {
		return style;
	}

	public void setStyle(MarkerStyle style) {
		this.style = style;
	}

	/** Same as {@link #getStyle()}. */
	public MarkerStyle getMarker() {
		return getStyle();
	}

	/** @return the points; they may be added to or removed */
	public List<DataPoint> getPoints() {
		return points;
	}

	public int getPointCount() {
		return points.size();
	}

	/** Same as {@link #getPointCount()}. */
	public int getCount() {
		return getPointCount();
	}

	public List getXValues() {
		List<Object> values = new ArrayList<Object>();
		for (int i = 0; i < points.size(); i++) {
			values.add(points.get(i).getX());
		}
		return values;
	}

	public List getYValues() {
		List<Object> values = new ArrayList<Object>();
		for (int i = 0; i < points.size(); i++) {
			values.add(points.get(i).getY());
		}
		return values;
	}

	/** @return the icons of single points, keyed by DataPoint; may be added to */
	public Map<Object, Icon> getIcons() {
		return icons;
	}

	public Color getColor() {
		return style != null && style.getColor() != null ? style.getColor() : ChartDefaults.DEFAULT_COLOR;
	}

	public int getMarkerType() {
		return style != null ? style.getType() : MarkerStyle.CIRCLE;
	}

	public Icon getIcon() {
		return style != null ? style.getIcon() : null;
	}

	public Object getHighlightValue() {
		return style != null ? style.getHighlightValue() : null;
	}

	public Color getHighlightColor() {
		return style != null ? style.getHighlightColor() : null;
	}

	public boolean isVertical() {
		return style != null && style.isVertical();
	}

	public boolean isHorizontal() {
		return !isVertical();
	}
}
