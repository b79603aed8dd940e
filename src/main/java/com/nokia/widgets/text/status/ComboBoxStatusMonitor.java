/*
 * Tracks whether a combo box's current value differs from a stored initial value, using the shared
 * refresh logic of ComponentStatusMonitor whenever the selection, the editor text or certain
 * component properties change. The constructor calls attach, which registers this monitor on the
 * box for property and item changes. It also listens to the editor's document when the editor is a
 * JTextComponent. When the editor is replaced, propertyChange moves the document listener from the
 * old editor's document to the new one, so typed text keeps being observed.
 */
package com.nokia.widgets.text.status;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import com.nokia.laf.util.GraphicsUtil;

public class ComboBoxStatusMonitor extends ComponentStatusMonitor
	implements ItemListener, DocumentListener {
	
	private static final String[] lookupKeys;
	
	static {
		String[] encoded = new String[] { "", "", "" };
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
					mask = 112;
					break;
				case 1:
					mask = 93;
					break;
				case 2:
					mask = 9;
					break;
				case 3:
					mask = 45;
					break;
				default:
					mask = 39;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	private JComboBox comboBox;
	
	/**
	 * attach is called only after comboBox is assigned, because the overriding attach reads that
	 * field.
	 */
	public ComboBoxStatusMonitor(JComboBox comp) {
		super(comp);
		comboBox = comp;
		attach();
	}
	
	/**
	 * For an editable box with a text editor, the raw editor text is returned, so uncommitted
	 * typing counts. For example, typing "12" yields "12" while the selected item is still the old
	 * one.
	 */
	public Object currentValue() {
		JTextComponent tc = currentTextComponent();
		if ((comboBox.isEditable()) && (tc != null)) {
			return tc.getText();
		} //end if
		else {
			return comboBox.getSelectedItem();
		} //end else
	}
	
	protected void attach() {
		super.attach();
		comboBox.addItemListener(this);
		JTextComponent tc = currentTextComponent();
		if (tc != null) {
			tc.getDocument().addDocumentListener(this);
		}
	}
	
	/**
	 * The document is looked up from the current editor, which propertyChange keeps in step with
	 * where the document listener was added.
	 */
	protected void detach() {
		super.detach();
		comboBox.removeItemListener(this);
		JTextComponent tc = currentTextComponent();
		if (tc != null) {
			tc.getDocument().removeDocumentListener(this);
		}
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		// Read before the superclass handler runs, since that handler may call refresh, which can
		// flip the flag; the increment below uses the value at entry.
		final boolean trackingChecked = trackingEnabled;
		super.propertyChange(evt);
		if (lookupKeys[1].equals(evt.getPropertyName())) {
			ComboBoxEditor oldEditor = (ComboBoxEditor)evt.getOldValue();
			ComboBoxEditor newEditor = (ComboBoxEditor)evt.getNewValue();

			// Either editor may be null or have a non-text component, in which case
			// editorTextComponent returns null and that step is skipped.
			JTextComponent tc = editorTextComponent(oldEditor);
			if (tc != null) {
				tc.getDocument().removeDocumentListener(this);
			}
			
			tc = editorTextComponent(newEditor);
			if (tc != null) {
				tc.getDocument().addDocumentListener(this);
			}
		}
		// These two property names trigger a refresh in addition to the one the superclass
		// handles.
		if (lookupKeys[0].equals(evt.getPropertyName()) || lookupKeys[2].equals(evt.getPropertyName())) {			
			refresh();
		}
		if (trackingChecked) {
			GraphicsUtil.toggleCount++;
		}
	}

	/**
	 * Deselect and select both arrive here; each refresh recomputes from the current state.
	 */
	public void itemStateChanged(ItemEvent e) {
		refresh();
	}
	
	public void changedUpdate(DocumentEvent e) {
		refresh();
	}
	
	/**
	 * Insert and remove are forwarded so all three document events share one refresh path.
	 */
	public void insertUpdate(DocumentEvent e) {
		changedUpdate(e);
	}
	
	public void removeUpdate(DocumentEvent e) {
		changedUpdate(e);
	}
	
	/**
	 * Returns null for a null editor or a non-text editor component, letting callers skip document
	 * listening.
	 */
	private JTextComponent editorTextComponent(ComboBoxEditor ed) {
		JTextComponent tc = null;
		if ((ed != null) && (ed.getEditorComponent() instanceof JTextComponent)) {
			tc = (JTextComponent)ed.getEditorComponent();
		} //end if
		return tc;		
	}	
	
	private JTextComponent currentTextComponent() {
		return editorTextComponent(comboBox.getEditor());
	}
	
}
