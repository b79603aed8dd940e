package com.nokia.widgets.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.BadLocationException;

public class LongValueValidator implements TextValidator {
    private static final String[] strings;

    static {
        // XOR-decode the obfuscated string constants
        String[] s = new String[2];
        String[] encodedStrings = { "", "" };
        for (int n = 0; n < encodedStrings.length; n++) {
            char[] array = encodedStrings[n].toCharArray();
            for (int i = 0, len = array.length; i < len; i++) {
                int key;
                switch (i % 5) {
                    case 0: {
                        key = 17;
                        break;
                    }
                    case 1: {
                        key = 106;
                        break;
                    }
                    case 2: {
                        key = 75;
                        break;
                    }
                    case 3: {
                        key = 60;
                        break;
                    }
                    default: {
                        key = 55;
                        break;
                    }
                }
                array[i] = (char) (array[i] ^ key);
            }
            s[n] = new String(array).intern();
        }
        strings = s;
    }
    /**
     * Those values, where only Long values are allowed.
     */
    private List values;

    /**
     * Creates a <code>LongValueVlalidator</code> with specifies values. Entering
     * a value which is not in the object list fails validation.
     * @param bValues A list with <code>Long</code> objects
     * @exception IllegalArgumentException if not all items in the list are of
     *            instance <code>Long</code>.
     */
    public LongValueValidator(List bValues) {
        this.checkElements(bValues);
        this.values = bValues;
    }

    /**
     * Creates a <code>LongValueVlalidator</code> with specifies values.
     * Entering a value which is not in the array fails validation.
     * @param bValues An array with the allowed values
     */
    public LongValueValidator(long[] bValues) {
        this.values = toLongList(bValues);
    }

    /**
     * Sets the values which are allowed to be entered by the user.
     * @param bValues A list of <code>Long</code> objects.
     * @exception IllegalArgumentException if not all items in the list are of
     *            instance <code>Long</code>.
     */
    public void setValues(List bValues) {
        this.checkElements(bValues);
        this.values = bValues;
    }

    /**
     * List with Long elements, which are allowed to enter into the field.
     */
    public List getValues() {
        return this.values;
    }

    /**
     * Checks that all objects in the list is of instance <code>Long</code>.
     * @param bList List with selectable values.
     * @exception IllegalArgumentException if not all items in the list are of
     *            instance <code>Long</code>.
     */
    protected void checkElements(List bList) {
        if (null == bList) return;
        Iterator it = bList.iterator();
        while (it.hasNext()) {
            Object o = it.next();
            if (!(o instanceof Long)) {
                throw new IllegalArgumentException(strings[1] + o
                        + strings[0]);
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
            Long testValue = Long.valueOf(strValue);
            if (!this.values.contains(testValue)) {
                throw new TextException();
            }
        } catch (NumberFormatException e) {
            throw new TextException();
        }
    }

    private static List<Long> toLongList(long[] bValues) {
        List<Long> res = new ArrayList<Long>();
        for (int i = 0; i < bValues.length; i++) {
            res.add(Long.valueOf(bValues[i]));
        }
        return res;
    }
}
