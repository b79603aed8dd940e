package com.nokia.widgets.spinner;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;

/**
 * The editor of a {@link PSpinner} with a number model. It shows the value in
 * the model's format pattern, sets the spinner to a typed number within the
 * bounds, and leaves the text off the bounds or steps to its validator.
 */
@SuppressWarnings({ "serial", "rawtypes", "unchecked" })
abstract class NumberSpinnerEditor extends SpinnerTextField {

    protected final DecimalFormat format;

    private final Comparable min;

    private final Comparable max;

    /** True while the text is set from the spinner, so it is not read back. */
    private boolean showing;

    NumberSpinnerEditor(final PSpinner spinner, final Comparable min, final Comparable max,
            final String pattern) {
        super(spinner);
        this.min = min;
        this.max = max;
        // no grouping and plain symbols, so the validator can read the text
        this.format = new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.US));
        this.format.setGroupingUsed(false);
    }

    /** Parses typed text into the model's number type. */
    protected abstract Comparable parse(String text);

    protected void showValue(final Object value) {
        this.showing = true;
        setText(value != null ? this.format.format(value) : "");
        this.showing = false;
    }

    @Override
    public void stateChanged(final ChangeEvent event) {
        showValue(((JSpinner) event.getSource()).getValue());
    }

    @Override
    public void insertUpdate(final DocumentEvent event) {
        if (!this.showing) {
            super.insertUpdate(event);
        }
    }

    @Override
    protected void updateFromSpinner(final JSpinner spinner, final String text) {
        final Comparable value = parse(text);
        if (value.compareTo(this.min) >= 0 && value.compareTo(this.max) <= 0) {
            spinner.setValue(value);
        }
    }
}
