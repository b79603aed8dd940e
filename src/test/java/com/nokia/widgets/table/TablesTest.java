/*
 * Tests the table widgets on one four-row model. FilterableTableModel sorts on two keys and
 * filters by ColumnFilter, while FilteringTable converts between view and model rows. Other tests
 * cover HeaderCheckBoxRenderer setting a whole column, TableSummaryPanel counts, and
 * ColumnPopupMenu commands from right presses on the header. The last two cover HeaderCellRenderer
 * labels and mnemonics and the single auxiliary component of HeaderFilterPanel.
 */
package com.nokia.widgets.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.Test;

import com.nokia.laf.table.ColumnPopupMenu;
import com.nokia.laf.table.HeaderFilterPanel;
import com.nokia.widgets.TableSummaryPanel;

public class TablesTest {

	/** Names and flags; only the flags can be edited. */
	private static DefaultTableModel data() {
		// Rows in model order are b2, a2, c1 and a1. Only the Flag cells of rows 1 to 3 are
		// editable, so row 0 shows whether non-editable cells are skipped.
		return new DefaultTableModel(new Object[][] { { "b", 2, false }, { "a", 2, false }, { "c", 1, false },
				{ "a", 1, false } }, new Object[] { "Name", "N", "Flag" }) {
			@Override
			public Class<?> getColumnClass(int column) {
				return column == 2 ? Boolean.class : Object.class;
			}

			@Override
			public boolean isCellEditable(int row, int column) {
				return column == 2 && row != 0;
			}
		};
	}

	/**
	 * Joins the name and number of each view row, such as "a1 c1".
	 */
	private static String rows(FilteringTable table) {
		StringBuilder rows = new StringBuilder();
		for (int row = 0; row < table.getRowCount(); row++) {
			rows.append(table.getValueAt(row, 0)).append(table.getValueAt(row, 1)).append(' ');
		}
		return rows.toString().trim();
	}

	/**
	 * Builds a registry with one filter for the text in the given column.
	 */
	private static FilterRegistry filter(String text, int column) {
		FilterRegistry registry = new FilterRegistry();
		registry.register(new ColumnFilter(text, column));
		return registry;
	}

	@Test
	public void filteringTableSortsFiltersAndConvertsRows() {
		FilterableTableModel model = new FilterableTableModel(data());
		FilteringTable table = new FilteringTable(model);
		// Sorting by N and then by Name gives a1 c1 a2 b2. View row 0, a1, is model row 3, and
		// model row 3 shows at view row 0.
		model.sort(true, 1);
		model.addSort(true, 0);
		assertEquals("a1 c1 a2 b2", rows(table));
		assertEquals(3, table.toModelIndex(0));
		assertEquals(0, table.toViewIndex(3));

		// The sort is kept while filtering on "a", leaving a1 a2. View row 1, a2, maps to model
		// row 1.
		model.setFilterRegistry(filter("a", 0));
		assertEquals("a1 a2", rows(table));
		assertEquals(1, table.toModelIndex(1));
	}

	@Test
	public void headerCheckBoxSetsEveryEditableCellOfItsColumn() {
		FilteringTable table = new FilteringTable(data());
		new JScrollPane(table).setSize(300, 200);
		HeaderCheckBoxRenderer renderer = new HeaderCheckBoxRenderer(table);
		// Rendering the header cell of column 2, row -1, binds the check box to that column.
		// Clicking it sets editable rows 1 and 3 to TRUE and leaves row 0 FALSE.
		renderer.getTableCellRendererComponent(table, "Flag", false, false, -1, 2);
		renderer.getCheckBox().doClick();
		assertEquals(Boolean.FALSE, table.getValueAt(0, 2));
		assertEquals(Boolean.TRUE, table.getValueAt(1, 2));
		assertEquals(Boolean.TRUE, table.getValueAt(3, 2));
	}

	@Test
	public void summaryPanelCountsTheRowsThatPassTheFilter() {
		FilterableTableModel model = new FilterableTableModel(data());
		TableSummaryPanel summary = new TableSummaryPanel(new FilteringTable(model));
		model.setFilterRegistry(filter("a", 0));
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < summary.getComponentCount(); i++) {
			if (summary.getComponent(i) instanceof JLabel) {
				texts.append(((JLabel) summary.getComponent(i)).getText()).append('|');
			}
		}
		// Label texts joined with '|' show 2 rows passing the filter out of 4.
		assertEquals("null||2||4|", texts.toString());
	}

	/**
	 * Sends a right-button press 2 pixels inside the header cell of the given column, where the
	 * popup menu listens.
	 */
	private static void pressOnHeader(JTableHeader header, int column) {
		Rectangle cell = header.getHeaderRect(column);
		header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK,
				cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON3));
	}

	@Test
	public void columnPopupMenuSortsFiltersAndGroups() {
		FilterableTableModel model = new FilterableTableModel(data());
		FilteringTable table = new FilteringTable(model);
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setSize(300, 200);
		scrollPane.doLayout();
		JTableHeader header = table.getTableHeader();
		header.setSize(300, 20);
		ColumnPopupMenu menu = new ColumnPopupMenu(header);

		// On column 1, the second item of the first submenu sorts column 1 in descending order. On
		// column 0, the first item of the second submenu sets column 0 as the filter column, and
		// all four rows stay in descending N order. On column 2, the first item of the third
		// submenu groups by column 2.
		pressOnHeader(header, 1);
		((JMenu) menu.getComponent(0)).getItem(1).doClick();
		assertEquals(1, model.getSortColumn());
		assertEquals(FilterableTableModel.DESCENDING, model.getSortOrder(1));
		pressOnHeader(header, 0);
		((JMenu) menu.getComponent(1)).getItem(0).doClick();
		assertEquals(0, model.getFilterColumn());
		assertEquals("a2 b2 a1 c1", rows(table));
		pressOnHeader(header, 2);
		((JMenu) menu.getComponent(2)).getItem(0).doClick();
		assertEquals(2, model.getGroupColumn());
	}

	@Test
	public void headerRendererShowsTheLabelAndMnemonicOfEachColumn() {
		DefaultTableModel data = new DefaultTableModel(new Object[][] { { "a", 1, "x" } },
				new Object[] { "Na&me", "Numbe&r", "Ic&on" });
		FilteringTable table = new FilteringTable(new FilterableTableModel(data));
		Icon icon = new ImageIcon(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB));
		HeaderCellRenderer renderer = new HeaderCellRenderer();
		// After rendering the icon and then a text cell, the renderer no longer holds the icon.
		// Rendering the icon cell again shows empty text.
		renderer.getTableCellRendererComponent(table, icon, false, false, -1, 2);
		renderer.getTableCellRendererComponent(table, "Name", false, false, -1, 0);
		assertNotSame(icon, renderer.getIcon());
		renderer.getTableCellRendererComponent(table, icon, false, false, -1, 2);
		assertEquals("", renderer.getText());

		// After model column 1 moves to view column 0, rendering view column 0 uses the mnemonic
		// of "Numbe&r". That is 'R', shown at index 5 of "Number".
		table.getColumnModel().moveColumn(1, 0);
		renderer.getTableCellRendererComponent(table, "Number", false, false, -1, 0);
		assertEquals('R', renderer.getMnemonic());
		assertEquals(5, renderer.getDisplayedMnemonicIndex());
	}

	@Test
	public void headerFilterPanelHoldsOnlyTheLastAuxiliaryComponent() {
		// The second call replaces the first component, so only the second label remains.
		HeaderFilterPanel panel = new HeaderFilterPanel();
		panel.setAuxiliaryComponent(new JLabel("a"));
		JLabel second = new JLabel("b");
		panel.setAuxiliaryComponent(second);
		assertEquals(1, panel.getComponentCount());
		assertEquals(second, panel.getComponent(0));
	}
}
