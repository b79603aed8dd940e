package com.nokia.widgets.table;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ListCellRenderer;

/**
 * Per-column settings of a table's filter row: whether the filter is shown,
 * whether its combo box button is shown, and the renderer of its list.
 * The setters return whether the setting changed.
 */
public class FilterProperties {
    private final Map<Integer, Boolean> filterVisible = new HashMap<Integer, Boolean>();
    private final Map<Integer, Boolean> buttonVisible = new HashMap<Integer, Boolean>();
    private final Map<Integer, ListCellRenderer> renderers = new HashMap<Integer, ListCellRenderer>();

    public boolean setFilteringEnabled(int column, boolean enabled) {
        return set(filterVisible, column, enabled);
    }

    public boolean setComboBoxVisible(int column, boolean visible) {
        return set(buttonVisible, column, visible);
    }

    public boolean setSimpleFilterRenderer(int column, ListCellRenderer renderer) {
        return renderers.put(column, renderer) != renderer;
    }

    public boolean isFilterVisible(int column) {
        return !Boolean.FALSE.equals(filterVisible.get(column));
    }

    public boolean isFilterButtonVisible(int column) {
        return !Boolean.FALSE.equals(buttonVisible.get(column));
    }

    public ListCellRenderer getRenderer(int column) {
        return renderers.get(column);
    }

    private static boolean set(Map<Integer, Boolean> map, int column, boolean value) {
        Boolean old = map.put(column, value);
        return old == null ? !value : old.booleanValue() != value;
    }
}
