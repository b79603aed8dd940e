package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Dimension;

/**
 * Size helpers for the layouts of this package.
 */
public final class LayoutUtil
{

    /** @return the largest preferred width and the largest preferred height of the components */
    public static Dimension maxPreferredSize(Component[] components)
    {
        Dimension max = new Dimension();
        for(int i = 0; i < components.length; i++)
        {
            Dimension d = components[i].getPreferredSize();
            max.width = Math.max(max.width, d.width);
            max.height = Math.max(max.height, d.height);
        }
        return max;
    }

    private LayoutUtil()
    {
    }
}
