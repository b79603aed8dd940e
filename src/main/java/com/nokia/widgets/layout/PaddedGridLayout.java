package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * One row of the visible components, each as wide as it wants and as tall as
 * the row, with a gap between them, space above and below the row and padding
 * around it.
 */
public class PaddedGridLayout implements LayoutManager
{

    private int hgap;
    private int vgap;
    private int horizontalPadding;
    private int verticalPadding;

    public PaddedGridLayout()
    {
        this(0, 0, 0, 0);
    }

    /**
     * @param hgap the gap between the cells
     * @param vgap the space above and below the row
     * @param horizontalPadding the padding left and right of the row
     * @param verticalPadding the padding above and below the row
     */
    public PaddedGridLayout(int hgap, int vgap, int horizontalPadding, int verticalPadding)
    {
        this.hgap = hgap;
        this.vgap = vgap;
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
    }

    public void setHorizontalGap(int hgap)
    {
        this.hgap = hgap;
    }

    public void setVerticalGap(int vgap)
    {
        this.vgap = vgap;
    }

    public void setPadding(int padding)
    {
        this.horizontalPadding = padding;
        this.verticalPadding = padding;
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
        int count = 0;
        int w = 0;
        int h = 0;
        for(int i = 0; i < parent.getComponentCount(); i++)
        {
            Component c = parent.getComponent(i);
            if(!c.isVisible())
                continue;
            count++;
            Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
            w += d.width;
            h = Math.max(h, d.height);
        }
        Insets insets = parent.getInsets();
        return new Dimension(insets.left + insets.right + 2 * horizontalPadding + w + Math.max(0, count - 1) * hgap,
                insets.top + insets.bottom + 2 * (verticalPadding + vgap) + h);
    }

    public void layoutContainer(Container parent)
    {
        Insets insets = parent.getInsets();
        int y = insets.top + verticalPadding + vgap;
        int h = parent.getHeight() - y - insets.bottom - verticalPadding - vgap;
        boolean leftToRight = parent.getComponentOrientation().isLeftToRight();
        int x = leftToRight ? insets.left + horizontalPadding : parent.getWidth() - insets.right - horizontalPadding;
        for(int i = 0; i < parent.getComponentCount(); i++)
        {
            Component c = parent.getComponent(i);
            if(!c.isVisible())
                continue;
            int w = c.getPreferredSize().width;
            c.setBounds(leftToRight ? x : x - w, y, w, h);
            x += leftToRight ? w + hgap : -(w + hgap);
        }
    }
}
