package com.nokia.widgets.util;

import java.net.URL;
import java.util.Properties;

import javax.swing.ImageIcon;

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

	/**
	 * @param key
	 *            the key of a text naming an image resource
	 * @return the image, or null when the key has no text or the resource is missing
	 */
	public static ImageIcon getIcon(String key) {
		String path = TEXTS.getProperty(key);
		URL url = path == null ? null : Messages.class.getResource(path);
		return url == null ? null : new ImageIcon(url);
	}

	/**
	 * @param key
	 *            the key of a mnemonic text
	 * @return the first character of the text, or 0 when the key has none
	 */
	public static char getMnemonic(String key) {
		String text = TEXTS.getProperty(key);
		return text == null || text.length() == 0 ? 0 : text.charAt(0);
	}

	public static char mnemonic(String key) {
		return getMnemonic(key);
	}

	private Messages() {
	}
}
