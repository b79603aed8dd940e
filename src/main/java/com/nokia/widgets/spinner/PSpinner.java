/*
 * Extends a Swing spinner with number-specific editors, validation feedback and a replaceable text
 * field. createEditor picks an integer, long or double editor from the model type and passes it
 * the spinner with the model's bounds, step and pattern; any other model gets the standard
 * editors. setTextFieldToEditor swaps a standard editor's formatted field for a caller's field,
 * and the textFieldReplaced flag makes setEditor carry that field into later standard editors. Its
 * validation methods forward to whichever feedback field getValidatable finds, and several
 * settings are kept as client properties keyed by STRINGS entries.
 */
package com.nokia.widgets.spinner;

import com.nokia.widgets.LabelTypes;
import com.nokia.widgets.text.FeedbackTextField;
import com.nokia.widgets.text.TextValidator;
import com.nokia.widgets.util.ClientProperties;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.util.Comparator;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;

@SuppressWarnings("serial")
public class PSpinner extends JSpinner
        implements FeedbackTextField {

    /**
     * XOR-encoded string constants, decoded once at class load.
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Set only by setTextFieldToEditor and never cleared, so from then on every setEditor between
     * standard editors moves the current field into the new editor.
     */
    private boolean textFieldReplaced = false;

    /**
     * Flag checked by {@link #setColumns(int)} and
     * {@link SpinnerTextField#insertUpdate(javax.swing.event.DocumentEvent)};
     * when zero, they return early.
     */
    public static int suppressEditorSync;

    public PSpinner() {
    }

    public PSpinner(final SpinnerModel model) {
        super(model);
    }

    /**
     * The implicit JSpinner constructor runs first and installs a default model and a standard
     * editor, which setTextFieldToEditor needs to find the field it replaces.
     */
    public PSpinner(final JFormattedTextField textfield) {
        setTextFieldToEditor(textfield);
    }

    public PSpinner(final SpinnerModel model, final JFormattedTextField textfield) {
        super(model);
        setTextFieldToEditor(textfield);
    }

    /**
     * XORs each character with one of five keys chosen by its index modulo 5, so the key sequence
     * repeats every five characters, then interns the result.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Sets the size variant client property.
     * 
     * @param sizeVariant size variant
     */
    public void setSizeVariant(final String sizeVariant) {
        putClientProperty(STRINGS[1], sizeVariant);
    }

    /**
     * Sets read only state of the PSpinner
     * 
     * @param readOnly is widget intended to be read only
     */
    public void setReadOnly(final boolean readOnly) {
        putClientProperty(STRINGS[7], readOnly);
    }

    /**
     * @return true if the required client property is set.
     */
    public boolean isRequired() {
        return ClientProperties.getBoolean(this, STRINGS[8]);
    }

    @Override
    public void setEditor(final JComponent editor) {
        // The old editor is read before super.setEditor replaces it, so that it can be detached
        // and its field reused afterwards.
        final JComponent oldEditor = getEditor();
        if (oldEditor instanceof SpinnerTextField) {
            // Remove spinner listener from text field
            ((SpinnerTextField) oldEditor).detachSpinner(this);
        }
        super.setEditor(editor);
        // The earlier field is moved only when both editors are standard editors;
        // setTextFieldToEditor then drops the new editor's own field and copies that field's
        // properties onto the moved one.
        if (this.textFieldReplaced) {
            if (oldEditor instanceof DefaultEditor && editor instanceof DefaultEditor) {
                // Keep the replaced text field in the new editor
                setTextFieldToEditor(((DefaultEditor) oldEditor).getTextField());
                revalidate();
                repaint();
            }
        }
    }

    @Override
    @SuppressWarnings({ "rawtypes", "unchecked" })
    protected JComponent createEditor(final SpinnerModel model) {
        // JSpinner calls this when a model is set; the numeric branches unbox the model's bounds
        // and step, so these must be non-null and of the model's number type, otherwise a
        // ClassCastException or NullPointerException is thrown.
        JComponent component = null;
        if (model instanceof DoubleSpinnerModel) {
            final DoubleSpinnerModel doubleModel = (DoubleSpinnerModel) model;
            final double min = ((Double) doubleModel.getMinimum()).doubleValue();
            final double step = ((Double) doubleModel.getStepSize()).doubleValue();
            final double max = ((Double) doubleModel.getMaximum()).doubleValue();
            component = new DoubleSpinnerEditor(this, doubleModel.getDecimals(), min, max, step,
                    doubleModel.getFormatPattern());
        } else if (model instanceof IntegerSpinnerModel) {
            final IntegerSpinnerModel integerModel = (IntegerSpinnerModel) model;
            final int min = ((Integer) integerModel.getMinimum()).intValue();
            final int max = ((Integer) integerModel.getMaximum()).intValue();
            final int step = ((Integer) integerModel.getStepSize()).intValue();
            component = new IntegerSpinnerEditor(this, min, max, step,
                    integerModel.getFormatPattern());
        } else if (model instanceof LongSpinnerModel) {
            final LongSpinnerModel longModel = (LongSpinnerModel) model;
            final long min = ((Long) longModel.getMinimum()).longValue();
            final long max = ((Long) longModel.getMaximum()).longValue();
            final long step = ((Long) longModel.getStepSize()).longValue();
            component = new LongSpinnerEditor(this, min, max, step,
                    longModel.getFormatPattern());
        } else { // other models use the default editors
            component = super.createEditor(model);
        }
        return component;
    }

    /**
     * Sets the unmodified value client property. This can be used for
     * comparing the original value to the currently edited one.
     * 
     * @see #getUnmodifiedValue()
     * @param unmodifiedValue unmodified value to be set to property
     */
    public void setUnmodifiedValue(final Object unmodifiedValue) {
        putClientProperty(STRINGS[9], unmodifiedValue);
    }

    /**
     * @see #setUnmodifiedValue(Object)
     * @return original unmodified value to be set to property
     */
    public Object getUnmodifiedValue() {
        return getClientProperty(STRINGS[2]);
    }

    public boolean isFocusSelectAll() {
        // Only Boolean.TRUE counts; an absent property or any other value gives false.
        return Boolean.TRUE.equals(getClientProperty(STRINGS[0]));
    }

    /**
     * Sets comparator for the value as a client property.
     * 
     * @param comparator comparator, or null
     */
    public void setValueComparator(final Comparator<?> comparator) {
        putClientProperty(LabelTypes.STATUS_COMPARATOR_KEY, comparator);
    }

    @Override
    public Object getNextValue() {
        // The superclass returns null when the model has no next value, for example at the
        // maximum; in that case validation is run on the editor's feedback field.
        final Object value = super.getNextValue();
        if (value == null) {
            validateEditor();
        }
        return value;
    }

    @Override
    public Object getPreviousValue() {
        // Same handling as getNextValue, for the lower end of the range.
        final Object value = super.getPreviousValue();
        if (value == null) {
            validateEditor();
        }
        return value;
    }

    /**
     * Sets text field to the editor
     * 
     * @throws IllegalArgumentException if text field is null.
     * @param textField text field which to set
     */
    public void setTextFieldToEditor(final JFormattedTextField textField) {
        if (textField == null) {
            throw new IllegalArgumentException(STRINGS[6]);
        }
        // Requires the current editor's first child to be a JFormattedTextField, as in the
        // standard editors; otherwise the cast fails.
        final JFormattedTextField oldField = (JFormattedTextField) getEditor().getComponents()[0];
        if (textField == oldField) {
            // Same field
            return;
        }
        final DefaultEditor editor = (DefaultEditor) getEditor();
        // The standard editor listens to its field's property changes to commit edited values to
        // the model, so that listener is moved from the old field to the new one.
        oldField.removePropertyChangeListener(editor);
        editor.removeAll();
        // Copying before the field is added means it already shows the old value and uses the old
        // formatters when it appears.
        copyTextFieldProperties(oldField, textField);
        textField.addPropertyChangeListener(editor);
        editor.add(textField);
        // Replace two key actions with no-op actions
        final ActionMap actionMap = textField.getActionMap();
        if (actionMap != null) {
            actionMap.put(STRINGS[5], PSpinner.noOpAction);
            actionMap.put(STRINGS[3], PSpinner.noOpAction);
        }
        firePropertyChange(STRINGS[4], oldField, textField);
        // Setting the flag makes later setEditor calls keep this field.
        this.textFieldReplaced = true;
        revalidate();
        repaint();
    }

    /**
     * Copies text field properties
     * 
     * @param src source text field
     * @param dst destination text field
     */
    protected void copyTextFieldProperties(final JFormattedTextField src,
            final JFormattedTextField dst) {
        // Only these six properties are carried over; anything else on the source, such as its
        // font or listeners, stays with it.
        dst.setName(src.getName());
        dst.setValue(src.getValue());
        dst.setToolTipText(src.getToolTipText());
        dst.setHorizontalAlignment(src.getHorizontalAlignment());
        dst.setColumns(src.getColumns());
        dst.setFormatterFactory(src.getFormatterFactory());
    }

    public void setColumns(final int columns) {
        if (getEditor() instanceof JSpinner.DefaultEditor) {
            final JFormattedTextField textField = ((JSpinner.DefaultEditor) getEditor())
                    .getTextField();
            // The standard editor's field always gets the new width, even when the method then
            // returns early.
            textField.setColumns(columns);
            if (suppressEditorSync == 0) {
                return;
            }
        }
        // Reached when the editor is not a standard editor, or when suppressEditorSync is
        // non-zero; an editor that is itself a text field is resized directly.
        if (getEditor() instanceof JTextField) {
            ((JTextField) getEditor()).setColumns(columns);
        }
    }

    /**
     * @return the editor's feedback text field, or null
     */
    public FeedbackTextField getValidatable() {
        // A standard editor's field is used only if it is a FeedbackTextField, and an editor that
        // is itself one is used directly; anything else gives null, so each forwarding method
        // below does nothing or returns false.
        if (getEditor() instanceof JSpinner.DefaultEditor) {
            final JTextField textField = ((JSpinner.DefaultEditor) getEditor()).getTextField();
            if (textField instanceof FeedbackTextField) {
                return (FeedbackTextField) textField;
            }
        } else if (getEditor() instanceof FeedbackTextField) {
            return (FeedbackTextField) getEditor();
        }
        return null;
    }

    @Override
    public void addValidationListener(final TextValidator textValidator) {
        if (getValidatable() != null) {
            getValidatable().addValidationListener(textValidator);
        }
    }

    @Override
    public void removeValidationListener(final TextValidator textValidator) {
        if (getValidatable() != null) {
            getValidatable().removeValidationListener(textValidator);
        }
    }

    @Override
    public void setMandatoryEntry(final boolean mandatoryEntry) {
        if (getValidatable() != null) {
            getValidatable().setMandatoryEntry(mandatoryEntry);
        }
    }

    @Override
    public boolean isEmpty() {
        // With no feedback field the spinner reports neither empty nor valid, because every
        // boolean query here falls back to false.
        if (getValidatable() != null) {
            return getValidatable().isEmpty();
        }
        return false;
    }

    @Override
    public boolean isValidNow() {
        if (getValidatable() != null) {
            return getValidatable().isValidNow();
        }
        return false;
    }

    @Override
    public void validateEditor() {
        if (getValidatable() != null) {
            getValidatable().validateEditor();
        }
    }

    @Override
    public void signalInvalidInput() {
        if (getValidatable() != null) {
            getValidatable().signalInvalidInput();
        }
    }

    @Override
    public boolean isFeedbackEnabled() {
        if (getValidatable() != null) {
            return getValidatable().isFeedbackEnabled();
        }
        return false;
    }

    @Override
    public boolean isErrorShown() {
        if (getValidatable() != null) {
            return getValidatable().isErrorShown();
        }
        return false;
    }

    @Override
    public void flash() {
        if (getValidatable() != null) {
            getValidatable().flash();
        }
    }

    /**
     * Stateless action that is always disabled and ignores every call, so one shared instance can
     * be bound to several keys to silence them.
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
     * One instance is shared by every replaced field's action map.
     */
    private static final Action noOpAction = new PSpinner.NoOpAction();
}
