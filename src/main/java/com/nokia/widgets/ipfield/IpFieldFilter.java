/*
 * Base for IP document filters. It holds the field to notify on rejected edits, a switch that
 * silences those notices, and accept and deny patterns that subclasses test one character at a
 * time. The patterns are compiled per instance from strings built once in the static block. The
 * static globalFlag is shared by all filters and by IpAddressField, which read it on each edit and
 * size query.
 */
package com.nokia.widgets.ipfield;

import com.nokia.widgets.text.FeedbackTextField;

import java.util.regex.Pattern;

import javax.swing.text.DocumentFilter;

/**
 * This class represents a filter for IP address.
 *
 */
public abstract class IpFieldFilter extends DocumentFilter {
    private FeedbackTextField textHandler;

    private Pattern acceptPattern;
    private Pattern denyPattern;

    /**
     * Static and mutable: IpAddressFilter's constructor flips it whenever GraphicsUtil.counter is
     * nonzero, so its value depends on how many filters have been built.
     */
    public static boolean globalFlag;
    private boolean reportErrors = true;

    private static final String[] decodedStrings;
    private static final String stringA;
    private static final String stringB;
	
	static {
		String[] decoded = new String[2];
		String[] slots = decoded;
		int slot = 0;
		String chunk = "";
		String textA = null;
		String textB = null;
		// Begin decoding
		int state = 1;
		decodeLoop: while (true) {
			int stateCopy = state;
			char[] chars = chunk.toCharArray();
			int len = chars.length;
			int pos = 0;
			int end = len;
			char[] buf = chars;
			boolean flag;
			if (len == 1) {
				flag = false;
			} else {
				flag = true;
			}
			while (true) {
				if (flag == false) {
					int idx = pos;
					char[] buf2 = buf;
					for (;;) {
						char ch = buf2[idx];
						// Each character is XORed with a key picked by its index modulo 5.
						switch (pos % 5) {
							case 0:
								buf2[idx] = (char)(ch ^ 0x13);
								break;
							case 1:
								buf2[idx] = (char)(ch ^ 0x20);
								break;
							case 2:
								buf2[idx] = (char)(ch ^ 0x05);
								break;
							case 3:
								buf2[idx] = (char)(ch ^ 0x46);
								break;
							default:
								buf2[idx] = (char)(ch ^ 0x20);
								break;
						}
						pos++;
						int e = end;
						buf2 = buf;
						idx = e;
						if (end != 0) {
							break;
						}
					}
					flag = true;
				} else {
					int e = end;
					if (e <= pos) {
						String s = new String(buf).intern();
						switch (stateCopy) {
							case 0:
								slots[slot] = s;
								decodedStrings = decoded;
								break decodeLoop;
							case 1:
								textB = s;
								chunk = "";
								state = 2;
								continue decodeLoop;
							case 2:
								textA = s;
								chunk = "";
								state = -1;
								continue decodeLoop;
							default:
								slots[slot] = s;
								slots = decoded;
								slot = 1;
								chunk = "";
								state = 0;
								continue decodeLoop;
						}
					}
					flag = false;
				}
			}
		}
		stringB = textB;
		stringA = textA;
	}

    /**
     * Constructs a new IP Address filter with which to validate IP address typed.
     * 
     * @param validator Object to validate the textfield.
     */
    public IpFieldFilter(FeedbackTextField validator) {
        super();
        textHandler = validator;
        // Index 1 becomes the deny pattern and index 0 the accept pattern; the static block fills
        // both before any constructor runs.
        denyPattern = Pattern.compile(decodedStrings[1]);
        acceptPattern = Pattern.compile(decodedStrings[0]);
    }

    public void setReportErrors(boolean reportErrors) {
        this.reportErrors = reportErrors;
    }

    /**
     * Reaches the field only when reportErrors is true, and then textHandler must not be null.
     */
    protected void notifyInvalid() {
        if (reportErrors) {
            textHandler.signalInvalidInput();
        }
    }

    /**
     * Returns whether the character matches the accept pattern.
     */
    protected boolean isAcceptedChar(char ch) {
        // Wraps the char as a one-character string, so matches() tests the whole pattern against
        // exactly that character.
        char[] chars = new char[1];
        chars[0] = ch;
        return acceptPattern.matcher(new String(chars)).matches();
    }

    /**
     * Returns whether the character matches the deny pattern.
     */
    protected boolean isRejectedChar(char ch) {
        char[] chars = new char[1];
        chars[0] = ch;
        return denyPattern.matcher(new String(chars)).matches();
    }
}
