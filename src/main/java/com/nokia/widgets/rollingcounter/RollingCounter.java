package com.nokia.widgets.rollingcounter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.text.InternationalFormatter;
import javax.swing.text.NumberFormatter;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.numberrangemodel.NumberRangeModel;

/**
 * <p>
 * RollingCounter class represents a visual counter component, that changes
 * its view from one number to another by rolling them.
 * The counter is backed by a {@link NumberRangeModel} that limits the number
 * range that can be shown.
 * 
 * <h5>Features:</h5>
 * <ul>
 * <li>interpolated rolling speed</li> <li>support
 * for wrapping on range end</li> <li>optional disabling of value
 * labels</li> <li>automatic cylindrical projection of both numbers and icons</li>
 * </ul>
 * 
 * @param <T>
 *            the Number subclass used for the value
 */
public class RollingCounter<T extends Number> extends JComponent {
    private NumberRangeModel<T> model;

    /** The value formatter. */
    private InternationalFormatter valueFormatter = createValueFormatter();

    /** The step value used on the counter. */
    private Number step;

    /** The step spacing on screen in pixels. */
    private int stepSpacing = 100;

    /** The icon to paint. */
    private Icon icon = null;

    private boolean interpolateRollingSpeed = true;

    /** Indicates whether or not labels are painted for the values. */
    private boolean paintLabels = true;

    /** Indicates whether or not pointer arrows are painted to the top and bottom of the counter. */
    private boolean showPointer = true;

    /** Indicates whether or not values wrap over range ends. */
    private boolean wrapOnOverflow = true;

    /** The inner area margin. */
    private int innerMargin = 16;

    /** Whether circular projection is enabled. */
    private boolean circleProjection = true;

    /** Whether gradients are painted at the sides of the number counter. */
    private boolean dimmedEdges = true;

    /** Whether the rolling animation is reversed. */
    private boolean animateBackwardRolling = false;

    /** Flag checked by the painting and animation code. */
    public static int controlFlag;

    /** Property names and resource keys. */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("") };

    /**
     * Creates a RollingCounter with the given <code>NumberRangeModel</code>.
     * 
     * @param model the model to use
     * @param step the step between the shown values
     */
    public RollingCounter(NumberRangeModel<T> model, Number step) {
        super();

        this.model = model;
        this.step = step;

        setFont(UIManager.getFont(STRINGS[1]).deriveFont(22.0F));
        setBackground(Color.WHITE);
        setBorder(new CounterBorder());

        updateUI();

        if (GraphicsUtil.controlFlag != 0) {
            controlFlag++;
        }
    }

    @Override
    public void updateUI() {
        setUI(new RollingCounterUI<T>());
    }

    /**
     * Returns the UI delegate.
     * 
     * @return <code>RollingCounterUI</code>
     */
    public RollingCounterUI getRollingUI() {
        return (RollingCounterUI) ui;

    }

    public boolean isCircleProjection() {
        return circleProjection;
    }

    public void setCircleProjection(boolean circleProjection) {
        boolean oldCircleProjection = this.circleProjection;
        this.circleProjection = circleProjection;
        firePropertyChange(STRINGS[3], oldCircleProjection, this.circleProjection);
    }

    public boolean isDimmedEdges() {
        return dimmedEdges;
    }

    public void setWrapOnOverflow(boolean wrap) {
        wrapOnOverflow = wrap;
    }

    public void setDimmedEdges(boolean dim) {
        boolean oldDimEdges = this.dimmedEdges;
        this.dimmedEdges = dim;
        firePropertyChange(STRINGS[2], oldDimEdges, this.dimmedEdges);
    }

    public void setPaintLabels(boolean paintLabels) {
        boolean oldValue = this.paintLabels;
        this.paintLabels = paintLabels;
        firePropertyChange(STRINGS[5], oldValue, this.paintLabels);
    }

    public boolean isPaintLabels() {
        return paintLabels;
    }

    public void setShowPointer(boolean showPointer) {
        boolean oldValue = this.showPointer;
        this.showPointer = showPointer;
        firePropertyChange(STRINGS[8], oldValue, this.showPointer);
    }

    public boolean isShowPointer() {
        return showPointer;
    }

    public void setInterpolateRollingSpeed(boolean interpolate) {
        interpolateRollingSpeed = interpolate;
    }

    public boolean isInterpolateRollingSpeed() {
        return interpolateRollingSpeed;
    }

    public void setIcon(Icon icon) {
        Icon oldIcon = this.icon;
        this.icon = icon;

        firePropertyChange(STRINGS[4], oldIcon, this.icon);
    }

    public Icon getIcon() {
        return icon;
    }

    public Icon getIconAt(double value) {
        return getIcon();
    }

    /**
     * Sets the step spacing on screen in pixels.
     * 
     * @param stepSpacing
     *            the step spacing in pixels
     */
    public void setStepSpacing(int stepSpacing) {
        this.stepSpacing = stepSpacing;
    }

    /**
     * Returns the step spacing on screen in pixels.
     * 
     * @return the step spacing in pixels
     */
    public int getStepSpacing() {
        return stepSpacing;
    }

    public void setValueFormatter(InternationalFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void setValue(T value) {
        Number oldValue = model.getValue();
        Number wrappedValue = wrapValue(value);
        ((NumberRangeModel) model).setValue(wrappedValue);

        firePropertyChange(STRINGS[7], oldValue, wrappedValue);
    }

    private T wrapValue(T value) {
        double actualValue = value.doubleValue();
        double endValue = model.getMaximum().doubleValue();
        if (wrapOnOverflow && actualValue > endValue) {
            double range = endValue - model.getMinimum().doubleValue();
            double wrapped = actualValue - Math.floor((actualValue - model.getMinimum().doubleValue()) / range) * range;

            if (value instanceof Integer) {
                return (T) Integer.valueOf((int) wrapped);
            }
            if (value instanceof Long) {
                return (T) Long.valueOf((long) wrapped);
            }
            return (T) Double.valueOf(wrapped);
        }

        return value;
    }

    /**
     * Whether the rolling animation runs backwards when the new value is smaller than the prior value.
     * 
     * @param backward <code>true</code> to animate values backwards
     */
    public void setAnimateBackwardRolling(boolean backward) {
        animateBackwardRolling = backward;
    }

    public boolean isAnimateBackwardRolling() {
        return animateBackwardRolling;
    }

    /**
     * Formats the given value using the value formatter.
     * 
     * @param x
     *        number value
     * 
     * @return the formatted string
     */
    public String formatValue(double x) {
        if (valueFormatter == null) {
            return String.valueOf(x);
        }

        try {
            // try to format the value
            return valueFormatter.valueToString(x);
        } catch (ParseException e) {
            return String.valueOf(x);
        }
    }

    public T getValue() {
        return getModel().getValue();
    }

    private NumberRangeModel<T> getModel() {
        return model;
    }

    /**
     * Creates value formatter instance for the counter.
     * 
     * @return the InternationalFormatter instance for the counter
     */
    private static NumberFormatter createValueFormatter() {
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        format.setGroupingUsed(false);
        return new NumberFormatter(format);
    }

    public Number getStep() {
        return step;
    }

    public T getMinimum() {
        return getModel().getMinimum();
    }

    public void setMinimum(T minimum) {
        Number oldValue = getModel().getMinimum();
        getModel().setMinimum(minimum);

        firePropertyChange(STRINGS[0], oldValue, minimum);
    }

    public Number getMaximum() {
        return getModel().getMaximum();
    }

    public void setInnerMargin(int margin) {
        int oldMargin = innerMargin;
        innerMargin = margin;

        if (oldMargin != innerMargin) {
            revalidate();
            repaint();
        }
    }

    public int getInnerMargin() {
        return innerMargin;
    }

    public void setMaximum(T maximum) {
        Number oldValue = getModel().getMaximum();
        getModel().setMaximum(maximum);

        firePropertyChange(STRINGS[6], oldValue, maximum);
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Implements a counter like border.
     */
    private static class CounterBorder extends AbstractBorder {
        private static Color[] colors = new Color[] {
                GraphicsUtil.withAlpha(Color.BLACK, 4), GraphicsUtil.withAlpha(Color.BLACK, 5),
                GraphicsUtil.withAlpha(Color.BLACK, 5), GraphicsUtil.withAlpha(Color.BLACK, 3) };

        private CounterBorder() {
            super();
        }

        @Override
        public void paintBorder(Component component,
                Graphics graphics,
                int x,
                int y,
                int width,
                int height) {
            int flag = controlFlag;

            graphics.setColor(colors[0]);
            graphics.drawLine(x + 50, height - 3, width - 50, height - 3);
            graphics.setColor(colors[1]);
            graphics.drawLine(x + 22, height - 3, width - 22, height - 3);
            graphics.setColor(colors[2]);
            graphics.drawLine(x + 31, height - 2, width - 31, height - 2);
            graphics.setColor(colors[3]);
            graphics.drawLine(x + 36, height - 1, width - 36, height - 1);

            if (flag != 0) {
                GraphicsUtil.controlFlag++;
            }
        }

        @Override
        public Insets getBorderInsets(Component component, Insets insets) {
            insets.top = 0;
            insets.left = 0;
            insets.right = 0;
            insets.bottom = 3;

            return insets;
        }

        @Override
        public Insets getBorderInsets(Component component) {
            return getBorderInsets(component, new Insets(0, 0, 0, 0));
        }
    }
}
