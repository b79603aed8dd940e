/*
 * A Swing component that shows a value from a NumberRangeModel on a round dial. It holds the model
 * plus display settings such as radius, angle span, tick spacing, fonts, colours and number
 * formatters, and has no painting code of its own: drawing falls to the SpeedometerUI that
 * updateUI installs. Each setter stores its new value and then fires a property change named by an
 * entry of the static strings table, so listeners learn of the change. Value, minimum and maximum
 * are not stored here but read from and written to the model. The dial's numbers pass through
 * formatValue and formatTickLabel, which wrap two NumberFormatters.
 */
package com.nokia.widgets.speedometer;

import java.awt.Color;
import java.awt.Font;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.text.InternationalFormatter;
import javax.swing.text.NumberFormatter;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.numberrangemodel.NumberRangeModel;

public class SpeedometerGauge<T extends Number> extends JComponent
{
    private boolean paintLabels = true;
    private NumberRangeModel<T> model = null;
    /**
     * Starts out null and is set only through setTickSpacing.
     */
    private T tickSpacing;
    private int radius = 160;
    private Color pointerColor = Color.RED;
    private boolean paintMajorTicks = true;
    private int majorTickCount = 20;
    private boolean paintMinorTicks = true;
    private T minorTickSpacing;
    private int minorTickCount = 10;
    private String text = "";
    private boolean valueIsDisplayed = true;
    /**
     * Arguments are (max, min) fraction digits, so values always show exactly one decimal, e.g.
     * 12.0 becomes "12.0" and 12.34 becomes "12.3". The constructor swaps this for a whole-number
     * formatter when the model holds Integers.
     */
    private InternationalFormatter valueFormatter = createFormatter(1, 1);
    /**
     * At most one decimal and none required, so 40.0 becomes "40" and 2.5 stays "2.5".
     */
    private InternationalFormatter tickLabelFormatter = createFormatter(1, 0);
    private int innerMargin = 20;
    // -1.2 * PI
    private double minAngle = -3.7699111843077517;
    // 0.2 * PI
    private double maxAngle = 0.6283185307179586;
    private boolean showOuterGlow = true;
    /**
     * Instance initializers like this one run at construction time, after the static block below
     * has filled strings, so indexing the table here is valid even though the field is declared
     * further down.
     */
    private Font currentValueFont = UIManager.getFont(strings[3]).deriveFont(Font.BOLD, 38);
    private Font textFont = UIManager.getFont(strings[1]).deriveFont(Font.BOLD, 17);
    private static final String[] strings;
    // Builds the string table used for property names and UIManager keys.
    static{
        // Holds 25 slots that are filled strictly in index order, 0 through 24.
        String[] decoded=new String[25];
        String[] target=decoded;
        int index=0;
        String current="";
        // Starts at -1 so the first pass reaches the default branch, which stores slot 0 and arms
        // case 0. Each case k then stores slot k + 1 and arms case k + 1, until case 23 stores
        // slot 24.
        int nextCase=-1;
        outer:while(true){
            int caseIndex=nextCase;
            char[] chars=current.toCharArray();
            int length=chars.length;
            int position=0;
            int end=length;
            char[] buffer=chars;
            // Picks the path through the inner loop: state 1 checks whether characters remain to
            // transform, and state 0 transforms the character at position. A one-character string
            // goes straight to the transform step.
            int state=length==1?0:1;
            inner:while(true){
                if(state!=0){
                    // Once position has reached end, every character has been XORed, so the buffer
                    // becomes the finished, interned string for the current slot.
                    if(!(end>position)){
                        current=new String(buffer).intern();
                        length=end;
                        switch(caseIndex){
                            case 0:
                                target[index]=current;
                                target=decoded;
                                index=2;
                                current="";
                                nextCase=1;
                                continue outer;
                            case 1:
                                target[index]=current;
                                target=decoded;
                                index=3;
                                current="";
                                nextCase=2;
                                continue outer;
                            case 2:
                                target[index]=current;
                                target=decoded;
                                index=4;
                                current="";
                                nextCase=3;
                                continue outer;
                            case 3:
                                target[index]=current;
                                target=decoded;
                                index=5;
                                current="";
                                nextCase=4;
                                continue outer;
                            case 4:
                                target[index]=current;
                                target=decoded;
                                index=6;
                                current="";
                                nextCase=5;
                                continue outer;
                            case 5:
                                target[index]=current;
                                target=decoded;
                                index=7;
                                current="";
                                nextCase=6;
                                continue outer;
                            case 6:
                                target[index]=current;
                                target=decoded;
                                index=8;
                                current="";
                                nextCase=7;
                                continue outer;
                            case 7:
                                target[index]=current;
                                target=decoded;
                                index=9;
                                current="";
                                nextCase=8;
                                continue outer;
                            case 8:
                                target[index]=current;
                                target=decoded;
                                index=10;
                                current="";
                                nextCase=9;
                                continue outer;
                            case 9:
                                target[index]=current;
                                target=decoded;
                                index=11;
                                current="";
                                nextCase=10;
                                continue outer;
                            case 10:
                                target[index]=current;
                                target=decoded;
                                index=12;
                                current="";
                                nextCase=11;
                                continue outer;
                            case 11:
                                target[index]=current;
                                target=decoded;
                                index=13;
                                current="";
                                nextCase=12;
                                continue outer;
                            case 12:
                                target[index]=current;
                                target=decoded;
                                index=14;
                                current="";
                                nextCase=13;
                                continue outer;
                            case 13:
                                target[index]=current;
                                target=decoded;
                                index=15;
                                current="";
                                nextCase=14;
                                continue outer;
                            case 14:
                                target[index]=current;
                                target=decoded;
                                index=16;
                                current="";
                                nextCase=15;
                                continue outer;
                            case 15:
                                target[index]=current;
                                target=decoded;
                                index=17;
                                current="";
                                nextCase=16;
                                continue outer;
                            case 16:
                                target[index]=current;
                                target=decoded;
                                index=18;
                                current="";
                                nextCase=17;
                                continue outer;
                            case 17:
                                target[index]=current;
                                target=decoded;
                                index=19;
                                current="";
                                nextCase=18;
                                continue outer;
                            case 18:
                                target[index]=current;
                                target=decoded;
                                index=20;
                                current="";
                                nextCase=19;
                                continue outer;
                            case 19:
                                target[index]=current;
                                target=decoded;
                                index=21;
                                current="";
                                nextCase=20;
                                continue outer;
                            case 20:
                                target[index]=current;
                                target=decoded;
                                index=22;
                                current="";
                                nextCase=21;
                                continue outer;
                            case 21:
                                target[index]=current;
                                target=decoded;
                                index=23;
                                current="";
                                nextCase=22;
                                continue outer;
                            case 22:
                                target[index]=current;
                                target=decoded;
                                index=24;
                                current="";
                                nextCase=23;
                                continue outer;
                            case 23:
                                target[index]=current;
                                // The static final field is assigned only here, after all 25 slots
                                // hold their strings, and the outer loop then ends.
                                strings=decoded;
                                break outer;
                            default:
                                target[index]=current;
                                target=decoded;
                                index=1;
                                current="";
                                nextCase=0;
                                continue outer;
                        }
                    }
                    state=0;
                    continue inner;
                }
                while(true){
                    char ch=buffer[position];
                    int key;
                    // The XOR key cycles with period five by position: positions 0, 5, 10 use 21;
                    // positions 1, 6 use 11; and so on. Because XOR with the same key undoes
                    // itself, the step is reversible character by character.
                    switch(position%5){
                        case 0:
                            key=21;
                            break;
                        case 1:
                            key=11;
                            break;
                        case 2:
                            key=15;
                            break;
                        case 3:
                            key=79;
                            break;
                        default:
                            key=102;
                            break;
                    }
                    // Transforms the character in place inside buffer, which is the array taken
                    // from current.
                    buffer[position]=(char)(ch^key);
                    position++;
                    if(end!=0){
                        // Sends control back to the end-of-string check after every character.
                        state=1;
                        continue inner;
                    }
                    buffer=chars;
                }
            }
        }
    }
    
    public SpeedometerGauge(T min, T max)
    {
        // The value starts at the minimum.
        this(new DefaultRangeModel<T>(min, min, max));
    }
    
    public SpeedometerGauge(T value, T min, T max)
    {
        this(new DefaultRangeModel<T>(value, min, max));
    }

    public SpeedometerGauge(NumberRangeModel<T> model)
    {
        super();
        // Read once before the UI is installed. Only when it is true does the shared GraphicsUtil
        // counter grow by one for this gauge.
        boolean countingEnabled=SpeedometerUI.countingEnabled;
        // JComponent does not install a UI delegate on its own, so this explicit call is what
        // gives the gauge its SpeedometerUI.
        updateUI();
        setForeground(Color.WHITE);
        setBackground(Color.BLACK);
        setBorder(BorderFactory.createEmptyBorder(24, 24, 24, 24));
        setFont(UIManager.getFont(strings[2]).deriveFont(Font.BOLD).deriveFont(18.0f));
        this.model = model;
        // Integer models get a formatter with zero fraction digits, so a value of 12.7 is shown as
        // "13" rather than "12.7". Only the model passed in here is checked.
        if (this.model.getValue() instanceof Integer)
        {
            valueFormatter = createIntegerFormatter();
        }
        if(countingEnabled){
            GraphicsUtil.counter++;
        }
    }
    
    public SpeedometerGauge()
    {
        // Uses a raw DefaultRangeModel of Doubles from 0 to 100, with the value at 0.
        this(new DefaultRangeModel(Double.valueOf(0.0), Double.valueOf(0.0), Double.valueOf(100.0)));
    }

    @Override
    public void updateUI()
    {
        // A new delegate is created on each call, for instance when the look and feel changes,
        // instead of reusing the old one.
        setUI(new SpeedometerUI<T>());
    }
    
    public SpeedometerUI getSpeedometerUI()
    {
        // The cast holds as long as the installed UI came from updateUI, since that is the only
        // place that sets a SpeedometerUI.
        return (SpeedometerUI) ui;
    }

    public void setShowOuterGlow(boolean showOuterGlow)
    {
        boolean old = this.showOuterGlow;
        this.showOuterGlow = showOuterGlow;
        firePropertyChange(strings[4], old, this.showOuterGlow);
    }

    public boolean isShowOuterGlow()
    {
        return showOuterGlow;
    }

    public void setRadius(int radius)
    {
        int old = this.radius;
        this.radius = radius;
        // The plain firePropertyChange fires no event when old and new values are equal, so
        // setting the same radius twice notifies only once.
        firePropertyChange(strings[13], old, this.radius);
    }

    public int getRadius()
    {
        return radius;
    }

    public boolean isPaintLabels()
    {
        return paintLabels;
    }

    public NumberRangeModel<T> getModel()
    {
        return model;
    }

    public String formatValue(double value)
    {
        if (valueFormatter == null)
        {
            // With no value formatter the raw double text is used, e.g. "12.345".
            return String.valueOf(value);
        }

        try
        {
            return valueFormatter.valueToString(Double.valueOf(value));
        }
        catch(ParseException e)
        {
            // A formatting failure falls back to the same raw text as the null case, so callers
            // always get a string.
            return String.valueOf(value);
        }
    }

    public String formatTickLabel(double value)
    {
        if (tickLabelFormatter == null)
        {
            // Without a tick formatter, tick labels use the value formatter instead, and so get
            // its fraction-digit rules.
            return formatValue(value);
        }

        try
        {
            return tickLabelFormatter.valueToString(Double.valueOf(value));
        }
        catch(ParseException e)
        {
            return String.valueOf(value);
        }
    }

    public void setModel(NumberRangeModel<T> model)
    {
        NumberRangeModel<T> old = this.model;
        this.model = model;
        // valueFormatter is left unchanged here, so the Integer check made in the constructor is
        // not repeated for the new model.
        firePropertyChange(strings[8], old, this.model);
    }

    public T getValue()
    {
        return getModel().getValue();
    }

    public void setValue(T value)
    {
        T oldValue = getModel().getValue();
        // Setting an equal value returns before touching the model, so no events fire. A null
        // value throws a NullPointerException from this call.
        if (value.equals(oldValue))
        {
            return;
        }
        getModel().setValue(value);
        // The accessible context is only created on demand, so the accessibility event fires only
        // once something has requested it.
        if (accessibleContext != null)
        {
            // The accessible event reports what the model holds after the set, while the plain
            // event below reports the value that was passed in.
            accessibleContext.firePropertyChange(strings[19], oldValue, getModel().getValue());
        }
        firePropertyChange(strings[18], oldValue, value);
    }
    
    public Number getMinimum()
    {
        return getModel().getMinimum();
    }
   
    public void setMinimum(T min)
    {
        // The old bound is read before the model changes so that listeners receive both the
        // previous and the new minimum.
        Number oldValue = getModel().getMinimum();
        getModel().setMinimum(min);
        firePropertyChange(strings[17], oldValue, min);
    }

    public Number getMaximum()
    {
        return getModel().getMaximum();
    }

    public void setMaximum(T max)
    {
        // As in setMinimum, the previous maximum is captured before the model is updated.
        Number oldValue = getModel().getMaximum();
        getModel().setMaximum(max);
        firePropertyChange(strings[10], oldValue, max);
    }

    public void setPaintLabels(boolean paintLabels)
    {
        boolean old = this.paintLabels;
        this.paintLabels = paintLabels;
        firePropertyChange(strings[9], old, this.paintLabels);
    }

    public T getTickSpacing()
    {
        return tickSpacing;
    }

    public void setTickSpacing(T number)
    {
        // Old is null until a spacing has been set once.
        Number old = tickSpacing;
        tickSpacing = number;
        firePropertyChange(strings[24], old, this.tickSpacing);
    }

    public void setTickLabelFormatter(InternationalFormatter tickLabelFormatter)
    {
        InternationalFormatter old = this.tickLabelFormatter;
        this.tickLabelFormatter = tickLabelFormatter;
        firePropertyChange(strings[14], old, this.tickLabelFormatter);
    }

    public void setPointerColor(Color pointerColor)
    {
        Color old = this.pointerColor;
        this.pointerColor = pointerColor;
        firePropertyChange(strings[11], old, this.pointerColor);
    }

    public Color getPointerColor()
    {
        return this.pointerColor;
    }

    public boolean isPaintMajorTicks()
    {
        return this.paintMajorTicks;
    }

    public void setPaintMinorTicks(boolean paintMinorTicks)
    {
        boolean old = this.paintMinorTicks;
        this.paintMinorTicks = paintMinorTicks;
        firePropertyChange(strings[20], old, this.paintMinorTicks);
    }

    public void setPaintMajorTicks(boolean paintMajorTicks)
    {
        boolean old = this.paintMajorTicks;
        this.paintMajorTicks = paintMajorTicks;
        firePropertyChange(strings[5], old, this.paintMajorTicks);
    }

    public boolean isPaintMinorTicks()
    {
        return this.paintMinorTicks;
    }

    public int getMinorTickCount()
    {
        // No setter for this count appears in this class, so it keeps its initial value of 10.
        return minorTickCount;
    }

    public int getMajorTickCount()
    {
        // Likewise fixed at its initial value of 20 by this class.
        return majorTickCount;
    }

    public T getMinorTickSpacing()
    {
        return this.minorTickSpacing;
    }
    
    public void setMinorTickSpacing(T minorTickSpacing)
    {
        T old = this.minorTickSpacing;
        this.minorTickSpacing = minorTickSpacing;
        firePropertyChange(strings[16], old, this.minorTickSpacing);
    }

    public void setText(String text)
    {
        String old = this.text;
        this.text = text;
        firePropertyChange(strings[7], old, this.text);
    }

    public String getText()
    {
        return this.text;
    }

    public boolean isValueIsDisplayed()
    {
        return valueIsDisplayed;
    }

    public void setValueIsDisplayed(boolean valueIsDisplayed)
    {
        boolean old = this.valueIsDisplayed;
        this.valueIsDisplayed = valueIsDisplayed;
        firePropertyChange(strings[23], old, this.valueIsDisplayed);
    }

    public void setValueFormatter(InternationalFormatter valueFormatter)
    {
        InternationalFormatter old = this.valueFormatter;
        this.valueFormatter = valueFormatter;
        firePropertyChange(strings[0], old, this.valueFormatter);
    }

    public int getInnerMargin()
    {
        return innerMargin;
    }

    public void setInnerMargin(int innerMargin)
    {
        int old = this.innerMargin;
        this.innerMargin = innerMargin;
        firePropertyChange(strings[21], old, this.innerMargin);
    }

    private static NumberFormatter createFormatter(int maxFractionDigits, int minFractionDigits)
    {
        // The instance follows the default locale, so the decimal separator may be a comma rather
        // than a point.
        NumberFormat format = NumberFormat.getInstance();
        format.setMinimumFractionDigits(minFractionDigits);
        format.setMaximumFractionDigits(maxFractionDigits);
        // Turning off grouping makes 12345 format as "12345" rather than with thousands
        // separators.
        format.setGroupingUsed(false);
        return new NumberFormatter(format);
    }

    private static NumberFormatter createIntegerFormatter()
    {
        // Zero minimum and maximum fraction digits round to whole numbers, e.g. 2.5 becomes "2"
        // under the default half-even rounding.
        return createFormatter(0,0);
    }

    public double getMinAngle()
    {
        return minAngle;
    }

    public void setMinAngle(double minAngle)
    {
        double old = this.minAngle;
        this.minAngle = minAngle;
        // Angles are in radians, like the defaults. Nothing here keeps minAngle below maxAngle.
        firePropertyChange(strings[22], old, this.minAngle);
    }

    public double getMaxAngle()
    {
        return maxAngle;
    }

    public void setMaxAngle(double maxAngle)
    {
        double old = this.maxAngle;
        this.maxAngle = maxAngle;
        // Changing only one end of the span changes the sweep, e.g. raising maxAngle to 0.4 * PI
        // widens the default 1.4 * PI span to 1.6 * PI.
        firePropertyChange(strings[12], old, this.maxAngle);
    }
    
    public Font getCurrentValueFont()
    {
        return this.currentValueFont;
    }
    
    public void setCurrentValueFont(Font f)
    {
        Font old = this.currentValueFont;
        this.currentValueFont = f;
        // Replacing the font here does not touch the component's own font set in the constructor.
        firePropertyChange(strings[15], old, this.currentValueFont);
    }
    
    public Font getTextFont()
    {
        return this.textFont;
    }
    
    public void setTextFont(Font f)
    {
        Font old = this.textFont;
        this.textFont = f;
        // The listener receives both fonts, so it can compare the old and new values before
        // acting.
        firePropertyChange(strings[6], old, this.textFont);
    }
}
