package com.nokia.widgets.spinner;

/**
 * A spinner model of Long values with the format pattern its editor shows.
 */
@SuppressWarnings("serial")
public class LongSpinnerModel extends FormattedSpinnerModel {

    public LongSpinnerModel(final long value, final long minimum, final long maximum,
            final long stepSize, final String formatPattern) {
        super(Long.valueOf(value), Long.valueOf(minimum), Long.valueOf(maximum),
                Long.valueOf(stepSize), formatPattern);
    }
}
