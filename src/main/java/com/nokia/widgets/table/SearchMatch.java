package com.nokia.widgets.table;

/**
 * A search hit in a table: the text searched for, found at a start offset in
 * the text of a cell (a model row and a model column).
 */
public class SearchMatch {

    private final int row;

    private final int column;

    private final int start;

    private final String text;

    public SearchMatch(int row, int column, int start, String text) {
        this.row = row;
        this.column = column;
        this.start = start;
        this.text = text;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getStart() {
        return start;
    }

    public String getText() {
        return text;
    }
}
