package com.nokia.widgets.ipfield;

import com.nokia.widgets.text.TextException;
import com.nokia.widgets.text.TextValidator;
import com.nokia.widgets.text.ValidationContext;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Accepts a complete IPv4 address: four dot-separated octets of one to three
 * digits, each from 0 to 255. An empty text passes.
 */
public class IpAddressValidator implements TextValidator {
    private static final int OCTET_COUNT = 4;

    /**
     * @param supportedVersion
     *            the size mode of the field; it does not change what is valid
     */
    public IpAddressValidator(int supportedVersion) {
    }

    public void validate(ValidationContext context) throws TextException {
        Document document = context.getDocument();
        String text;
        try {
            text = document.getText(0, document.getLength());
        } catch (BadLocationException e) {
            throw new TextException();
        }
        if (text.trim().length() == 0) {
            return;
        }
        String[] octets = text.split("\\.", -1);
        if (octets.length != OCTET_COUNT) {
            throw new TextException();
        }
        for (int i = 0; i < octets.length; i++) {
            String octet = octets[i];
            if (octet.length() == 0 || octet.length() > 3) {
                throw new TextException();
            }
            for (int j = 0; j < octet.length(); j++) {
                if (!Character.isDigit(octet.charAt(j))) {
                    throw new TextException();
                }
            }
            if (Integer.parseInt(octet) > 255) {
                throw new TextException();
            }
        }
    }
}
