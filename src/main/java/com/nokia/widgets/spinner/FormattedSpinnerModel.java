package com.nokia.widgets.spinner;

import javax.swing.SpinnerNumberModel;

/**
 * A spinner model of one Number type that also carries the format pattern its
 * {@link PSpinner} editor shows. Its value may be null while the editor is empty.
 */
@SuppressWarnings({ "serial", "rawtypes" })
class FormattedSpinnerModel extends SpinnerNumberModel {

    private final String formatPattern;

    private boolean empty;

    FormattedSpinnerModel(final Number value, final Comparable minimum, final Comparable maximum,
            final Number stepSize, final String formatPattern) {
        super(value, minimum, maximum, stepSize);
        this.formatPattern = formatPattern;
    }

    public String getFormatPattern() {
        return this.formatPattern;
    }

    @Override
    public Object getValue() {
        return this.empty ? null : super.getValue();
    }

    @Override
    public void setValue(final Object value) {
        if (value == null) {
            if (!this.empty) {
                this.empty = true;
                fireStateChanged();
            }
        } else if (this.empty && value.equals(super.getValue())) {
            this.empty = false;
            fireStateChanged();
        } else {
            this.empty = false;
            super.setValue(value);
        }
    }
}
