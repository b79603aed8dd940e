/*
 * Fits the text area UI with a ComponentDecorator that is created in installDefaults, applied in
 * installUI, and applied again when a property change carries the name held in strings[1]. The
 * background is swapped for a UIManager colour only when the component has none or still holds a
 * look-and-feel resource colour. Painting applies the look-and-feel rendering hints first.
 */
package com.nokia.laf;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

public class BackgroundTextAreaUI extends TextAreaUI {
	public static ComponentUI createUI(JComponent c) {
		return new BackgroundTextAreaUI();
	}

	private ComponentDecorator decorator;

	@Override
	public void installDefaults() {
		super.installDefaults();
		decorator = new ComponentDecorator();
		// Only a null or UIResource background is replaced, so a colour set by application code
		// survives reinstalling the UI.
		if( (getComponent().getBackground() == null)||(getComponent().getBackground() instanceof UIResource) ) {
			getComponent().setBackground(UIManager.getColor(strings[0]));
		}
	}	

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		// super.installUI runs installDefaults first, so decorator is already assigned by the time
		// it is used here.
		decorator.decorate(c);
	}
	
	/**
	 * Applies the rendering hints before painting the component.
	 */
	@Override
	protected void paintSafely(Graphics g) {
		NokiaLookAndFeel.applyRenderingHints(g);
		super.paintSafely(g);
	}
	
	@Override
	public void uninstallDefaults() {
		super.uninstallDefaults();
		decorator = null;
	}
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		super.propertyChange(e);
		if( e.getPropertyName().equals(strings[1]) ) {
			decorator.decorate((JComponent) e.getSource());
		}
	}
	private static final String strings[];
	static {
		String[] encoded = { "", "" };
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
			// The key repeats every five characters; for example, index 7 gives 7 % 5 = 2, so key
			// 6 is used.
			switch (n % 5) {
				case 0 : key = 22;
				break;
				case 1 : key = 87;
				break;
				case 2 : key = 6;
				break;
				case 3 : key = 12;
				break;
				default : key = 111;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}

}
