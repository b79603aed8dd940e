/*
 * Forwards each LayoutManager2 call unchanged to the layout given at construction, so an instance
 * sizes and places components exactly as that layout does. A subclass overrides only the calls
 * whose answers it changes and keeps forwarding for the rest.
 */
package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

/**
 * Layout that passes every call to another layout; subclasses change some
 * of the answers.
 */
public class DelegatingLayout implements LayoutManager2
{

    /**
     * Set once and read by every method, so a null delegate fails on the first layout call rather
     * than at construction.
     */
    private final LayoutManager2 delegate;

    public DelegatingLayout(LayoutManager2 delegate)
    {
        this.delegate = delegate;
    }

    /**
     * Constraints reach the delegate as given, so they must be of a kind that layout accepts.
     */
    public void addLayoutComponent(Component comp, Object constraints)
    {
        delegate.addLayoutComponent(comp, constraints);
    }

    public void addLayoutComponent(String name, Component comp)
    {
        delegate.addLayoutComponent(name, comp);
    }

    public void removeLayoutComponent(Component comp)
    {
        delegate.removeLayoutComponent(comp);
    }

    public Dimension preferredLayoutSize(Container target)
    {
        return delegate.preferredLayoutSize(target);
    }

    public Dimension minimumLayoutSize(Container target)
    {
        return delegate.minimumLayoutSize(target);
    }

    public Dimension maximumLayoutSize(Container target)
    {
        return delegate.maximumLayoutSize(target);
    }

    public float getLayoutAlignmentX(Container target)
    {
        return delegate.getLayoutAlignmentX(target);
    }

    public float getLayoutAlignmentY(Container target)
    {
        return delegate.getLayoutAlignmentY(target);
    }

    public void invalidateLayout(Container target)
    {
        delegate.invalidateLayout(target);
    }

    public void layoutContainer(Container target)
    {
        delegate.layoutContainer(target);
    }
}
