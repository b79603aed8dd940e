package com.nokia.widgets.util;

import javax.swing.JComponent;
import javax.swing.UIManager;

import com.nokia.widgets.LabelTypes;

/**
 * Reads typed client properties of components.
 */
public final class ClientProperties {

	/**
	 * @return the Boolean client property, or false when it is not a Boolean
	 */
	public static boolean getBoolean(JComponent c, Object key) {
		return getBoolean(c, key, false);
	}

	/**
	 * @return the Boolean client property, or the default when it is not a
	 *         Boolean
	 */
	public static boolean getBoolean(JComponent c, Object key,
			boolean defaultValue) {
		Object value = c.getClientProperty(key);
		return value instanceof Boolean ? ((Boolean) value).booleanValue()
				: defaultValue;
	}

	/** @return whether the client property is Boolean.TRUE */
	public static boolean isTrue(JComponent c, Object key) {
		return getBoolean(c, key);
	}

	public static boolean isFlagSet(JComponent c, Object key) {
		return getBoolean(c, key);
	}

	public static boolean isTrueOrDefault(JComponent c, Object key,
			boolean defaultValue) {
		return getBoolean(c, key, defaultValue);
	}

	/**
	 * @return whether the component is not null and its client property has
	 *         a value other than Boolean.FALSE
	 */
	public static boolean isSet(JComponent c, Object key) {
		Object value = c == null ? null : c.getClientProperty(key);
		return value != null && !Boolean.FALSE.equals(value);
	}

	public static boolean isPropertySet(JComponent c, Object key) {
		return isSet(c, key);
	}

	public static boolean hasProperty(JComponent c, Object key) {
		return isSet(c, key);
	}

	/**
	 * @return the Integer client property, or the default when it is not an
	 *         Integer
	 */
	public static Integer getInteger(JComponent c, Object key, Integer defaultValue) {
		Object value = c.getClientProperty(key);
		return value instanceof Integer ? (Integer) value : defaultValue;
	}

	/**
	 * @return the Integer client property, or {@link LabelTypes#DEFAULT}
	 */
	public static Integer getInteger(JComponent c, Object key) {
		return getInteger(c, key, LabelTypes.DEFAULT);
	}

	public static Integer getIntProperty(JComponent c, Object key) {
		return getInteger(c, key);
	}

	/** @return the Integer client property, or -1 when it has none */
	public static int getInt(JComponent c, Object key) {
		return getInteger(c, key, Integer.valueOf(-1)).intValue();
	}

	/** @return the Integer client property, or the default when it has none */
	public static int getInt(JComponent c, Object key, Integer defaultValue) {
		return getInteger(c, key, defaultValue).intValue();
	}

	/**
	 * Sets the client property to the UI default of the same key, unless the
	 * component has a value of its own.
	 */
	public static void initProperty(JComponent c, Object key) {
		if (c.getClientProperty(key) == null) {
			c.putClientProperty(key, UIManager.get(key));
		}
	}

	private ClientProperties() {
	}
}
