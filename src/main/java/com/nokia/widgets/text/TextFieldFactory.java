package com.nokia.widgets.text;

/**
 * Creates text fields that take only certain input.
 */
public final class TextFieldFactory {

	private TextFieldFactory() {
	}

	/**
	 * @return a field that takes whole numbers from min to max
	 */
	public static PTextField createIntegerField(int min, int max) {
		PTextField field = new PTextField();
		field.setDocument(new IntegerDocument(min, max));
		return field;
	}
}
