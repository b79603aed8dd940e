package com.nokia.widgets.text;

import java.util.EventObject;

import javax.swing.text.Document;

/**
 * What a {@link TextValidator} checks: the document, and who asked.
 */
public class ValidationContext extends EventObject {

	private final Document document;

	/**
	 * @param source
	 *            who asks for the validation
	 * @param document
	 *            the document to validate
	 */
	public ValidationContext(Object source, Document document) {
		super(source);
		this.document = document;
	}

	public Document getDocument() {
		return document;
	}
}
