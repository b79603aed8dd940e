package com.nokia.laf.util;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.JPopupMenu;

/**
 * Global AWT listener that closes a popup menu when the mouse is pressed
 * outside it and its submenus, or when its window is iconified or the
 * application loses the focus.
 */
public class PopupEventListener implements AWTEventListener {

	private final JPopupMenu popup;

	public PopupEventListener(JPopupMenu popup) {
		this.popup = popup;
	}

	@Override
	public void eventDispatched(AWTEvent event) {
		if (!popup.isVisible()) {
			return;
		}
		int id = event.getID();
		if (id == MouseEvent.MOUSE_PRESSED) {
			if (!isInside((Component) event.getSource())) {
				popup.setVisible(false);
			}
		} else if (id == WindowEvent.WINDOW_ICONIFIED
				|| (id == WindowEvent.WINDOW_DEACTIVATED && ((WindowEvent) event).getOppositeWindow() == null)) {
			popup.setVisible(false);
		}
	}

	/* true for the popup, its items and the submenus opened from them */
	private boolean isInside(Component c) {
		while (c != null) {
			if (c == popup) {
				return true;
			}
			c = (c instanceof JPopupMenu) ? ((JPopupMenu) c).getInvoker() : c.getParent();
		}
		return false;
	}
}
