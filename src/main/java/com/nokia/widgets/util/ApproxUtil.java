package com.nokia.widgets.util;

import java.awt.Color;
import java.awt.Toolkit;

import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * Global display settings of the look and feel and the widgets.
 */
public final class ApproxUtil {

	/** @return whether the panel background of the current defaults is dark */
	public static boolean isDarkMode() {
		Color c = UIManager.getColor("Panel.background");
		return c != null && (c.getRed() * 299 + c.getGreen() * 587 + c.getBlue() * 114) / 1000 < 128;
	}

	public static boolean isLightTheme() {
		return !isDarkMode();
	}

	/** @return whether the desktop offers font rendering hints */
	public static boolean isDesktopAntialiasing() {
		return Toolkit.getDefaultToolkit().getDesktopProperty("awt.font.desktophints") != null;
	}

	/** Theme properties are not loaded. */
	public static boolean isThemeEnabled() {
		return false;
	}

	/** Text antialiasing may be switched. */
	public static boolean isFixedTextRendering() {
		return false;
	}

	public static boolean isFocusHighlightEnabled() {
		return true;
	}

	public static boolean isIconEffectEnabled() {
		return true;
	}

	/** Secondary icon effects follow the icon effect setting. */
	public static boolean isEnabled() {
		return isIconEffectEnabled();
	}

	public static boolean isTintDisabled() {
		return false;
	}

	/** The normal, not the compact, sizes are used. */
	public static boolean isCompactMode() {
		return false;
	}

	public static boolean isCompact() {
		return isCompactMode();
	}

	/** @return whether JTable converts between view and model rows (Java 6 and later) */
	public static boolean isRowConversionAvailable() {
		try {
			JTable.class.getMethod("convertRowIndexToModel", int.class);
			return true;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}

	/** @return whether the two values differ by less than a millionth */
	public static boolean approxEquals(double a, double b) {
		return Math.abs(a - b) < 1e-6;
	}

	/** @return whether the two values differ by no more than the tolerance */
	public static boolean approxEquals(double a, double b, double tolerance) {
		return Math.abs(a - b) <= tolerance;
	}

	/** Same as {@link #approxEquals(double, double)}. */
	public static boolean nearlyEquals(double a, double b) {
		return approxEquals(a, b);
	}

	/** Same as {@link #approxEquals(double, double)}. */
	public static boolean isNear(double a, double b) {
		return approxEquals(a, b);
	}

	private ApproxUtil() {
	}
}
