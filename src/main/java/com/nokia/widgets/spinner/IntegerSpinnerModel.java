package com.nokia.widgets.spinner;

/**
 * A spinner model of Integer values with the format pattern its editor shows.
 */
@SuppressWarnings("serial")
public class IntegerSpinnerModel extends FormattedSpinnerModel {

    public IntegerSpinnerModel(final int value, final int minimum, final int maximum,
            final int stepSize, final String formatPattern) {
        super(Integer.valueOf(value), Integer.valueOf(minimum), Integer.valueOf(maximum),
                Integer.valueOf(stepSize), formatPattern);
    }
}
