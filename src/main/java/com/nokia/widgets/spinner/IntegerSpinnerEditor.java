/*
 * Edits an int spinner value as text: parse turns typed text into an Integer, and a
 * StepRangeValidator checks range and step.
 */
package com.nokia.widgets.spinner;

import com.nokia.widgets.text.StepRangeValidator;

/**
 * The editor of a {@link PSpinner} with a {@link IntegerSpinnerModel}.
 */
@SuppressWarnings({ "serial", "rawtypes" })
public class IntegerSpinnerEditor extends NumberSpinnerEditor {

    public IntegerSpinnerEditor(final PSpinner spinner, final int min, final int max, final int step,
            final String pattern) {
        super(spinner, Integer.valueOf(min), Integer.valueOf(max), pattern);
        addValidationListener(new StepRangeValidator(min, max, step));
        // Fills the field from the spinner only once the validator is in place; a null value shows
        // empty text.
        showValue(spinner.getValue());
    }

    @Override
    protected Comparable parse(final String text) {
        return Integer.valueOf(text);
    }
}
