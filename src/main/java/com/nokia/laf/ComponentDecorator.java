package com.nokia.laf;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.plaf.UIResource;

/**
 * Gives a component the label look of the theme: its font and foreground, unless the application
 * set its own. While attached, it puts them back when they are cleared. One decorator may be
 * attached to several components.
 */
public class ComponentDecorator implements PropertyChangeListener {

    public void decorate(JComponent c) {
        if (c.getFont() == null || c.getFont() instanceof UIResource) {
            c.setFont(FrameColors.regularFont);
        }
        if (c.getForeground() == null || c.getForeground() instanceof UIResource) {
            c.setForeground(FrameColors.getLabelForeground());
        }
    }

    /** Decorates the component and keeps it decorated until {@link #detach(JComponent)}. */
    public void attach(JComponent c) {
        c.removePropertyChangeListener(this);
        decorate(c);
        c.addPropertyChangeListener(this);
    }

    public void detach(JComponent c) {
        c.removePropertyChangeListener(this);
    }

    public void propertyChange(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        if (e.getNewValue() == null && ("font".equals(name) || "foreground".equals(name))) {
            decorate((JComponent) e.getSource());
        }
    }
}
