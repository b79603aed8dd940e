/*
 * Installs and paints a custom Swing table look: installDefaults sets renderers, editors, row
 * height, intercell spacing and borders, and installListeners attaches the property, mouse,
 * container, focus and selection handlers that uninstallListeners later removes. Each repaint runs
 * update, which refreshes the cached model interfaces, then paint, which maps the clip to a row
 * and column range, draws the grid with paintGrid and then every visible cell with paintCells and
 * paintCell. For each cell, prepareCellComponent stores selection, stripe, rollover and focus
 * state on the renderer before edit markers and validation icons are drawn over it. Model features
 * come from optional interfaces the table model may implement, and every client-property,
 * UIManager and reflective method name is read from static lookupStrings arrays filled in static
 * initializers.
 */
package com.nokia.laf;

import com.nokia.laf.borders.FieldBorder;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.ListenerRegistry;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.icons.FilterIcon;
import com.nokia.widgets.table.CellStateTableModel;
import com.nokia.widgets.table.DisabledCellModel;
import com.nokia.widgets.table.FilterableTableModel;
import com.nokia.widgets.table.FilteringTable;
import com.nokia.widgets.table.LafCellRenderer;
import com.nokia.widgets.table.SearchMatch;
import com.nokia.widgets.table.SizeVariantRenderer;
import com.nokia.widgets.table.TextCellEditor;
import com.nokia.widgets.table.ValidationTableModel;
import com.nokia.widgets.table.VariantCell;
import com.nokia.widgets.text.DecimalDocument2;
import com.nokia.widgets.util.ApproxUtil;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ColorScheme;
import com.nokia.widgets.util.OrientationUtils;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.IntegerDocument;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.Document;

/**
 * One delegate is created per table by createUI, so the listener and model-cache fields belong to
 * a single table, while the colours and icons are static and shared by every table using this
 * class.
 */
public class LafTableUI extends BasicTableUI
{
    /**
     * Key passed to decode for every entry of the outer lookupStrings array and for the static
     * colour lookups in the class's static block.
     */
    private static final int[] STRING_KEY = { 104, 17, 83, 43, 31 };
    /**
     * Filled once by the static block at the end of the class; each index is a fixed name used at
     * a specific call site, so reordering entries silently changes which property or UIManager key
     * a call reads.
     */
    private static final String[] lookupStrings;

    /**
     * The handlers are created once per delegate so that uninstallListeners removes exactly the
     * instances installListeners added.
     */
    private PropertyChangeListener propertyListener = new PropertyHandler();
    private MouseInputAdapter mouseHandler = new MouseHandler();
    private ContainerListener containerListener = new ContainerHandler();
    private FocusListener focusListener = new FocusHandler();

    /**
     * Refreshed on every update() from the current table model; null when the model does not
     * implement CellStateTableModel, which turns off edit markers and renderer font styling.
     */
    private CellStateTableModel customModel;
    /**
     * Refreshed with customModel; null when the model does not implement DisabledCellModel, in
     * which case only a disabled table marks cells disabled.
     */
    private DisabledCellModel disabledCellModel;

    /**
     * Read from UIManager once at class load, so changing UIManager defaults afterwards does not
     * affect any table painted by this class.
     */
    private static Color stripeBackground;
    private static Color plainBackground;

    private static Color evenGridColor;
    private static Color oddGridColor;
    private static Color verticalGridColor;

    private static Color defaultForeground;
    private static Color leadSelectionBackground;
    private static Color disabledForeground;
    private static Color disabledBackground;
    private static Icon errorIcon;
    private static Icon validIcon;

    /**
     * Reused by paintCells through table.getInsets(Insets), so no new Insets is allocated on each
     * paint.
     */
    private Insets cellInsets = new Insets(0, 0, 0, 0);

    /**
     * Recomputed at the start of each paint and read by applyBackground, where compact tables drop
     * rollover colours and lead highlighting.
     */
    private boolean compactMode = false;

    /**
     * convertRowIndex only tests this for null; it holds either the Method found in
     * installDefaults or the latest non-null value reported for the property PropertyHandler
     * watches under its lookupStrings[1].
     */
    private Object lastPropertyValue;

    /**
     * Cached on first use by convertRowIndex and cleared whenever lastPropertyValue changes, so
     * the method is looked up again against the current table.
     */
    private Method convertRowMethod;

    private ListSelectionListener selectionHandler = new SelectionHandler();

    /**
     * View index of the first painted cell whose x is below 4 pixels; reset to -1 at each paint
     * and read by prepareCellComponent to mark the left edge of a selection run.
     */
    private int leftmostColumn = -1;

    public static ComponentUI createUI(JComponent c) {
        return new LafTableUI();
    }

    // Strings are stored XOR-encoded with a five-value key.
    private static String decode(String encoded, int[] key)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ key[index % 5]);
        }
        // Interning makes equal decoded names share one String instance.
        return new String(chars).intern();
    }

    protected void installDefaults()
    {
        // The superclass defaults are installed first so the renderers, borders and spacing set
        // below replace them rather than being overwritten.
        super.installDefaults();

        boolean initialized = NokiaLookAndFeel.initCount != 0;

        table.putClientProperty(lookupStrings[42], Boolean.TRUE);
        table.setSurrendersFocusOnKeystroke(true);

        // A missing UIManager entry counts the same as Boolean.TRUE: only an explicit non-TRUE
        // value leaves the client property under lookupStrings[40] unset.
        Object deflt = UIManager.get(lookupStrings[43]);

        if (deflt == null || Boolean.TRUE.equals(deflt)) {
            table.putClientProperty(lookupStrings[40], Boolean.TRUE);
        }

        installRenderers();
        installEditors();
        updateRowHeight();

        // A mutable Point starting at -1,-1 is stored per table; handlers move it in place instead
        // of replacing it, so holders of the reference always see the current position.
        table.putClientProperty(lookupStrings[37], new Point(-1, -1));

        updateIntercellSpacing();

        // A table shown in a scroll pane loses its own border and its header's border; otherwise
        // both get the UIManager borders under lookupStrings[41] and lookupStrings[38].
        // PropertyHandler repeats this logic when the parent changes.
        boolean inScrollPane = table.getParent() instanceof JViewport
                && table.getParent().getParent() instanceof JScrollPane;
        if (inScrollPane) {
            LookAndFeel.uninstallBorder(table);
            if (table.getTableHeader() != null) {
                LookAndFeel.uninstallBorder(table.getTableHeader());
            }
        }
        if (!inScrollPane || (table.getTableHeader() != null && initialized)) {
            LookAndFeel.installBorder(table, lookupStrings[41]);
            if (table.getTableHeader() != null) {
                LookAndFeel.installBorder(table.getTableHeader(), lookupStrings[38]);
            }
        }

        // If the public no-argument method named by lookupStrings[39] is missing, the exception is
        // swallowed and lastPropertyValue stays null, which makes convertRowIndex return view rows
        // unchanged.
        if (ApproxUtil.isRowConversionAvailable()) {
            try {
                lastPropertyValue = table.getClass().getMethod(lookupStrings[39]);
            } catch (Exception e) {}
        }
    }

    /**
     * With horizontal lines shown, highlighting off and initCount zero the spacing is 1 by 1;
     * every other path ends with width 1 and height 0, so striped rows touch without a gap. Both
     * paths recompute the row height.
     */
    private void updateIntercellSpacing()
    {
        if (!isHighlightEnabled() && table.getShowHorizontalLines()) {
            table.setIntercellSpacing(new DimensionUIResource(1, 1));
            if (NokiaLookAndFeel.initCount == 0) {
                updateRowHeight();
                return;
            }
        }
        table.setIntercellSpacing(new DimensionUIResource(1, 0));
        updateRowHeight();
    }

    private void updateRowHeight()
    {
        int increment = NokiaLookAndFeel.getFontSizeDelta();

        // Compact tables start from 20 pixels, others from 26, and the height then grows with the
        // font size delta in proportion to a 14-point base font.
        int initialHeight = OrientationUtils.isCompact(table) ? 20 : 26;
        float baseHeight = 14;

        // Example: normal table with a delta of 2 gives 26 + (26 / 14) * 2 = 29.71, truncated to
        // 29; a compact table gives 20 + 2.857 = 22.857, truncated to 22; a delta of 0 keeps 26 or
        // 20.
        table.setRowHeight((int) (initialHeight + (initialHeight / baseHeight) * increment));
    }

    /**
     * JTable looks up default editors by walking the column class's superclasses, so Boolean
     * columns get CheckBoxEditor, Integer and Double columns reach NumberEditor through Number,
     * and every other class falls back to ObjectEditor.
     */
    private void installEditors()
    {
        table.setDefaultEditor(Boolean.class, new CheckBoxEditor());
        table.setDefaultEditor(Object.class, new ObjectEditor());
        table.setDefaultEditor(Number.class, new NumberEditor());
    }

    /**
     * Integer uses RightAlignedRenderer directly, Double and Float are formatted by
     * NumberRenderer, and other Number subclasses such as Long reach the plain right-aligned
     * renderer through the Number entry.
     */
    private void installRenderers()
    {
        table.setDefaultRenderer(Number.class, new RightAlignedRenderer());
        table.setDefaultRenderer(Integer.class, new RightAlignedRenderer());
        table.setDefaultRenderer(Double.class, new NumberRenderer());
        table.setDefaultRenderer(Float.class, new NumberRenderer());
        table.setDefaultRenderer(Object.class, new LafCellRenderer());
        table.setDefaultRenderer(Icon.class, new IconRenderer());
        table.setDefaultRenderer(ImageIcon.class, new IconRenderer());
        table.setDefaultRenderer(Date.class, new DateRenderer());

        table.setDefaultRenderer(Boolean.class, new CheckBoxRenderer());

        // VariantCell values are drawn with a size-variant renderer set to the variant named by
        // lookupStrings[25].
        SizeVariantRenderer variantRenderer = new SizeVariantRenderer();
        variantRenderer.setSizeVariant(lookupStrings[25]);
        table.setDefaultRenderer(VariantCell.class, variantRenderer);

    }

    protected void installKeyboardActions()
    {
        super.installKeyboardActions();
        // The action currently bound to the key stroke under lookupStrings[5] in the ancestor
        // input map is replaced in the action map by DefaultButtonAction, which ends editing and
        // then runs the root pane's Enter binding.
        InputMap map = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke stroke = KeyStroke.getKeyStroke(lookupStrings[5]);
        table.getActionMap().put(map.get(stroke), new DefaultButtonAction());

    }

    protected void uninstallKeyboardActions()
    {
        // The binding is removed before calling super so the input map still holds the entry used
        // to find the action's key.
        InputMap map = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke stroke = KeyStroke.getKeyStroke(lookupStrings[22]);
        table.getActionMap().remove(map.get(stroke));
        super.uninstallKeyboardActions();
    }

    /** Installs the Listeners for the UI delegate. */

    protected void installListeners()
    {
        super.installListeners();
        table.addPropertyChangeListener(propertyListener);
        table.addMouseMotionListener(mouseHandler);
        table.addMouseListener(mouseHandler);
        table.addContainerListener(containerListener);
        table.addFocusListener(focusListener);

        // Only the selection model present now is listened to; when the table gets a new selection
        // model, PropertyHandler moves selectionHandler across.
        if (table.getSelectionModel() != null) {
            table.getSelectionModel().addListSelectionListener(selectionHandler);
        }

        // Paired with unregister in uninstallListeners, so each installed table is registered
        // exactly once for the lifetime of this delegate.
        ListenerRegistry.getInstance().register(table);
    }

    /** Uninstalls the Listeners that were registered for the UI delegate. */

    protected void uninstallListeners()
    {
        super.uninstallListeners();
        table.removePropertyChangeListener(propertyListener);
        table.removeMouseMotionListener(mouseHandler);
        table.removeMouseListener(mouseHandler);
        table.removeContainerListener(containerListener);
        table.removeFocusListener(focusListener);

        if (table.getSelectionModel() != null) {
            table.getSelectionModel().removeListSelectionListener(selectionHandler);
        }

        ListenerRegistry.getInstance().unregister(table);
    }

    /**
     * Paints the table. For opaque tables this method first assigns the model references and paints the background
     * before calling the <code>paint()</code> method.
     */

    public void update(Graphics g, JComponent c)
    {
        // The model references are refreshed on every repaint, so a model swapped by setModel
        // takes effect at the next paint without a model-change listener.
        updateModelReferences();
        if (c.isOpaque()) {
            Color color = g.getColor();
            // The final argument is 1 when the table sits directly in a viewport and 0 otherwise.
            PaintUtils.paintBackground(c, g, c.getParent() instanceof JViewport ? 1 : 0);

            // Height of all rows computed as row count times the default row height; for example
            // 10 rows of 26 pixels give 260.
            final int tableSize = table.getRowCount() * table.getRowHeight();

            // When the rows end above the bottom of the viewport, the strip from tableSize
            // downward is painted with the viewport background under a temporary clip, and the
            // caller's clip is restored afterwards.
            if (c.getParent() instanceof JViewport && tableSize < c.getParent().getHeight()) {
                final Shape clip = g.getClip();
                g.clipRect(0, tableSize, table.getWidth(), table.getHeight());
                GraphicsUtil.paintViewportBackground(g, table, SwingUtilities.getLocalBounds(c));
                g.setClip(clip);
            }

            // A background set by the application, rather than one installed from UIManager,
            // covers the whole table before the cells are drawn.
            if (!(c.getBackground() instanceof javax.swing.plaf.UIResource)) {
                g.setColor(c.getBackground());
                g.fillRect(0, 0, table.getWidth(), table.getHeight());
            }
            // The caller's colour is restored before painting so the grid and cells start from the
            // original Graphics state.
            g.setColor(color);
            paint(g, c);
        }
        else {
            // Non-opaque tables use the BasicTableUI path, which skips the background fills above.
            super.update(g, c);
        }
    }

    protected void updateModelReferences()
    {
        TableModel m = table.getModel();
        customModel = m instanceof CellStateTableModel ? (CellStateTableModel) m : null;
        disabledCellModel = m instanceof DisabledCellModel ? (DisabledCellModel) m : null;
    }

    public void paint(Graphics g, JComponent c)
    {
        // Rendering hints are applied before anything is drawn so the grid, cells and empty text
        // all use them.
        NokiaLookAndFeel.applyRenderingHints(g);

        // An empty table draws only the empty-state text; no grid or cells are painted.
        if (table.getRowCount() <= 0 || table.getColumnCount() <= 0) {
            paintEmptyText(g);
            return;
        }

        // leftmostColumn is reset per paint because the first painted column depends on the
        // current clip and scroll position.
        leftmostColumn = -1;
        compactMode = OrientationUtils.isCompactTable(table);

        Rectangle clip = g.getClipBounds();
        Point upperLeft = clip.getLocation();
        // The lower-right corner is the last pixel inside the clip, hence the minus one; clip y 30
        // with height 60 and 26-pixel rows maps y 30 to row 1 and y 89 to row 3.
        Point lowerRight = new Point(clip.x + clip.width - 1, clip.y + clip.height - 1);

        int rMin = table.rowAtPoint(upperLeft);
        int rMax = table.rowAtPoint(lowerRight);
        // This should never happen (as long as our bounds include the clip).
        if (rMin == -1) {
            rMin = 0;
        }
        // If the table does not have enough rows to fill the view we'll get
        // -1. (We could also get -1 if our bounds don't include the clip, which
        // implies a programmer error.) In this case, we use the last row to
        // ensure that we cover the entire clip.
        if (rMax == -1) {
            rMax = table.getRowCount() - 1;
        }

        boolean ltor = table.getComponentOrientation().isLeftToRight();

        // In right-to-left orientation column 0 lies at the right, so the corners are swapped to
        // keep cMin no larger than cMax.
        int cMin = table.columnAtPoint(ltor ? upperLeft : lowerRight);
        int cMax = table.columnAtPoint(ltor ? lowerRight : upperLeft);
        // This should never happen.
        if (cMin == -1) {
            cMin = 0;
        }
        // If the table does not have enough columns to fill the view we'll get
        // -1.
        // Replace this with the index of the last column.
        if (cMax == -1) {
            cMax = table.getColumnCount() - 1;
        }

        // The grid is drawn first so renderers, which paint over it, decide the final look of each
        // cell.
        paintGrid(g, rMin, rMax, cMin, cMax);
        paintCells(g, rMin, rMax, cMin, cMax);
    }

    protected void paintEmptyText(Graphics g)
    {
        // A null text means no empty-state message is configured, so nothing is painted.
        String text = getEmptyText();
        if (text == null) {
            return;
        }

        FontMetrics fontMetrics = g.getFontMetrics();

        Insets insets = table.getInsets();

        // The white fill is used only for an enabled table with a FieldBorder, and it stays inside
        // the left, right and bottom insets.
        if ((table.getBorder() instanceof FieldBorder) && table.isEnabled()) {
            g.setColor(NokiaLookAndFeel.getWhite());
            g.fillRect(insets.left, 0, table.getWidth() - 1 - (insets.left + insets.right), table.getHeight() - 1
                    - (insets.bottom));
        }

        // When the table owns focus, the focus border is drawn around the first text line, one
        // pixel taller than the font height.
        if (table.isFocusOwner()) {
            Border border = UIManager.getBorder(lookupStrings[34]);
            border.paintBorder(table, g, insets.left, insets.top, table.getWidth() - (insets.left + insets.right),
                    fontMetrics.getHeight() + 1);
        }

        // The text colour comes from UIManager, with separate keys for enabled and disabled
        // tables.
        g.setColor(table.isEnabled() ? UIManager.getColor(lookupStrings[33]) : UIManager
                .getColor(lookupStrings[32]));

        // The text starts 10 pixels from the left edge with its baseline one pixel below the
        // maximum ascent; table insets are not applied to this position.
        g.drawString(text, 10, fontMetrics.getMaxAscent() + 1);
    }

    public Dimension getPreferredSize(JComponent c)
    {
        Dimension dimension = super.getPreferredSize(c);
        // An empty table with empty text reserves one line for it; a font height of 16 adds 17
        // pixels.
        if (table.getRowCount() <= 0 && getEmptyText() != null) {
            FontMetrics metrics = table.getFontMetrics(table.getFont());
            dimension.height += metrics.getHeight() + 1;
        }

        Insets i = table.getInsets();
        // One extra pixel is added inside a viewport, vertical insets are always added, and
        // horizontal insets are added unless the client property under lookupStrings[8] is true.
        if (table.getParent() instanceof JViewport) {
            dimension.height += 1;
        }

        dimension.height += (i.top + i.bottom);

        if (!ClientProperties.isTrue(table, lookupStrings[8])) {
            dimension.width += (i.left + i.right);
        }

        return dimension;
    }

    /**
     * Unlike getPreferredSize, the minimum size always adds the horizontal insets and never
     * reserves room for the empty text.
     */
    public Dimension getMinimumSize(JComponent c)
    {
        Dimension dimension = super.getMinimumSize(c);

        Insets i = table.getInsets();

        if (table.getParent() instanceof JViewport) {
            dimension.height += 1;
        }

        dimension.height += (i.top + i.bottom);
        dimension.width += (i.left + i.right);

        return dimension;
    }

    protected String getEmptyText()
    {
        // A client property on the table takes precedence over the UIManager default; toString
        // lets non-String values serve as the text.
        Object text = table.getClientProperty(lookupStrings[23]);
        if (text == null) {
            text = UIManager.get(lookupStrings[24]);
        }
        return (text == null ? null : text.toString());
    }

    private void paintGrid(Graphics g, int rMin, int rMax, int cMin, int cMax)
    {
        boolean initialized = NokiaLookAndFeel.initCount != 0;

        // The damaged area is the union of the first and last visible cells including spacing, so
        // grid lines are limited to the clipped range.
        Rectangle minCell = table.getCellRect(rMin, cMin, true);
        Rectangle maxCell = table.getCellRect(rMax, cMax, true);
        Rectangle damagedArea = minCell.union(maxCell);
        // A grid colour set by the application is not a UIResource, which is how custom colours
        // are told apart from installed ones.
        boolean customGridColor = !(table.getGridColor() instanceof javax.swing.plaf.UIResource);

        boolean highlightOn = isHighlightEnabled();

        // Horizontal lines are drawn only when highlighting is off; with highlighting on, stripe
        // backgrounds separate the rows instead.
        if (table.getShowHorizontalLines() && !highlightOn) {
            int tableWidth = damagedArea.x + damagedArea.width;
            int y = damagedArea.y;
            // When the flag is set, the first pass runs before the bounds check.
            boolean skipCheck = initialized;
            for (int row = rMin; skipCheck || row <= rMax; row++) {
                skipCheck = false;
                Color c;
                if (customGridColor && !initialized) {
                    c = table.getGridColor();
                }
                else if ((row % 2 == 0 || table.getColumnCount() > 1 && table.isCellEditable(row, 1))
                        && table.isEnabled()) {
                    c = initialized ? oddGridColor : evenGridColor;
                }
                else {
                    c = oddGridColor;
                }
                // Each line sits on the last pixel of its row: starting at y 0 with 26-pixel rows,
                // the first line is at y 25 and the second at y 51.
                y += table.getRowHeight(row);
                g.setColor(c);
                g.drawLine(damagedArea.x, y - 1, tableWidth - 1, y - 1);
            }
        }

        if (table.getShowVerticalLines()) {
            if (customGridColor) {
                g.setColor(table.getGridColor());
                if (initialized) {
                    g.setColor(table.isEnabled() ? verticalGridColor : UIManager.getColor(lookupStrings[27]));
                }
            }
            else {
                // Without a custom grid colour, enabled tables use the shared vertical grid colour
                // and disabled tables the UIManager colour under lookupStrings[27].
                g.setColor(table.isEnabled() ? verticalGridColor : UIManager.getColor(lookupStrings[27]));
            }

            TableColumnModel cm = table.getColumnModel();
            int tableHeight = damagedArea.y + damagedArea.height;
            int x;
            if (table.getComponentOrientation().isLeftToRight()) {
                x = damagedArea.x;
                boolean skipCheck = initialized;
                for (int column = cMin; skipCheck || column <= cMax; column++) {
                    skipCheck = false;
                    if (column != table.getColumnCount() - 1 || initialized) {
                        // Each line is drawn on the last pixel of its column; widths 80 and 60
                        // starting at x 0 put lines at x 79 and x 139.
                        x += cm.getColumn(column).getWidth();
                        g.drawLine(x - 1, 0, x - 1, column < table.getColumnCount() - 1 ? tableHeight - 1
                                : (tableHeight - 4));
                    }
                }
                if (!initialized) {
                    return;
                }
            }

            // The right-to-left path walks from the right edge of the damaged area, subtracting
            // each column's width to find the next line.
            x = damagedArea.x + damagedArea.width;
            boolean skipCheck = initialized;
            for (int column = cMin; skipCheck || column < cMax; column++) {
                skipCheck = false;
                x -= cm.getColumn(column).getWidth();
                g.drawLine(x - 1, 0, x - 1, tableHeight - 1);
            }

            x -= cm.getColumn(cMax).getWidth();
            // The closing line marks the left edge of the cMax column, which in right-to-left
            // orientation is the table's leftmost visible edge.
            g.drawLine(x, 0, x, tableHeight - 1);
        }
    }

    private void paintCells(Graphics g, int rMin, int rMax, int cMin, int cMax)
    {
        boolean initialized = NokiaLookAndFeel.initCount != 0;

        JTableHeader header = table.getTableHeader();
        TableColumn draggedColumn = (header == null) ? null : header.getDraggedColumn();

        TableColumnModel cm = table.getColumnModel();
        int columnMargin = cm.getColumnMargin();
        Rectangle cellRect = null;
        TableColumn aColumn;
        int columnWidth;

        // Column 0 of a non-FilteringTable is moved right by the table's left inset so renderers
        // do not cover the border; FilteringTable keeps a zero inset.
        int leftInset = 0;

        if (!(table instanceof FilteringTable)) {
            table.getInsets(cellInsets);
            leftInset = cellInsets.left;
        }

        String highlightText = (String) table.getClientProperty(lookupStrings[9]);

        if (table.getComponentOrientation().isLeftToRight()) {
            for (int row = rMin; row <= rMax; row++) {
                // Cell rectangles exclude intercell spacing; the width is reset per column to the
                // column width minus the column margin.
                cellRect = table.getCellRect(row, cMin, false);
                boolean skipCheck = initialized;
                for (int column = cMin; skipCheck || column <= cMax; column++) {
                    skipCheck = false;
                    aColumn = cm.getColumn(column);
                    columnWidth = aColumn.getWidth();
                    cellRect.width = columnWidth - columnMargin;

                    // The last column of a FilteringTable inside a viewport is widened by one
                    // pixel.
                    if (column == table.getColumnCount() - 1
                            && table instanceof FilteringTable
                            && table.getParent() instanceof JViewport) {
                        cellRect.width += 1;
                    }

                    boolean leftCell = column == 0;
                    if (leftCell) {
                        cellRect.x += leftInset;
                        cellRect.width -= leftInset;
                    }

                    // The dragged column is skipped here and drawn afterwards at its dragged
                    // offset by paintDraggedColumn, so it appears on top of its neighbours.
                    if (aColumn != draggedColumn) {
                        paintCell(g, cellRect, highlightText, row, column);
                    }

                    // The inset shift is undone before advancing, so the next column starts at the
                    // full column boundary; x then moves by the whole width, margin included.
                    if (leftCell) {
                        cellRect.x -= leftInset;
                        cellRect.width += leftInset;
                    }

                    cellRect.x += columnWidth;
                }
            }
        }
        else {
            for (int row = rMin; row <= rMax; row++) {
                cellRect = table.getCellRect(row, cMin, false);
                // In right-to-left order the first visible column is painted at its own rectangle,
                // and each following column is placed by subtracting its width from x.
                aColumn = cm.getColumn(cMin);
                if (aColumn != draggedColumn) {
                    columnWidth = aColumn.getWidth();
                    cellRect.width = columnWidth - columnMargin;
                    paintCell(g, cellRect, highlightText, row, cMin);
                }
                boolean skipCheck = initialized;
                for (int column = cMin + 1; skipCheck || column <= cMax; column++) {
                    skipCheck = false;
                    aColumn = cm.getColumn(column);
                    columnWidth = aColumn.getWidth();
                    cellRect.width = columnWidth - columnMargin;
                    cellRect.x -= columnWidth;

                    if (aColumn != draggedColumn) {
                        paintCell(g, cellRect, highlightText, row, column);
                    }
                }
            }
        }

        // cellRect still holds the last rectangle painted, which paintBottomLine uses to place the
        // closing line below the last row.
        if (table.getShowHorizontalLines()) {
            paintBottomLine(g, rMax, cellRect);
        }

        // Inside a scroll pane whose vertical scroll bar is hidden, with horizontal lines shown,
        // left and right edge lines are drawn unless OrientationUtils suppresses side lines; both
        // stop two pixels above the bottom.
        if (!OrientationUtils.suppressesSideLines(table) && table.getParent() instanceof JViewport
                && table.getParent().getParent() instanceof JScrollPane
                && !((JScrollPane) table.getParent().getParent()).getVerticalScrollBar().isVisible()
                && table.getShowHorizontalLines()) {
            g.setColor(UIManager.getColor(lookupStrings[10]));
            g.drawLine(0, 0, 0, table.getHeight() - 2);
            g.drawLine(table.getWidth() - 1, 0, table.getWidth() - 1, table.getHeight() - 2);
        }

        if (draggedColumn != null) {
            paintDraggedColumn(g, rMin, rMax, draggedColumn, header.getDraggedDistance());
        }

        // Renderers are added to rendererPane while painting; removing them afterwards keeps them
        // from staying children between paints.
        rendererPane.removeAll();
    }

    private void paintBottomLine(Graphics g, int rMax, Rectangle cellRect)
    {
        if (table.getRowCount() == 0) {
            return;
        }
        // The line is drawn only when the clip reaches the last row; it runs between the left and
        // right insets just below the last painted cell.
        if (cellRect != null && rMax == table.getRowCount() - 1) {
            Insets insets = table.getInsets();
            g.setColor(UIManager.getColor(lookupStrings[1]));
            g.drawLine(insets.left, cellRect.y + cellRect.height, table.getWidth() - 1 - insets.right, cellRect.y
                    + cellRect.height);
        }
    }

    private void paintCell(Graphics g, Rectangle cell, String highlightText, int row, int column)
    {
        Component component;

        // The first cell painted with x under 4 is recorded as the leftmost column;
        // prepareCellComponent treats it as the start of a selection run.
        if (leftmostColumn < 0 && cell.x < 4) {
            leftmostColumn = column;
        }

        ListSelectionModel rsm = table.getSelectionModel();
        TableColumnModel cm = table.getColumnModel();

        boolean rLead = rsm.getLeadSelectionIndex() == row;
        boolean cLead = (cm.getSelectionModel()).getLeadSelectionIndex() == column;

        // The lead cell is shown only while the table owns focus.
        boolean isLead = rLead && cLead && table.isFocusOwner();

        // Nothing selected yet. Make sure something is focused.
        if (table.isFocusOwner()
                && (rsm.getLeadSelectionIndex() < 0 || cm.getSelectionModel().getLeadSelectionIndex() < 0)) {
            isLead = row == 0 && column == 0;
        }

        // The editor is a real child component of the table, so for the editing cell it is only
        // positioned on the cell and validated here.
        if (table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == column) {
            component = table.getEditorComponent();
            component.setBounds(cell);
            component.validate();
            if (NokiaLookAndFeel.initCount == 0) {
                return;
            }
        }

        component = prepareCellComponent(table.getCellRenderer(row, column), row, column, isLead);

        // A cell counts as disabled when the table is disabled or the prepared renderer reports
        // itself disabled.
        boolean isDisabled = table != null && !table.isEnabled() || component != null && !component.isEnabled();

        applyRendererFont(g, cell, row, column, component);

        JLabel searchLabel = null;
        // Search text is highlighted only on JLabel renderers, and is cleared after painting
        // because the same renderer instance is reused for other cells.
        if (highlightText != null && component instanceof JLabel) {
            searchLabel = (JLabel) component;
            GraphicsUtil.setHighlightText(searchLabel, highlightText);
            decorateLabel(searchLabel, row, column);
        }

        // The last argument makes the renderer pane validate the component before painting it into
        // the cell bounds.
        rendererPane.paintComponent(g, component, table, cell.x, cell.y, cell.width, cell.height, true);

        // On an enabled table, odd rows with disabled cells that are neither lead nor selected get
        // an extra line at the top, plus one at the bottom unless the row is the last one.
        if (table.isEnabled() && isDisabled && row > 0 && !isLead && !table.isCellSelected(row, column)
                && row % 2 == 1) {
            g.setColor(UIManager.getColor(lookupStrings[31]));
            g.drawLine(cell.x, cell.y, cell.x + cell.width - 1, cell.y);
            if (row < table.getRowCount() - 1) {
                g.drawLine(cell.x, cell.y + cell.height - 1, cell.x + cell.width - 1, cell.y + cell.height - 1);
            }
        }

        // Markers are drawn after the renderer so they appear on top of its content.
        if (component != null) {
            paintEditIcon(g, cell, row, column, component, isLead);
            paintIcons(g, cell, row, column, component, isLead);

            if (searchLabel != null) {
                GraphicsUtil.clearHighlight(searchLabel);
            }
        }
    }

    protected void decorateLabel(JLabel searchLabel, int row, int column)
    {
        // SearchMatch holds model coordinates; the row is converted only through
        // FilterableTableModel.toViewRow, and the column through convertColumnIndexToView, so only
        // the matching view cell is highlighted.
        SearchMatch match = (SearchMatch) table.getClientProperty(lookupStrings[4]);
        if (match == null) {
            return;
        }
        
        int viewRow = match.getRow();
        if (table.getModel() instanceof FilterableTableModel) {
            viewRow = ((FilterableTableModel) table.getModel()).toViewRow(viewRow);
        }
        
        if (row == viewRow && column == table.convertColumnIndexToView(match.getColumn())) {
            highlightMatch(searchLabel, match);
        }
    }

    protected void paintIcons(Graphics g, Rectangle cell, int row, int column, Component component, boolean isLead)
    {
        // Validation marks appear only on enabled tables whose model implements
        // ValidationTableModel, and are queried with model row and column indexes.
        ValidationTableModel model = null;
        if (table.isEnabled() && table.getModel() instanceof ValidationTableModel) {
            model = (ValidationTableModel) table.getModel();
        }

        int modelColumn = table.convertColumnIndexToModel(column);
        int modelRow = convertRowIndex(row);

        boolean errorMark = model != null && model.hasError(modelRow, modelColumn);
        boolean okMark = model != null && model.isValid(modelRow, modelColumn);

        // Icons are right-aligned 5 pixels inside the cell using errorIcon's width for both marks;
        // cell x 100, width 80 and a 10-pixel icon give x 165.
        int startingPoint = cell.x + cell.width - errorIcon.getIconWidth() - 5;

        int triangleIconOffset = 0;

        // A renderer may shift the icons through an integer client property, used only when the
        // property under lookupStrings[3] is present.
        if (component instanceof JComponent && ClientProperties.hasProperty((JComponent) component, lookupStrings[3])) {
            triangleIconOffset = ClientProperties.getInt((JComponent) component, lookupStrings[2]);
        }

        // Each icon is clipped to its cell and vertically centred; the error icon sits 3 pixels
        // further right than the valid icon.
        if (okMark) {
            Shape oldClip = g.getClip();
            g.setClip(cell);

            validIcon.paintIcon(table, g, startingPoint + triangleIconOffset, (cell.y + cell.height / 2)
                    - (validIcon.getIconHeight() / 2));

            g.setClip(oldClip);
            if (NokiaLookAndFeel.initCount == 0) {
                return;
            }
        }

        if (errorMark) {
            Shape oldClip = g.getClip();
            g.setClip(cell);

            errorIcon.paintIcon(table, g, startingPoint + triangleIconOffset + 3, (cell.y + cell.height / 2)
                    - (errorIcon.getIconHeight() / 2));

            g.setClip(oldClip);
        }
    }

    protected void paintEditIcon(Graphics g, Rectangle cell, int row, int column, Component component, boolean isLead)
    {
        // Edit markers need an enabled table and a CellStateTableModel, and appear only on
        // editable cells whose model reports them both modifiable and showing the marker.
        if (!table.isEnabled() || customModel == null) return;
        boolean showIcon = false;

        boolean editable = table.isCellEditable(row, column);

        if (editable) {
            int modelColumn = table.convertColumnIndexToModel(column);
            int modelRow = convertRowIndex(row);
            showIcon = customModel.isModifiable(modelRow, modelColumn) && customModel.showsEditMarker(modelRow, modelColumn);
        }

        if (showIcon) {
            int triangleIconOffset = 0;
            if (component instanceof JComponent && ClientProperties.hasProperty((JComponent) component, lookupStrings[36])) {
                triangleIconOffset = ClientProperties.getInt((JComponent) component, lookupStrings[35]);
            }

            // The triangle is placed 5 pixels beyond the cell's right edge plus any renderer
            // offset, one pixel below the vertical centre, with size 8.
            GraphicsUtil.paintEditTriangle(g, (JComponent) component, cell.x + cell.width + 5 + triangleIconOffset, (cell.y + cell.height / 2) + 1, 8);
        }
    }

    /**
     * Cells that are not custom styled on an enabled table get the UIManager foreground and font,
     * but only when the renderer's foreground is null or installed from UIManager.
     */
    protected void applyRendererFont(Graphics g, Rectangle cell, int row, int column, Component component)
    {
        if (customModel == null) {
            return;
        }

        int modelColumn = table.convertColumnIndexToModel(column);
        int modelRow = convertRowIndex(row);

        if (!customModel.isCustomStyled(modelRow, modelColumn) && table.isEnabled()) {
            Color fg = component.getForeground();
            if (fg == null || fg instanceof javax.swing.plaf.UIResource) {
                component.setForeground(UIManager.getColor(lookupStrings[7]));
                component.setFont(UIManager.getFont(lookupStrings[6]));
            }
        }
    }

    /**
     * View rows map to model rows only when ApproxUtil reports conversion available and
     * lastPropertyValue is set; otherwise the view row is returned as is.
     */
    protected int convertRowIndex(int row)
    {
        if (!ApproxUtil.isRowConversionAvailable() || lastPropertyValue == null) {
            return row;
        }

        try {
            if (convertRowMethod == null) {
                // The int-argument method named by lookupStrings[44] is found once and cached
                // until PropertyHandler clears it.
                convertRowMethod = table.getClass().getMethod(lookupStrings[44], int.class);
            }
            return (Integer) convertRowMethod.invoke(table, row);
        }
        catch (Exception ex) {
            // Any failure, whether a missing method, an invocation error or a null result failing
            // to unbox, falls back to the unconverted view row.
            return row;
        }
    }

    protected Component prepareCellComponent(TableCellRenderer renderer, int row, int column, boolean focused)
    {
        // JTable.prepareRenderer calls the renderer with the table's own selection and focus
        // state; the rest of this method adjusts the returned component.
        Component rendComp = table.prepareRenderer(renderer, row, column);

        if (rendComp == null) {
            return null;
        }

        // These flags are not complements: enabled means editable on an enabled table, disabled
        // means a disabled table or a model-disabled cell, and selectable also needs the client
        // property under lookupStrings[15], which defaults to true.
        boolean enabled = isCellEditableAt(table, row, column) && table.isEnabled();
        boolean disabled = !table.isEnabled() || (disabledCellModel != null && disabledCellModel.isCellDisabled(convertRowIndex(row), table.convertColumnIndexToModel(column)));
        boolean selectable = table.isCellEditable(row, column) && table.isEnabled()
                && ClientProperties.getBoolean(table, lookupStrings[15], true);

        boolean disabledSelectionStyle = false;

        if (rendComp instanceof JComponent) {
            JComponent jcomp = (JComponent) rendComp;
            // Renderers read these properties when painting: selected, selectable, whether each
            // neighbour in the row is unselected, even row, rollover, focus, table enabled state,
            // and a value copied from the table.
            jcomp.putClientProperty(lookupStrings[13], table.isCellSelected(row, column));
            jcomp.putClientProperty(lookupStrings[12], selectable);
            // Left and right edge flags mark the ends of a selection run; if columns 2 to 4 are
            // selected, column 2 is a left edge, column 4 a right edge and column 3 neither.
            jcomp.putClientProperty(lookupStrings[17], leftmostColumn == column
                    || !table.isCellSelected(row, column - 1));
            jcomp.putClientProperty(lookupStrings[18], column >= table.getColumnCount() - 1
                    || !table.isCellSelected(row, column + 1));
            jcomp.putClientProperty(lookupStrings[16], row % 2 == 0);
            jcomp.putClientProperty(lookupStrings[19], OrientationUtils.isRolloverCell(table, row, column));
            jcomp.putClientProperty(lookupStrings[21], focused);
            jcomp.putClientProperty(lookupStrings[11], table.isEnabled());
            jcomp.putClientProperty(lookupStrings[20], table.getClientProperty(lookupStrings[14]));
            
            // The disabled selection style applies only to a disabled table for which GraphicsUtil
            // reports a disabled background.
            disabledSelectionStyle = !table.isEnabled() && GraphicsUtil.usesDisabledBackground(table);
        }

        // The background is chosen before the foreground, enabled state is set afterwards, and the
        // disabled background comes last so it replaces only a colour still installed from
        // UIManager.
        applyBackground(row, column, focused, rendComp, enabled, disabled);
        applyForeground(row, column, rendComp, enabled, disabled, selectable);

        rendComp.setEnabled(!disabled);

        if (disabledSelectionStyle) {
            if (rendComp.getBackground() instanceof javax.swing.plaf.UIResource)
                rendComp.setBackground(disabledBackground);
        }

        return rendComp;
    }

    protected void applyForeground(int row, int column, Component rendComp, boolean enabled, boolean disabled,
            boolean selectable)
    {
        boolean initialized = NokiaLookAndFeel.initCount != 0;

        // Only a null or UIManager-installed foreground is replaced, so colours a renderer sets
        // itself survive.
        Color foreGround = rendComp.getForeground();
        if (foreGround == null || foreGround instanceof javax.swing.plaf.UIResource) {
            // With initCount zero, unselected cells use the control colour when editable,
            // disabledForeground when disabled and defaultForeground otherwise; selected editable
            // and selectable cells use defaultForeground, and all other cases use the table's
            // selection foreground.
            if (!table.isCellSelected(row, column) && !initialized) {
                if (enabled) {
                    foreGround = NokiaLookAndFeel.getControlInfo();
                }
                else if (disabled) {
                    foreGround = disabledForeground;
                }
                else {
                    foreGround = defaultForeground;
                }
            }
            else if (enabled && selectable && !initialized) {
                foreGround = defaultForeground;
            }
            else {
                foreGround = table.getSelectionForeground();
            }
            rendComp.setForeground(foreGround);
        }
    }

    protected void applyBackground(int row, int column, boolean focused, Component rendComp, boolean enabled,
            boolean disabled)
    {
        boolean initialized = NokiaLookAndFeel.initCount != 0;

        Color backGround = rendComp.getBackground();

        // As with the foreground, only a null or UIManager-installed background is replaced.
        if (backGround == null || backGround instanceof javax.swing.plaf.UIResource) {

            boolean highlightOn = isHighlightEnabled();

            // A cell counts as hovered when it is the rollover cell, or when its whole row is
            // under the pointer in row-selection mode without cell selection.
            boolean underTouch = OrientationUtils.isRolloverCell(table, row, column)
                    || (table.getRowSelectionAllowed() && !table.getCellSelectionEnabled() && OrientationUtils
                            .isRolloverRow(table, row));

            // Selected cells use the selection background; with initCount zero, a focused editable
            // lead cell in a multi-column, non-compact table uses leadSelectionBackground instead.
            if (table.isCellSelected(row, column) || initialized) {
                if (!focused || !enabled || table.getColumnCount() <= 1 || compactMode) {
                    backGround = table.getSelectionBackground();
                }
                else {
                    if (initialized) {
                        backGround = table.getSelectionBackground();
                    }
                    else {
                        backGround = leadSelectionBackground;
                    }
                }

            }
            else {
                // Without highlighting, compact tables use plainBackground, hovered cells the
                // UIManager colour under lookupStrings[30], and all others white.
                if (!highlightOn) {
                    if (compactMode) {
                        backGround = plainBackground;
                    }
                    else if (underTouch) {
                        backGround = UIManager.getColor(lookupStrings[30]);
                    }
                    else {
                        backGround = NokiaLookAndFeel.getWhite();
                    }
                }
                else if (disabled) {
                    backGround = plainBackground;
                }
                else if (row % 2 == 0) {
                    if (underTouch) {
                        backGround = UIManager.getColor(lookupStrings[29]);
                    }
                    else {
                        backGround = stripeBackground;
                    }
                }
                else if (underTouch) {
                    backGround = UIManager.getColor(lookupStrings[28]);
                }
                else {
                    backGround = plainBackground;
                }
            }

            rendComp.setBackground(backGround);
        }
    }

    /**
     * A missing property counts as enabled; any value other than Boolean.TRUE, such as
     * Boolean.FALSE, turns highlighting off.
     */
    protected boolean isHighlightEnabled() {
        Object highlight = table.getClientProperty(lookupStrings[0]);
        if (highlight != null && !Boolean.TRUE.equals(highlight)) {
            return false;
        }
        return true;
    }

    /**
     * Subclasses may override this to decide which cells render as editable; by default it matches
     * JTable.isCellEditable.
     */
    protected boolean isCellEditableAt(JTable table, int row, int column)
    {
        return table.isCellEditable(row, column);
    }

    private void paintDraggedColumn(Graphics g, int rMin, int rMax, TableColumn draggedColumn, int distance)
    {
        boolean initialized = NokiaLookAndFeel.initCount != 0;

        int column = columnIndexOf(draggedColumn);
        String highlightText = (String) table.getClientProperty(lookupStrings[26]);

        // The vacant spot covers the dragged column's original cells across the visible rows and
        // is filled with the parent's background.
        Rectangle minCell = table.getCellRect(rMin, column, true);
        Rectangle maxCell = table.getCellRect(rMax, column, true);

        Rectangle vacantSpot = minCell.union(maxCell);

        g.setColor(table.getParent().getBackground());
        g.fillRect(vacantSpot.x, vacantSpot.y, vacantSpot.width, vacantSpot.height);

        // The same rectangle is moved by the drag distance, negative when dragged left, and filled
        // with the table background before cells are painted there.
        vacantSpot.x += distance;
        g.setColor(table.getBackground());
        g.fillRect(vacantSpot.x, vacantSpot.y, vacantSpot.width, vacantSpot.height);

        // Paint the vertical grid lines if necessary.
        if (table.getShowVerticalLines()) {
            g.setColor(table.getGridColor());
            int x1 = vacantSpot.x;
            int y1 = vacantSpot.y;
            int x2 = x1 + vacantSpot.width - 1;
            int y2 = y1 + vacantSpot.height - 1;
            // Left
            g.drawLine(x1 - 1, y1, x1 - 1, y2);
            // Right
            g.drawLine(x2, y1, x2, y2);
        }

        boolean skipCheck = initialized;
        for (int row = rMin; skipCheck || row <= rMax; row++) {
            skipCheck = false;
            Rectangle r = table.getCellRect(row, column, false);
            r.x += distance;
            // The column's cells reuse paintCell, so selection, lead and icons look the same as in
            // the undragged column.
            paintCell(g, r, highlightText, row, column);

            // Paint the (lower) horizontal grid line if necessary.
            if (table.getShowHorizontalLines()) {
                g.setColor(table.getGridColor());
                Rectangle rcr = table.getCellRect(row, column, true);
                rcr.x += distance;
                int x1 = rcr.x;
                int y1 = rcr.y;
                int x2 = x1 + rcr.width - 1;
                int y2 = y1 + rcr.height - 1;
                g.drawLine(x1, y2, x2, y2);
            }
        }
    }

    /**
     * Columns are matched by identity, giving the view index of the dragged column, or -1 when it
     * is not in the model.
     */
    private int columnIndexOf(TableColumn aColumn)
    {
        boolean initialized = NokiaLookAndFeel.initCount != 0;

        TableColumnModel cm = table.getColumnModel();
        boolean skipCheck = initialized;
        for (int i = 0; skipCheck || i < cm.getColumnCount(); i++) {
            skipCheck = false;
            if (cm.getColumn(i) == aColumn) {
                return i;
            }
        }
        return -1;
    }

    private void highlightMatch(JLabel label, SearchMatch match)
    {
        // The highlighted range runs from the match start for the length of the matched text;
        // start 3 with text abc highlights characters 3 to 6.
        GraphicsUtil.highlightRange(label, match.getStart(), match.getStart() + match.getText().length(),
                ColorScheme.getHighlightColor());
    }

    /** Repaints the first cell when the selection changes. */

    public class SelectionHandler implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent ev) {
            // Repaints wait until the selection stops adjusting, so a drag selection repaints once
            // at the end.
            if (ev.getValueIsAdjusting()) {
                return;
            }

            // Only cell 0,0 is repainted because paintCell treats it as the lead whenever there is
            // no lead selection.
            Rectangle rect = table.getCellRect(0, 0, true);
            if (rect != null)
                table.repaint(rect);
        }
    }

    public class FocusHandler implements FocusListener
    {
        /**
         * When the table has no lead row or column, cell 0,0 is repainted so its lead look follows
         * focus.
         */
        public void focusGained(FocusEvent e) {
            final int rLead = table.getSelectionModel().getLeadSelectionIndex();
            final int cLead = (table.getColumnModel().getSelectionModel()).getLeadSelectionIndex();
            if (rLead < 0 || cLead < 0) {
                final Rectangle rect = table.getCellRect(0, 0, true);
                if (rect != null)
                    table.repaint(rect);
            }
            // An empty table is repainted in full so the empty text's focus border appears or
            // disappears.
            if (table.getRowCount() <= 0) {
                table.repaint();
            }
        }

        public void focusLost(FocusEvent e) {
            // Losing focus needs the same repaints as gaining it, so both events share one method.
            focusGained(e);
        }
    }

    /**
     * Tracks the pointer in the mutable Point stored as a client property and repaints full-width
     * row strips so rollover painting follows the mouse.
     */
    public class MouseHandler extends MouseInputAdapter
    {
        private static final String[] lookupStrings;

        static {
            int[] key = { 89, 101, 119, 47, 66 };
            lookupStrings = new String[3];
            lookupStrings[0] = decode("", key);
            lookupStrings[1] = decode("", key);
            lookupStrings[2] = decode("", key);
        }

        public void mouseEntered(MouseEvent e) {
            // Entering the table is handled as a move from the stored point to the entry point.
            mouseMoved(e);
        }

        public void mouseExited(MouseEvent e) {
            final Point oldPoint = (Point) table.getClientProperty(lookupStrings[2]);
            // The point is copied before being moved to -1,-1 so the previously hovered row can
            // still be located and repainted.
            final Point clonedPoint = (Point) oldPoint.clone();
            oldPoint.move(-1, -1);
            final int row = table.rowAtPoint(clonedPoint);
            final int column = table.columnAtPoint(clonedPoint);

            final Rectangle rect = table.getCellRect(row, column, true);
            rect.setFrame(0, rect.getY(), table.getWidth(), rect.getHeight());
            table.repaint(rect);
        }

        public void mouseMoved(MouseEvent e) {
            // The stored Point is mutated in place rather than replaced, so no property change
            // event fires for pointer moves.
            final Point oldPoint = (Point) table.getClientProperty(lookupStrings[1]);
            final int row = table.rowAtPoint(oldPoint);
            final int column = table.columnAtPoint(oldPoint);

            final Point newPoint = e.getPoint();

            final int trow = table.rowAtPoint(newPoint);
            final int tcol = table.columnAtPoint(newPoint);

            // Over an editable cell the edit cursor is shown unless the client property under
            // lookupStrings[0] is Boolean.FALSE; over other cells it is hidden.
            if (trow >= 0 && tcol >= 0) {
                if (table.isCellEditable(trow, tcol) && !Boolean.FALSE.equals(table.getClientProperty(lookupStrings[0]))) {
                    GraphicsUtil.showEditCursor(table);
                    if (NokiaLookAndFeel.initCount != 0) {
                        GraphicsUtil.hideEditCursor(table);
                    }
                }
                else {
                    GraphicsUtil.hideEditCursor(table);
                }
            }

            oldPoint.move((int) newPoint.getX(), (int) newPoint.getY());

            // Both the old and the new row are repainted across the full table width, so row-wide
            // rollover backgrounds are cleared and redrawn.
            Rectangle r = table.getCellRect(row, column, true);
            r.setFrame(0, r.getY(), table.getWidth(), r.getHeight());
            table.repaint(r);

            r = table.getCellRect(trow, tcol, true);
            r.setFrame(0, r.getY(), table.getWidth(), r.getHeight());
            table.repaint(r);
        }
    }

    /**
     * Renders Boolean values as a centred check box enabled only for editable cells of an enabled
     * table; a null value shows as unchecked.
     */
    static class CheckBoxRenderer extends JCheckBox implements TableCellRenderer, javax.swing.plaf.UIResource
    {
        private static final Border emptyBorder = new EmptyBorder(1, 1, 1, 1);
        private static final String[] lookupStrings;

        static {
            int[] key = { 63, 53, 1, 100, 26 };
            lookupStrings = new String[3];
            lookupStrings[0] = decode("", key);
            lookupStrings[1] = decode("", key);
            lookupStrings[2] = decode("", key);
        }

        public CheckBoxRenderer() {
            setHorizontalAlignment(CENTER);
            putClientProperty(lookupStrings[0], lookupStrings[1]);
            setBorderPainted(true);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column)
        {
            boolean initialized = NokiaLookAndFeel.initCount != 0;

            // Editability decides the enabled look, and the same flag is copied to the button
            // model together with the rollover state.
            boolean enabled = table.isCellEditable(row, column) && table.isEnabled();

            setEnabled(enabled);

            if (isSelected) {
                setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
                if (initialized) {
                    setForeground(table.getForeground());
                    setBackground(table.getBackground());
                }
            }
            else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }
            setSelected((value != null && ((Boolean) value).booleanValue()));

            getModel().setRollover(OrientationUtils.isRolloverCell(table, row, column));
            getModel().setEnabled(enabled);

            // A focused cell uses the UIManager border under lookupStrings[2]; other cells get a
            // one-pixel empty border.
            if (hasFocus) {
                setBorder(UIManager.getBorder(lookupStrings[2]));
                if (!initialized) {
                    return this;
                }
            }
            setBorder(emptyBorder);
            return this;
        }
    }

    /**
     * Passes right alignment to the base renderer so numbers line up on their last digit.
     */
    static class RightAlignedRenderer extends LafCellRenderer.Basic
    {
        public RightAlignedRenderer() {
            super(SwingConstants.RIGHT);
        }
    }

    /**
     * Formats numbers with the default-locale NumberFormat, created on first use and then reused;
     * a null value shows empty text.
     */
    static class NumberRenderer extends RightAlignedRenderer
    {
        NumberFormat numberFormat;

        public void setValue(Object value)
        {
            if (numberFormat == null) {
                numberFormat = NumberFormat.getInstance();
            }

            setText(value == null ? "" : numberFormat.format(value));
        }
    }

    /**
     * Formats values with the default date-only DateFormat, created lazily and reused; null shows
     * empty text.
     */
    static class DateRenderer extends LafCellRenderer.Basic
    {
        DateFormat dateFormat;

        public void setValue(Object value)
        {
            if (dateFormat == null) {
                dateFormat = DateFormat.getDateInstance();
            }

            setText(value == null ? "" : dateFormat.format(value));
        }
    }

    static class IconRenderer extends LafCellRenderer.Basic
    {
        public void setValue(Object value)
        {
            // Only Icon values set an icon; any other value clears it.
            setIcon((value instanceof Icon) ? (Icon) value : null);
        }
    }

    /**
     * Converts the edited text into the column's class through that class's public String
     * constructor, treating Object columns as String.
     */
    static class ObjectEditor extends TextCellEditor
    {
        private Class<?>[] constructorParameterTypes = new Class[] { String.class };
        private Constructor<?> constructor;
        Object editorValue;
        private static final String[] lookupStrings;

        static {
            int[] key = { 9, 118, 70, 11, 63 };
            lookupStrings = new String[3];
            lookupStrings[0] = decode("", key);
            lookupStrings[1] = decode("", key);
            lookupStrings[2] = decode("", key);
        }

        public ObjectEditor() {
            super(new JTextField());
            getComponent().setName(lookupStrings[2]);
        }

        /**
         * Empty text ends editing with a value of null, or with the empty string for String
         * columns; otherwise the constructor is called.
         */
        public boolean stopCellEditing()
        {
            String editorString = (String) super.getCellEditorValue();

            if ("".equals(editorString)) {
                if (constructor.getDeclaringClass() == String.class) {
                    editorValue = editorString;
                }
                return super.stopCellEditing();
            }

            try {
                editorValue = constructor.newInstance(editorString);
            }
            catch (Exception e) {
                // A conversion failure, such as abc in an Integer column, recolours the text and
                // returns false so the editor stays open.
                getComponent().setForeground(UIManager.getColor(lookupStrings[1]));
                return false;
            }
            return super.stopCellEditing();
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            // Each edit starts with no value and the normal text colour, clearing the error colour
            // from a previous failed edit.
            editorValue = null;
            getComponent().setForeground(UIManager.getColor(lookupStrings[0]));
            ((JComponent) getComponent()).setBorder(editorBorder);
            try {
                Class<?> type = table.getColumnClass(column);
                if (type == Object.class) {
                    type = String.class;
                }
                // A class without a public String constructor makes this method return null, so no
                // editor is shown for that cell.
                constructor = type.getConstructor(constructorParameterTypes);
            }
            catch (Exception e) {
                return null;
            }
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }

        public Object getCellEditorValue()
        {
            // Returns the converted object rather than the raw text, so the model receives a value
            // of the column's class.
            return editorValue;
        }
    }

    static class CheckBoxEditor extends DefaultCellEditor
    {
        private static final String[] lookupStrings;

        static {
            int[] key = { 20, 120, 62, 51, 127 };
            lookupStrings = new String[2];
            lookupStrings[0] = decode("", key);
            lookupStrings[1] = decode("", key);
        }

        /**
         * A centred check box without focus painting, tagged with a client property.
         */
        public CheckBoxEditor() {
            super(new JCheckBox());
            JCheckBox c = (JCheckBox) getComponent();
            c.setHorizontalAlignment(JCheckBox.CENTER);
            c.putClientProperty(lookupStrings[0], lookupStrings[1]);
            c.setFocusPainted(false);
        }
    }

    /**
     * Same text-to-object conversion as ObjectEditor, with right-aligned text for numeric columns.
     */
    static class NumberEditor extends ObjectEditor
    {
        public NumberEditor() {
            ((JTextField) getComponent()).setHorizontalAlignment(JTextField.RIGHT);
        }
    }

    public class PropertyHandler implements PropertyChangeListener
    {
        private static final String[] lookupStrings;

        static {
            int[] key = { 45, 113, 67, 34, 45 };
            lookupStrings = new String[12];
            lookupStrings[0] = decode("", key);
            lookupStrings[1] = decode("", key);
            lookupStrings[2] = decode("", key);
            lookupStrings[3] = decode("", key);
            lookupStrings[4] = decode("", key);
            lookupStrings[5] = decode("", key);
            lookupStrings[6] = decode("", key);
            lookupStrings[7] = decode("", key);
            lookupStrings[8] = decode("", key);
            lookupStrings[9] = decode("", key);
            lookupStrings[10] = decode("", key);
            lookupStrings[11] = decode("", key);
        }

        /**
         * Dispatches on the property name, each branch keyed by an entry of this handler's own
         * lookupStrings array.
         */
        public void propertyChange(PropertyChangeEvent ev)
        {
            boolean initialized = NokiaLookAndFeel.initCount != 0;

            if (table == null) {
                return;
            }

            // On a parent change the border rules from installDefaults are applied using the new
            // parent; losing the parent also moves the stored mouse point to -1,-1.
            if (lookupStrings[11].equals(ev.getPropertyName())) {
                Component c = (Component) ev.getNewValue();
                boolean inScrollPane = c instanceof JViewport && c.getParent() instanceof JScrollPane;
                if (inScrollPane) {
                    LookAndFeel.uninstallBorder(table);
                    if (table.getTableHeader() != null) {
                        LookAndFeel.uninstallBorder(table.getTableHeader());
                    }
                }
                if (!inScrollPane || (table.getTableHeader() != null && initialized)) {
                    LookAndFeel.installBorder(table, lookupStrings[8]);
                    if (table.getTableHeader() != null) {
                        LookAndFeel.installBorder(table.getTableHeader(), lookupStrings[5]);
                    }
                }
                if (ev.getNewValue() == null && table != null) {
                    Point point = (Point) table.getClientProperty(lookupStrings[9]);
                    if (point != null) {
                        point.move(-1, -1);
                    }
                }
            }

            // A null new value is ignored; otherwise a flag is stored on the table, the value
            // recorded, and the cached conversion method cleared for convertRowIndex to find
            // again.
            if (lookupStrings[1].equals(ev.getPropertyName())) {
                if (ev.getNewValue() == null) {
                    return;
                }
                table.putClientProperty(lookupStrings[4], ev.getNewValue() != null);

                lastPropertyValue = ev.getNewValue();
                convertRowMethod = null;
                if (!initialized) {
                    return;
                }
            }

            if (lookupStrings[3].equals(ev.getPropertyName())) {
                table.revalidate();
                table.repaint();
                if (!initialized) {
                    return;
                }
            }

            // This change affects row height, so it is recomputed before relayout and repaint.
            if (lookupStrings[6].equals(ev.getPropertyName())) {
                updateRowHeight();
                table.revalidate();
                table.repaint();
                if (!initialized) {
                    return;
                }
            }

            // Either of these properties changes the intercell spacing, which is recomputed before
            // relayout and repaint.
            if (lookupStrings[10].equals(ev.getPropertyName()) || lookupStrings[7].equals(ev.getPropertyName())) {
                updateIntercellSpacing();
                table.revalidate();
                table.repaint();
                if (!initialized) {
                    return;
                }
            }

            // The enclosing scroll pane is repainted, and only when the table sits in a viewport
            // inside one.
            if (lookupStrings[2].equals(ev.getPropertyName())) {
                if (table.getParent() == null || !(table.getParent().getParent() instanceof JScrollPane)) {
                    return;
                }
                table.getParent().getParent().repaint();
                if (!initialized) {
                    return;
                }
            }

            // When the selection model is replaced, selectionHandler moves from the old model to
            // the new one so selection repaints keep working.
            if (lookupStrings[0].equals(ev.getPropertyName())) {
                Object o = ev.getOldValue();
                if (o instanceof ListSelectionModel) {
                    ((ListSelectionModel) o).removeListSelectionListener(selectionHandler);
                }
                o = ev.getNewValue();
                if (o instanceof ListSelectionModel) {
                    ((ListSelectionModel) o).addListSelectionListener(selectionHandler);
                }
            }
        }
    }

    public class ContainerHandler extends ContainerAdapter
    {
        private static final String[] lookupStrings;

        static {
            int[] key = { 1, 82, 41, 105, 68 };
            lookupStrings = new String[2];
            lookupStrings[0] = decode("", key);
            lookupStrings[1] = decode("", key);
        }

        /**
         * Runs when a component is added to the table, normally the cell editor when editing
         * starts.
         */
        public void componentAdded(ContainerEvent ev)
        {
            if (table == null) {
                return;
            }

            final Component editorComponent = table.getEditorComponent();
            final Insets insets = table.getInsets();

            if (editorComponent instanceof JComponent) {
                ((JComponent) editorComponent).putClientProperty(lookupStrings[1], lookupStrings[0]);
            }

            // Text editors whose documents hold integers or decimals are right-aligned.
            if (editorComponent instanceof JTextField) {
                JTextField tf = (JTextField) editorComponent;
                Document doc = tf.getDocument();

                // right align number fields
                if (doc instanceof IntegerDocument || doc instanceof DecimalDocument2 || doc instanceof DecimalDocument) {
                    tf.setHorizontalAlignment(JTextField.RIGHT);
                }
            }

            // An editor starting inside the left inset is shifted right to match the column 0
            // shift in paintCells; inset 3 turns x 0, width 100 into x 3, width 97.
            if (editorComponent != null && editorComponent == ev.getChild() && insets != null && insets.left > 0) {
                Rectangle bounds = editorComponent.getBounds();

                if (bounds.x < insets.left) {
                    bounds.x += insets.left;
                    bounds.width -= insets.left;

                    editorComponent.setBounds(bounds);
                }
            }
        }
    }

    /**
     * Handles Enter: it stops any edit in progress, then runs the root pane's window-wide Enter
     * binding with the root pane as event source.
     */
    private class DefaultButtonAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e) {
            if (table == null) {
                return;
            }

            if (table.isEditing()) {
                table.getCellEditor().stopCellEditing();
                if (NokiaLookAndFeel.initCount == 0) {
                    return;
                }
            }

            JRootPane root = table.getRootPane();

            if (root != null) {
                InputMap map = root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
                ActionMap am = root.getActionMap();

                if (map != null && am != null) {
                    // Only the plain Enter key without modifiers is looked up in the root pane's
                    // input map.
                    KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
                    Object cmd = map.get(ks);

                    if (cmd != null) {
                        Action act = am.get(cmd);

                        if (act != null) {
                            act.actionPerformed(new ActionEvent(root, e.getID(), e.getActionCommand(), e.getWhen(), e
                                    .getModifiers()));

                        }
                    }
                }
            }
        }
    }

    /**
     * Runs once at class load; colours are captured from UIManager at that moment and the icons
     * are created once for all tables.
     */
    static
    {
        lookupStrings = new String[45];
        lookupStrings[0] = decode("", STRING_KEY);
        lookupStrings[1] = decode("", STRING_KEY);
        lookupStrings[2] = decode("", STRING_KEY);
        lookupStrings[3] = decode("", STRING_KEY);
        lookupStrings[4] = decode("", STRING_KEY);
        lookupStrings[5] = decode("", STRING_KEY);
        lookupStrings[6] = decode("", STRING_KEY);
        lookupStrings[7] = decode("", STRING_KEY);
        lookupStrings[8] = decode("", STRING_KEY);
        lookupStrings[9] = decode("", STRING_KEY);
        lookupStrings[10] = decode("", STRING_KEY);
        lookupStrings[11] = decode("", STRING_KEY);
        lookupStrings[12] = decode("", STRING_KEY);
        lookupStrings[13] = decode("", STRING_KEY);
        lookupStrings[14] = decode("", STRING_KEY);
        lookupStrings[15] = decode("", STRING_KEY);
        lookupStrings[16] = decode("", STRING_KEY);
        lookupStrings[17] = decode("", STRING_KEY);
        lookupStrings[18] = decode("", STRING_KEY);
        lookupStrings[19] = decode("", STRING_KEY);
        lookupStrings[20] = decode("", STRING_KEY);
        lookupStrings[21] = decode("", STRING_KEY);
        lookupStrings[22] = decode("", STRING_KEY);
        lookupStrings[23] = decode("", STRING_KEY);
        lookupStrings[24] = decode("", STRING_KEY);
        lookupStrings[25] = decode("", STRING_KEY);
        lookupStrings[26] = decode("", STRING_KEY);
        lookupStrings[27] = decode("", STRING_KEY);
        lookupStrings[28] = decode("", STRING_KEY);
        lookupStrings[29] = decode("", STRING_KEY);
        lookupStrings[30] = decode("", STRING_KEY);
        lookupStrings[31] = decode("", STRING_KEY);
        lookupStrings[32] = decode("", STRING_KEY);
        lookupStrings[33] = decode("", STRING_KEY);
        lookupStrings[34] = decode("", STRING_KEY);
        lookupStrings[35] = decode("", STRING_KEY);
        lookupStrings[36] = decode("", STRING_KEY);
        lookupStrings[37] = decode("", STRING_KEY);
        lookupStrings[38] = decode("", STRING_KEY);
        lookupStrings[39] = decode("", STRING_KEY);
        lookupStrings[40] = decode("", STRING_KEY);
        lookupStrings[41] = decode("", STRING_KEY);
        lookupStrings[42] = decode("", STRING_KEY);
        lookupStrings[43] = decode("", STRING_KEY);
        lookupStrings[44] = decode("", STRING_KEY);

        stripeBackground = UIManager.getColor(decode("", STRING_KEY));
        plainBackground = UIManager.getColor(decode("", STRING_KEY));
        evenGridColor = UIManager.getColor(decode("", STRING_KEY));
        oddGridColor = UIManager.getColor(decode("", STRING_KEY));
        verticalGridColor = UIManager.getColor(decode("", STRING_KEY));
        defaultForeground = UIManager.getColor(decode("", STRING_KEY));
        disabledForeground = UIManager.getColor(decode("", STRING_KEY));
        leadSelectionBackground = UIManager.getColor(decode("", STRING_KEY));
        disabledBackground = UIManager.getColor(decode("", STRING_KEY));
        errorIcon = FilterIcon.createErrorIcon();
        validIcon = FilterIcon.createValidIcon();
    }
}
