package com.nokia.laf.text;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.text.JTextComponent;

/**
 * Listeners the look and feel adds to a text component. A focus change
 * repaints the component and the scroll pane that shows it, as their borders
 * mark the focus. When the component is enabled or made editable, or the
 * reverse, a background from the look and feel is replaced by the one the UI
 * defaults of the property prefix give for the new state.
 */
public class TextComponentListeners implements FocusListener, PropertyChangeListener {

	private final String prefix;

	public TextComponentListeners(String prefix, JTextComponent c) {
		this.prefix = prefix;
		c.addFocusListener(this);
		c.addPropertyChangeListener(this);
	}

	public void uninstall(JTextComponent c) {
		c.removeFocusListener(this);
		c.removePropertyChangeListener(this);
	}

	public void focusGained(FocusEvent e) {
		repaint((JTextComponent) e.getSource());
	}

	public void focusLost(FocusEvent e) {
		repaint((JTextComponent) e.getSource());
	}

	public void propertyChange(PropertyChangeEvent e) {
		String name = e.getPropertyName();
		if ("enabled".equals(name) || "editable".equals(name)) {
			JTextComponent c = (JTextComponent) e.getSource();
			updateBackground(c);
			repaint(c);
		}
	}

	private void updateBackground(JTextComponent c) {
		if (!(c.getBackground() instanceof UIResource)) {
			return;
		}
		Color color = null;
		if (!c.isEnabled()) {
			color = UIManager.getColor(prefix + ".disabledBackground");
		}
		if (color == null && !c.isEditable()) {
			color = UIManager.getColor(prefix + ".inactiveBackground");
		}
		if (color == null) {
			color = UIManager.getColor(prefix + ".background");
		}
		if (color != null) {
			c.setBackground(color);
		}
	}

	private static void repaint(JTextComponent c) {
		c.repaint();
		JScrollPane pane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, c);
		if (pane != null && pane.getViewport().getView() == c) {
			pane.repaint();
		}
	}
}
