package com.nokia.laf;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.plaf.UIResource;

/**
 * Gives a component the label look of the theme: its font and foreground, unless the application
 * set its own. While attached, it puts them back when they are cleared.
 */
public class ComponentDecorator implements PropertyChangeListener {

    private JComponent component;

    public void decorate(JComponent c) {
        if (c.getFont() == null || c.getFont() instanceof UIResource) {
            c.setFont(FrameColors.regularFont);
        }
        if (c.getForeground() == null || c.getForeground() instanceof UIResource) {
            c.setForeground(FrameColors.getLabelForeground());
        }
    }

    /** Decorates the component and keeps it decorated until {@link #detach()}. */
    public void attach(JComponent c) {
        detach();
        component = c;
        decorate(c);
        c.addPropertyChangeListener(this);
    }

    public void detach() {
        if (component != null) {
            component.removePropertyChangeListener(this);
            component = null;
        }
    }

    public void propertyChange(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        if (e.getNewValue() == null && ("font".equals(name) || "foreground".equals(name))) {
            decorate(component);
        }
    }
}
