package com.nokia.widgets.util;

import javax.swing.JComponent;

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

	private ClientProperties() {
	}
}
