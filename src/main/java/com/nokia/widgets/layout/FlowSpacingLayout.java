package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.SwingConstants;

/**
 * Lays the components out row by row in a number of columns, as label and
 * value pairs. Each column is as wide as its widest component and each row
 * as high as its highest one; the grid starts at the leading edge.
 */
public class FlowSpacingLayout implements LayoutManager
{

    private static final int DEFAULT_GAP = 6;
    private int columns;
    private int hgap;
    private int vgap;
    private int hpadding;
    private int vpadding;
    private int alignment = SwingConstants.TOP;
    private int direction = GridBagConstraints.HORIZONTAL;

    public FlowSpacingLayout(int columns)
    {
        this(columns, DEFAULT_GAP, DEFAULT_GAP, 0, 0);
    }

    /**
     * @param hgap the gap between columns
     * @param vgap the gap between rows
     * @param hpadding the padding left and right of the grid
     * @param vpadding the padding above and below the grid
     */
    public FlowSpacingLayout(int columns, int hgap, int vgap, int hpadding, int vpadding)
    {
        this.columns = columns;
        this.hgap = hgap;
        this.vgap = vgap;
        this.hpadding = hpadding;
        this.vpadding = vpadding;
    }

    public void setColumns(int columns)
    {
        this.columns = columns;
    }

    /** Sets the gap between columns and between rows. */
    public void setGap(int gap)
    {
        hgap = gap;
        vgap = gap;
    }

    /**
     * @param alignment where a component sits in its row: SwingConstants.TOP
     *            (the default), CENTER or BOTTOM
     */
    public void setAlignment(int alignment)
    {
        this.alignment = alignment;
    }

    /**
     * @param direction the directions a component stretches in to fill its
     *            cell, as the GridBagConstraints fill values NONE,
     *            HORIZONTAL (the default), VERTICAL or BOTH
     */
    public void setDirection(int direction)
    {
        this.direction = direction;
    }

    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
    }

    public Dimension preferredLayoutSize(Container parent)
    {
        int count = parent.getComponentCount();
        int[] widths = new int[columns];
        int[] heights = new int[(count + columns - 1) / columns];
        measure(parent, widths, heights);
        Insets insets = parent.getInsets();
        return new Dimension(insets.left + insets.right + 2 * hpadding + sum(widths, hgap),
                insets.top + insets.bottom + 2 * vpadding + sum(heights, vgap));
    }

    public Dimension minimumLayoutSize(Container parent)
    {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent)
    {
        int count = parent.getComponentCount();
        int[] widths = new int[columns];
        int[] heights = new int[(count + columns - 1) / columns];
        measure(parent, widths, heights);
        Insets insets = parent.getInsets();
        boolean leftToRight = parent.getComponentOrientation().isLeftToRight();
        boolean fillWidth = direction == GridBagConstraints.HORIZONTAL || direction == GridBagConstraints.BOTH;
        boolean fillHeight = direction == GridBagConstraints.VERTICAL || direction == GridBagConstraints.BOTH;
        int y = insets.top + vpadding;
        for(int row = 0; row < heights.length; row++)
        {
            int x = leftToRight ? insets.left + hpadding : parent.getWidth() - insets.right - hpadding;
            for(int col = 0; col < columns && row * columns + col < count; col++)
            {
                Component c = parent.getComponent(row * columns + col);
                Dimension d = size(c);
                int w = fillWidth ? widths[col] : Math.min(d.width, widths[col]);
                int h = fillHeight ? heights[row] : d.height;
                int dy = 0;
                if(alignment == SwingConstants.CENTER)
                    dy = (heights[row] - h) / 2;
                else if(alignment == SwingConstants.BOTTOM)
                    dy = heights[row] - h;
                c.setBounds(leftToRight ? x : x - w, y + dy, w, h);
                x += leftToRight ? widths[col] + hgap : -(widths[col] + hgap);
            }
            y += heights[row] + vgap;
        }
    }

    private void measure(Container parent, int[] widths, int[] heights)
    {
        for(int i = 0; i < parent.getComponentCount(); i++)
        {
            Dimension d = size(parent.getComponent(i));
            widths[i % columns] = Math.max(widths[i % columns], d.width);
            heights[i / columns] = Math.max(heights[i / columns], d.height);
        }
    }

    private static Dimension size(Component c)
    {
        return c.isVisible() ? c.getPreferredSize() : new Dimension();
    }

    private static int sum(int[] sizes, int gap)
    {
        int total = Math.max(0, sizes.length - 1) * gap;
        for(int i = 0; i < sizes.length; i++)
            total += sizes[i];
        return total;
    }
}
