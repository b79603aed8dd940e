package com.nokia.widgets.labels;

import javax.swing.JTextArea;

/**
 * Multi-line text shown like a label: a read-only text area that wraps at
 * word boundaries and takes no focus. The look and feel paints it with a
 * label background.
 */
public class LabelComponent extends JTextArea {

	public LabelComponent() {
		setEditable(false);
		setFocusable(false);
		setLineWrap(true);
		setWrapStyleWord(true);
	}

	public LabelComponent(String text) {
		this();
		setText(text);
	}
}
