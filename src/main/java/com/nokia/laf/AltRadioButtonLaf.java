/*
 * Supplies one shared radio-button UI that inherits all painting, sizing and install steps from
 * RadioButtonLaf but reports its own property prefix. As a result, every UIManager lookup that the
 * parent builds from getPropertyPrefix() resolves to a different set of keys.
 */
package com.nokia.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class AltRadioButtonLaf extends RadioButtonLaf
{
    private static final AltRadioButtonLaf instance = new AltRadioButtonLaf();    

    private static final String propertyPrefix = decode("");

    private static final String secondaryKey = decode("");

    public static ComponentUI createUI(JComponent component)
    {
        return instance;
    }
    
    @Override
    public String getPropertyPrefix() 
    {
        return propertyPrefix;
    }    

    // Stored strings are XOR-masked with a repeating five-value key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length)
        {
            int mask;
            // Each character is XORed with a mask picked by its position modulo five, so index 7
            // gives 7 % 5 = 2 and mask 84. Repeating the XOR restores the input.
            switch(i % 5)
            {
                case 0:
                    mask = 126;
                    break;
                case 1:
                    mask = 93;
                    break;
                case 2:
                    mask = 84;
                    break;
                case 3:
                    mask = 28;
                    break;
                default:
                    mask = 56;
                    break;
            }
            chars[i] = (char)(chars[i] ^ mask);
            i++;
        }
        return new String(chars).intern();
    }
}
