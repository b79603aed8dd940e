/*
 * Watches a text component's document so each edit recomputes the changed status through the base
 * class refresh. attach registers on the component and on its current document. When the document
 * is replaced, propertyChange moves the listener to the new document and refreshes. currentValue
 * is the full text.
 */
package com.nokia.widgets.text.status;

import java.beans.PropertyChangeEvent;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class TextComponentStatusMonitor extends ComponentStatusMonitor
	implements DocumentListener {
	
	private static final String[] lookupKeys;
	
	static {
		String[] encoded = new String[] { "", "" };
		lookupKeys = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			lookupKeys[i] = decode(encoded[i]);
		}
	}
	
	// Strings are stored XOR-masked with a rolling five-value key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 20;
					break;
				case 1:
					mask = 2;
					break;
				case 2:
					mask = 92;
					break;
				case 3:
					mask = 104;
					break;
				default:
					mask = 42;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	private JTextComponent textComponent;
	
	/**
	 * attach runs after textComponent is set because the override reads it.
	 */
	public TextComponentStatusMonitor(JTextComponent comp) {
		super(comp);
		textComponent = comp;
		attach();
	}
	
	public void changedUpdate(DocumentEvent e) {
		// Edits are ignored until the client property under lookupKeys[0] is set, so no status is
		// computed before then.
		Object val = textComponent.getClientProperty(lookupKeys[0]);
		if (val != null) {
			refresh();
		}
	}
	
	public void insertUpdate(DocumentEvent e) {
		changedUpdate(e);
	}
	
	public void removeUpdate(DocumentEvent e) {
		changedUpdate(e);
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
		if (lookupKeys[1].equals(evt.getPropertyName())) {
			// The new document is hooked before the old one is unhooked. The refresh afterwards
			// re-evaluates against the new text, since swapping documents fires no document event.
			Document doc = (Document)evt.getNewValue();
			if (doc != null) {
				doc.addDocumentListener(this);
			}
			doc = (Document)evt.getOldValue();
			if (doc != null) {
				doc.removeDocumentListener(this);
			}
			refresh();
		}
	}
	
	protected void detach() {
		super.detach();
		if (textComponent.getDocument() != null) {
			textComponent.getDocument().removeDocumentListener(this);
		}
	}
	
	protected void attach() {
		super.attach();
		if (textComponent.getDocument() != null) {
			textComponent.getDocument().addDocumentListener(this);
		}
	}
	
	public Object currentValue() {
		// The whole text is returned; the default comparator then compares it numerically when it
		// parses as a number.
		return textComponent.getText();
	}

}
