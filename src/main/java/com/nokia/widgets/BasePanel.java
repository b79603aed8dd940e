package com.nokia.widgets;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The panel the widget set builds its composite widgets on.
 */
public class BasePanel extends JPanel {

	public BasePanel() {
		super();
	}

	public BasePanel(LayoutManager layout) {
		super(layout);
	}
}
