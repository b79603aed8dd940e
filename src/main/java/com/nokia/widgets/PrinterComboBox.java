package com.nokia.widgets;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

/**
 * Combo box of the widget set. It adds a size variant, a text alignment that
 * it keeps applied to its editor and renderer, and a hint that the popup
 * should be as wide as its widest item.
 */
public class PrinterComboBox extends JComboBox implements PropertyChangeListener {

	/** Client property key of the Boolean set by {@link #setPackPopupWidth}. */
	public static final Object PACK_POPUP_WIDTH_KEY = new Object();

	private Integer horizontalAlignment;

	public PrinterComboBox() {
		addPropertyChangeListener(this);
	}

	/**
	 * Sets the size variant, stored in the standard Swing client property
	 * read by look and feels that know size variants.
	 */
	public void setSizeVariant(String variant) {
		putClientProperty("JComponent.sizeVariant", variant);
		revalidate();
	}

	/**
	 * @return the component of the editor, or null when there is no editor
	 */
	public Component getEditorComponent() {
		return getEditor() == null ? null : getEditor().getEditorComponent();
	}

	/**
	 * @return the editor component when it is a text field, else null
	 */
	public JTextField getEditorField() {
		Component c = getEditorComponent();
		return c instanceof JTextField ? (JTextField) c : null;
	}

	public void setPackPopupWidth(boolean pack) {
		putClientProperty(PACK_POPUP_WIDTH_KEY, Boolean.valueOf(pack));
	}

	/**
	 * Aligns the text of the editor and of a label renderer, now and after
	 * either is replaced.
	 * 
	 * @param alignment
	 *            a SwingConstants value as taken by JLabel and JTextField
	 */
	public void setHorizontalAlignment(int alignment) {
		horizontalAlignment = Integer.valueOf(alignment);
		applyAlignment();
		repaint();
	}

	private void applyAlignment() {
		if (horizontalAlignment == null) {
			return;
		}
		JTextField field = getEditorField();
		if (field != null) {
			field.setHorizontalAlignment(horizontalAlignment.intValue());
		}
		ListCellRenderer renderer = getRenderer();
		if (renderer instanceof JLabel) {
			((JLabel) renderer).setHorizontalAlignment(horizontalAlignment.intValue());
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getSource() == this && ("editor".equals(evt.getPropertyName())
				|| "renderer".equals(evt.getPropertyName()))) {
			applyAlignment();
		}
	}
}
