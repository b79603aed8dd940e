package com.nokia.widgets.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.BadLocationException;

/**
 * The <code>DoubleValueValidator</code> class is an implementation of the
 * <code>TextValidator</code> interface which only allows Double values to be
 * entered.
 */
public class DoubleValueValidator implements TextValidator {
    private static final String[] strings;

    static {
        // XOR-decode the obfuscated string constants
        String[] mask = new String[2];
        String[] encodedStrings = { "", "" };
        for (int n = 0; n < encodedStrings.length; n++) {
            char[] array = encodedStrings[n].toCharArray();
            for (int i = 0, len = array.length; i < len; i++) {
                int key;
                switch (i % 5) {
                    case 0: {
                        key = 19;
                        break;
                    }
                    case 1: {
                        key = 27;
                        break;
                    }
                    case 2: {
                        key = 118;
                        break;
                    }
                    case 3: {
                        key = 47;
                        break;
                    }
                    default: {
                        key = 121;
                        break;
                    }
                }
                array[i] = (char) (array[i] ^ key);
            }
            mask[n] = new String(array).intern();
        }
        strings = mask;
    }
    /**
     * Those values, where only Double values are allowed.
     */
    private List values;

    /**
     * Creates a <code>DoubleValueVlalidator</code> with specifies values.
     * Entering a value which is not in the object list fails validation.
     * @param bValues A list with <code>Double</code> objects
     * @exception IllegalArgumentException if not all items in the list are of
     *            instance <code>Double</code>.
     */
    public DoubleValueValidator(List bValues) {
        this.checkElements(bValues);
        this.values = bValues;
    }

    /**
     * Creates a <code>DoubleValueVlalidator</code> with specifies values.
     * Entering a value which is not in the array fails validation.
     * @param bValues An array with the allowed values
     */
    public DoubleValueValidator(double[] bValues) {
        this.values = toDoubleList(bValues);
    }

    /**
     * Sets the values which are allowed to be entered by the user.
     * @param bValues A list of <code>Double</code> objects.
     * @exception IllegalArgumentException if not all items in the list are of
     *            instance <code>Double</code>.
     */
    public void setValues(List bValues) {
        this.checkElements(bValues);
        this.values = bValues;
    }

    /**
     * List with Double elements, which are allowed to enter into the field.
     */
    public List getValues() {
        return this.values;
    }

    /**
     * Checks that all objects in the list is of instance <code>Double</code>.
     * @param bList List with selectable values.
     * @exception IllegalArgumentException if not all items in the list are of
     *            instance <code>Double</code>.
     */
    protected void checkElements(List bList) {
        if (null == bList) return;
        Iterator it = bList.iterator();
        while (it.hasNext()) {
            Object o = it.next();
            if (!(o instanceof Double)) {
                throw new IllegalArgumentException(strings[0] + o
                        + strings[1]);
            }
        }
    }

    /**
     * Checks the current text of the document against the allowed values.
     * @param bContext Current context
     * @throws TextException Is thrown, if the current value of the document is
     *             not one of the selectable values.
     */
    @Override
    public void validate(ValidationContext bContext) throws TextException {

        String strValue;
        try {
            strValue = bContext.getDocument().getText(0,
                    bContext.getDocument().getLength());
        } catch (BadLocationException ex) {
            throw new TextException();
        }
        if (strValue.trim().length() == 0) return;
        try {
            Double testValue = Double.valueOf(strValue);
            if (!this.values.contains(testValue)) {
                throw new TextException();
            }
        } catch (NumberFormatException e) {
            throw new TextException();
        }
    }

    private static List toDoubleList(double[] bValues) {
        List res = new ArrayList();
        for (int i = 0; i < bValues.length; i++) {
            res.add(new Double(bValues[i]));
        }
        return res;
    }
}
