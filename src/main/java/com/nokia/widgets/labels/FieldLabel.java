package com.nokia.widgets.labels;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import com.nokia.laf.FrameColors;
import com.nokia.widgets.LabelTypes;

/**
 * Label of the widget set, made by its factory methods.
 */
public class FieldLabel extends JLabel {

	private Integer labelType;

	/** Guard counter read by subclasses; it stays 0. */
	public static int flowCounter;

	public FieldLabel() {
		super();
	}

	public FieldLabel(String text) {
		super(text);
	}

	public FieldLabel(Icon icon) {
		super(icon);
	}

	public FieldLabel(String text, int horizontalAlignment) {
		super(text, horizontalAlignment);
	}

	/**
	 * Keeps the type, one of the Integer constants of {@link LabelTypes}.
	 */
	public void setLabelType(Integer type) {
		this.labelType = type;
	}

	/**
	 * @return a plain label without text
	 */
	public static FieldLabel create() {
		return new FieldLabel();
	}

	/**
	 * @return a plain label with the text
	 */
	public static FieldLabel createLabel(String text) {
		return new FieldLabel(text);
	}

	/** @return a plain label with the text */
	public static FieldLabel create(String text) {
		return createLabel(text);
	}

	/** @return a label that shows a value, in the plain font */
	public static FieldLabel createValueLabel(String text) {
		return styled(text, Font.PLAIN, 0);
	}

	/** @return a value label without text */
	public static FieldLabel createValueLabel() {
		return createValueLabel(null);
	}

	/** @return a label for a field on its right, aligned to the trailing edge */
	public static FieldLabel createMarginLabel(String text) {
		return new FieldLabel(text, SwingConstants.TRAILING);
	}

	/** @return a message text that starts at the top of its area */
	public static FieldLabel createMessageLabel(String text) {
		FieldLabel label = styled(text, Font.PLAIN, 0);
		label.setVerticalAlignment(SwingConstants.TOP);
		return label;
	}

	/** @return the bold title of a group of fields */
	public static FieldLabel createTitle(String text) {
		return styled(text, Font.BOLD, 0);
	}

	/** @return a bold heading, as over a message */
	public static FieldLabel createHeaderLabel(String text) {
		return createTitle(text);
	}

	/** @return the large bold title of a window or dialog header */
	public static FieldLabel createTitleLabel(String text) {
		return styled(text, Font.BOLD, 6);
	}

	/** @return a bold title with a separator line under it, opening a section */
	public static FieldLabel createSection(String text) {
		FieldLabel label = createTitle(text);
		label.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(6, 0, 0, 0),
				BorderFactory.createCompoundBorder(
						BorderFactory.createMatteBorder(0, 0, 1, 0, FrameColors.getSeparatorColor()),
						BorderFactory.createEmptyBorder(0, 0, 2, 0))));
		return label;
	}

	private static FieldLabel styled(String text, int style, int sizeIncrease) {
		FieldLabel label = new FieldLabel(text);
		Font font = label.getFont();
		label.setFont(font.deriveFont(style, font.getSize2D() + sizeIncrease));
		return label;
	}
}
