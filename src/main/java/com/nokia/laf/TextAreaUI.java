/*
 * Provides the text area look and feel. createUI hands LabelComponent instances to
 * BackgroundTextAreaUI and gives every other component this class. Installing adds a custom caret,
 * a theme, a status monitor, text listeners, a listener-registry entry and extra actions, and the
 * uninstall methods reverse the monitor, listener and registry steps. Right-to-left components get
 * their keymap wrapped. Painting applies rendering hints, paints normally and then draws an
 * overlay. paintBackground picks a fill from the background type, editability, orientation and a
 * client property.
 */
package com.nokia.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

import com.nokia.laf.painters.BackgroundPainter;
import com.nokia.laf.text.CustomKeymap;
import com.nokia.laf.text.TextComponentListeners;
import com.nokia.laf.text.caret.CustomCaret;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.ListenerRegistry;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.labels.LabelComponent;
import com.nokia.widgets.text.status.ComponentStatusMonitor;
import com.nokia.widgets.util.OrientationUtils;

/**
 * The TextAreaUI class implements the look and feel of the JTextArea component.
 * 
 * @see javax.swing.JTextArea
 */
public class TextAreaUI extends BasicTextAreaUI {

	protected TextComponentListeners textListeners;

	private ComponentStatusMonitor statusHandler;

	/**
	 * Creates the UI
	 */
	public static ComponentUI createUI(JComponent c) {
		// The LabelComponent check comes first, so those components never get the plain text area
		// UI.
		if (c instanceof LabelComponent) {
			return BackgroundTextAreaUI.createUI(c);
		}
		return new TextAreaUI();
	}

	/**
	 * Creates the Caret for the TextArea.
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
		super.installDefaults();
		GraphicsUtil.installTheme(getComponent());
		// statusHandler is set only for a non-null component, and uninstallDefaults releases it
		// only if it was set.
		if (getComponent() != null) {
			statusHandler = ComponentStatusMonitor.forTextComponent(getComponent());
		}
	}

	/**
	 * Remove the default look and feel.
	 */
	@Override
	protected void uninstallDefaults() {
		super.uninstallDefaults();
		// Only a popup menu installed as a UIResource is removed, so menus set by application code
		// stay.
		if (getComponent().getComponentPopupMenu() instanceof UIResource) {
			getComponent().setComponentPopupMenu(null);
		}
		if (statusHandler != null) {
			statusHandler.release(getComponent());
		}
	}

	/**
	 * This single name is the client-property key that paintBackground reads as the read-only
	 * flag.
	 */
	private static final String strings;
	static {
		strings = decode("");
	}

	/**
	 * XORs each character with a repeating five-value key.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
				case 0 : key = 33;
				break;
				case 1 : key = 105;
				break;
				case 2 : key = 55;
				break;
				case 3 : key = 121;
				break;
				default : key = 58;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	protected void installListeners() {
		super.installListeners();
		// The listener object is kept in a field because uninstallListeners needs the same
		// instance to remove it.
		textListeners = new TextComponentListeners(getPropertyPrefix(), getComponent());
		ListenerRegistry.getInstance().register(getComponent());
	}

	@Override
	protected void uninstallListeners() {
		super.uninstallListeners();
		textListeners.uninstall(getComponent());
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

	/**
	 * For right-to-left components the default keymap is wrapped in a CustomKeymap.
	 * 
	 * @see com.nokia.laf.text.CustomKeymap
	 */
	@Override
	protected Keymap createKeymap() {
		Keymap map = super.createKeymap();
		// Orientation is checked only when the keymap is created.
		if (OrientationUtils.isRightToLeft(getComponent())) {
			map = new CustomKeymap(map);
		}
		return map;
	}

	/**
	 * Applies the rendering hints before painting the component.
	 */
	@Override
	protected void paintSafely(Graphics g) {
		NokiaLookAndFeel.applyRenderingHints(g);
		super.paintSafely(g);
		// The overlay is drawn after the text so it appears on top.
		GraphicsUtil.paintOverlay(g, getComponent());
	}

	protected void paintBackground(Graphics g) {
		int initCount = NokiaLookAndFeel.initCount;
		JTextComponent text = getComponent();

		// A missing property counts as false; a value that is not a Boolean would fail the cast.
		Boolean readOnly = (Boolean) text.getClientProperty(strings);
		boolean isReadOnly = readOnly != null ? readOnly.booleanValue() : false;

		// Here && binds tighter than ||, so the fill area is used for a UIResource background
		// outside a viewport when the component is disabled, or is non-editable without the
		// read-only flag, or is right-to-left. For example, a disabled area placed directly in a
		// panel takes this path.
		if ((text.getBackground() instanceof UIResource) && !(text.getParent() instanceof JViewport)
				&& (!text.isEnabled() || (!text.isEditable() && !isReadOnly || OrientationUtils.isRightToLeft(text)))) {
			PaintUtils.fillArea(text, g);
			// With a zero initCount the first matching fill is final; otherwise the later fills
			// paint over it.
			if (initCount == 0)
				return;
		}
		// A background that is a BackgroundPainter is prepared and then painted across the whole
		// component size.
		if (text.getBackground() instanceof BackgroundPainter) {
			BackgroundPainter background = (BackgroundPainter) text.getBackground();
			background.prepare(g, text);
			background.paint(g, text, text.getWidth(), text.getHeight());
			if (initCount == 0)
				return;
		}

		// This plain fill with the background colour is the fallback when no earlier branch
		// returned.
		g.setColor(text.getBackground());
		g.fillRect(0, 0, text.getWidth(), text.getHeight());
	}
}
