package com.nokia.widgets.speedometer;

import com.nokia.widgets.numberrangemodel.NumberRangeModel;

/**
 * The plain {@link NumberRangeModel}: the value is held between the minimum and the maximum.
 *
 * @param <T> the Number type of the value and its bounds
 */
public class DefaultRangeModel<T extends Number> implements NumberRangeModel<T>
{
    private T value;
    private T minimum;
    private T maximum;

    public DefaultRangeModel(T value, T minimum, T maximum)
    {
        this.minimum = minimum;
        this.maximum = maximum;
        setValue(value);
    }

    public T getValue()
    {
        return value;
    }

    /** Sets the value; one outside the range is held at the nearer bound. */
    public void setValue(T value)
    {
        double v = value.doubleValue();
        if (v < minimum.doubleValue())
        {
            this.value = minimum;
        }
        else if (v > maximum.doubleValue())
        {
            this.value = maximum;
        }
        else
        {
            this.value = value;
        }
    }

    public T getMinimum()
    {
        return minimum;
    }

    public void setMinimum(T minimum)
    {
        this.minimum = minimum;
        setValue(value);
    }

    public T getMaximum()
    {
        return maximum;
    }

    public void setMaximum(T maximum)
    {
        this.maximum = maximum;
        setValue(value);
    }
}
