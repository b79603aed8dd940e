package com.nokia.widgets.chart;

import java.awt.Color;
import java.awt.Font;

/**
 * Default values of the chart properties. PROPERTY_nn_DEFAULT is stored under
 * the panel's property key nn; the types are those the property readers cast
 * to: colours, fonts, texts, the point painter and marker style, sizes, and
 * on/off switches.
 */
public final class ChartDefaults {

	/** Colour of marker borders, hover points and series without a style. */
	public static final Color DEFAULT_COLOR = Color.DARK_GRAY;

	public static final int DEFAULT_LEGEND_COLUMNS = 4;

	/** A y value equal to MIN_VALUE marks a missing value, one equal to MAX_VALUE a value off the scale. */
	public static final Double MIN_VALUE = Double.valueOf(-Double.MAX_VALUE);
	public static final Double MAX_VALUE = Double.valueOf(Double.MAX_VALUE);

	public static final Color PROPERTY_40_DEFAULT = new Color(0, 0, 0x66);
	public static final Color PROPERTY_41_DEFAULT = Color.DARK_GRAY;
	public static final Color PROPERTY_42_DEFAULT = new Color(0xDD, 0xE6, 0xF2);
	public static final Color PROPERTY_43_DEFAULT = Color.WHITE;
	public static final Color PROPERTY_44_DEFAULT = Color.WHITE;
	public static final Color PROPERTY_45_DEFAULT = new Color(0xFF, 0xCC, 0x33);
	public static final Color PROPERTY_46_DEFAULT = Color.LIGHT_GRAY;
	public static final Font PROPERTY_47_DEFAULT = new Font("Dialog", Font.BOLD, 14);
	public static final Font PROPERTY_48_DEFAULT = new Font("Dialog", Font.PLAIN, 12);
	public static final String PROPERTY_49_DEFAULT = "";
	public static final String PROPERTY_50_DEFAULT = "";
	public static final PointPainter PROPERTY_53_DEFAULT = new PointPainter(6);
	public static final MarkerStyle PROPERTY_54_DEFAULT = new MarkerStyle(DEFAULT_COLOR, MarkerStyle.CIRCLE, null, null, null, false);
	public static final Double PROPERTY_55_DEFAULT = Double.valueOf(6);
	public static final Double PROPERTY_56_DEFAULT = Double.valueOf(12);
	public static final Double PROPERTY_58_DEFAULT = Double.valueOf(6);
	public static final Float PROPERTY_59_DEFAULT = Float.valueOf(1.5f);
	public static final Boolean PROPERTY_60_DEFAULT = Boolean.TRUE;
	public static final Boolean PROPERTY_61_DEFAULT = Boolean.TRUE;
	public static final Boolean PROPERTY_66_DEFAULT = Boolean.FALSE;
	public static final Boolean PROPERTY_67_DEFAULT = Boolean.TRUE;
	public static final Boolean PROPERTY_69_DEFAULT = Boolean.FALSE;
	public static final Boolean PROPERTY_70_DEFAULT = Boolean.TRUE;
	public static final Boolean PROPERTY_73_DEFAULT = Boolean.TRUE;
	public static final Boolean PROPERTY_75_DEFAULT = Boolean.FALSE;
	public static final Boolean PROPERTY_77_DEFAULT = Boolean.TRUE;
	public static final Boolean PROPERTY_78_DEFAULT = Boolean.FALSE;
	public static final Boolean PROPERTY_80_DEFAULT = Boolean.TRUE;
	public static final Boolean PROPERTY_82_DEFAULT = Boolean.FALSE;
	public static final Boolean PROPERTY_83_DEFAULT = Boolean.TRUE;
	public static final Boolean PROPERTY_84_DEFAULT = Boolean.TRUE;
	public static final Boolean PROPERTY_85_DEFAULT = Boolean.FALSE;
	public static final Boolean PROPERTY_86_DEFAULT = Boolean.TRUE;
	public static final Boolean PROPERTY_88_DEFAULT = Boolean.FALSE;
	public static final Boolean PROPERTY_90_DEFAULT = Boolean.TRUE;
	public static final Boolean PROPERTY_91_DEFAULT = Boolean.FALSE;

	private ChartDefaults() {
	}
}
