package com.nokia.widgets.spinner;

import com.nokia.widgets.text.StepRangeValidator;

/**
 * The editor of a {@link PSpinner} with a {@link DoubleSpinnerModel}; it shows
 * at most the model's decimals.
 */
@SuppressWarnings({ "serial", "rawtypes" })
public class DoubleSpinnerEditor extends NumberSpinnerEditor {

    public DoubleSpinnerEditor(final PSpinner spinner, final int decimals, final double min,
            final double max, final double step, final String pattern) {
        super(spinner, Double.valueOf(min), Double.valueOf(max), pattern);
        this.format.setMaximumFractionDigits(decimals);
        addValidationListener(new StepRangeValidator(min, max, step, decimals));
        showValue(spinner.getValue());
    }

    @Override
    protected Comparable parse(final String text) {
        return Double.valueOf(text);
    }
}
