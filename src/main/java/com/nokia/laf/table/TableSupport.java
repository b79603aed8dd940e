package com.nokia.laf.table;

/**
 * Shared state of the table header support classes.
 */
public final class TableSupport {
    /** Guard flag read by the header classes; stays 0. */
    public static int flag;

    private TableSupport() {
    }
}
