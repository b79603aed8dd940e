package com.nokia.widgets.layout;

/**
 * Flag shared by the flow layouts of this package.
 */
public final class FlowControl
{

    public static boolean active;

    private FlowControl()
    {
    }
}
