package com.nokia.widgets.layout;

import java.awt.GridBagConstraints;

/**
 * Grid bag constraints that step from cell to cell along a row, starting at
 * the first cell.
 */
public class ConstraintBuilder extends GridBagConstraints
{

    public ConstraintBuilder()
    {
        reset();
    }

    public void setAnchor(int anchor)
    {
        this.anchor = anchor;
    }

    /** Goes back to the first cell; the other constraints stay. */
    public void reset()
    {
        gridx = 0;
        gridy = 0;
    }

    /** Moves on to the next cell of the row. */
    public void next()
    {
        gridx++;
    }
}
