package com.nokia.widgets.text;

/**
 * A text input that checks its text with {@link TextValidator}s and shows
 * the user when the text is not valid.
 */
public interface FeedbackTextField {

	void addValidationListener(TextValidator validator);

	void removeValidationListener(TextValidator validator);

	/**
	 * @param mandatoryEntry
	 *            true when an empty text is not valid
	 */
	void setMandatoryEntry(boolean mandatoryEntry);

	boolean isEmpty();

	/**
	 * @return true when the current text passes every validator
	 */
	boolean isValidNow();

	/**
	 * Validates the text and marks the input when it fails.
	 */
	void validateEditor();

	/**
	 * Tells the user that a typed input was refused.
	 */
	void signalInvalidInput();

	/**
	 * @return true when the input shows validation feedback
	 */
	boolean isFeedbackEnabled();

	/**
	 * @return true when the input shows an error now
	 */
	boolean isErrorShown();

	/**
	 * Flashes the input briefly.
	 */
	void flash();
}
