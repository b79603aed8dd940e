/*
 * Paints a JTable header as stacked bands per column: an optional group row drawn from a
 * client-property map, the column label, an optional group-name strip and an optional strip of
 * filter combo editors. computeHeaderHeight, reached through getPreferredSize, sets
 * groupRowHeight, groupHeaderHeight and filterHeight, and painting and the mouse handlers then use
 * those fields to place bands and hit-test the pointer. Clicks and Alt mnemonics sort a
 * FilterableTableModel in handleSelection, which holds the selection as model rows across the
 * sort; saveSelection and restoreSelection do the same when an observable model calls them. Hover
 * state lives in Point client properties and cursor state in savedCursor.
 */
package com.nokia.laf;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.plaf.ComponentInputMapUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import com.nokia.laf.table.ColumnPopupMenu;
import com.nokia.laf.table.HeaderFilterPanel;
import com.nokia.laf.table.TableFilterCombo;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.table.CellStateTableModel;
import com.nokia.widgets.table.CheckboxHeaderRenderer;
import com.nokia.widgets.table.FilterProperties;
import com.nokia.widgets.table.FilterRegistry;
import com.nokia.widgets.table.FilterableTableModel;
import com.nokia.widgets.table.FilteringTable;
import com.nokia.widgets.table.HeaderCellRenderer;
import com.nokia.widgets.table.ObservableTableModel;
import com.nokia.widgets.table.SelectionEvent;
import com.nokia.widgets.table.SelectionStateListener;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.DpiUtil;
import com.nokia.widgets.util.OrientationUtils;

public class ResizableTableHeaderUI extends BasicTableHeaderUI implements PropertyChangeListener, SelectionStateListener, TableModelListener {
	/**
	 * Default renderer found on the header at install time; uninstallUI puts it back only while
	 * the installed default is still a UIResource, so a non-UIResource renderer set afterwards is
	 * kept.
	 */
	protected TableCellRenderer savedHeaderRenderer;
	/**
	 * Group names indexed by model column, read from a table client property at install and
	 * replaced on property change; getGroupHeaderComponent passes null for model columns beyond
	 * its length.
	 */
	protected Object[] groupNames = null;
	/**
	 * Tallest preferred height among the group-name components, reset to 0 and recomputed on every
	 * computeHeaderHeight call; it stays 0 unless groupNames is set and groupHeaderVisible is
	 * true.
	 */
	protected int groupHeaderHeight = 0;
	protected boolean groupHeaderVisible = false;
	/**
	 * Installed as the header default renderer only when the existing one is a UIResource, leaving
	 * an application renderer in place.
	 */
	protected TableCellRenderer defaultRenderer = new HeaderRenderers.DefaultHeaderRenderer();
	/**
	 * headerRenderer draws the group-name strip in getGroupHeaderComponent, while
	 * groupHeaderRenderer draws group-row cells in getFilterComponent when the pointer flag is not
	 * set.
	 */
	protected TableCellRenderer headerRenderer, groupHeaderRenderer;
	/**
	 * Height of the top band of group-row components; 0 when the filter map is absent or no column
	 * has an entry, otherwise at least DpiUtil.scale(21) and at least each entry's preferred
	 * height.
	 */
	private int groupRowHeight;
	/**
	 * Static, so one scratch rectangle is shared by every instance; paint resets it with setBounds
	 * for each column before adjusting it.
	 */
	private static final Rectangle cellBounds = new Rectangle();
	/**
	 * Created on the first mnemonic binding and installed as the header's WHEN_IN_FOCUSED_WINDOW
	 * UI input map; clearing empties it but keeps it installed.
	 */
	private InputMap keyboardMap;
	/**
	 * Maps a key code to the column index that KeySelectAction passes to handleSelection.
	 */
	private Map keyToColumn = new HashMap();
	private ColumnPopupMenu headerPopup;
	/**
	 * Height of the bottom filter-editor strip, recomputed in computeHeaderHeight; 0 turns off
	 * editor painting, the filter grid lines and the filter background.
	 */
	private int filterHeight;
	/**
	 * Filter combos keyed by model column index, so a column keeps its editor when the view
	 * reorders columns; painting positions them as child components of the header.
	 */
	private Map<Integer, TableFilterCombo> filterEditors = new HashMap<Integer, TableFilterCombo>();
	/**
	 * Registry handed to the model while editors are installed; uninstallFilterEditors disposes it
	 * and sets it to null, which makes a second uninstall return at once.
	 */
	private FilterRegistry filterRegistry = new FilterRegistry();
	/**
	 * Holds whichever cursor is not on the header; swapCursor exchanges it with the header cursor,
	 * so it starts as the east-resize cursor and alternates with each swap.
	 */
	private Cursor savedCursor;
	/**
	 * Read only through clampHoverColumn, which pulls it back to the last column when the column
	 * count has dropped below it.
	 */
	private int hoverColumn = -0;
	/**
	 * Snapshot written by saveSelection: selectedRows and leadRow hold model row indices,
	 * selectedColumns and leadColumn hold view column indices; restoreSelection maps the rows back
	 * to view indices.
	 */
	private int[] selectedRows;
	private int leadRow = -1;
	private int[] selectedColumns;
	private int leadColumn = -1;
	/**
	 * Tracks pointer movement for hover painting and cursor changes, registered beside the basic
	 * handler that createMouseInputListener supplies.
	 */
	private MouseInputAdapter mouseHandler = new HoverTracker();
	/**
	 * Key table for client properties, property names, action names and scroll pane corners,
	 * decoded once when the class loads; the code refers to entries only by index.
	 */
	private static final String[] strings = decode(new String[] {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "" }, new int[] { 13, 17, 85, 49, 34 });

	/* XOR-decodes a string table with a repeating five element key */
	private static String[] decode(String[] encoded, int[] key) {
		// The key index restarts at 0 for every string, and decoded strings are interned so equal
		// values share one instance.
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				chars[pos] = (char) (chars[pos] ^ key[pos % key.length]);
			}
			decoded[index] = new String(chars).intern();
		}
		return decoded;
	}

	/**
	 * A fresh delegate per header, since each instance holds that header's band heights, editors,
	 * key map and selection snapshot.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new ResizableTableHeaderUI();
	}

	@Override
	public void installUI(JComponent c) {
		// super.installUI runs first because it assigns the header field and installs the
		// defaults, listeners and keyboard actions the rest of this method relies on.
		super.installUI(c);

		c.putClientProperty(strings[60], Boolean.TRUE);
		c.setOpaque(false);
		// Seeds a mutable Point(-1, -1); the hover code reads Point client properties and changes
		// them in place with move or setLocation, so they are created here instead of on demand.
		header.putClientProperty(strings[57], new Point(-1, -1));

		// Captured before the UIResource check below may replace it, so uninstallUI can restore
		// it.
		savedHeaderRenderer = header.getDefaultRenderer();
		headerRenderer = createHeaderRenderer();
		groupHeaderRenderer = createGroupRenderer();

		JTable table = header.getTable();

		// replaceUIActionMap installs this map as the UI-level map, so an action map the
		// application set on the header stays in front of it.
		ActionMap headerActions = createActionMap();
		SwingUtilities.replaceUIActionMap(header, headerActions);

		if (savedHeaderRenderer instanceof UIResource) {
			header.setDefaultRenderer(defaultRenderer);
		}

		if (table != null) {
			groupNames = (Object[]) table.getClientProperty(strings[59]);
			groupHeaderVisible = Boolean.TRUE.equals(table.getClientProperty(strings[61]));

			// Mnemonic bindings are refreshed for any filterable model, but editors are created
			// only when the table client property enables them.
			if (table.getModel() instanceof FilterableTableModel) {
				refreshFilters((FilterableTableModel) table.getModel());

				if (ClientProperties.isTrue(table, strings[56])) {
					installFilterEditors((FilterableTableModel) table.getModel());
				}
			}
		}

		// The column popup is added only for filterable models and only when the header has no
		// popup or a UIResource one, so an application popup is not replaced.
		if (getFilterModel() != null && (header.getComponentPopupMenu() == null || header.getComponentPopupMenu() instanceof UIResource)) {
			headerPopup = new ColumnPopupMenu(header);
			header.setComponentPopupMenu(headerPopup);
		}

		header.putClientProperty(strings[58], new Point(-1, -1));

		updateCursor();

		// Set after updateCursor, so the first swapCursor puts the resize cursor on the header and
		// keeps the current cursor for the swap back.
		savedCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		// Widths are summed in a long and clamped in createPreferredSize; two columns of preferred
		// width Integer.MAX_VALUE sum to 4294967294, which is clamped to 2147483647 instead of
		// wrapping negative.
		long width = 0;
		Enumeration enumeration = header.getColumnModel().getColumns();
		for (; enumeration.hasMoreElements();) {
			TableColumn aColumn = (TableColumn) enumeration.nextElement();
			width += aColumn.getPreferredWidth();
		}
		// createPreferredSize calls computeHeaderHeight, which also refreshes the band heights
		// used by paint and the mouse handlers, so those values are current only after a size
		// query.
		Dimension dimension = createPreferredSize(width);
		Insets insets = header.getInsets();
		dimension.width += insets.left + insets.right;
		return dimension;
	}

	@Override
	public Dimension getMinimumSize(JComponent c) {
		// Adds the header's horizontal insets and only its top inset to the basic minimum size.
		Dimension dimension = super.getMinimumSize(c);

		Insets insets = header.getInsets();

		dimension.width += insets.left + insets.right;

		dimension.height += insets.top;

		return dimension;
	}

	public Map<Integer, TableFilterCombo> getFilterEditors() {
		// Returns a copy, so callers can iterate while editors are added or removed;
		// disposeFilterEditors iterates such a copy.
		return new HashMap<Integer, TableFilterCombo>(filterEditors);
	}

	public void disposeFilterEditors() {
		for (TableFilterCombo filterCombo : getFilterEditors().values()) {
			filterCombo.clearEditor();
		}
	}

	public int getFilterHeight() {
		return filterHeight;
	}

	@Override
	public void uninstallUI(JComponent c) {
		// Restores the captured renderer only if the current default is a UIResource.
		if (header.getDefaultRenderer() instanceof UIResource) {
			header.setDefaultRenderer(savedHeaderRenderer);
		}

		if (headerPopup != null) {
			// The popup is uninstalled only while it is still the one set in installUI, leaving a
			// popup the application set later in place.
			if (header.getComponentPopupMenu() == headerPopup) {
				headerPopup.uninstall();
				header.setComponentPopupMenu(null);
			}
		}

		groupNames = null;
		clearKeyboardMap();
		JTable table = header.getTable();
		if (table != null && table.getModel() instanceof FilterableTableModel) {
			uninstallFilterEditors((FilterableTableModel) table.getModel());
		}

		// UI action and input maps are cleared before super.uninstallUI, which then removes the
		// basic listeners and keyboard actions.
		SwingUtilities.replaceUIActionMap(c, null);
		SwingUtilities.replaceUIInputMap(c, JComponent.WHEN_IN_FOCUSED_WINDOW, null);
		super.uninstallUI(c);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		NokiaLookAndFeel.applyRenderingHints(g);
		if (header.getColumnModel().getColumnCount() <= 0)
			return;
		boolean ltr = header.getComponentOrientation().isLeftToRight();
		Rectangle clip = g.getClipBounds();
		Point left = clip.getLocation();
		Point right = new Point((clip.x + clip.width) - 1, clip.y);

		TableColumnModel cm = header.getColumnModel();
		// Only columns touched by the clip are painted: the clip's left and right x map to column
		// indexes, right-to-left swaps which edge gives the lower index, and a point outside every
		// column (-1) widens to the first or last column.
		int cMin = header.columnAtPoint(ltr ? left : right);
		int cMax = header.columnAtPoint(ltr ? right : left);
		if (cMin == -1)
			cMin = 0;
		if (cMax == -1)
			cMax = cm.getColumnCount() - 1;

		TableColumn draggedColumn = header.getDraggedColumn();
		int columnWidth;
		int columnMargin = cm.getColumnMargin();
		Rectangle cellRect = header.getHeaderRect(cMin);
		boolean viewport = header.getParent() instanceof JViewport;
		Container grandFather = header.getParent().getParent();

		// allowsContract needs a JViewport parent inside a JScrollPane and both corner lookups to
		// pass; it lets the non-mirrored last column skip its one-pixel trim and gain a pixel at
		// the end.
		boolean allowsContract = viewport && grandFather instanceof JScrollPane && ((JScrollPane) grandFather).getCorner(strings[39]) != null
				&& ((JScrollPane) grandFather).getCorner(strings[40]).getWidth() > 0;

		Insets insets = header.getInsets();

		// Left to right, cellRect advances by the full column width each step while cellBounds,
		// the painted area, is rebuilt from it with insets and pixel adjustments.
		if (ltr) {
			for (int column = cMin; column <= cMax; column++) {
				TableColumn aColumn = cm.getColumn(column);
				columnWidth = aColumn.getWidth();
				cellRect.width = columnWidth - columnMargin;
				cellBounds.setBounds(cellRect);
				cellBounds.y += insets.top;
				cellBounds.x += insets.left;
				// The painted width starts from the table's own cell width for the column, so
				// header cells follow the body columns.
				cellBounds.width = header.getTable().getCellRect(0, column, false)
						.width;
				boolean filterTable = header.getTable() instanceof FilteringTable;
				boolean onViewPort = header.getTable().getParent() instanceof JViewport;

				if (column == header.getTable().getColumnCount() - 1 && filterTable && onViewPort)
					cellBounds.width--;
				cellBounds.height -= insets.top + insets.bottom;

				// Inside a viewport or for a FilteringTable each cell widens by 2; otherwise
				// column 0 keeps its x and narrows by 1 while later columns move 3 pixels left and
				// widen by 2, e.g. a 99-pixel cell becomes 98 at column 0 and 101 elsewhere.
				if (onViewPort || filterTable) {
					cellBounds.width += 2;
				} else {
					cellBounds.width++;
					cellBounds.x -= 3;
					if (column == 0) {
						cellBounds.x += 3;
						cellBounds.width -= 2;
					} else
						cellBounds.width++;
				}

				// For non-mirrored tables each column after the first starts one pixel further
				// left, and the last of them also loses a pixel unless allowsContract holds.
				if (!OrientationUtils.isMirrored(header.getTable())) {
					if (column > 0) {
						if (column > 0) {
							cellBounds.x--;
						}
						if (column == header.getColumnModel().getColumnCount() - 1 && !allowsContract) {
							cellBounds.width--;
						}
					}
				}

				// The last column gains a pixel when it ends short of the visible width in a
				// viewport or when allowsContract holds; without a viewport it loses one, and one
				// more when the table has no rows, before the +1 just below.
				if (column == cm.getColumnCount() - 1) {
					if (((cellBounds.x + cellBounds.width) < header.getVisibleRect().width && viewport) || allowsContract) {
						cellBounds.width++;
					} else if (!viewport) {
						cellBounds.width--;
						if (header.getTable().getRowCount() == 0)
							cellBounds.width--;
					}
				}

				if (!viewport && column == cm.getColumnCount() - 1)
					cellBounds.width++;
				// The dragged column is skipped here and painted last, on top of its filled home
				// slot.
				if (aColumn != draggedColumn) {
					paintColumn(g, cellBounds, column);
				}
				cellRect.x += columnWidth;
			}

			// With a filter strip, a grid-coloured line closes the bottom of the whole header.
			if (filterHeight > 0) {
				g.setColor(header.getTable().getGridColor());
				g.drawLine(0, header.getHeight() - 1, header.getWidth() - 1, header.getHeight() - 1);
			}
		} else {
			// Right to left, the first clip column is offset by the column margin and each
			// following rect moves left by its column's width; insets and the pixel tweaks of the
			// other branch are not applied.
			TableColumn aColumn = cm.getColumn(cMin);
			if (aColumn != draggedColumn) {
				columnWidth = aColumn.getWidth();
				cellRect.width = columnWidth - columnMargin;
				cellRect.x += columnMargin;
				cellBounds.setBounds(cellRect);
				cellBounds.width += 2;

				paintColumn(g, cellBounds, cMin);
			}

			for (int column = cMin + 1; column <= cMax; column++) {
				aColumn = cm.getColumn(column);
				columnWidth = aColumn.getWidth();
				cellRect.width = columnWidth - columnMargin;
				cellRect.x -= columnWidth;
				if (aColumn != draggedColumn) {
					cellBounds.setBounds(cellRect);
					cellBounds.width += 2;
					paintColumn(g, cellBounds, column);
				}
			}
		}

		// The dragged column's slot below the group row is filled with the parent's background,
		// then the column is repainted on the header background at the current drag distance, and
		// its filter editor moves to the same x.
		if (draggedColumn != null) {
			int draggedColumnIndex = getColumnIndex(draggedColumn);
			Rectangle draggedCellRect = header.getHeaderRect(draggedColumnIndex);

			g.setColor(header.getParent().getBackground());

			g.fillRect(draggedCellRect.x, draggedCellRect.y + groupRowHeight, draggedCellRect.width - 1, draggedCellRect.height - groupRowHeight);

			draggedCellRect.x += header.getDraggedDistance();

			g.setColor(header.getBackground());
			g.fillRect(draggedCellRect.x, draggedCellRect.y + groupRowHeight, draggedCellRect.width, draggedCellRect.height - groupRowHeight);

			paintColumn(g, draggedCellRect, draggedColumnIndex);

			TableFilterCombo filterEditor = filterEditors.get(header.getTable().convertColumnIndexToModel(draggedColumnIndex));
			if (filterEditor != null) {
				Rectangle editorRect = header.getHeaderRect(draggedColumnIndex);

				// The editor takes the bottom filterHeight pixels of the header rect and is one
				// pixel wider than the column.
				editorRect.y = editorRect.height - filterHeight;
				editorRect.height = filterHeight;
				editorRect.width++;
				editorRect.x = draggedCellRect.x;
				filterEditor.setBounds(editorRect);

				filterEditor.doLayout();
			}
		}
		// rendererPane.paintComponent leaves renderers inside the pane; removing them keeps them
		// out of the component tree between paints.
		rendererPane.removeAll();
	}

	@Override
	public void update(Graphics g, JComponent c) {

		// Background is painted only when opaque, which installUI turns off; a UIResource colour
		// goes through PaintUtils while an application colour is filled flat, and the filter
		// background goes under the columns before paint draws them.
		if (c.isOpaque()) {
			if (c.getBackground() instanceof UIResource) {
				PaintUtils.paintBackground(c, g);
			} else {
				g.setColor(c.getBackground());
				g.fillRect(0, 0, c.getWidth(), c.getHeight());
			}
		}

		paintFilterBackground(g, c);

		paint(g, c);
	}

	private void paintFilterBackground(Graphics g, JComponent c) {
		if (filterHeight > 0) {
			g.setColor(UIManager.getColor(strings[35]));
			// The fill starts filterHeight - 4 pixels from the top and extends the full component
			// height below that.
			g.fillRect(0, filterHeight - 4, c.getWidth(), c.getHeight());
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// Receives events from both the header and its table. The editor-toggle and
		// filter-properties names return after their work; the other names fall through to the
		// cursor and model handling.
		String name = e.getPropertyName();
		TableModel model = null;

		if (strings[42].equals(name) && (header != null)) {
			header.repaint();
		}

		if (strings[52].equals(name)) {
			if (header.getTable() != null && header.getTable().getModel() instanceof FilterableTableModel) {
				FilterableTableModel filterModel = (FilterableTableModel) header.getTable().getModel();

				// A TRUE new value builds the editors; any other value, null included, removes
				// them.
				if (Boolean.TRUE.equals(e.getNewValue())) {
					installFilterEditors(filterModel);
					return;
				}
				uninstallFilterEditors(filterModel);
			}
			return;
		} else if (strings[41].equals(name)) {
			if (header.getTable() != null && header.getTable().getModel() instanceof FilterableTableModel) {
				updateFilterEditors();
				return;
			}
			return;
		} else if (strings[50].equals(name) && header != null) {
			setClearButtonShown((ClientProperties.isTrue(header.getTable(), strings[47])));

		}

		if (strings[48].equals(name)) {
			updateCursor();
		} else {
			// Only the four listed names reach the group, table and model handling below.
			if (!(strings[49].equals(name) || strings[51].equals(name) || strings[44].equals(name) || strings[54].equals(name)))
				return;

			if (strings[45].equals(name)) {
				groupNames = (Object[]) e.getNewValue();
				return;
			} else if (strings[46].equals(name)) {
				groupHeaderVisible = Boolean.TRUE.equals(e.getNewValue());
				header.revalidate();
				return;
			}

			// When the header moves to another table, the property listener and the
			// selection-state listener move from the old table to the new one, and model is set so
			// mnemonics are rebuilt for it.
			if (strings[53].equals(name)) {
				updateCursor();
				JTable newTable = (JTable) e.getNewValue();
				JTable oldTable = (JTable) e.getOldValue();

				if (newTable != null) {
					newTable.addPropertyChangeListener(this);
					model = newTable.getModel();
					addModelListener(newTable);
				}

				if (oldTable != null) {
					oldTable.removePropertyChangeListener(this);
					removeModelListener(oldTable);
				}
			} else if (strings[43].equals(name)) {
				// On a model swap the selection-state listener is re-registered through the
				// header's table, and the TableModelListener moves between models that are
				// CellStateTableModels so their changes repaint the header.
				updateCursor();
				model = (TableModel) e.getNewValue();
				TableModel oldModel = (TableModel) e.getOldValue();

				if (header != null && header.getTable() != null) {
					if (oldModel != null) {
						removeModelListener(header.getTable());
					}
					if (model != null) {
						addModelListener(header.getTable());
					}
				}

				if (oldModel instanceof CellStateTableModel) {
					oldModel.removeTableModelListener(this);
				}

				if (model instanceof CellStateTableModel) {
					model.addTableModelListener(this);
				}
			}

			// Mnemonic bindings are rebuilt only while the default renderer is a UIResource; model
			// stays null for names other than the table or model swap, so those clear the
			// bindings.
			if (header != null && header.getDefaultRenderer() instanceof UIResource) {
				if (model instanceof FilterableTableModel) {
					refreshFilters((FilterableTableModel) model);
				} else {
					clearKeyboardMap();
				}
				header.repaint();
			}
		}
	}

	/**
	 * Re-applies the table's FilterProperties to every installed editor; nothing happens when that
	 * property is absent.
	 */
	private void updateFilterEditors() {
		if (header == null || header.getTable() == null)
			return;
		FilterProperties filterProperties = (FilterProperties) header.getTable().getClientProperty(strings[12]);
		if (filterProperties != null) {
			for (TableFilterCombo filterEditor : filterEditors.values()) {
				configureFilterEditor(filterEditor, filterProperties);
			}
		}
	}

	private void configureFilterEditor(TableFilterCombo filterEditor, FilterProperties filterProperties) {
		// Settings are looked up by the editor's own column; its editor component gets a client
		// property mirroring the button flag, and a null renderer leaves the current one in place.
		int column = filterEditor.getColumn();

		filterEditor.setVisible(filterProperties.isFilterVisible(column));

		boolean showFilterButton = filterProperties.isFilterButtonVisible(column);
		filterEditor.setComboBoxButtonVisible(showFilterButton);

		JComponent c = (JComponent) filterEditor.getEditorComponent();
		if (c != null) {
			c.putClientProperty(strings[4], showFilterButton);
		}

		ListCellRenderer renderer = filterProperties.getRenderer(column);
		if (renderer != null) {
			filterEditor.setRenderer(renderer);
		}
	}

	@Override
	protected MouseInputListener createMouseInputListener() {
		// BasicTableHeaderUI.installListeners registers whatever this returns as the header's
		// mouse and motion listener, so drag, resize and sorting clicks go through
		// HeaderMouseHandler.
		return new HeaderMouseHandler();
	}

	@Override
	protected void installListeners() {
		super.installListeners();

		// HoverTracker is added beside the basic handler, so both receive every mouse event.
		header.addMouseMotionListener(mouseHandler);
		header.addMouseListener(mouseHandler);
		header.addPropertyChangeListener(strings[3], this);
		header.addPropertyChangeListener(strings[2], this);

		JTable table = header.getTable();
		if (table != null) {
			table.addPropertyChangeListener(this);
			addModelListener(table);

			// Cell-state models also call tableChanged, which repaints the header.
			if (table.getModel() instanceof CellStateTableModel) {
				table.getModel().addTableModelListener(this);
			}
		}
	}

	@Override
	protected void uninstallListeners() {
		super.uninstallListeners();

		header.removeMouseMotionListener(mouseHandler);
		header.removeMouseListener(mouseHandler);
		header.removePropertyChangeListener(strings[63], this);
		header.removePropertyChangeListener(strings[64], this);

		JTable table = header.getTable();
		if (table != null) {
			table.removePropertyChangeListener(this);
			removeModelListener(table);
		}
	}

	private void addModelListener(JTable table) {
		// Only an ObservableTableModel receives this delegate as a selection-state listener; other
		// models get none.
		if (table.getModel() instanceof ObservableTableModel) {
			((ObservableTableModel) table.getModel()).addSelectionStateListener(this);
		}
	}

	private void updateCursor() {
		// Shows the hand cursor for observable models or when the table property asks for it, but
		// only over the default cursor, leaving an application cursor alone. Otherwise, and when
		// the header has no table, a hand cursor is removed so the header inherits its parent's
		// cursor.
		if (header == null) {
			return;
		}
		JTable table = header.getTable();
		if (table == null) {
			if (header.getCursor() == CursorProvider.getCursor(Cursor.HAND_CURSOR))
				header.setCursor(null);
			return;
		}

		boolean showNoPointerCursor = ClientProperties.isTrue(table, strings[14]);

		if (table.getModel() instanceof ObservableTableModel || showNoPointerCursor) {
			if (header.getCursor() != Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR))
				return;
			header.setCursor(CursorProvider.getCursor(Cursor.HAND_CURSOR));
		} else if (header.getCursor() == CursorProvider.getCursor(Cursor.HAND_CURSOR))
			header.setCursor(null);
	}

	private void removeModelListener(JTable table) {
		if (table.getModel() instanceof ObservableTableModel) {
			((ObservableTableModel) table.getModel()).removeSelectionStateListener(this);
		}
	}

	protected ActionMap createActionMap() {
		// The single action sorts by the column mapped to the typed key; see KeySelectAction.
		ActionMap map = new ActionMapUIResource();
		map.put(strings[0], new KeySelectAction());
		return map;
	}

	protected TableCellRenderer createHeaderRenderer() {
		return new ColumnHeaderRenderer();
	}

	protected TableCellRenderer createSelectRenderer() {
		return new CheckboxHeaderRenderer(true);
	}

	protected TableCellRenderer createGroupRenderer() {
		// The HeaderCellRenderer is switched to its group mode before use for group-row cells.
		HeaderCellRenderer renderer = new HeaderCellRenderer();
		renderer.setGroupHeaderRenderer();
		return renderer;
	}

	protected Component getGroupHeaderComponent(int column) {
		Object value = null;
		// groupNames is indexed by model column so names follow their columns when the view is
		// reordered; a short array yields null. Row -1 tells the renderer it draws a header cell.
		int gIndex = header.getTable().convertColumnIndexToModel(column);
		if (gIndex < groupNames.length)
			value = groupNames[gIndex];
		return headerRenderer.getTableCellRendererComponent(header.getTable(), value, false, false, -1, column);
	}

	protected Component getFilterComponent(int column) {
		// The filter map is keyed by the column index passed in. With the pointer-entered property
		// TRUE the header default renderer draws the entry at row -2, otherwise
		// groupHeaderRenderer draws it at row -1; null means no entry and callers skip the column.
		Map filterMap = getFilterMap();
		if (filterMap != null && filterMap.containsKey(column)) {
			Object pointerEntered = header.getClientProperty(strings[67]);
			if (pointerEntered != null && (pointerEntered instanceof Boolean && ((Boolean) pointerEntered).booleanValue()))
				return header.getDefaultRenderer().getTableCellRendererComponent(header.getTable(), filterMap.get(column), false, false, -2, column);
			else
				return groupHeaderRenderer.getTableCellRendererComponent(header.getTable(), filterMap.get(column), false, false, -1, column);
		} else {
			return null;
		}
	}

	private FilterableTableModel getFilterModel() {
		FilterableTableModel filterModel = null;
		if (header != null && header.getTable() != null && header.getTable().getModel() instanceof FilterableTableModel) {
			filterModel = (FilterableTableModel) header.getTable().getModel();
		}
		return filterModel;
	}

	/**
	 * A column can be resized only if it exists, the header allows resizing and the column is
	 * resizable.
	 */
	private static boolean isColumnResizable(TableColumn column, JTableHeader header) {
		if (column == null || !header.getResizingAllowed() || !column.getResizable())
			return false;
		return true;
	}

	private ListCellRenderer getFilterRenderer(int column) {
		FilterProperties filterProperties = (FilterProperties) header.getTable().getClientProperty(strings[1]);
		return filterProperties == null ? null : filterProperties.getRenderer(column);
	}

	/**
	 * Sets the width; only when header and scroll pane are both right to left does the table width
	 * change by the delta. With AUTO_RESIZE_OFF and a table at least viewport-wide, the view moves
	 * by the delta clamped to 0..tableWidth-viewportWidth and the delta is returned, else 0. E.g.
	 * viewport 300, table 500 grown by 10, position 150: min(210, 160) = 160.
	 */
	private int resizeColumn(TableColumn resizingColumn, JTableHeader header, int oldWidth, int newWidth) {
		int columnDelta = 0;
		resizingColumn.setWidth(newWidth);

		if (!(header.getParent() != null && header.getParent().getParent() != null))
			return columnDelta;

		Container scrollPane = header.getParent().getParent();

		if (scrollPane == null || !(scrollPane instanceof JScrollPane))
			return columnDelta;

		JTable table = header.getTable();

		if (!(table != null))
			return columnDelta;

		boolean headerLeftToRight = header.getComponentOrientation().isLeftToRight();
		if (scrollPane.getComponentOrientation().isLeftToRight() == false && headerLeftToRight == false) {
			JViewport viewport = ((JScrollPane) scrollPane).getViewport();

			int viewportWidth = viewport.getWidth();
			columnDelta = newWidth - oldWidth;
			int tableWidth = table.getWidth() + columnDelta;
			Dimension tableSize = table.getSize();
			tableSize.width += columnDelta;
			table.setSize(tableSize);

			if (tableWidth >= viewportWidth) {
				if (table.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF) {
					Point position = viewport.getViewPosition();
					position.x = Math.max(0, Math.min(tableWidth - viewportWidth, position.x + columnDelta));
					viewport.setViewPosition(position);
					return columnDelta;
				}
			}
		}

		return 0;
	}

	private int clampHoverColumn() {
		// Pulls hoverColumn back to the last column when columns were removed; with no columns it
		// is left unchanged.
		int columnModelCount = header.getColumnModel().getColumnCount();
		if (hoverColumn >= columnModelCount && columnModelCount > 0) {
			hoverColumn = columnModelCount - 1;
		}
		return hoverColumn;
	}

	/**
	 * Nudges the clamped column by one pixel: reverse shrinks it in left-to-right headers and
	 * grows it in right-to-left ones. Marking it as the resizing column lets the table's layout
	 * treat it as the one being resized.
	 */
	private void resizeHoverColumn(boolean reverse, JTableHeader header, ResizableTableHeaderUI ui) {
		int column = ui.clampHoverColumn();
		TableColumn resizingColumn = header.getColumnModel().getColumn(column);
		header.setResizingColumn(resizingColumn);
		int oldWidth = resizingColumn.getWidth();
		int newWidth = oldWidth;
		if (header.getComponentOrientation().isLeftToRight()) {
			newWidth += reverse ? -1 : +1;
		} else {
			newWidth += reverse ? +1 : -1;
		}
		ui.resizeColumn(resizingColumn, header, oldWidth, newWidth);
	}

	/**
	 * One editor per view column, built for and keyed by its model column and added as a header
	 * child; each editor's filter joins a fresh registry that is then handed to the model, and the
	 * clear button is shown.
	 */
	private void installFilterEditors(FilterableTableModel filterModel) {
		filterRegistry = new FilterRegistry();
		for (int i = 0; i < header.getTable().getColumnCount(); i++) {
			int modelColumn = header.getTable().convertColumnIndexToModel(i);
			TableFilterCombo editor = createFilterEditor(modelColumn);
			header.add(editor);
			filterEditors.put(modelColumn, editor);

			ListCellRenderer filterRenderer = getFilterRenderer(modelColumn);

			if (filterRenderer != null) {
				editor.setRenderer(filterRenderer);
			}

			filterRegistry.register(editor.getFilter());
		}
		filterModel.setFilterRegistry(filterRegistry);

		setClearButtonShown(true);
	}

	/**
	 * Does nothing without a header or when the enclosing scroll pane's corner is not a
	 * HeaderFilterPanel.
	 */
	private void setClearButtonShown(boolean visible) {
		if (header == null)
			return;
		HeaderFilterPanel filterCorner = getFilterCorner();

		if (filterCorner != null) {
			filterCorner.setClearFilterButtonShown(visible);
		}
	}

	private HeaderFilterPanel getFilterCorner() {
		// Uses the nearest JScrollPane ancestor and returns its corner only when that corner is a
		// HeaderFilterPanel.
		JScrollPane scrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, header);
		if (scrollPane != null && scrollPane.getCorner(strings[10]) instanceof HeaderFilterPanel) {
			return (HeaderFilterPanel) scrollPane.getCorner(strings[9]);
		}
		return null;
	}

	private void uninstallFilterEditors(FilterableTableModel filterModel) {
		// A null registry means the editors were already removed, so repeated calls return
		// immediately.
		if (filterRegistry == null) {
			return;
		}

		for (Component filterEditor : filterEditors.values()) {
			header.remove(filterEditor);
		}

		filterEditors.clear();

		filterRegistry.dispose();

		filterRegistry = null;
		filterModel.setFilterRegistry(null);

		setClearButtonShown(false);
	}

	private void paintColumn(Graphics g, Rectangle cellRect, int columnIndex) {
		// Paints one column: filter editor and grid lines first, then the label at y +
		// groupRowHeight with its height reduced by all three other bands, then the group-name
		// strip and the group-row cell. E.g. height 80, groupRowHeight 21, groupHeaderHeight 20,
		// filterHeight 25: the label gets y + 21 and height 14.
		Component component = getHeaderComponent(columnIndex);
		if (component instanceof JComponent) {
			updateRendererProperties(cellRect, columnIndex, component);
		}
		if (filterHeight > 0) {
			paintFilterEditor(g, columnIndex, component);
			paintGridLines(g, cellRect, columnIndex);
		}

		rendererPane.paintComponent(g, component, header, cellRect.x, cellRect.y + groupRowHeight, cellRect.width, cellRect.height - groupHeaderHeight - groupRowHeight - filterHeight, true);

		if (groupNames != null && groupHeaderVisible) {
			paintGroupHeader(g, cellRect, columnIndex);
		}

		if (groupRowHeight > 0) {
			paintFilter(g, cellRect, columnIndex);
		}
	}

	private void updateRendererProperties(Rectangle cellRect, int columnIndex, Component component) {
		// Most flags are written on every call, so values left on the renderer by the previously
		// painted column are overwritten. cellRect.x < 4 counts as the first column, and the
		// last-column flag needs no vertical scroll bar and no group row.
		JComponent jComponent = (JComponent) component;
		jComponent.putClientProperty(strings[22], true);
		jComponent.putClientProperty(strings[30], cellRect.x < 4 && groupRowHeight <= 0);
		jComponent.putClientProperty(strings[20], groupRowHeight > 0 && cellRect.x < 4);
		/* these properties represent the table's state */
		JTable table = header.getTable();
		if (table != null) {
			jComponent.putClientProperty(strings[23], table.getClientProperty(strings[18]));
			jComponent.putClientProperty(strings[31], table.isEnabled());
			jComponent.putClientProperty(strings[19], table.getRowCount() == 0);
			jComponent.putClientProperty(strings[21], table.isFocusOwner() && 
					table.getSelectedRowCount() == 0 && table.getSelectedColumnCount() == 0);
			jComponent.putClientProperty(strings[17], table.getClientProperty(strings[29]));
			jComponent.putClientProperty(strings[26], table.getClientProperty(strings[24]));
			jComponent.putClientProperty(strings[15], OrientationUtils.getColumnPosition(header, columnIndex));
			jComponent.putClientProperty(strings[32], false);
		}

		if (header.getParent().getParent() instanceof JScrollPane) {
			JScrollPane pane = (JScrollPane) header.getParent().getParent();
			jComponent.putClientProperty(strings[16], true);
			jComponent.putClientProperty(strings[28], pane.getClientProperty(strings[25]));
		}
		jComponent.putClientProperty(strings[27], columnIndex >= header.getColumnModel().getColumnCount() - 1 && !isVerticalScrollBarVisible() && groupRowHeight <= 0);
	}

	private boolean isVerticalScrollBarVisible() {
		Container grandFather = header.getParent().getParent();
		return grandFather instanceof JScrollPane && ((JScrollPane) grandFather).getVerticalScrollBar().isVisible();
	}

	private void paintGroupHeader(Graphics g, Rectangle cellRect, int columnIndex) {
		Component component = getGroupHeaderComponent(columnIndex);
		// The group-name strip sits directly above the filter strip, at cell bottom minus
		// groupHeaderHeight minus filterHeight.
		rendererPane.paintComponent(g, component, header, cellRect.x, cellRect.y + cellRect.height - groupHeaderHeight - filterHeight, cellRect.width, groupHeaderHeight, true);
	}

	private void paintFilter(Graphics g, Rectangle cellRect, int columnIndex) {
		// A group-row cell spans from its column to the next column with a filter-map entry, its
		// width from getGroupSpan. Edge flags mark a cell near x 0, or one reaching within 4
		// pixels of the header's right edge without a vertical scroll bar; a non-positive width
		// paints nothing.
		Component component = getFilterComponent(columnIndex);
		if (component != null) {
			int componentWidth = getGroupSpan(columnIndex);

			if (component instanceof JComponent) {
				JComponent jComponent = (JComponent) component;
				jComponent.putClientProperty(strings[7], cellRect.x < 4);
				jComponent.putClientProperty(strings[6], !isVerticalScrollBarVisible() && cellRect.x + componentWidth > header.getWidth() - 4);

				jComponent.putClientProperty(strings[8], true);
			}
			if (componentWidth <= 0)
				return;

			int filterXOffset = 0;

			// a dragged column's filter moves with the drag distance
			if (header.getDraggedColumn() != null && header.getTable().convertColumnIndexToView(header.getDraggedColumn().getModelIndex()) == columnIndex) {
				// paint adds the drag distance to the dragged cell's x and it is subtracted here,
				// so the dragged column's group-row cell is drawn at its column's resting x.
				filterXOffset = header.getDraggedDistance();
			}

			rendererPane.paintComponent(g, component, header, cellRect.x - filterXOffset, cellRect.y, componentWidth + 1, groupRowHeight + 1, true);
		}
	}

	private void paintGridLines(Graphics g, Rectangle cellRect, int columnIndex) {
		// Each column draws the left edge of its filter strip and only the last also draws its
		// right edge, so inner borders are drawn once; lines run from the strip top to
		// filterHeight below the cell bottom.
		g.setColor(GraphicsUtil.getFilterGridColor(header.getTable()));
		g.drawLine(cellRect.x, cellRect.y + cellRect.height - filterHeight, cellRect.x, cellRect.y + cellRect.height + filterHeight);
		if (columnIndex == header.getColumnModel().getColumnCount() - 1) {
			g.drawLine(cellRect.x + cellRect.width - 1, cellRect.y + cellRect.height - filterHeight, cellRect.x + cellRect.width - 1, cellRect.y + cellRect.height + filterHeight);
		}
	}

	private void paintFilterEditor(Graphics g, int columnIndex, Component component) {
		// Positions the column's editor, keyed by model column, and passes its filter's active
		// state to the header renderer through a client property. With FilterProperties present,
		// every editor is reconfigured on each column paint; bounds are set and laid out only when
		// they change.
		FilterProperties filterProperties = (FilterProperties) header.getTable().getClientProperty(strings[37]);
		int convertedColumn = header.getTable().convertColumnIndexToModel(columnIndex);
		if (component instanceof JComponent) {
			((JComponent) component).putClientProperty(strings[36], false);
		}
		TableFilterCombo editor = filterEditors.get(convertedColumn);

		if (editor == null) {
			editor = createFilterEditor(convertedColumn);
		}

		if (filterProperties != null) {
			editor.setHorizontalAlignment();

			updateFilterEditors();
		}

		Rectangle bounds = getFilterBounds(columnIndex);

		if (!bounds.equals(editor.getBounds())) {
			editor.setBounds(bounds);
			editor.doLayout();
		}

		if (component instanceof JComponent) {
			((JComponent) component).putClientProperty(strings[38], editor.getFilter().isActive());
		}
		paintEditorBorder(g, bounds);
	}

	private Rectangle getFilterBounds(int columnIndex) {
		// Bottom strip of the header rect, inset 2 pixels at top and left. E.g. x 100, width 80,
		// height 60 and filterHeight 25 give x 102, y 37, width 78, height 23; the last column
		// gets width 79.
		Rectangle bounds = header.getHeaderRect(columnIndex);
		bounds.y = bounds.height - filterHeight + 2;
		bounds.height = filterHeight - 2;
		bounds.width -= 2;
		bounds.x += 2;
		if (columnIndex == header.getColumnModel().getColumnCount() - 1)
			bounds.width++;
		return bounds;
	}

	private void paintEditorBorder(Graphics g, Rectangle bounds) {
		// A white line at the strip's top, 2 pixels above the editor, and a grid-coloured line on
		// the editor's last row frame it.
		int yOffset = bounds.y - 2;
		g.setColor(NokiaLookAndFeel.getWhite());
		g.drawLine(bounds.x, yOffset, bounds.x + bounds.width, yOffset);
		g.setColor(header.getTable().getGridColor());
		g.drawLine(bounds.x, bounds.y + bounds.height - 1,
				bounds.x + bounds.width, bounds.y + bounds.height - 1);
	}

	protected TableFilterCombo createFilterEditor(int column) {
		// Overridable factory; each editor is bound to the table and a model column index.
		return new TableFilterCombo(header.getTable(), column);
	}

	private int getGroupSpan(int column) {
		// Sums full cell widths, margins included, from column until the next column with a
		// filter-map entry, starting at -1 and adding 2 when another entry follows or 1 at the
		// end. E.g. entries at 0 and 3 with 50-pixel columns: 49, 99, 149, then 151. Returns -1
		// when column has no entry.
		Map filterMap = getFilterMap();

		if (filterMap == null || filterMap.get(column) == null)
			return -1;

		int offset = -1;
		for (int i = column; i < header.getColumnModel().getColumnCount(); i++) {
			offset += header.getTable().getCellRect(0, i, true).width;
			if (filterMap.get(i + 1) != null) {
				return offset + 2;
			}
		}
		return offset + 1;
	}

	private int getColumnIndex(TableColumn column) {
		// Finds the view index by identity; -1 when the column is not in the model.
		TableColumnModel columnModel = header.getColumnModel();
		for (int i = 0; i < columnModel.getColumnCount(); i++) {
			if (columnModel.getColumn(i) == column) {
				return i;
			}
		}
		return -1;
	}

	private Component getHeaderComponent(int columnIndex) {
		// Uses the column's own renderer or the header default; the filter-active flag is stored
		// on the header before the renderer runs, so a renderer reading it sees this column's
		// value.
		TableColumn aColumn = header.getColumnModel().getColumn(columnIndex);
		TableCellRenderer renderer = aColumn.getHeaderRenderer();
		if (renderer == null) {
			renderer = header.getDefaultRenderer();
		}
		TableFilterCombo filterCombo = filterEditors.get(header.getTable().convertColumnIndexToModel(columnIndex));
		boolean hasFocus = filterCombo == null ? false : filterCombo.getFilter().isActive();

		header.putClientProperty(strings[55], hasFocus);

		return renderer.getTableCellRendererComponent(header.getTable(),
				aColumn.getHeaderValue(), false, false, -1, columnIndex);
	}

	private void refreshFilters(FilterableTableModel filterModel) {
		// Rebuilds Alt bindings from the model's mnemonic for each column, walking from the last
		// column down, so when two columns share a key code the lower index is written last and
		// wins in keyToColumn. Codes of 0 or less add no binding.
		clearKeyboardMap();
		for (int i = header.getColumnModel().getColumnCount() - 1; i >= 0; i--) {
			int keyCode = filterModel.getMnemonic(i);
			if (keyCode > 0) {
				addFilterKeyBinding(i, keyCode);
			}
		}
	}

	private void addFilterKeyBinding(int column, int keyCode) {
		if (keyboardMap == null) {
			installKeyboardMap();
		}
		// Every binding uses the Alt modifier; keyToColumn lets KeySelectAction map the typed
		// character back to a column.
		KeyStroke keystroke = KeyStroke.getKeyStroke(keyCode, InputEvent.ALT_MASK);
		keyboardMap.put(keystroke, strings[66]);
		keyToColumn.put(Integer.valueOf(keyCode), Integer.valueOf(column));
	}

	private void installKeyboardMap() {
		// The new map's parent is the header's existing focused-window UI map, so earlier bindings
		// stay reachable after the replacement.
		keyboardMap = new ComponentInputMapUIResource(header);
		keyboardMap
				.setParent(SwingUtilities.getUIInputMap(header, JComponent.WHEN_IN_FOCUSED_WINDOW));
		SwingUtilities.replaceUIInputMap(header, JComponent.WHEN_IN_FOCUSED_WINDOW,
				keyboardMap);
	}

	private void clearKeyboardMap() {
		if (keyboardMap != null) {
			// Bindings are emptied but the map stays installed, so addFilterKeyBinding can refill
			// it.
			keyToColumn.clear();
			keyboardMap.clear();
		}
	}

	private Dimension createPreferredSize(long width) {
		if (width > Integer.MAX_VALUE) {
			width = Integer.MAX_VALUE;
		}
		return new Dimension((int) width, computeHeaderHeight());
	}

	/**
	 * Resets and recomputes the three band heights as a side effect, then returns the tallest
	 * header component plus insets and all bands. With no header or table it returns 0 and leaves
	 * the bands untouched.
	 */
	private int computeHeaderHeight() {
		int maxHeight = 0;

		if (header != null && header.getTable() != null) {
			boolean columnRendererHasPreferredHeight = false;
			TableColumnModel columnModel = header.getColumnModel();
			groupHeaderHeight = 0;
			filterHeight = 0;

			groupRowHeight = 0;
			boolean showFilterRow = getFilterMap() != null;
			if (showFilterRow) {
				for (int i = 0; i < columnModel.getColumnCount(); i++) {
					Component component = getFilterComponent(i);

					if (component != null) {
						if (groupRowHeight <= 0) {
							groupRowHeight = DpiUtil.scale(21);
						}
						groupRowHeight = Math.max(groupRowHeight, component.getPreferredSize().height);
					}
				}
			}

			if (ClientProperties.isTrue(header.getTable(), strings[33])) {
				// The filter strip follows the table row height: rowHeight 20 gives
				// DpiUtil.scale(23).
				filterHeight = DpiUtil.scale(header.getTable().getRowHeight() + 3);
			}

			for (int i = 0; i < columnModel.getColumnCount(); i++) {

				if (groupNames != null && groupHeaderVisible) {
					Component component = getGroupHeaderComponent(i);
					int preferredHeight = component.getPreferredSize().height;
					groupHeaderHeight = Math.max(groupHeaderHeight, preferredHeight);
				}

				TableColumn aColumn = columnModel.getColumn(i);

				boolean hasCompoundHeader = header.getTable() != null && Boolean.TRUE.equals(header.getTable().getClientProperty(strings[34]));

				// Once one column's component is taller than its own vertical insets, later
				// columns using the default renderer are no longer measured; per-column renderers
				// and compound headers still are.
				if (aColumn.getHeaderRenderer() != null || hasCompoundHeader || !columnRendererHasPreferredHeight) {
					Component comp = getHeaderComponent(i);

					int maxComponentInsets = 0;
					if (comp instanceof JComponent) {
						JComponent component = (JComponent) comp;
						Insets insets = component.getInsets();
						if (insets != null) {
							maxComponentInsets = insets.top + insets.bottom;
						}
					}

					int cHeight = comp.getPreferredSize().height;
					maxHeight = Math.max(maxHeight, cHeight);

					if (cHeight > maxComponentInsets) {
						columnRendererHasPreferredHeight = true;
					}
				}
			}

			Insets insets = header.getInsets();
			maxHeight += insets.top + insets.bottom + groupHeaderHeight + groupRowHeight + filterHeight;
		}
		return maxHeight;
	}

	/**
	 * Sorts by column i and keeps the selection on the same rows. It returns early without a
	 * table, when disabled, for a negative column or an unsortable one. Rows and the lead are held
	 * as model indices across the sort and mapped back to view indices after it; columns keep
	 * their view indices.
	 */
	private void handleSelection(JTableHeader jTableHeader, FilterableTableModel filterableTableModel, int i, boolean controlDown) {

		JTable table = jTableHeader.getTable();
		if (table == null) {
			return;
		} else if (!table.isEnabled()) {
			return;
		} else if (i < 0) {
			return;
		} else if (!filterableTableModel.isSortable(i)) {
			return;
		}

		// An active edit is committed, or cancelled if it cannot be stopped, so the editor is not
		// left on a row the sort moves.
		if (table.isEditing()) {
			if (table.getCellEditor() != null) {
				if (!table.getCellEditor().stopCellEditing()) {
					table.getCellEditor().cancelCellEditing();
				}
			}
		}

		int[] selectedIndices = table.getSelectedRows();

		for (int j = 0; j < selectedIndices.length; j++) {
			selectedIndices[j] = filterableTableModel.convertRowIndexToModel(selectedIndices[j]);

		}

		int leadIndex = table.getSelectionModel().getLeadSelectionIndex();
		if (leadIndex > -1) {
			leadIndex = filterableTableModel.convertRowIndexToModel(leadIndex);
		}

		int[] selectedColumns = table.getSelectedColumns();
		int leadColumn = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();

		jTableHeader.repaint();

		// Control-click adds the column as a further sort key; a plain click replaces the sort.
		if (controlDown) {
			filterableTableModel.addSort(true, i);
		} else {
			filterableTableModel.sort(true, i);
		}

		jTableHeader.getTable().clearSelection();

		for (int index = 0; index < selectedIndices.length; index++) {
			selectedIndices[index] = filterableTableModel.convertRowIndexToView(selectedIndices[index]);
		}

		if (leadIndex > -1) {
			leadIndex = filterableTableModel.convertRowIndexToView(leadIndex);
		}

		// A contiguous block is restored as one interval whose second argument is the old lead,
		// e.g. rows 2..4 with lead 2 give addRowSelectionInterval(4, 2), keeping 2 as lead. An end
		// outside the table leaves the selection cleared.
		if (isContiguous(selectedIndices) && isContiguous(selectedColumns)) {
			if (selectedIndices.length > 0 && selectedIndices[0] > -1 && selectedIndices[selectedIndices.length - 1] > -1 && selectedColumns.length > 0 && selectedColumns[0] > -1
					&& selectedColumns[selectedColumns.length - 1] > -1 && selectedIndices[selectedIndices.length - 1] < table.getRowCount()
					&& selectedIndices[0] < table.getRowCount()) {

				if (selectedIndices[0] == leadIndex) {
					table.addRowSelectionInterval(selectedIndices[selectedIndices.length - 1], selectedIndices[0]);
				} else {
					table.addRowSelectionInterval(selectedIndices[0], selectedIndices[selectedIndices.length - 1]);
				}
				if (selectedColumns[0] == leadColumn) {
					table.addColumnSelectionInterval(selectedColumns[selectedColumns.length - 1], selectedColumns[0]);
					return;
				}
				table.addColumnSelectionInterval(selectedColumns[0], selectedColumns[selectedColumns.length - 1]);
				return;
			}
			return;
		}

		// In single-interval mode scattered rows cannot be restored, so the selection stays
		// cleared.
		if (table.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_INTERVAL_SELECTION) {
			return;
		}

		// Rows and columns are re-added one at a time with the lead added last, so it becomes the
		// lead selection index.
		for (int j = 0; j < selectedIndices.length; j++) {
			if (selectedIndices[j] > -1 && selectedIndices[j] != leadIndex && selectedIndices[j] < table.getRowCount()) {
				table.addRowSelectionInterval(selectedIndices[j], selectedIndices[j]);
			}
		}

		if (leadIndex > -1 && selectedIndices.length > 0 && leadIndex < table.getRowCount()) {
			table.addRowSelectionInterval(leadIndex, leadIndex);
		}

		for (int j = 0; j < selectedColumns.length; j++) {
			if (selectedColumns[j] > -1 && selectedColumns[j] != leadColumn) {

				table.addColumnSelectionInterval(selectedColumns[j], selectedColumns[j]);

			}
		}

		if (leadColumn > -1 && selectedColumns.length > 0) {
			table.addColumnSelectionInterval(leadColumn, leadColumn);
		}
	}

	// a selection that can be restored with a compact range representation
	private boolean isContiguous(int[] selection) {
		// Only neighbouring entries are compared and the step may be +1 or -1: [3, 4, 5] and [5,
		// 4, 3] pass, [1, 3] fails, and empty or single-entry arrays pass.
		for (int i = 0; i < selection.length; i++) {
			if (i > 0) {
				if (Math.abs(selection[i - 1] - selection[i]) != 1) {
					return false;
				}
			}
		}
		return true;
	}

	int getHoverColumn() {
		// The hover column is stored as the x of a Point client property; -1 when the property is
		// absent.
		Point location = (Point) header.getClientProperty(strings[5]);
		if (location != null) {
			return (int) location.getX();
		} else {
			return -1;
		}
	}

	void setHoverColumn(int column) {
		// Changes the stored Point in place; without that property nothing is recorded.
		Point location = (Point) header.getClientProperty(strings[11]);
		if (location != null) {
			location.setLocation(column, 0);
		}
	}

	@Override
	public void restoreSelection(SelectionEvent e) {
		// Returns without a snapshot, which saveSelection drops after an exception, or when the
		// table property turns restoring off. The snapshot's model rows are then mapped to view
		// rows in place.
		if (this.selectedRows == null || this.selectedColumns == null) {
			return;
		}

		JTable table = header.getTable();

		if (!ClientProperties.getBoolean(table, strings[13], true)) {
			return;
		}

		table.clearSelection();

		FilterableTableModel filterableTableModel = (FilterableTableModel) header.getTable().getModel();
		for (int j = 0; j < selectedRows.length; j++)
			selectedRows[j] = filterableTableModel.convertRowIndexToView(selectedRows[j]);

		// After filtering, the clear-all button follows the model's filter state and rows now
		// filtered out (negative view index) are dropped; with none left only a repaint happens
		// and the selection stays cleared.
		if (e.getType() == SelectionEvent.FILTER) {
			HeaderFilterPanel filterCorner = getFilterCorner();
			if (filterCorner != null && getFilterModel() != null && getFilterModel().getFilterState() != null) {
				filterCorner.setClearAllButtonActive(getFilterModel().getFilterState().isFiltered());
				filterCorner.repaint();
			}

			List visibleRows = new ArrayList();

			for (int aSelectedRow : selectedRows) {
				if (aSelectedRow >= 0) {
					visibleRows.add(aSelectedRow);
				}
			}

			if (visibleRows.size() == 0) {
				table.repaint();
				return;
			}
			selectedRows = new int[visibleRows.size()];

			int pos = 0;

			for (Object row : visibleRows) {
				selectedRows[pos++] = (Integer) row;
			}
		}

		if (leadRow > -1) {
			leadRow = filterableTableModel.convertRowIndexToView(leadRow);
		}

		// Same contiguous and one-by-one restore as handleSelection, followed by scrolling the
		// lead cell into view.
		if (isContiguous(selectedRows) && isContiguous(selectedColumns)) {
			if (selectedRows.length > 0 && selectedRows[0] > -1 && selectedRows[selectedRows.length - 1] > -1 && selectedColumns.length > 0 && selectedColumns[0] > -1
					&& selectedColumns[selectedColumns.length - 1] > -1) {

				if (selectedRows[0] == leadRow) {
					table.addRowSelectionInterval(selectedRows[selectedRows.length - 1], selectedRows[0]);
				} else {
					table.addRowSelectionInterval(selectedRows[0], selectedRows[selectedRows.length - 1]);
				}

				if (selectedColumns[0] == leadColumn) {
					table.addColumnSelectionInterval(selectedColumns[selectedColumns.length - 1], selectedColumns[0]);
					table.scrollRectToVisible(table.getCellRect(leadRow, leadColumn, true));
					table.repaint();
					return;
				}

				table.addColumnSelectionInterval(selectedColumns[0], selectedColumns[selectedColumns.length - 1]);
				table.scrollRectToVisible(table.getCellRect(leadRow, leadColumn, true));
				table.repaint();
				return;
			}
			table.scrollRectToVisible(table.getCellRect(leadRow, leadColumn, true));
			table.repaint();
			return;
		}

		// Single-interval mode leaves scattered rows cleared and also skips the scroll and repaint
		// done on the other paths.
		if (table.getSelectionModel().getSelectionMode() == ListSelectionModel.SINGLE_INTERVAL_SELECTION) {
			return;
		}

		for (int j = 0; j < selectedRows.length; j++) {
			if (selectedRows[j] > -1 && selectedRows[j] != leadRow) {
				table.addRowSelectionInterval(selectedRows[j], selectedRows[j]);
			}
		}

		if (leadRow > -1 && selectedRows.length > 0) {
			table.addRowSelectionInterval(leadRow, leadRow);
		}

		for (int j = 0; j < selectedColumns.length; j++) {
			if (selectedColumns[j] > -1 && selectedColumns[j] != leadColumn) {
				table.addColumnSelectionInterval(selectedColumns[j], selectedColumns[j]);
			}
		}

		if (leadColumn > -1 && selectedColumns.length > 0) {
			table.addColumnSelectionInterval(leadColumn, leadColumn);
		}

		table.scrollRectToVisible(table.getCellRect(leadRow, leadColumn, true));
		table.repaint();
	}

	@Override
	public void saveSelection(SelectionEvent e) {
		try {
			JTable table = header.getTable();
			if (!ClientProperties.getBoolean(table, strings[65], true)) {
				return;
			}

			FilterableTableModel filterableTableModel = (FilterableTableModel) header.getTable().getModel();
			selectedRows = table.getSelectedRows();

			for (int j = 0; j < selectedRows.length; j++) {
				selectedRows[j] = filterableTableModel
						.convertRowIndexToModel(selectedRows[j]);

			}

			leadRow = table.getSelectionModel().getLeadSelectionIndex();
			if (leadRow > -1) {
				leadRow = filterableTableModel.convertRowIndexToModel(leadRow);
			}
			selectedColumns = table.getSelectedColumns();
			leadColumn = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
		} catch (Exception e1) {
			selectedRows = null;
			leadRow = -1;
		}
	}

	private Map<Integer, Object> getFilterMap() {
		// Group-row entries keyed by column index from a table client property; null turns the
		// group row off.
		return (Map<Integer, Object>) header.getTable().getClientProperty(strings[62]);
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		if (header != null) {
			header.repaint();
		}
	}

	/**
	 * The handler that listens for TableHeader mouse and mouse motion events.
	 */
	public class HeaderMouseHandler extends MouseInputHandler {

		private static final String[] strings = decode(new String[] { "", "" }, new int[] { 110, 80, 46, 65, 18 });

		/**
		 * Width that fits every row's rendered cell and the header of a view column, at least 10.
		 * Each row is prepared through the table's renderer, so cost grows with row count. E.g.
		 * widest cell 80, header 60, spacing 1: 81 + 1 = 82, or 84 for the last column. Without a
		 * table or model it returns 11.
		 */
		public int getPreferredColumnWidth(int column) {

			JTable table = header.getTable();

			if (table == null || table.getModel() == null)
				return 11;

			int preferredWidth = 10;

			for (int row = 0; row < table.getRowCount(); row++) {

				Component aComponent = table.prepareRenderer(table.getCellRenderer(row, column), row, column);

				// Labels carrying the flag are measured by their UI directly, ignoring any
				// preferred size set on the component.
				if (aComponent instanceof JLabel && ClientProperties.isTrue((JLabel) aComponent, strings[0])) {
					JLabel label = (JLabel) aComponent;
					if (label.getUI().getPreferredSize(label) != null) {
						preferredWidth = Math.max(preferredWidth, label.getUI().getPreferredSize(label).width);
					}
				} else {
					preferredWidth = Math.max(preferredWidth, aComponent.getPreferredSize().width);
				}
			}

			preferredWidth = Math.max(preferredWidth, renderHeader(column).getPreferredSize().width) + table.getIntercellSpacing().width;

			if (column == header.getColumnModel().getColumnCount() - 1) {
				preferredWidth += table.getIntercellSpacing().width + 1;
			}

			return preferredWidth + 1;
		}

		/**
		 * Room the columns right of column can give or take: with direction true how far they can
		 * shrink (width - min), otherwise how far they can grow (max - width), Integer.MAX_VALUE
		 * if any is unbounded. The last column gets 0. E.g. two neighbours 100 wide with minimum
		 * 15 give 170.
		 */
		public int getExpandableWidth(int column, boolean direction) {

			if (column == header.getColumnModel().getColumnCount() - 1)
				return 0;

			int available = 0;

			for (int current = column + 1; current < header.getColumnModel().getColumnCount(); current++) {
				TableColumn aColumn = header.getColumnModel().getColumn(current);
				if (direction) {
					available += aColumn.getWidth() - aColumn.getMinWidth();
				} else {
					if (aColumn.getMaxWidth() == Integer.MAX_VALUE) {
						available = Integer.MAX_VALUE;
						break;
					}
					available += aColumn.getMaxWidth() - aColumn.getWidth();
				}
			}
			return available;
		}

		public HeaderMouseHandler() {
			super();
		}

		public void swapCursor() {
			Cursor tmp = header.getCursor();
			header.setCursor(savedCursor);
			savedCursor = tmp;
		}

		private boolean isResizable(TableColumn resizingColumn, JTableHeader header) {
			if (resizingColumn == null || !header.getResizingAllowed() || !resizingColumn.getResizable()) {
				return false;
			}

			return true;
		}

		/**
		 * A point within 3 pixels of a column edge picks the column left of that edge in
		 * left-to-right, with the halves swapped in right-to-left; the inner area and the first
		 * column's outer edge give null. E.g. column 2 spanning x 100..199: x 101 gives column 1,
		 * x 197 gives column 2.
		 */
		private TableColumn findResizeColumn(Point p, int column) {
			if (column == -1) {
				return null;
			}

			Rectangle r = header.getHeaderRect(column);
			r.grow(-3, 0);
			if (r.contains(p))
				return null;

			int columnIndex;
			int midPoint = r.x + r.width / 2;

			if (header.getComponentOrientation().isLeftToRight()) {
				columnIndex = (p.x < midPoint) ? column - 1 : column;
			} else {
				columnIndex = (p.x < midPoint) ? column : column - 1;
			}

			if (columnIndex == -1) {
				return null;
			}

			return header.getColumnModel().getColumn(columnIndex);
		}

		@Override
		public void mouseMoved(MouseEvent e) {
			// Cursors are swapped only when resizability and the showing resize cursor disagree,
			// so repeated moves do not flip the cursor back and forth.
			if (header == null || !header.isEnabled())
				return;

			boolean canResize = isResizable(findResizeColumn(e.getPoint(), header.columnAtPoint(e.getPoint())), header);

			if (canResize != (header.getCursor() == Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR))) {
				swapCursor();
			}

			// Moves inside the group-row cell, inset 3 pixels, skip the basic handler unless the
			// resize cursor is showing; with a group row the whole header repaints on each move.
			Rectangle groupBounds = getGroupBounds(header.getTable().columnAtPoint(e.getPoint()));

			groupBounds.grow(-3, 0);

			if (!(groupBounds.contains(e.getPoint())) || header.getCursor() == Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)) {
				super.mouseMoved(e);
			}

			if (groupRowHeight > 0) {
				header.repaint();
			}

			int column = header.getTable().columnAtPoint(e.getPoint());

			// Over the group-name strip, group row or filter strip the hover column is cleared, so
			// only the label band tracks it; when it moves, the old column's rect repaints 2
			// pixels wider.
			boolean inGroupHeader = e.getY() > header.getSize().height - groupHeaderHeight;

			boolean inGroupRow = e.getY() < groupRowHeight;

			boolean inFilterArea = e.getY() > header.getHeight() - filterHeight;

			if (inGroupHeader || inGroupRow || inFilterArea) {
				setHoverColumn(-1);
				header.repaint();
				return;
			} else {
				if (column != getHoverColumn() && getHoverColumn() != -1) {
					if (getHoverColumn() >= 0 && getHoverColumn() < header.getColumnModel().getColumnCount()) {
						Rectangle rect = header.getHeaderRect(getHoverColumn());
						header.repaint(rect.x, rect.y, rect.width + 2, rect.height);
					}
					if (column == -1) {
						setHoverColumn(-1);
					}
				}

				if (column >= 0 && column < header.getColumnModel().getColumnCount() && column != getHoverColumn()) {
					setHoverColumn(column);
					header.repaint();
				}
			}
		}

		/**
		 * Index of the column whose right edge lies within 3 pixels of the point, or -1; a point
		 * left of the centre refers to the previous column, and non-resizable columns give -1.
		 * Unlike findResizeColumn it does not swap halves for right-to-left.
		 */
		private int resizeColumn(MouseEvent e) {
			Point p = e.getPoint();

			int column = header.columnAtPoint(p);
			if (column < 0)
				return -1;

			Rectangle rect = header.getHeaderRect(column);
			rect.grow(-3, 0);

			if (rect.contains(p)) {

				return -1;
			}

			double localX = p.getX();
			double localCenter = rect.getX() + (rect.getWidth() / 2.0);

			if (localX < localCenter) {
				column--;
				if (column < 0)
					return -1;
			}

			if (!(isColumnResizable(header.getColumnModel().getColumn(column), header))) {
				return -1;
			}
			return column;
		}

		private Component renderHeader(int column) {
			TableColumn aColumn = header.getColumnModel().getColumn(column);
			TableCellRenderer renderer = aColumn.getHeaderRenderer();
			if (renderer == null) {
				renderer = header.getDefaultRenderer();
			}
			return renderer.getTableCellRendererComponent(header.getTable(),
					aColumn.getHeaderValue(), false, false, -1, column);
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			// Clicks away from an edge go to the basic handler first. A left double-click fits the
			// edge column to its content and, with a filter strip, nudges it by a pixel and relays
			// out; every left double-click ends here.
			int column = resizeColumn(e);
			if (column < 0) {
				super.mouseClicked(e);
			}

			if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
				resizeColumnToFit(column);

				if (column >= 0 && filterHeight > 0) {
					resizeHoverColumn(true, header, ResizableTableHeaderUI.this);
					header.revalidate();
					header.doLayout();
					header.repaint();
				}

				return;
			}

			TableModel model = header.getTable().getModel();

			int clickedColumn = header.columnAtPoint(e.getPoint());
			boolean inGroupRow = e.getY() < groupRowHeight;
			// The clicked label area is repainted at once, widened 2 pixels left, before any sort
			// below runs.
			if (!inGroupRow) {
				Rectangle rect = header.getHeaderRect(clickedColumn);
				rect.y = rect.y + groupRowHeight;
				rect.height = rect.height - groupRowHeight;
				rect.x -= 2;
				rect.width += 2;
				header.paintImmediately(rect);
			}

			boolean paintsTableHeader = ClientProperties.isTrue(header, strings[1]);

			// Sorting needs a filterable model, a click off any edge, an enabled header and a
			// button other than the right one; only clicks in the label band sort, and a header
			// flagged with the property forwards the click to its filter button instead.
			if (model instanceof FilterableTableModel && column < 0) {
				FilterableTableModel tModel = (FilterableTableModel) model;
				JTableHeader tHeader = (JTableHeader) e.getSource();

				if (!tHeader.isEnabled()) {
					return;
				}

				if (SwingUtilities.isRightMouseButton(e))
					return;

				int modelColumn = tHeader.getTable().convertColumnIndexToModel(clickedColumn);

				boolean inGroupHeader = e.getY() > tHeader.getSize().height - groupHeaderHeight;

				if (!inGroupHeader) {
					if (!inGroupRow) {
						if (!paintsTableHeader) {
							if (e.getY() < tHeader.getSize().height - filterHeight) {
								handleSelection(tHeader, tModel, modelColumn, e.isControlDown());
							}
						}
					}
				}

				if (paintsTableHeader) {
					clickFilterButton(clickedColumn);
				}
			} else if (paintsTableHeader) {
				clickFilterButton(clickedColumn);
			}
		}

		/**
		 * Renders the column header and clicks its first child when that is an AbstractButton,
		 * firing the button's listeners although the renderer is only used for painting; the
		 * column is then repainted.
		 */
		private void clickFilterButton(int column) {
			if (column < 0) {
				return;
			}
			Component filterButton = renderHeader(column);
			if (filterButton instanceof Container) {
				Container filterButtonContainer = (Container) filterButton;
				if (filterButtonContainer.getComponentCount() > 0) {
					if (filterButtonContainer.getComponent(0) instanceof AbstractButton) {

						((AbstractButton) filterButtonContainer.getComponent(0)).doClick();

						Rectangle headerRect = header.getHeaderRect(column);

						header.repaint(headerRect);
					}
				}
			}
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// With a group row the hover is cleared and the method returns before the cursor swap
			// and the basic exit handling.
			if (groupRowHeight > 0) {
				header.repaint();
				setHoverColumn(-1);
				return;
			} else if (getHoverColumn() != -1 && getHoverColumn() < header.getColumnModel().getColumnCount()) {
				header.repaint();
				setHoverColumn(-1);
			}

			if (header.getCursor() == Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)) {
				swapCursor();
			}

			super.mouseExited(e);
		}

		@Override
		public void mousePressed(MouseEvent e) {
			Point p = e.getPoint();

			Rectangle groupRect = getGroupBounds(header.columnAtPoint(p));

			// Presses inside the group-row cell, inset 3 pixels, stop here so the basic handler
			// starts no drag or resize from that band.
			groupRect.grow(-3, 0); // grow the insets on the
			// beginning and ending

			if (groupRect.contains(p)) {
				return;
			}

			super.mousePressed(e);
		}

		/**
		 * Returns the last filter-map key not above column, stopping at the first larger key,
		 * which is the group start when keys iterate in ascending order. E.g. keys 0, 3, 6 and
		 * column 4 give 3; with no key at or below column it gives 0, and with no map -1.
		 */
		private int getGroupStart(int column) {
			Map filterModel = getFilterMap();
			if (filterModel == null)
				return -1;

			int groupStart = 0;

			for (Object o : filterModel.keySet()) {
				Integer index = (Integer) o;
				if (index <= column) {
					groupStart = index;
				} else {
					return groupStart;
				}
			}
			return groupStart;
		}

		/**
		 * The group-row cell holding column: starts at its group start, spans the group width and
		 * is groupRowHeight tall at the top of the header.
		 */
		private Rectangle getGroupBounds(int column) {
			int groupColumn = getGroupStart(column);

			Rectangle rect = header.getHeaderRect(groupColumn);
			rect.width = getGroupSpan(groupColumn);
			rect.height = groupRowHeight;

			return rect;
		}

		/**
		 * Sets the column to its preferred width; with AUTO_RESIZE_OFF the table is simply widened
		 * by the difference.
		 */
		protected void resizeColumnToFit(int column) {
			if (column < 0)
				return;

			TableColumn aColumn = header.getColumnModel().getColumn(column);
			int preferredWidth = getPreferredColumnWidth(column);

			int difference = preferredWidth - aColumn.getWidth();
			if (difference == 0)
				return;

			if (header.getTable().getAutoResizeMode() == JTable.AUTO_RESIZE_OFF) {
				header.setResizingColumn(aColumn);
				aColumn.setWidth(preferredWidth);
				Dimension tableSize = header.getTable().getSize();
				tableSize.width += difference;
				header.getTable().setSize(tableSize);
				header.setResizingColumn(null);
				header.revalidate();
				header.getTable().repaint();
				header.repaint();

			} else {
				// When the columns to the right cannot absorb the difference, the table switches
				// to AUTO_RESIZE_ALL_COLUMNS for this change and is restored afterwards; e.g.
				// growing by 40 when neighbours can shrink only 25 needs the switch.
				boolean direction = difference > 0;
				boolean done = Math.abs(getExpandableWidth(column, direction)) >= Math.abs(difference);
				int autoResizeMode = -1;
				if (!done) {
					autoResizeMode = header.getTable().getAutoResizeMode();
					header.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
				}
				// Marking the column as resizing makes JTable's layout treat it as the column
				// being resized; the width is reapplied ten times, each doLayout pass starting
				// from the previous distribution.
				header.setResizingColumn(aColumn);
				for (int i = 0; i < 10; i++) {
					aColumn.setWidth(preferredWidth);
					aColumn.setPreferredWidth(preferredWidth);
					header.getTable().doLayout();
				}
				header.revalidate();
				header.getTable().repaint();
				header.repaint();
				header.setResizingColumn(null);
				if (autoResizeMode != -1)
					header.getTable().setAutoResizeMode(autoResizeMode);
			}

		}

	}

	public class HoverTracker extends MouseInputAdapter {

		private static final String[] strings = decode(new String[] { "", "", "" }, new int[] { 4, 20, 103, 13, 107 });

		@Override
		public void mouseEntered(MouseEvent e) {
			// Entering is handled as a move so the hover point is set at once.
			mouseMoved(e);
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// Resets the stored hover point to (-1, -1) in place and repaints the column it was
			// last over.
			Point hoverPoint = (Point) header.getClientProperty(strings[2]);
			Point lastHoverPoint = (Point) hoverPoint.clone();
			hoverPoint.move(-1, -1);

			int column = header.columnAtPoint(lastHoverPoint);
			header.repaint(header.getHeaderRect(column));

		}

		@Override
		public void mouseMoved(MouseEvent e) {

			// Moves the stored hover Point to the pointer and repaints. With a group row the
			// cursor resets over it and turns interactive below it for filterable models; the
			// fast-motion flag forces the interactive cursor and skips the reset for other models.
			Point hoverPoint = (Point) header.getClientProperty(strings[0]);
			int lastColumn = header.columnAtPoint(hoverPoint);

			Point p = e.getPoint();
			boolean fastMotion = ClientProperties.isTrue(header, strings[1]);

			if (groupRowHeight > 0) {
				if (e.getY() < groupRowHeight) {
					GraphicsUtil.resetCursor(header);
				} else if (header.getTable().getModel() instanceof FilterableTableModel) {
					GraphicsUtil.setInteractiveCursor(header);
				}
			}
			if (fastMotion) {
				GraphicsUtil.setInteractiveCursor(header);
				hoverPoint.move((int) p.getX(), (int) p.getY());
				header.repaint(header.getHeaderRect(lastColumn));
				header.repaint();
				return;
			}
			if (header.getTable() != null && !(header.getTable().getModel() instanceof FilterableTableModel)) {
				GraphicsUtil.resetCursor(header);
			}
			hoverPoint.move((int) p.getX(), (int) p.getY());
			header.repaint(header.getHeaderRect(lastColumn));
			header.repaint();

		}

	}

	private class KeySelectAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {

			// Sorts by the column bound to the typed mnemonic. Lowercase letters in the command
			// are shifted by 32 because letter key codes equal uppercase character codes, e.g. 'f'
			// (102) becomes 70, the code for F. An unknown key leaves i at -1, which
			// handleSelection ignores.
			if (!(e.getSource() instanceof JTableHeader)) {
				return;
			}
			JTableHeader jTableHeader = (JTableHeader) e.getSource();

			if (!jTableHeader.isEnabled()) {
				return;
			}

			TableModel model = jTableHeader.getTable().getModel();

			if (!(model instanceof FilterableTableModel)) {
				return;
			}

			FilterableTableModel filterableTableModel = (FilterableTableModel) model;

			String command = e.getActionCommand();

			int i = -1;

			if (command != null && command.length() > 0) {
				char key = command.charAt(0);

				// use the upper case for the key stroke
				if (key >= 'a' && key <= 'z')
					key = (char) (key - 32);

				Integer intValue = (Integer) keyToColumn.get((int) key);
				if (intValue != null)
					i = intValue.intValue();
			}
			handleSelection(jTableHeader, filterableTableModel, i, false);
		}
	}
}
