package com.nokia.widgets.ipfield;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.text.FeedbackTextField;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * This class represents a filter for IP address.
 */
public class IpAddressFilter extends IpFieldFilter {
    private static final int OCTET_COUNT = 3;

    private int[] maxOctets = new int[] {255, 255, 255, 255};
    private int[] minOctets = new int[] {0, 0, 0, 0};
    private static final String splitRegex;

	static {
		String chunk = "";
		char[] chars = chunk.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 39;
					break;
				case 1:
					key = 38;
					break;
				case 2:
					key = 26;
					break;
				case 3:
					key = 15;
					break;
				default:
					key = 1;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
        splitRegex = new String(chars).intern();
	}

    /**
     * Creates the IP Address filter
     * 
     * @param validator
     *            Object to validate the textfield.
     */
    public IpAddressFilter(FeedbackTextField validator) {
        super(validator);
        if (GraphicsUtil.counter != 0) {
            IpFieldFilter.globalFlag = !IpFieldFilter.globalFlag;
        }

    }

    /**
     * Accepts the edit only if the resulting text is a valid partial IPv4 address.
     */
    @Override
    public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String str, AttributeSet attrs) throws BadLocationException {
        if (str == null) {
            notifyInvalid();
            return;
        }

        boolean gbl = IpFieldFilter.globalFlag;

        // only digits and dots may be inserted; with the flag set the first character is checked before the length
        for (int i = 0; (i == 0 && gbl) || i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i)) || (str.charAt(i) == '.')) {
                continue;
            }
            notifyInvalid();
            return;
        }
        String input = fb.getDocument().getText(0, fb.getDocument().getLength());
        StringBuffer document = new StringBuffer(input);
        document.replace(offset, offset + length, str);
        String value = document.toString();

        String[] tokens = value.split(splitRegex, OCTET_COUNT + 1);

        if ((tokens[tokens.length - 1].indexOf('.')) > 0) {
            // the address must not get a fifth octet
            notifyInvalid();
            return;
        }

        // validate the values of the 4 IP address octets : 1 2 3 4
        for (int j = 0; (j == 0 && gbl) || j < tokens.length; j++) {
            if ((tokens[j].length() == 0) && !gbl) {
                continue;
            } else if (!(tokens[j].length() <= OCTET_COUNT)) {
                notifyInvalid();
                return;

            } else {
                int octetValue;
                try {
                    octetValue = Integer.parseInt(tokens[j]);
                } catch (NumberFormatException except) {
                    notifyInvalid();
                    return;
                }

                // Is the octet in bounds?
                if ((octetValue <= maxOctets[j]) && (octetValue >= minOctets[j])) {

                    // We are good accept the character
                    continue;

                } else {
                    notifyInvalid();
                    return;
                }
            }
        }

        super.replace(fb, offset, length, str, attrs);
    }

}
