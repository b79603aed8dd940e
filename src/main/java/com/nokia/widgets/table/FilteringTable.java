/*
 * Extends the Swing JTable so that display options such as alternating rows, read-only and editing
 * flags, empty and note text, header groups and per-column filter settings live in the component's
 * client properties. Those properties are looked up under keys from a static table built once at
 * class load. Filter settings are held in a lazily created FilterProperties object, and each
 * change that object reports fires a property change carrying it. Row indices are mapped between
 * view and model through a FilterableTableModel when the model is one. Sizing helpers ask header
 * and cell renderers for preferred sizes and write them into column widths and row heights, while
 * editing, key handling and tooltip placement are also overridden.
 */
package com.nokia.widgets.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import com.nokia.laf.ResizableTableHeaderUI;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.OrientationUtils;

/**
 * Table whose filtering, header group, sizing and display options are kept in
 * client properties.
 * <p>
 * If the table is using a {@link FilterableTableModel}, the {@link #toModelIndex(int)} and
 * {@link #toViewIndex(int)} methods can be used for converting row numbers between model and view.
 */
@SuppressWarnings("serial")
public class FilteringTable extends JTable {
    
    
    
    public FilteringTable() {
        super();
    }
    
    public FilteringTable(TableModel aTM) {
        super(aTM);
    }
    
    public FilteringTable(TableModel aTM, TableColumnModel aTCM) {
        super(aTM, aTCM);
    }
    
    public FilteringTable(int aRows, int aColumns) {
        super(aRows, aColumns);
    }
    
    
    public FilteringTable(Vector<?> aRowData, Vector<?> aColumnNames) {
        super((Vector) aRowData, aColumnNames);
    }
    
    public FilteringTable(Object[][] aRowData, Object[] aColumnNames) {
        super(aRowData, aColumnNames);
    }
    
    public FilteringTable(TableModel aDm, TableColumnModel aCm,
            ListSelectionModel aSm) {
        super(aDm, aCm, aSm);
    }
    
    /**
     * Negative indices, such as the -1 JTable uses for no row, pass through unchanged, as does any
     * index when the model is not a FilterableTableModel; otherwise the model performs the
     * conversion.
     */
    public int toModelIndex(int aInd) {
        if (aInd < 0)
            return aInd;
        
        if (!(this.getModel() instanceof FilterableTableModel))
            return aInd;
        FilterableTableModel fm = (FilterableTableModel) this.getModel();
        return fm.convertToModel(aInd);
        
    }
    
    /**
     * Mirror of toModelIndex: negatives and non-filterable models return the index as given,
     * otherwise the model converts it.
     */
    public int toViewIndex(int aInd) {
        if (aInd < 0)
            return aInd;
        
        if (!(this.getModel() instanceof FilterableTableModel))
            return aInd;
        FilterableTableModel fm = (FilterableTableModel) this.getModel();
        return fm.convertToView(aInd);
        
    }
    
    public void setAlternate(boolean aValue) {
        this.putClientProperty(STRINGS[18], aValue);
    }
    
    public static boolean loopGuard;
    /**
     * Pixels by which a tooltip is pushed below the pointer when it first appears over a new cell.
     */
    public static final int TOOLTIP_OFFSET = 20;
    @Override
    public void doLayout() {
        // The client-property writes bracket the inherited layout; since putClientProperty fires a
        // property change when a value changes, listeners can observe the start and end of a
        // layout pass.
        putClientProperty( STRINGS[4], true);
        super.doLayout();
        putClientProperty(STRINGS[5], false);
    }
    
    @Override
    public Rectangle getCellRect( int aRow, int aColumn, boolean aIgnored) {
        // Every cell is shifted right by the table's left inset, and when the table's parent is a
        // viewport the last column's rectangle is one pixel wider. Example: with a left inset of
        // 3, a cell JTable places at x = 100 is reported at x = 103.
        Rectangle rect = super.getCellRect(aRow, aColumn, aIgnored);
        rect.x += getInsets().left;
        if( aColumn == getColumnCount() - 1 
                && getParent() instanceof JViewport) {
            rect.width++;
        }
        return rect;
    }
    
    @Override
    public int getWidth() {
        // When the flag property holds true, the reported width excludes the left and right
        // insets; a 500-pixel table with insets 2 and 3 reports 495. Every caller of getWidth,
        // including JTable's own layout code, sees the reduced value.
        int rv = super.getWidth();
        if( ClientProperties.isTrue(this, STRINGS[14]) ) {
            Insets ins = getInsets();
            return rv - (ins.left + ins.right); 
        } else {
            return rv;
        }
    }
    
    public static final int NO_INDEX = -2;
    
    /**
     * Set by the column-sizing helpers and never cleared in this class; once true,
     * getPreferredScrollableViewportSize reports the table's full preferred width.
     */
    private boolean fitWidth = false;
    
    /**
     * With no value under the first key, selection is allowed; once that key holds any non-null
     * value, selection is allowed only if the second property is exactly Boolean.TRUE.
     */
    public boolean isSelectionAllowed() {
        if( null == getClientProperty( STRINGS[17]) ) {
            return true;
        } else {
            return Boolean.TRUE.equals(
                    getClientProperty(STRINGS[16]) );
        }
        
    }
    
    public void setSimpleFilteringEnabled(boolean aValue) {
        this.putClientProperty( STRINGS[22], aValue);
    }
    
    /**
     * An absent or non-Boolean value reads as false.
     */
    public boolean isAlternate() {
        return Boolean.TRUE.equals(getClientProperty(
                STRINGS[6]
                ));
    }
    
    /**
     * FilterProperties reports whether the setting changed and the event fires only then; the null
     * old value means the event is never suppressed as unchanged, and listeners get the
     * FilterProperties object as the new value.
     */
    public void setFilteringEnabled(int aColumn, boolean aVisible) {
        FilterProperties fp = getFilterState(); 
        if( fp.setFilteringEnabled( aColumn, aVisible)) {
            this.firePropertyChange(STRINGS[27], null, fp);
            
        }
    }
    
    /**
     * Same pattern as setFilteringEnabled: an event fires only when the FilterProperties object
     * reports a change.
     */
    public void setFilterComboBoxVisible(int aColumn, boolean aVisible) {
        FilterProperties fp = getFilterState(); 
        if( fp.setComboBoxVisible( aColumn, aVisible)) {
            this.firePropertyChange(STRINGS[23], null, fp);
            
        }
    }
    
    @SuppressWarnings("rawtypes")
	public void setSimpleFilterRenderer(int aColumn, ListCellRenderer aRenderer) {
        FilterProperties fp = getFilterState();
        if( fp.setSimpleFilterRenderer( aColumn, aRenderer)) {
            this.firePropertyChange(STRINGS[26], null, fp);
        }
    }
    
    /**
     * Group labels are kept in a TreeMap keyed by index, so they iterate in ascending index order,
     * and adding at an existing index replaces its label. A map is created and stored when none is
     * found; the header, if any, is revalidated and repainted to show the change.
     */
    public void addHeaderGroup(int aIndex, Object aLabel) {
        @SuppressWarnings("unchecked")
		Map<Integer, Object> map = ((Map<Integer, Object>)getClientProperty(STRINGS[0]));
        if(map==null) {
            map = new TreeMap<Integer, Object>();
            this.putClientProperty(STRINGS[1], map);
        }
        map.put(aIndex, aLabel);
        
        if(this.getTableHeader() != null){
            this.getTableHeader().revalidate();
            this.getTableHeader().repaint();
        }
    }
    
    public void setHeaderGroupFont(Font aFont) {
        putClientProperty( STRINGS[9], aFont);
    }
    
    /**
     * An absent map or an index with no label changes nothing; the header is refreshed only when a
     * label was actually removed.
     */
    public void removeHeaderGroup(int aIndex) {
        @SuppressWarnings("unchecked")
        Map<Integer, Object> map = ((Map<Integer, Object>)getClientProperty(STRINGS[7]));
        if( null != map ) {
            Object o = map.remove(aIndex);
            if( null != o && this.getTableHeader() != null) {
                this.getTableHeader().revalidate();
                this.getTableHeader().repaint();
            }
        }
    }

    /**
     * Does nothing unless a value is present under the checked key; otherwise a property is
     * removed by putting null and the header, if any, is refreshed.
     */
    public void clearHeaderGroup() {
        if( null != getClientProperty(STRINGS[24])) {
            putClientProperty(STRINGS[25], null);
            if(this.getTableHeader() != null){
                this.getTableHeader().revalidate();
                this.getTableHeader().repaint();
            }
        }
    }
        
    public void setReadOnly(boolean aValue) {
        putClientProperty( STRINGS[20], aValue);
    }    
    
    public boolean isEditingLocked() {
        return ClientProperties.isTrue(this, STRINGS[19]);
    }
    
    public void setEmptyText(Object aValue) {
        putClientProperty(STRINGS[21], aValue);
    }
    
    public Object getTitle() {
        return this.getClientProperty(STRINGS[2]);
    }
    
    public void setCalculateHeaderHeightFromRendererHeights(boolean aValue) {
        this.putClientProperty(STRINGS[3], aValue);
    }
    
    public boolean isAutoSizing() {
        return Boolean.TRUE.equals(getClientProperty(STRINGS[8]));
    }
    
    /**
     * Each column's preferred width is the widest of its header and every cell's renderer
     * component, plus the column margin and padding; header 40, widest cell 75, margin 1 and
     * padding 4 give 80. Renderers are called unselected and unfocused, and the cost grows with
     * rows times columns.
     */
    public void packColumnsWithPadding(int aPadding) {
        fitWidth = true;
        TableColumnModel cm = getColumnModel();
        for (int c = 0; c < getColumnCount(); c++) {
            TableColumn tableColumn = cm.getColumn(c);
            int width = getHeaderWidth(tableColumn);
            for (int r = 0; r < getRowCount(); r++) {
                TableCellRenderer renderer = getCellRenderer(r, c);
                Component comp = renderer.getTableCellRendererComponent(this,
                        getValueAt(r, c), false, false, r, c);
                width = Math.max(width, comp.getPreferredSize().width);
            }
            // Only the preferred width is set; the actual width still depends on the table's
            // auto-resize mode.
            tableColumn.setPreferredWidth(width + cm.getColumnMargin() + aPadding);
        }
        
    }
    
    public void packColumns() {
        packColumnsWithPadding(0);
    }

    /**
     * Each row's height becomes its tallest renderer component plus the row margin, but only rows
     * shorter than that grow, so rows are never shrunk. Column widths and fitWidth are left as
     * they were.
     */
    public void packRowHeights() {
        for (int r = 0; r < getRowCount(); r++) {
            int height = 0;
            for (int c = 0; c < getColumnCount(); c++) {
                TableCellRenderer renderer = getCellRenderer(r, c);
                Component comp = renderer.getTableCellRendererComponent(this,
                        getValueAt(r, c), false, false, r, c);
                height = Math.max(height, comp.getPreferredSize().height);
            }
            height += getRowMargin();
            if (getRowHeight(r) < height)
                setRowHeight(r, height);
        }
        
    }

    public void packColumnsAndRowHeights() {
        packColumnsAndRowHeightsWithPadding(0);
    }
    /**
     * Combines both passes in one sweep over the cells: widths are set per column as in
     * packColumnsWithPadding, while per-row maxima are collected and applied after all columns,
     * growing rows only.
     */
    public void packColumnsAndRowHeightsWithPadding(int aPadding) {
        fitWidth = true;
        TableColumnModel cm = getColumnModel();
        // Entries start at zero; an empty table gives a zero-length array and neither loop does
        // any work.
        int[] rowHeights = new int[getRowCount()];
        for (int c = 0; c < getColumnCount(); c++) {
            TableColumn tableColumn = cm.getColumn(c);
            int width = getHeaderWidth(tableColumn);
            for (int r = 0; r < getRowCount(); r++) {
                TableCellRenderer renderer = getCellRenderer(r, c);
                Component comp = renderer.getTableCellRendererComponent(this,
                        getValueAt(r, c), false, false, r, c);
                width = Math.max(width, comp.getPreferredSize().width);
                rowHeights[r] = Math.max(rowHeights[r], comp.getPreferredSize().height);
            }
            tableColumn.setPreferredWidth(width + cm.getColumnMargin() + aPadding);
        }
        int margin = getRowMargin();
        for (int r = 0; r < getRowCount(); r++) {
            int rowHeight = rowHeights[r] + margin;
            if (getRowHeight(r) < rowHeight)
                setRowHeight( r, rowHeight);
        }
        
    }
    
    /**
     * Only the width is replaced; the height stays as JTable derives it from the preferred visible
     * row count.
     */
    @Override
    public Dimension getPreferredScrollableViewportSize() {
        Dimension size = super.getPreferredScrollableViewportSize();
        if( fitWidth) {
            size.width = getPreferredSize().width;
        }
        return size;
    }
    
    /**
     * Like packColumnsWithPadding but measures headers only, so columns fit their titles whatever
     * their contents.
     */
    public void widenColumnsWithPadding(int aPadding) {
        fitWidth = true;
        TableColumnModel cm = getColumnModel();
        for (int c = 0; c < getColumnCount(); c++) {
            TableColumn tableColumn = cm.getColumn(c);
            int width = getHeaderWidth(tableColumn);
            tableColumn.setPreferredWidth(width + cm.getColumnMargin() + aPadding);
        }
        
    }
    
    public void widenColumns() {
        widenColumnsWithPadding(0);
    }    
    
    
    /**
     * Repaints at once so the note shows without waiting for another change.
     */
    public void setNoteText(String aString){
        this.putClientProperty(STRINGS[15], aString);
        repaint();
    }
    
    /**
     * Uses the column's own header renderer, falling back to the header's default one; with
     * neither, as when the table has no header and the column no renderer, the width is 0. Row -1
     * and the model index are what the renderer receives.
     */
    private int getHeaderWidth(TableColumn aColumn) {
        TableCellRenderer renderer = aColumn.getHeaderRenderer();
        if( null == renderer && this.getTableHeader() != null) {            
            renderer = this.getTableHeader().getDefaultRenderer();
        }
        int width = 0;
        if( null != renderer ) {
            Component comp = renderer.getTableCellRendererComponent(this,
                    aColumn.getHeaderValue(), false, false, -1,
                    aColumn.getModelIndex());
            width = comp.getPreferredSize().width;
        }
        return width;
    }
    
    /**
     * The removal count is fixed before the loop while each pass removes the current last column,
     * so all columns are removed; the given columns are then appended in array order, each change
     * firing its own column model event.
     */
    public void setTableColumnArray(TableColumn[] aArray) {
        int columnCount = getColumnCount();
        for (int c = 0; c < columnCount; c++) {
            this.removeColumn(this.getColumnModel().getColumn(
                    this.getColumnCount() - 1));
        }
        for( int i=0; i<aArray.length; ++i){
            this.addColumn(aArray[i]);
        }
    }
    
    /**
     * OrientationUtils is consulted first, so when it reports editing disabled no cell is
     * editable, even one the model marks editable.
     */
    @Override
    public boolean isCellEditable(int aR, int aC) {
		if (OrientationUtils.isEditingDisabled(this)) {
			return false;
		} else {
			return super.isCellEditable(aR, aC);
		}
	}
    
    /**
     * Same check as isCellEditable, so edits started by mouse or keyboard are refused too.
     */
    @Override
    public boolean editCellAt(int aRow, int aColumn, EventObject aE) {
		if (OrientationUtils.isEditingDisabled(this)) {
			return false;
		} else {
			return super.editCellAt(aRow, aColumn, aE);
		}
	}
    
    /**
     * Arrow keys, space, Home and End always reach the inherited bindings, even with Alt or Ctrl
     * held, so navigation and selection keep working with modifiers.
     */
    @Override
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int aCondition, boolean aPressed) {
        int code = ks.getKeyCode();
        boolean navKey = code == KeyEvent.VK_LEFT || 
                         code == KeyEvent.VK_RIGHT ||
                         code == KeyEvent.VK_UP ||
                         code == KeyEvent.VK_DOWN ||
                         code == KeyEvent.VK_SPACE ||
                         code == KeyEvent.VK_HOME ||
                         code == KeyEvent.VK_END;
        if( navKey) {
            return super.processKeyBinding(ks, e, aCondition, aPressed);
        }
        // Alt/Ctrl combinations and F1 are left to other components
        if( e.isAltDown() || e.isControlDown()) {
            return false;
        }
        if( code == KeyEvent.VK_F1) {
            return false;
        }
        // The typed character is compared with the Escape key code, which equals the escape
        // character; outside editing it returns false, so Escape reaches enclosing components,
        // while during editing it can cancel the edit.
        if( e.getKeyChar() == KeyEvent.VK_ESCAPE) {
            if(!isEditing()) {
                return false;
            }
        }
        return super.processKeyBinding(ks, e, aCondition, aPressed);
    }
    
    /**
     * Returns the stored holder when one is present, otherwise creates a new FilterProperties and
     * stores it as a client property before returning it.
     */
    private FilterProperties getFilterState() {
        Object ob = this.getClientProperty(STRINGS[11]);
        if( null != ob ) {
            return (FilterProperties)ob;
        }
        FilterProperties fp = new FilterProperties();
        this.putClientProperty(STRINGS[12], fp);
        return fp;
    }
    
    /**
     * Only when the header uses ResizableTableHeaderUI are its filter editors disposed and the
     * table repainted; other header UIs make this a no-op. The header is dereferenced without a
     * null check, so a table without a header must not call this.
     */
    public void refreshHeaderUi() {
        JTableHeader header = this.getTableHeader();
        if( header.getUI() instanceof ResizableTableHeaderUI ) {
            ResizableTableHeaderUI rhui = (ResizableTableHeaderUI)header.getUI();
            rhui.disposeFilterEditors();
            this.repaint();
        }
    }
    
    public void setErrorCountsVisibleInHeader(boolean aValue) {
        putClientProperty(STRINGS[13], aValue);
    }
    
    public void setStandalone(boolean aValue) {
        putClientProperty(STRINGS[10], aValue);
    }
    
    /**
     * Row in x and column in y of the cell whose tooltip was last offset, starting at (-1, -1).
     */
    private Point lastToolTipCell = new Point(-1, -1);
    
    /**
     * The first tooltip query over a new cell records that cell and places the tip TOOLTIP_OFFSET
     * pixels below the pointer; later queries over the same cell, and points with no tooltip text,
     * use the default location. Entering row 2, column 1 at (50, 30) gives (50, 50).
     */
    @Override
    public Point getToolTipLocation( MouseEvent aEvent) {
        Point p = aEvent.getPoint();
        int row = rowAtPoint( p);
        int col = columnAtPoint( p);
        String t = getToolTipText( aEvent);
        if( null == t || t.isEmpty() ) {
            return super.getToolTipLocation( aEvent);
        }
        if( row != lastToolTipCell.x ||  col != lastToolTipCell.y ) {
            lastToolTipCell.setLocation(row, col);
            return new Point( p.x, p.y + TOOLTIP_OFFSET);
        } else {
            return super.getToolTipLocation( aEvent);
        }
    }
    
    /**
     * Client-property keys, read at fixed positions throughout the class and filled once at class
     * load.
     */
    private static final String[] STRINGS;
    static
    {
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        // Sized to 28 positions, one per entry of the encoded array.
        final String[] strings = new String[28];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
        STRINGS = strings;
    }

    // Each character is XORed with a value chosen by its position modulo 5
    private static String decode(String s) {
        // The mask repeats with period 5 across positions, and since XOR is its own inverse,
        // applying the same masks again restores the input; interning makes equal keys share one
        // String instance.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 65;
                    break;
                case 1:
                    mask = 10;
                    break;
                case 2:
                    mask = 79;
                    break;
                case 3:
                    mask = 58;
                    break;
                default:
                    mask = 94;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
