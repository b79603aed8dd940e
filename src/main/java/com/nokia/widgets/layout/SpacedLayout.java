/*
 * Stacks the visible components vertically. The size is the widest width and the summed heights
 * plus spacing between neighbours, with insets and padding added. Placement gives each component
 * its preferred height and the full inner width. Hidden components take no space and add no
 * spacing.
 */
package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the visible components from top to bottom, each as wide as the
 * container, with spacing between them and padding around them.
 */
public class SpacedLayout implements LayoutManager
{

    private static final int DEFAULT_SPACING = 6;
    private int spacing;
    private int top;
    private int left;
    private int bottom;
    private int right;

    public SpacedLayout()
    {
        this(DEFAULT_SPACING);
    }

    public SpacedLayout(int spacing)
    {
        this.spacing = spacing;
    }

    /**
     * A stack without spacing and with the given padding on each side.
     */
    public SpacedLayout(int top, int left, int bottom, int right)
    {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    public void setSpacing(int spacing)
    {
        this.spacing = spacing;
    }

    /** Sets the same padding on all four sides. */
    public void setPadding(int padding)
    {
        top = padding;
        left = padding;
        bottom = padding;
        right = padding;
    }

    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
    }

    public Dimension preferredLayoutSize(Container parent)
    {
        return layoutSize(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
        return layoutSize(parent, false);
    }

    private Dimension layoutSize(Container parent, boolean preferred)
    {
        int w = 0;
        int h = 0;
        int count = 0;
        for(int i = 0; i < parent.getComponentCount(); i++)
        {
            Component c = parent.getComponent(i);
            if(!c.isVisible())
                continue;
            // Minimum sizes are used for minimumLayoutSize, with the same sum as for the preferred
            // size.
            Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
            w = Math.max(w, d.width);
            h += d.height;
            count++;
        }
        Insets insets = parent.getInsets();
        // Example: two visible components 40 and 30 high, spacing 6, zero insets and padding give
        // height 40 + 30 + 1 * 6 = 76; with none visible, max(0, -1) keeps the spacing term at
        // zero.
        return new Dimension(insets.left + insets.right + left + right + w,
                insets.top + insets.bottom + top + bottom + h + Math.max(0, count - 1) * spacing);
    }

    public void layoutContainer(Container parent)
    {
        Insets insets = parent.getInsets();
        int x = insets.left + left;
        int y = insets.top + top;
        // The width fills the space between insets and padding, whatever the components prefer; it
        // goes negative when the container is narrower than insets plus padding.
        int w = parent.getWidth() - x - insets.right - right;
        for(int i = 0; i < parent.getComponentCount(); i++)
        {
            Component c = parent.getComponent(i);
            if(!c.isVisible())
                continue;
            // Heights are always preferred even when the container is shorter than their total, so
            // lower components can extend past its bottom edge.
            int h = c.getPreferredSize().height;
            c.setBounds(x, y, w, h);
            // Spacing is added after each placed component; the amount after the last one is never
            // used.
            y += h + spacing;
        }
    }
}
