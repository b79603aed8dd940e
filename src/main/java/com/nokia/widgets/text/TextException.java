package com.nokia.widgets.text;

import com.nokia.widgets.util.Messages;

/**
 * Thrown when the text of a field fails validation.
 */
public class TextException extends Exception {
    private static final String strings;

    static {
        // XOR-decode the obfuscated default message key
        String[] msg = new String[1];
        String encodedString = "";
        char[] array = encodedString.toCharArray();
        for (int i = 0, len = array.length; i < len; i++) {
            int key;
            switch (i % 5) {
                case 0: {
                    key = 14;
                    break;
                }
                case 1: {
                    key = 74;
                    break;
                }
                case 2: {
                    key = 68;
                    break;
                }
                case 3: {
                    key = 82;
                    break;
                }
                default: {
                    key = 122;
                    break;
                }
            }
            array[i] = (char) (array[i] ^ key);
        }
        strings = msg[0] = new String(array).intern();
    }
    /**
     * Creates an exception with the default message.
     */
    public TextException() {
        this(Messages.getString(strings));
    }

    /**
     * Creates and exception based on a message.
     * @param bMessage The message.
     */
    public TextException(String bMessage) {
        super(bMessage);
    }

    /**
     * @param bMessage The message.
     * @param bCause The previous exception that caused this exception
     */
    public TextException(String bMessage, Throwable bCause) {
        super(bMessage, bCause);
    }

    /**
     * @param bCause The previous exception that caused this exception.
     */
    public TextException(Throwable bCause) {
        super(bCause);
    }

}
