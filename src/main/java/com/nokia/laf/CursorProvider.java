package com.nokia.laf;

import java.awt.Cursor;

import javax.swing.plaf.UIResource;

/**
 * CursorProvider is responsible for providing appropriate Cursors to the client code.
 */
public class CursorProvider 
{
    /**
     * Returns a mouse cursor to be set to a given component.
     * 
     * @param cursorType Type of a cursor that we need. Only
     * {@link Cursor#HAND_CURSOR} and {@link Cursor#DEFAULT_CURSOR} are acceptable.
     * @return cursor associated with the specified type. 
     * @throws IllegalArgumentException if cursor type is not one of the acceptable types
     */
    public static Cursor getCursor(int cursorType)
    {
        switch(cursorType)
        {
            case Cursor.HAND_CURSOR:
                return handCursor;
                
            case Cursor.DEFAULT_CURSOR:
                return defaultCursor;
                
            default:
                throw new IllegalArgumentException(errorMessage);
        }
    }    
    
    private static Cursor handCursor = new UiResourceCursor(Cursor.HAND_CURSOR);
    private static Cursor defaultCursor = new UiResourceCursor(Cursor.DEFAULT_CURSOR);
    
    private static final String errorMessage = decode("");

    // Stored strings are XOR-masked with a repeating five-value key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while(i < chars.length)
        {
            int mask;
            switch(i % 5)
            {
                case 0:
                    mask = 105;
                    break;
                case 1:
                    mask = 14;
                    break;
                case 2:
                    mask = 53;
                    break;
                case 3:
                    mask = 21;
                    break;
                default:
                    mask = 72;
                    break;
            }
            chars[i] = (char)(chars[i] ^ mask);
            i++;
        }
        return new String(chars).intern();
    }
        
    private static class UiResourceCursor extends Cursor implements UIResource
    {
        public UiResourceCursor(int type)
        {
            super(type);
        }
    }
}
