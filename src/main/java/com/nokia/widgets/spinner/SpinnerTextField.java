/*
 * Keeps a text field and the spinner it edits in step in both directions. The field listens for
 * the spinner's changes and rewrites its text, and listens to its own document and hands the full
 * text to updateFromSpinner, which subclasses implement to parse it into the spinner. Each write
 * into the spinner is made with the change listener removed, so the spinner's change event does
 * not set text back into the document during the document's own notification. PSpinner.setEditor
 * calls detachSpinner when this field stops being the editor.
 */
package com.nokia.widgets.spinner;

import com.nokia.widgets.text.PTextField;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.NumberFormatter;

/**
 * Common text field for spinners.
 */
@SuppressWarnings("serial")
public abstract class SpinnerTextField extends PTextField
        implements
            ChangeListener,
            DocumentListener {

    /**
     * XOR-encoded string constants, decoded once at class load.
     */
    private static final String[] STRINGS = {
            decode(""), decode("")
    };

    public SpinnerTextField(final JSpinner spinner) {
        super();
        setValidateOnFocusLost(true);
        final String tooltip = spinner.getToolTipText();
        if (tooltip != null) {
            setToolTipText(tooltip);
        }

        final ActionMap actionMap = getActionMap();
        if (actionMap != null) {
            // Binds two action keys to a disabled no-op action so those key actions do nothing in
            // this field.
            actionMap.put(STRINGS[1], SpinnerTextField.noOpAction);
            actionMap.put(STRINGS[0], SpinnerTextField.noOpAction);
        }

        // The change listener is registered here, but the document listener only at the end, so
        // the setText calls below do not reach insertUpdate before the field has a spinner parent.
        spinner.addChangeListener(this);
        // Initialize internal value
        final SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
        setText(model.getValue().toString());

        // Set approximate column size
        final NumberFormatter numberFormatter = new NumberFormatter(
                NumberFormat.getNumberInstance(spinner.getLocale()));
        try {
            final String min = numberFormatter.valueToString(model.getMinimum());
            final String max = numberFormatter.valueToString(model.getMaximum());
            setColumns(Math.max(min.length(), max.length()));
        } catch (final ParseException ignore) {
            // Ignore
        }
        getDocument().addDocumentListener(this);
    }

    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Use this method to detach spinner from this text-field.
     * 
     * @param spinner Spinner which was added to the text field
     */
    public void detachSpinner(final JSpinner spinner) {
        // Removes both listeners; the document check covers a field whose document has been set to
        // null.
        spinner.removeChangeListener(this);
        if (getDocument() != null) {
            getDocument().removeDocumentListener(this);
        }
    }

    @Override
    public void stateChanged(final ChangeEvent event) {
        // Runs on every spinner change except those made by insertUpdate, which removes this
        // listener while it writes.
        final Object value = ((JSpinner) event.getSource()).getValue();
        setText(value != null ? value.toString() : "");
    }

    public void insertUpdate(final DocumentEvent event) {
        // Requires the field to be the spinner's direct child, that is, installed as the editor
        // itself; otherwise the cast fails.
        final JSpinner spinner = (JSpinner) getParent();
        final Document document = event.getDocument();
        String text = null;
        try {
            // Reads the whole document, not just the changed range, so every edit re-parses the
            // full text.
            text = document.getText(0, document.getLength());
        } catch (final BadLocationException ignore) {
            text = "";
        }
        // Clearing the field sets the spinner value to null with this listener off, so the
        // resulting change event does not write text back into the document being notified.
        if (text.length() == 0) {
            spinner.removeChangeListener(this);
            spinner.setValue(null);
            spinner.addChangeListener(this);
            // When suppressEditorSync is non-zero, empty text is also passed on to
            // updateFromSpinner.
            if (PSpinner.suppressEditorSync == 0) {
                return;
            }
        }
        // Removed for the same reason; a NumberFormatException from text that does not parse
        // leaves the spinner value as it was.
        spinner.removeChangeListener(this);
        try {
            updateFromSpinner(spinner, text);
        } catch (final NumberFormatException ignore) {
            // value remains intact
        }
        spinner.addChangeListener(this);
    }

    /**
     * Implementations parse text and set the result on spinner; they run with this field's change
     * listener removed and may throw NumberFormatException to leave the value unchanged.
     */
    protected abstract void updateFromSpinner(JSpinner spinner, String text);

    @Override
    public void removeUpdate(final DocumentEvent event) {
        // Deletions are handled like insertions, so any edit resynchronizes the spinner.
        insertUpdate(event);
    }

    @Override
    public void changedUpdate(final DocumentEvent event) {
        insertUpdate(event);
    }

    /**
     * Stateless, always disabled and ignoring every call, so one shared instance can silence
     * several keys.
     */
    private static class NoOpAction implements Action {

        @Override
        public Object getValue(final String key) {
            return null;
        }

        @Override
        public void putValue(final String key, final Object value) {
        }

        @Override
        public void setEnabled(final boolean b) {
        }

        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public void addPropertyChangeListener(final PropertyChangeListener listener) {
        }

        @Override
        public void removePropertyChangeListener(final PropertyChangeListener listener) {
        }

        @Override
        public void actionPerformed(final ActionEvent e) {
        }
    }

    /**
     * One instance is shared by every field's action map.
     */
    private static final Action noOpAction = new SpinnerTextField.NoOpAction();
}
