package com.nokia.widgets.text;

import java.util.EventListener;

/**
 * Checks the text of a document. Validators are kept in the listener list
 * of their text component, so they are an <code>EventListener</code>.
 */
public interface TextValidator extends EventListener {

	/**
	 * Validates the text of the context's document.
	 * 
	 * @param context
	 *            the document to validate and the source of the request
	 * @throws TextException
	 *             when the text is not valid
	 */
	void validate(ValidationContext context) throws TextException;
}
