package com.nokia.widgets.layout;

/**
 * Layout of a bar of dialog buttons: the grouped flow layout with its
 * default gap and margins.
 */
public class ButtonBarLayout extends GroupedFlowLayout
{
}
