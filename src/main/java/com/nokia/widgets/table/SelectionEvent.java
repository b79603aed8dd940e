package com.nokia.widgets.table;

import java.util.EventObject;

/**
 * Event sent to {@link SelectionStateListener}s when the rows of a table
 * model are re-sorted ({@link #SORT}) or re-filtered ({@link #FILTER}).
 */
public class SelectionEvent extends EventObject {
    public static final int SORT = 0;
    public static final int FILTER = 1;

    private final int type;

    public SelectionEvent(Object source, int type) {
        super(source);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
