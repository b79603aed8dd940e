package com.nokia.widgets.util;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Window;
import java.util.EventListener;

import javax.swing.AbstractButton;
import javax.swing.CellRendererPane;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;
import javax.swing.text.JTextComponent;

import com.nokia.laf.table.TableFilterCombo;
import com.nokia.widgets.table.FilterableTableModel;
import com.nokia.widgets.table.FilteringTable;
import com.nokia.widgets.tabbutton.ToggleTabPanel;

/**
 * Questions about the orientation and state of components.
 */
public final class OrientationUtils {

	public static boolean isLeftToRight(Component c) {
		return c.getComponentOrientation().isLeftToRight();
	}

	public static boolean isRightToLeft(Component c) {
		return !isLeftToRight(c);
	}

	/** Text runs from the left, so trailing parts sit on the right. */
	public static boolean isLeftOriented(Component c) {
		return isLeftToRight(c);
	}

	public static boolean isMirrored(JTable table) {
		return isRightToLeft(table);
	}

	/** @return whether the component or one of its parents is invisible */
	public static boolean isHidden(Component c) {
		for (Component p = c; p != null && !(p instanceof Window); p = p.getParent()) {
			if (!p.isVisible()) {
				return true;
			}
		}
		return false;
	}

	/** @return whether the component lies on a desktop pane */
	public static boolean isDesktop(Component c) {
		return SwingUtilities.getAncestorOfClass(JDesktopPane.class, c) != null;
	}

	/** @return whether the component is a button of a toggle tab panel */
	public static boolean isTab(Component c) {
		return c.getParent() instanceof ToggleTabPanel;
	}

	/** @return whether the button sits in a menu bar */
	public static boolean isAppMenuButton(AbstractButton b) {
		return SwingUtilities.getAncestorOfClass(JMenuBar.class, b) != null;
	}

	/** @return whether the component lies in a vertical tool bar */
	public static boolean isSideways(Component c) {
		JToolBar bar = (JToolBar) SwingUtilities.getAncestorOfClass(JToolBar.class, c);
		return bar != null && bar.getOrientation() == SwingConstants.VERTICAL;
	}

	public static boolean isVertical(Component c) {
		return isSideways(c);
	}

	/** @return whether the component is only stamped by a cell renderer pane */
	public static boolean isPassive(Component c) {
		return SwingUtilities.getAncestorOfClass(CellRendererPane.class, c) != null;
	}

	public static boolean isPopupSuppressed(Component c) {
		return isPassive(c);
	}

	public static boolean isActive(JComponent c) {
		return c.isFocusOwner();
	}

	/**
	 * @return whether an editable component has the focus, or would get it
	 *         back when its window is focused
	 */
	public static boolean isEditing(JComponent c) {
		if (c instanceof JTextComponent && !((JTextComponent) c).isEditable()) {
			return false;
		}
		Window w = SwingUtilities.getWindowAncestor(c);
		return c.isFocusOwner() || (w != null && w.getMostRecentFocusOwner() == c);
	}

	/** @return whether the component is the editor of a spinner */
	public static boolean hasSpinnerButtons(JComponent c) {
		return SwingUtilities.getAncestorOfClass(JSpinner.class, c) != null;
	}

	/** @return whether the component has a popup menu to drop down */
	public static boolean hasDropDown(JComponent c) {
		return c.getComponentPopupMenu() != null;
	}

	/** @return whether the editor of the combo box is a read-only text */
	public static boolean isReadOnly(JComboBox comboBox) {
		Component editor = comboBox.getEditor().getEditorComponent();
		return editor instanceof JComponent && isReadOnly((JComponent) editor);
	}

	/** @return whether the component is a text that cannot be edited */
	public static boolean isReadOnly(JComponent c) {
		return c instanceof JTextComponent && !((JTextComponent) c).isEditable();
	}

	public static boolean isCompact(JComponent c) {
		return ComponentUtil.isCompact(c);
	}

	/**
	 * @return whether the scroll pane showing the component frames it: the
	 *         component has no border, or only one from the look and feel
	 */
	public static boolean hasFrame(JComponent c) {
		return c.getBorder() == null || c.getBorder() instanceof UIResource;
	}

	public static boolean isFilterCombo(JComboBox comboBox) {
		return comboBox instanceof TableFilterCombo;
	}

	/** A filter combo shows its filter icon instead of the arrow. */
	public static boolean showsArrowIndicator(JComboBox comboBox) {
		return !isFilterCombo(comboBox);
	}

	public static <T extends EventListener> boolean hasListener(JComponent c, Class<T> type, Object listener) {
		for (EventListener l : c.getListeners(type)) {
			if (l == listener) {
				return true;
			}
		}
		return false;
	}

	/** @return whether the mouse is over the cell of the table */
	public static boolean isHighlighted(JTable table, int row, int column) {
		if (GraphicsEnvironment.isHeadless()) {
			return false;
		}
		Point p = table.getMousePosition();
		return p != null && table.rowAtPoint(p) == row && table.columnAtPoint(p) == column;
	}

	/** Same as {@link #isHighlighted}. */
	public static boolean isRolloverCell(JTable table, int row, int column) {
		return isHighlighted(table, row, column);
	}

	/** @return whether the mouse is over the row of the table */
	public static boolean isRolloverRow(JTable table, int row) {
		if (GraphicsEnvironment.isHeadless()) {
			return false;
		}
		Point p = table.getMousePosition();
		return p != null && table.rowAtPoint(p) == row;
	}

	/** @return whether the row is painted in the alternating row colours of the table */
	public static boolean isStriped(JTable table, int row) {
		return row >= 0 && table instanceof FilteringTable && ((FilteringTable) table).isAlternate();
	}

	/** Same as {@link #isCompact}. */
	public static boolean isCompactTable(JTable table) {
		return isCompact(table);
	}

	/** @return whether the scroll pane around the table frames its sides with a border */
	public static boolean suppressesSideLines(JTable table) {
		JScrollPane sp = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, table);
		return sp != null && sp.getBorder() != null && sp.getBorder().getBorderInsets(sp).left > 0;
	}

	/** @return whether the view column is shown in the header and the header is enabled */
	public static boolean isColumnAccessible(JTableHeader header, int column) {
		return header.isEnabled() && column >= 0 && column < header.getColumnModel().getColumnCount();
	}

	public static boolean isEditingDisabled(JTable table) {
		return !table.isEnabled()
				|| (table instanceof FilteringTable && ((FilteringTable) table).isEditingLocked());
	}

	/** Compact when the rows are lower than the default row height. */
	public static boolean isCompactLayout(JTable table) {
		return table != null && table.getRowHeight() < 16;
	}

	/**
	 * @return SwingConstants.LEADING for the first view column, TRAILING for
	 *         the last, CENTER for the others
	 */
	public static int getColumnPosition(JTableHeader header, int column) {
		if (column == 0) {
			return SwingConstants.LEADING;
		}
		return column == header.getColumnModel().getColumnCount() - 1 ? SwingConstants.TRAILING
				: SwingConstants.CENTER;
	}

	/** @return whether the table sorts by the view column */
	public static boolean isColumnSorted(JTableHeader header, int column) {
		JTable table = header.getTable();
		if (table == null || column < 0) {
			return false;
		}
		int modelColumn = table.convertColumnIndexToModel(column);
		if (table.getModel() instanceof FilterableTableModel) {
			return ((FilterableTableModel) table.getModel()).getSortOrder(modelColumn) != FilterableTableModel.UNSORTED;
		}
		RowSorter<?> sorter = table.getRowSorter();
		if (sorter != null) {
			for (RowSorter.SortKey key : sorter.getSortKeys()) {
				if (key.getColumn() == modelColumn && key.getSortOrder() != SortOrder.UNSORTED) {
					return true;
				}
			}
		}
		return false;
	}

	private OrientationUtils() {
	}
}
