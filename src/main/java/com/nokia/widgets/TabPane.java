package com.nokia.widgets;

import javax.swing.JTabbedPane;

/**
 * Tabbed pane of the widget set, with the tabs on top.
 */
public class TabPane extends JTabbedPane {
}
