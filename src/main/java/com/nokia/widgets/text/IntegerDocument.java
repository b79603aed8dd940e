package com.nokia.widgets.text;

/**
 * A whole-number document bounded by a minimum and a maximum: a positive
 * number may not grow past the maximum, a negative one not below the minimum,
 * and the minus sign is taken only when the minimum is negative.
 */
public class IntegerDocument extends IntegralDocument {

	private int minimum;
	private int maximum;

	/**
	 * @param minimum
	 *            the smallest value
	 * @param maximum
	 *            the largest value
	 */
	public IntegerDocument(int minimum, int maximum) {
		this.minimum = minimum;
		this.maximum = maximum;
	}

	public void setMinimum(int minimum) {
		this.minimum = minimum;
	}

	public void setMaximum(int maximum) {
		this.maximum = maximum;
	}

	@Override
	protected boolean isAccepted(String text) {
		if (!super.isAccepted(text) || text.startsWith("-") && minimum >= 0) {
			return false;
		}
		if (text.length() == 0 || text.equals("-")) {
			return true;
		}
		long value;
		try {
			value = Long.parseLong(text);
		} catch (NumberFormatException e) {
			return false;
		}
		return value >= 0 ? value <= maximum : value >= minimum;
	}
}
