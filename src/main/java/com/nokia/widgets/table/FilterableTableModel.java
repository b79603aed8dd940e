package com.nokia.widgets.table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Table model showing the rows of a delegate model that pass a
 * {@link FilterRegistry}, sorted by up to three columns (primary, secondary
 * and tertiary key; rows that tie keep the delegate's order).
 * The TableModel methods take view rows; "model rows" are delegate rows.
 * A delegate column name may mark its mnemonic with '&amp;', e.g. "&amp;Name".
 */
public class FilterableTableModel extends AbstractTableModel implements
        ObservableTableModel, TableModelListener {
    public static final int UNSORTED = 0;
    public static final int ASCENDING = 1;
    public static final int DESCENDING = 2;

    private static final int LEVELS = 3;

    /** Nulls first, numbers by value, same-class comparables naturally, others by text. */
    private static final Comparator<Object> VALUE_ORDER = new Comparator<Object>() {
        @SuppressWarnings("unchecked")
        public int compare(Object a, Object b) {
            if (a == null || b == null) {
                return a == null ? (b == null ? 0 : -1) : 1;
            }
            if (a instanceof Number && b instanceof Number && a.getClass() != b.getClass()) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            if (a instanceof Comparable && a.getClass() == b.getClass()) {
                return ((Comparable<Object>) a).compareTo(b);
            }
            return a.toString().compareTo(b.toString());
        }
    };

    private final TableModel delegate;
    private final int[] sortColumns = { -1, -1, -1 };
    private final int[] sortOrders = new int[LEVELS];
    private FilterRegistry filterRegistry;
    private int[] viewToModel;
    private int[] modelToView;

    public FilterableTableModel(TableModel delegate) {
        this.delegate = delegate;
        delegate.addTableModelListener(this);
        buildRows();
    }

    @Override
    public int getRowCount() {
        return viewToModel.length;
    }

    @Override
    public int getColumnCount() {
        return delegate.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        String name = delegate.getColumnName(column);
        int mark = mnemonicMark(name);
        return mark < 0 ? name : name.substring(0, mark) + name.substring(mark + 1);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return delegate.getColumnClass(column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        return delegate.getValueAt(convertRowIndexToModel(row), column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return delegate.isCellEditable(convertRowIndexToModel(row), column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        delegate.setValueAt(value, convertRowIndexToModel(row), column);
    }

    /** Rebuilds the rows when the delegate changes; a new structure drops the sorting. */
    @Override
    public void tableChanged(TableModelEvent e) {
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            Arrays.fill(sortColumns, -1);
            buildRows();
            fireTableStructureChanged();
        } else {
            update(SelectionEvent.FILTER);
        }
    }

    /** Returns the model row shown at the view row, or -1. */
    public int convertRowIndexToModel(int viewRow) {
        int[] rows = viewToModel;
        return viewRow >= 0 && viewRow < rows.length ? rows[viewRow] : -1;
    }

    /** Returns the view row showing the model row, or -1 if it is filtered out. */
    public int convertRowIndexToView(int modelRow) {
        int[] rows = modelToView;
        return modelRow >= 0 && modelRow < rows.length ? rows[modelRow] : -1;
    }

    public int convertToModel(int viewRow) {
        return convertRowIndexToModel(viewRow);
    }

    public int convertToView(int modelRow) {
        return convertRowIndexToView(modelRow);
    }

    public int toModelRow(int viewRow) {
        return convertRowIndexToModel(viewRow);
    }

    public int toViewRow(int modelRow) {
        return convertRowIndexToView(modelRow);
    }

    public int convertRowIndex(int viewRow) {
        return convertRowIndexToModel(viewRow);
    }

    public int getRowAt(int viewRow) {
        return convertRowIndexToModel(viewRow);
    }

    public boolean isSortable(int column) {
        return column >= 0 && column < getColumnCount();
    }

    /** Sorts by the column alone; sorting again by the primary column reverses it. */
    public void sort(boolean ascending, int column) {
        int order = ascending ? ASCENDING : DESCENDING;
        if (sortColumns[0] == column) {
            order = reverse(sortOrders[0]);
        }
        Arrays.fill(sortColumns, -1);
        setLevel(0, order, column);
    }

    /** Adds the column as the next sort key (replacing the last when all are used), or reverses it. */
    public void addSort(boolean ascending, int column) {
        int level = levelOf(column);
        if (level >= 0) {
            setLevel(level, reverse(sortOrders[level]), column);
            return;
        }
        level = 0;
        while (level < LEVELS - 1 && sortColumns[level] >= 0) {
            level++;
        }
        setLevel(level, ascending ? ASCENDING : DESCENDING, column);
    }

    public void resetSorting() {
        Arrays.fill(sortColumns, -1);
        update(SelectionEvent.SORT);
    }

    /** Sets the primary key; order is ASCENDING, DESCENDING or UNSORTED. */
    public void setSortOrder(int order, int column) {
        setLevel(0, order, column);
    }

    /** Sets the secondary key. */
    public void setFilterOrder(int order, int column) {
        setLevel(1, order, column);
    }

    /** Sets the tertiary key. */
    public void setGroupOrder(int order, int column) {
        setLevel(2, order, column);
    }

    public int getSortColumn() {
        return getPrimarySortColumn();
    }

    public int getFilterColumn() {
        return getSecondarySortColumn();
    }

    public int getGroupColumn() {
        return getTertiarySortColumn();
    }

    public int getPrimarySortColumn() {
        return sortColumns[0];
    }

    public int getSecondarySortColumn() {
        return sortColumns[1];
    }

    public int getTertiarySortColumn() {
        return sortColumns[2];
    }

    /** Returns ASCENDING, DESCENDING or UNSORTED for the model column. */
    public int getSortOrder(int column) {
        int level = levelOf(column);
        return level < 0 ? UNSORTED : sortOrders[level];
    }

    public int getColumnOrder(int column) {
        return getSortOrder(column);
    }

    /** Sets the filters to apply (null for none) and refilters. */
    public void setFilterRegistry(FilterRegistry registry) {
        filterRegistry = registry;
        refilter();
    }

    /** Returns the filters in use, or null. */
    public FilterRegistry getFilterState() {
        return filterRegistry;
    }

    /** Returns the filters in use as a summary, or null when there are none. */
    public SummaryInfo getSummaryInfo() {
        final FilterRegistry registry = filterRegistry;
        if (registry == null) {
            return null;
        }
        return new SummaryInfo() {
            public boolean matches(int row, FilterableTableModel model) {
                return registry.accept(row, model);
            }

            public boolean hasFilter() {
                return registry.isFiltered();
            }
        };
    }

    /** Returns the model whose rows this model shows. */
    public TableModel getSourceModel() {
        return delegate;
    }

    public TableModel getDelegate() {
        return getSourceModel();
    }

    public void refilter() {
        update(SelectionEvent.FILTER);
    }

    /** Returns the cell of the model row. */
    public Object getCellValue(int row, int column) {
        return delegate.getValueAt(row, column);
    }

    /** Returns the text of the cell of the model row, "" for null. */
    public String getDisplayText(int row, int column) {
        Object value = getCellValue(row, column);
        return value == null ? "" : value.toString();
    }

    /** Returns the distinct non-null values of the column in the shown rows, sorted. */
    public List<Object> getColumnValues(int column) {
        int[] rows = viewToModel;
        Set<Object> seen = new HashSet<Object>();
        List<Object> values = new ArrayList<Object>();
        for (int i = 0; i < rows.length; i++) {
            Object value = delegate.getValueAt(rows[i], column);
            if (value != null && seen.add(value)) {
                values.add(value);
            }
        }
        Collections.sort(values, VALUE_ORDER);
        return values;
    }

    /** Returns the first view row whose cell in the column equals the value, or -1. */
    public int indexOf(Object value, int column) {
        int[] rows = viewToModel;
        for (int i = 0; i < rows.length; i++) {
            Object cell = delegate.getValueAt(rows[i], column);
            if (value == null ? cell == null : value.equals(cell)) {
                return i;
            }
        }
        return -1;
    }

    public int indexOfValue(Object value, int column) {
        return indexOf(value, column);
    }

    /** Returns whether the column header is shown enabled; subclasses may grey columns out. */
    public boolean isColumnEnabled(int column) {
        return true;
    }

    /** Returns the key code of the column's mnemonic, or 0. */
    public int getMnemonic(int column) {
        int index = getMnemonicIndex(column);
        return index < 0 ? 0 : Character.toUpperCase(getColumnName(column).charAt(index));
    }

    /** Returns the index of the mnemonic in the column name, or -1. */
    public int getMnemonicIndex(int column) {
        if (column < 0 || column >= getColumnCount()) {
            return -1;
        }
        return mnemonicMark(delegate.getColumnName(column));
    }

    @Override
    public void addSelectionStateListener(SelectionStateListener l) {
        listenerList.add(SelectionStateListener.class, l);
    }

    @Override
    public void removeSelectionStateListener(SelectionStateListener l) {
        listenerList.remove(SelectionStateListener.class, l);
    }

    private static int mnemonicMark(String name) {
        int index = name == null ? -1 : name.indexOf('&');
        if (index < 0 || index + 1 >= name.length()) {
            return -1;
        }
        char c = name.charAt(index + 1);
        return c < 128 && Character.isLetterOrDigit(c) ? index : -1;
    }

    private static int reverse(int order) {
        return order == ASCENDING ? DESCENDING : ASCENDING;
    }

    private int levelOf(int column) {
        for (int level = 0; column >= 0 && level < LEVELS; level++) {
            if (sortColumns[level] == column) {
                return level;
            }
        }
        return -1;
    }

    private void setLevel(int level, int order, int column) {
        for (int i = 0; i < LEVELS; i++) {
            if (sortColumns[i] == column) {
                sortColumns[i] = -1;
            }
        }
        sortColumns[level] = order == UNSORTED ? -1 : column;
        sortOrders[level] = order;
        update(SelectionEvent.SORT);
    }

    /** Tells the listeners, rebuilds the rows and fires a data change. */
    private void update(int type) {
        SelectionEvent event = new SelectionEvent(this, type);
        SelectionStateListener[] listeners = listenerList.getListeners(SelectionStateListener.class);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].saveSelection(event);
        }
        buildRows();
        fireTableDataChanged();
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].restoreSelection(event);
        }
    }

    private void buildRows() {
        int count = delegate.getRowCount();
        List<Integer> rows = new ArrayList<Integer>(count);
        for (int row = 0; row < count; row++) {
            if (filterRegistry == null || filterRegistry.accept(row, this)) {
                rows.add(Integer.valueOf(row));
            }
        }
        Collections.sort(rows, new Comparator<Integer>() {
            public int compare(Integer a, Integer b) {
                return compareRows(a.intValue(), b.intValue());
            }
        });
        int[] toModel = new int[rows.size()];
        int[] toView = new int[count];
        Arrays.fill(toView, -1);
        for (int i = 0; i < toModel.length; i++) {
            toModel[i] = rows.get(i).intValue();
            toView[toModel[i]] = i;
        }
        viewToModel = toModel;
        modelToView = toView;
    }

    private int compareRows(int row1, int row2) {
        for (int level = 0; level < LEVELS; level++) {
            int column = sortColumns[level];
            if (column >= 0) {
                int result = VALUE_ORDER.compare(delegate.getValueAt(row1, column),
                        delegate.getValueAt(row2, column));
                if (result != 0) {
                    return sortOrders[level] == DESCENDING ? -result : result;
                }
            }
        }
        return row1 - row2;
    }
}
