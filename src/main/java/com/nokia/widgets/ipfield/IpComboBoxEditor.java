/*
 * Combo box editor whose text field is an IpAddressField subclass, so typed entries get the same
 * document, validation and MODE_NONE width as a standalone IP field.
 */
package com.nokia.widgets.ipfield;

import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalComboBoxEditor;

/**
 * A combo box editor for typing an IP address.
 */
public class IpComboBoxEditor extends MetalComboBoxEditor {

    private static class IpEditorField extends IpAddressField {
        private static final Insets margin = new Insets(0, 3, 0, 6);
        private static final String borderKey;
        static {
        	// Each character is XORed with a key picked by its index modulo 5, and the interned
        	// result is the UIManager key for the border set in the constructor.
        	String chunk = "";

        	char[] chars = chunk.toCharArray();
        	int i = 0;
        	while (i < chars.length) {
        		int key;
        		switch (i % 5) {
        			case 0:
        				key = 103;
        				break;
        			case 1:
        				key = 91;
        				break;
        			case 2:
        				key = 7;
        				break;
        			case 3:
        				key = 31;
        				break;
        			default:
        				key = 36;
        				break;
        		}
        		chars[i] = (char) (chars[i] ^ key);
        		i++;
        	}
            borderKey = new String(chars).intern();
        }

        public IpEditorField() {
            super("");
            setBorder(UIManager.getBorder(borderKey));
            setMargin(margin);
        }

        /**
         * Sets the text only when it differs from the current text.
         */
        @Override
        public void setText(String text) {
            // Replacing only on a change means the combo box writing back the same item leaves the
            // document untouched; a null text never equals and is passed on.
            if (!getText().equals(text))
                super.setText(text);
        }
    }

    public IpComboBoxEditor() {
        super();
        // Swaps out the field the superclass constructor created.
        editor = new IpEditorField();
    }
}
