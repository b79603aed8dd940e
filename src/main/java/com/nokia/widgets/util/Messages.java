package com.nokia.widgets.util;

import java.util.Properties;

/**
 * The texts of the widgets and the look and feel, by key. The look and feel
 * loads them; a key with no text gives the key back.
 */
public final class Messages {

	private static final Properties TEXTS = new Properties();

	/**
	 * Adds texts to the table.
	 * 
	 * @param texts
	 *            texts by key
	 */
	public static void load(Properties texts) {
		TEXTS.putAll(texts);
	}

	/**
	 * @param key
	 *            the key of the text
	 * @return the text, or the key when it has none
	 */
	public static String getString(String key) {
		return TEXTS.getProperty(key, key);
	}

	public static String get(String key) {
		return getString(key);
	}

	private Messages() {
	}
}
