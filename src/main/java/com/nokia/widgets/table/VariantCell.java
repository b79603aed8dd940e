package com.nokia.widgets.table;

/**
 * Column class of cells drawn by the table's {@link SizeVariantRenderer}:
 * a model returns it from getColumnClass; cells show their value's text.
 */
public interface VariantCell {
}
