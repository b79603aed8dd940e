package com.nokia.widgets.spinner;

/**
 * A spinner model of Double values with the number of decimals and the format
 * pattern its editor shows.
 */
@SuppressWarnings("serial")
public class DoubleSpinnerModel extends FormattedSpinnerModel {

    private final int decimals;

    public DoubleSpinnerModel(final double value, final double minimum, final double maximum,
            final double stepSize, final int decimals, final String formatPattern) {
        super(Double.valueOf(value), Double.valueOf(minimum), Double.valueOf(maximum),
                Double.valueOf(stepSize), formatPattern);
        this.decimals = decimals;
    }

    public int getDecimals() {
        return this.decimals;
    }
}
