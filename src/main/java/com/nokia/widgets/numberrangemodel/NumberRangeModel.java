package com.nokia.widgets.numberrangemodel;

/**
 * A value with the minimum and maximum that bound it, all of one Number type.
 *
 * @param <T> the Number type of the value and its bounds
 */
public interface NumberRangeModel<T extends Number>
{
    T getValue();

    void setValue(T value);

    T getMinimum();

    void setMinimum(T minimum);

    T getMaximum();

    void setMaximum(T maximum);
}
