package com.nokia.laf.text;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;
import javax.swing.text.TextAction;

/**
 * Keymap of a right-to-left text component. Swing moves the caret visually
 * for the plain arrow keys, but by logical order (word, line) for arrows with
 * Ctrl, Alt or Meta; here such a left arrow does what the right one is bound
 * to and vice versa, so the caret goes the way the arrow points. All else is
 * left to the wrapped keymap.
 */
public class CustomKeymap implements Keymap {

	private final Keymap keymap;

	private boolean mirroring;

	public CustomKeymap(Keymap keymap) {
		this.keymap = keymap;
	}

	/**
	 * @return the stroke with left and right swapped, or null when it is not
	 *         mirrored
	 */
	private static KeyStroke mirror(KeyStroke key) {
		int mask = InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK | InputEvent.META_DOWN_MASK;
		if ((key.getModifiers() & mask) == 0) {
			return null;
		}
		int code;
		switch (key.getKeyCode()) {
		case KeyEvent.VK_LEFT:
			code = KeyEvent.VK_RIGHT;
			break;
		case KeyEvent.VK_RIGHT:
			code = KeyEvent.VK_LEFT;
			break;
		case KeyEvent.VK_KP_LEFT:
			code = KeyEvent.VK_KP_RIGHT;
			break;
		case KeyEvent.VK_KP_RIGHT:
			code = KeyEvent.VK_KP_LEFT;
			break;
		default:
			return null;
		}
		return KeyStroke.getKeyStroke(code, key.getModifiers(), key.isOnKeyRelease());
	}

	public Action getAction(KeyStroke key) {
		KeyStroke mirrored = mirroring ? null : mirror(key);
		return mirrored != null ? new MirrorAction(mirrored) : keymap.getAction(key);
	}

	public String getName() {
		return keymap.getName();
	}

	public Action getDefaultAction() {
		return keymap.getDefaultAction();
	}

	public void setDefaultAction(Action a) {
		keymap.setDefaultAction(a);
	}

	public KeyStroke[] getBoundKeyStrokes() {
		return keymap.getBoundKeyStrokes();
	}

	public Action[] getBoundActions() {
		return keymap.getBoundActions();
	}

	public KeyStroke[] getKeyStrokesForAction(Action a) {
		return keymap.getKeyStrokesForAction(a);
	}

	public boolean isLocallyDefined(KeyStroke key) {
		return keymap.isLocallyDefined(key);
	}

	public void addActionForKeyStroke(KeyStroke key, Action a) {
		keymap.addActionForKeyStroke(key, a);
	}

	public void removeKeyStrokeBinding(KeyStroke key) {
		keymap.removeKeyStrokeBinding(key);
	}

	public void removeBindings() {
		keymap.removeBindings();
	}

	public Keymap getResolveParent() {
		return keymap.getResolveParent();
	}

	public void setResolveParent(Keymap parent) {
		keymap.setResolveParent(parent);
	}

	/** Runs the component's action bound to the mirrored stroke. */
	private class MirrorAction extends TextAction {

		private final KeyStroke key;

		MirrorAction(KeyStroke key) {
			super(key.toString());
			this.key = key;
		}

		public void actionPerformed(ActionEvent e) {
			JTextComponent c = getTextComponent(e);
			if (c == null) {
				return;
			}
			Object binding;
			mirroring = true;
			try {
				binding = c.getInputMap().get(key);
			} finally {
				mirroring = false;
			}
			Action a = binding == null ? null : c.getActionMap().get(binding);
			if (a != null && a.isEnabled()) {
				a.actionPerformed(e);
			}
		}
	}
}
