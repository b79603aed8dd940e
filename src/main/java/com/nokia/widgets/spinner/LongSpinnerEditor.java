/*
 * Edits a long spinner value as text: parse turns typed text into a Long, and a StepRangeValidator
 * checks range and step.
 */
package com.nokia.widgets.spinner;

import com.nokia.widgets.text.StepRangeValidator;

/**
 * The editor of a {@link PSpinner} with a {@link LongSpinnerModel}.
 */
@SuppressWarnings({ "serial", "rawtypes" })
public class LongSpinnerEditor extends NumberSpinnerEditor {

    public LongSpinnerEditor(final PSpinner spinner, final long min, final long max, final long step,
            final String pattern) {
        super(spinner, Long.valueOf(min), Long.valueOf(max), pattern);
        addValidationListener(new StepRangeValidator(min, max, step));
        showValue(spinner.getValue());
    }

    @Override
    protected Comparable parse(final String text) {
        // Text such as "1.5", or a number beyond the long range, makes Long.valueOf throw
        // NumberFormatException instead of returning a value.
        return Long.valueOf(text);
    }
}
