package com.nokia.laf;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Repaints an interactive component when the mouse enters or leaves it and
 * when it gains or loses the focus, so that its hover and focus looks follow.
 */
public class ComponentHandler extends MouseAdapter implements FocusListener {

    public void install(JComponent c) {
        c.addMouseListener(this);
        c.addFocusListener(this);
    }

    public void uninstall(JComponent c) {
        c.removeMouseListener(this);
        c.removeFocusListener(this);
    }

    public void mouseEntered(MouseEvent e) {
        e.getComponent().repaint();
    }

    public void mouseExited(MouseEvent e) {
        e.getComponent().repaint();
    }

    public void focusGained(FocusEvent e) {
        e.getComponent().repaint();
    }

    public void focusLost(FocusEvent e) {
        e.getComponent().repaint();
    }
}
