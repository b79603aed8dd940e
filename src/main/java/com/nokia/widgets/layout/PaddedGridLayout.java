package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Grid of equal cells with gaps between the cells and padding around the
 * grid. The no-argument grid is one row.
 */
public class PaddedGridLayout implements LayoutManager
{

    private final int rows;
    private final int columns;
    private int hgap;
    private int vgap;
    private int padding;

    public PaddedGridLayout()
    {
        this(1, 0, 0, 0);
    }

    /**
     * @param rows the rows, or 0 for as many as the columns need
     * @param columns the columns, or 0 for as many as the rows need
     */
    public PaddedGridLayout(int rows, int columns, int hgap, int vgap)
    {
        this.rows = rows;
        this.columns = columns;
        this.hgap = hgap;
        this.vgap = vgap;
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
        this.padding = padding;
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
        int count = parent.getComponentCount();
        int cols = columnCount(count);
        int rowCount = rowCount(count, cols);
        int w = 0;
        int h = 0;
        for(int i = 0; i < count; i++)
        {
            Component c = parent.getComponent(i);
            Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
            w = Math.max(w, d.width);
            h = Math.max(h, d.height);
        }
        Insets insets = parent.getInsets();
        return new Dimension(insets.left + insets.right + 2 * padding + cols * w + Math.max(0, cols - 1) * hgap,
                insets.top + insets.bottom + 2 * padding + rowCount * h + Math.max(0, rowCount - 1) * vgap);
    }

    public void layoutContainer(Container parent)
    {
        int count = parent.getComponentCount();
        if(count == 0)
            return;
        int cols = columnCount(count);
        int rowCount = rowCount(count, cols);
        Insets insets = parent.getInsets();
        int x0 = insets.left + padding;
        int y0 = insets.top + padding;
        int w = (parent.getWidth() - x0 - insets.right - padding - (cols - 1) * hgap) / cols;
        int h = (parent.getHeight() - y0 - insets.bottom - padding - (rowCount - 1) * vgap) / rowCount;
        boolean leftToRight = parent.getComponentOrientation().isLeftToRight();
        for(int i = 0; i < count; i++)
        {
            int col = i % cols;
            if(!leftToRight)
                col = cols - 1 - col;
            parent.getComponent(i).setBounds(x0 + col * (w + hgap), y0 + (i / cols) * (h + vgap), w, h);
        }
    }

    private int columnCount(int count)
    {
        if(rows > 0)
            return Math.max(1, (count + rows - 1) / rows);
        return Math.max(1, columns);
    }

    private int rowCount(int count, int cols)
    {
        return Math.max(1, (count + cols - 1) / cols);
    }
}
