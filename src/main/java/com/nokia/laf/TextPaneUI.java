package com.nokia.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTextPaneUI;
import javax.swing.text.Caret;
import javax.swing.text.Keymap;

import com.nokia.laf.text.CustomKeymap;
import com.nokia.laf.text.caret.CustomCaret;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.ListenerRegistry;
import com.nokia.widgets.util.OrientationUtils;

/**
 * The TextPaneUI class implements the look and feel of the JTextPane component.
 * 
 * @see javax.swing.JTextPane
 */
public class TextPaneUI extends BasicTextPaneUI {

	private static final String strings[];
	static {
		String[] encoded = { "", "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			strings[n] = decode(encoded[n]);
		}
	}

	/**
	 * XORs each character with a repeating five-value key.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
				case 0 : key = 122;
				break;
				case 1 : key = 118;
				break;
				case 2 : key = 53;
				break;
				case 3 : key = 84;
				break;
				default : key = 127;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Creates the UI
	 */
	public static ComponentUI createUI(JComponent c) {
		return new TextPaneUI();
	}

	/**
	 * Creates the Caret for the TextPane.
	 * 
	 * @see CustomCaret
	 */
	@Override
	protected Caret createCaret() {
		return new CustomCaret();
	}

	/**
	 * Install the default look and feel.
	 */
	@Override
	protected void installDefaults() {
		JTextPane.registerEditorKitForContentType(strings[1], strings[2]);
		super.installDefaults();
		GraphicsUtil.installTheme(getComponent());
		getComponent().putClientProperty(strings[0], true);
	}

	/**
	 * Uninstall the default look and feel.
	 */
	@Override
	protected void uninstallDefaults() {
		super.uninstallDefaults();
		if (getComponent().getComponentPopupMenu() instanceof UIResource) {
			getComponent().setComponentPopupMenu(null);
		}
	}

	/**
	 * Applies the rendering hints, then paints the component.
	 */
	@Override
	protected void paintSafely(Graphics g) {
		NokiaLookAndFeel.applyRenderingHints(g);
		super.paintSafely(g);
	}

	/**
	 * For right-to-left components the default keymap is wrapped in a CustomKeymap.
	 * 
	 * @see com.nokia.laf.text.CustomKeymap
	 */
	@Override
	protected Keymap createKeymap() {
		Keymap map = super.createKeymap();
		if (OrientationUtils.isRightToLeft(getComponent())) {
			map = new CustomKeymap(map);
		}
		return map;
	}

	@Override
	protected void installListeners() {
		super.installListeners();
		ListenerRegistry.getInstance().register(getComponent());
	}

	@Override
	protected void uninstallListeners() {
		super.uninstallListeners();
		ListenerRegistry.getInstance().unregister(getComponent());
	}

	/**
	 * Install the Keyboard Actions.
	 */
	@Override
	protected void installKeyboardActions() {
		super.installKeyboardActions();
		GraphicsUtil.installActions(getComponent());
	}
}
