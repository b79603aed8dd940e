package com.nokia.widgets.text;

/**
 * Same as {@link DecimalDocument}.
 */
public class DecimalDocument2 extends DecimalDocument {
}
