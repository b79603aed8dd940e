/*
 * Renders each JTable header cell as a toggle button whose look is driven by the table, its header
 * and client properties. getTableCellRendererComponent sets the text or icon, margins, colours,
 * font, alignment and enabled state. It also stores the header and two values that the nested
 * BadgeIcon reads while painting: the editable-cell count and the filter flag. For a
 * FilterableTableModel it also picks a sort arrow and mnemonic per model column. The
 * HeaderButtonUI delegate paints the background shape and gradients and sets a tooltip for
 * truncated labels, relying on the fields set by the last configuration call.
 */
package com.nokia.widgets.table;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.FrameColors;
import com.nokia.laf.LafToggleButtonUI;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.icons.FilterIcon;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.DpiUtil;
import com.nokia.widgets.util.OrientationUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * One instance is reused for every column it renders, so each configuration call must reset what
 * the previous column left behind; the fields below carry values from that call into painting.
 */
public class HeaderCellRenderer extends JToggleButton implements TableCellRenderer { 

    /** Table header instance associated with this button */
    protected JTableHeader tableHeader;

    /**
     * The arrow colour is read once when the class is initialised; both arrows are 4 by 4 and
     * differ only in their last argument.
     */
    protected static final Icon ascendingIcon = new ArrowIcon(4, 4, NokiaLookAndFeel.getControlTextColor(), 1);
    protected static final Icon descendingIcon = new ArrowIcon(4, 4, NokiaLookAndFeel.getControlTextColor(), 5);
    /**
     * Set only by setGroupHeaderRenderer and never cleared; it changes font handling, forces
     * leading alignment, disables the button and suppresses badge and sort icons.
     */
    private boolean groupHeader = false;
    /**
     * Stays -1 until the first render, then 0 unless counting is switched on by a table client
     * property; BadgeIcon draws a badge only when it is above zero.
     */
    private int editableCount = -1;
    /**
     * Written from a header client property during configuration and again by
     * HeaderButtonUI.update from the button's own property; BadgeIcon reads it to add the filter
     * icon.
     */
    private boolean filtered = false;
    /**
     * True once alignment is set explicitly, which makes configuration skip the automatic
     * alignment based on column class.
     */
    protected boolean alignmentOverridden = false;
    
    /** Creating a new header cell renderer */
    public HeaderCellRenderer() {
        setUI(new HeaderButtonUI());
        // This strings is the outer table; the nested classes declare their own tables with the
        // same name, so an index means a different key inside them.
        putClientProperty(strings[0], Boolean.TRUE);
        // Being non-opaque makes update skip painting the header background behind the button.
        setOpaque(false);
        setIconTextGap(5);
    }

    /** Creating a new header cell renderer for specific alignment */
    public HeaderCellRenderer(int alignment) {
        this();
        // Goes through the override, so alignmentOverridden stays true and column-class alignment
        // never applies to this renderer.
        setHorizontalAlignment(alignment);
    }

    /**
     * Indicates this renderer is used for group row
     */
    public void setGroupHeaderRenderer() {
        this.groupHeader = true;
    }

    @Override
    public void updateUI(){        
        // Reinstalls the custom delegate each time, so a look-and-feel switch does not lose the
        // header painting.
        setUI(new HeaderButtonUI());
    }

    /**
     * Sets the alignment and marks it as explicitly chosen.
     */
    @Override
    public void setHorizontalAlignment(int alignment) {
        super.setHorizontalAlignment(alignment);
        // Configuration code that aligns automatically resets this flag straight afterwards, so
        // only calls from outside count as explicit.
        alignmentOverridden = true;
    }

    /** Consider for configure header's background, foreground, sort icon, etc. */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column){
        // Read once so the whole configuration pass sees a single value of the static flag.
        boolean loopGuard = FilteringTable.loopGuard;

        // An Icon value replaces the text; without an explicit alignment it is centred, and the
        // flag is reset at once because the centring call went through the override.
        if (value instanceof Icon) {
            setIcon((Icon) value);
            setText("");
            if (!alignmentOverridden) {
                setHorizontalAlignment(SwingConstants.CENTER);
                alignmentOverridden = false;
                if (loopGuard) {
                    setText(value.toString());
                }
            }
        } else {
            // Clearing the icon matters because the instance may still hold one from the previous
            // column; a null value shows empty text.
            setIcon(null);
            setText(value == null ? "" : value.toString());
        }

        // setting the inset for the renderers
        setMargin(OrientationUtils.isCompactLayout(table)
                ? compactMargin
                : defaultMargin);

        // The border comes from UIManager on every call; a group header with a font property later
        // swaps it for an empty border.
        setBorder (UIManager.getBorder (strings[4]));

        // Without a table or header only text, icon, margin and border are set, and colours and
        // font stay as the previous call left them.
        if (table == null || table.getTableHeader() == null){
            return this;
        }
        // Anything other than Boolean.TRUE, including a missing property, counts as not filtered.
        filtered = Boolean.TRUE.equals(
                table.getTableHeader().getClientProperty(strings[3]));
        // Reset on every call so one column's badge does not leak into the next; counting runs
        // only when the table property is on and there are rows.
        editableCount = 0;
        if (ClientProperties.getBoolean(table, strings[1], false) &&
            table.getRowCount() > 0) {
            editableCount = countEditableCells(table, column);
        }
        JTableHeader tableHeader = table.getTableHeader();
        // A missing table property behaves like TRUE, so the sorted flag is published on the
        // button unless the table sets the property to another value.
        Object isSortClient = table.getClientProperty(strings[5]);
        boolean isSort = isColumnSorted(column, tableHeader);
        if (isSortClient == null || Boolean.TRUE.equals(isSortClient)) {
                          putClientProperty(strings[2], isSort);
        }
        setHorizontalTextPosition(SwingConstants.LEADING);
        setRolloverEnabled(true);

        // store the table header for this renderer
        this.tableHeader = tableHeader;
        // The header foreground is used while the table is enabled, otherwise a UIManager colour;
        // just before, the sorted state is copied into the model's rollover flag so a sorted
        // column paints like a hovered one.
        Color foreground = tableHeader.getForeground();
        //set selected if sort column for visual - rollover model difference
        getModel().setRollover(isSort);
        setForeground(table.isEnabled() ? foreground
                : UIManager.getColor(strings[6]));
        setBackground(tableHeader.getBackground());
        // Group headers take a Font from a table client property when present, which also brings
        // an empty border, a UIManager foreground and a white background; otherwise they use the
        // bold header font.
        if (groupHeader) {
            Object prop = table.getClientProperty(strings[8]);
            if (prop != null && (prop instanceof Font)) {
                 setFont((Font)prop);
                 setBorder(BorderFactory.createEmptyBorder());
                 setForeground(UIManager.getColor(strings[7]));
                 setBackground(java.awt.Color.WHITE);
            } else {
                 setFont(tableHeader.getFont().deriveFont(Font.BOLD));
            }
            if (loopGuard) {
                 setFont(tableHeader.getFont());
            }
        } else {
            setFont(tableHeader.getFont());
        }

        // if horizontal alignment is not over-ridden.
        if (!alignmentOverridden && table != null
                && (column >= 0 && column < table.getColumnCount())) {
            // Alignment follows the view column's class: a Number subclass such as Integer gives
            // RIGHT, Boolean gives CENTER, anything else LEADING; a null class leaves alignment
            // unchanged.
            Class colClass = table.getColumnClass(column);
            if (colClass != null) {
                if (Number.class.isAssignableFrom(colClass)) {
                    setHorizontalAlignment(SwingConstants.RIGHT);
                    if (loopGuard) {
                        setHorizontalAlignment(SwingConstants.LEADING);
                    }
                } else {
                    if (Boolean.class.isAssignableFrom(colClass)) {
                        setHorizontalAlignment(SwingConstants.CENTER);
                        if (loopGuard) {
                            setHorizontalAlignment(SwingConstants.LEADING);
                        }
                    } else {
                        setHorizontalAlignment(SwingConstants.LEADING);
                    }
                }
            }
            // Reset because the calls above went through the override; otherwise the first render
            // would lock its column's alignment in for every later column.
            alignmentOverridden = false;
        }
        // group header should always be in leading position
        if (groupHeader) {
            // This call goes through the override, so a group renderer keeps alignmentOverridden
            // true afterwards and skips column-class alignment on later calls.
            setHorizontalAlignment(SwingConstants.LEADING);
        }
        // Disabled buttons still get readable text, because the delegate's getDisabledTextColor
        // returns the header foreground while the table is enabled.
        setEnabled(tableHeader.isEnabled() && table.isEnabled() && !groupHeader);
        TableColumnModel cm = tableHeader.getColumnModel();

        // A view column outside the header's column model ends configuration here, before any
        // badge or sort icon is added.
        if (column >= cm.getColumnCount() || column < 0) {
            return this;
        }

        TableColumn col = cm.getColumn(column);
        // The model index, not the view index, is used for every FilterableTableModel query, so
        // sorting and mnemonics follow a column after it is moved.
        int ind = col.getModelIndex();
        // An empty icon slot gets a BadgeIcon so the editable-count badge and filter mark can
        // still paint; the same instance serves rollover and disabled states.
        if (GraphicsUtil.isEmptyIcon(getIcon())  && !groupHeader) {
            BadgeIcon icn = new BadgeIcon();
            setIcon(icn);
            setRolloverIcon(icn);
            setDisabledIcon(icn);
        }

        if (table.getModel() != null &&
            table.getModel() instanceof FilterableTableModel &&
                !groupHeader) {
                FilterableTableModel ftm =
                        (FilterableTableModel) table.getModel();
                // The model can disable a single column even when table and header are enabled;
                // this replaces the earlier setEnabled result.
                setEnabled(ftm.isColumnEnabled(ind));
                applySortIcon(ftm, ind);
                int mnemonic = ftm.getMnemonic(ind);
                setMnemonic(mnemonic);
                int mnemonicIndex = ftm.getMnemonicIndex(ind);
                // Index 0 is never applied, and an index at or past the text length is ignored;
                // for text "Name" only 1 to 3 are accepted.
                if (mnemonicIndex > 0 && mnemonicIndex < getText().length()) {
                    setDisplayedMnemonicIndex(mnemonicIndex);
                    if (loopGuard) {
                        setBackground(tableHeader.getBackground());
                    }
                }
        } else {
            setBackground(tableHeader.getBackground());
        }
        // check the spacing if icon hase valid data
        setIconTextGap((getIcon()!=null && getIcon().getIconWidth() > 0)?5:0);
        return this;
    }

    /**
     * Count how many cells are editable. The count is shown as a badge.
     */
    private int countEditableCells(JTable table, int column) {
        // Returns 0 for a disabled table or a model that is not a CellStateTableModel; otherwise
        // walks every view row, converting row and column to model indexes before asking the
        // model.
        if (!table.isEnabled()) {
            return 0;
        }
        TableModel model = table.getModel();
        if (!(model instanceof CellStateTableModel)) {
            return 0;
        }
        int count = 0;
        // retrieving mode index not a view index.
        int colIndex = table.convertColumnIndexToModel(column);
        CellStateTableModel csModel = (CellStateTableModel) model;
        // now start iterating the row
        for (int i = 0; i < table.getRowCount(); i++) {
            int row = table.convertRowIndexToModel(i);
            boolean isEditable = csModel.isCellEditable(row, colIndex);
            if (!(isEditable ||FilteringTable.loopGuard))
            {
                continue;
            }
            // check cell-locked?
            if (csModel.isCellLocked(row, colIndex)) {
                // locked cells count only when still editable
                isEditable = csModel.isLockOverridable(row, colIndex)
                        && csModel.isLockedCellEditable(row, colIndex);
                if (!isEditable) {
                    continue;
                }
            }
            // Example: five rows, three editable, one of those locked without an overridable and
            // editable lock, gives a count of 2.
            count++;
        }
        return count;
    }

    /**
     * Checks whether the column in the table header is sorted or not.
     * @param column column number
     * @param tableHeader table header to check
     * @return boolean
     */
    protected boolean isColumnSorted(final int column,
                                     final JTableHeader tableHeader) {
        // Delegates entirely to OrientationUtils; subclasses can override it to change which
        // columns show as sorted.
        return OrientationUtils.isColumnSorted(tableHeader, column);
    }

    /** Applies the sort indicator for the given model column */
    private void applySortIcon(FilterableTableModel ftm, int index){
        boolean loopGuard = FilteringTable.loopGuard;
        Icon icn = getIcon();
        // A non-null icon that is not a UIResource, such as one passed in as the cell value, is
        // kept and no arrow is added; the BadgeIcon set earlier is a UIResource, so it is replaced
        // here.
        if (icn != null && !(icn instanceof javax.swing.plaf.UIResource))
            return;
        // The arrow direction comes from this column's own sort order, whichever sort level it
        // holds.
        boolean isAscending = (ftm.getSortOrder(index) == FilterableTableModel.ASCENDING);
        BadgeIcon badgeIcon = new BadgeIcon();
        // With the flag off, a primary or secondary match installs the arrow and returns; a
        // tertiary match reaches the same install at the end, and any other column gets a
        // BadgeIcon with no arrow that still shows badge and filter mark.
        if (ftm.getPrimarySortColumn() == index) {
            badgeIcon.setBaseIcon( isAscending ? ascendingIcon : descendingIcon);
            if (!loopGuard) {
                setIcon (badgeIcon);
                setRolloverIcon (badgeIcon);
                return;
            }
        }
        if (ftm.getSecondarySortColumn() == index) {
            badgeIcon.setBaseIcon( isAscending ? ascendingIcon : descendingIcon);
            if (!loopGuard) {
                setIcon (badgeIcon);
                setRolloverIcon (badgeIcon);
                return;
            }
        }
        if (ftm.getTertiarySortColumn() == index) {
            badgeIcon.setBaseIcon( isAscending ? ascendingIcon : descendingIcon);
            if (loopGuard) {
                badgeIcon.setBaseIcon(null);
            }
        } else {
            badgeIcon.setBaseIcon(null);
        }
        setIcon (badgeIcon);
        setRolloverIcon (badgeIcon);
    }

    /**
     * Insets run top, left, bottom, right; the compact set is chosen when
     * OrientationUtils.isCompactLayout reports it for the table.
     */
    protected static final Insets defaultMargin = new Insets(4, 8, 3, 8);

    protected static final Insets compactMargin =new Insets(3, 4, 2, 4);

    /**
     * UI delegate painting the header button
     */
    class HeaderButtonUI extends LafToggleButtonUI {

        /**
         * This table shadows the outer strings field, so every strings index inside this delegate
         * refers to these entries.
         */
        private static final String[] strings;

        static {
            // decodes the string table
            String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", ""};
            // Each character is XORed with one of five masks picked by its position modulo 5, e.g.
            // position 7 uses 7 % 5 = 2 and mask 88; each result is interned.
            String[] decoded = new String[encoded.length];
            for (int n = 0; n < encoded.length; n++) {
                char[] chars = encoded[n].toCharArray();
                int index = 0;
                while (index < chars.length) {
                    int mask;
                    switch (index % 5) {
                        case 0:
                            mask = 22;
                            break;
                        case 1:
                            mask = 47;
                            break;
                        case 2:
                            mask = 88;
                            break;
                        case 3:
                            mask = 113;
                            break;
                        default:
                            mask = 102;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ mask);
                    index++;
                }
                decoded[n] = new String(chars).intern();
            }
            strings = decoded;
        }

        @Override
        protected Color getDisabledTextColor() {
            // While the table is enabled, disabled text keeps the header foreground, so columns
            // disabled by the model and group headers do not look greyed; only a disabled table
            // falls back to the default.
            if (HeaderCellRenderer.this.tableHeader != null
                    && HeaderCellRenderer.this.tableHeader.getTable() != null
                    && HeaderCellRenderer.this.tableHeader.getTable().isEnabled()) {
                return HeaderCellRenderer.this.tableHeader.getForeground();
            }
            return super.getDisabledTextColor();
        }

        // no need to call the super.installKeyBoardActions() here
        @Override
        protected void installKeyboardActions(final AbstractButton b) {
        }

        @Override
        public void update(Graphics g, final JComponent c) {
            // Writes the enclosing renderer's filtered field, which BadgeIcon reads when the icon
            // is painted later in this same pass.
            filtered = ClientProperties.getBoolean(c, strings[8], false);
            // no background when the content area is not filled
            if (!((AbstractButton)c).isContentAreaFilled()) {
                paint(g, c);
                return;
            }
            // Prefers the header stored during configuration; otherwise looks two parents up and
            // uses null when that is not a JTableHeader.
            final JTableHeader header =
                    ((HeaderCellRenderer.this.tableHeader == null)?
                    ((HeaderCellRenderer.this.getParent().getParent() instanceof
                            JTableHeader)? (JTableHeader)
                    HeaderCellRenderer.this.getParent().getParent() :
                            null): tableHeader);
            // Disabled means the header or its table is disabled; both checks tolerate a null
            // header.
            boolean isTableDisabled =
                (header != null && !header.isEnabled()) ||
                ((header != null && header.getTable() != null) &&
                         !header.getTable().isEnabled());
            if (c.isOpaque()) {
                PaintUtils.paintBackground(header, g);
            }
            // Hints are saved before any shape fill and restored before paint draws text and icon,
            // on both the early-return and normal paths.
            Object savedState = GraphicsUtil.applyRenderingHints(g);

            // Published on the button so later lookups during painting see the table's filter
            // state.
            boolean isColumnFilterApplied = (header!=null)&&
                    (header.getTable()!=null)&&Boolean.TRUE.equals(
                    header.getTable().getClientProperty(strings[4]));
            // expose the filtering status to the renderer
            c.putClientProperty(strings[3], isColumnFilterApplied);
            Shape shape = buildShape(c, isColumnFilterApplied);
            // A UIResource background, one supplied by the theme rather than set explicitly, is
            // replaced by white as the outer colour.
            Color outerColor = (HeaderCellRenderer.this.getBackground() instanceof javax.swing.plaf.UIResource)?
                    NokiaLookAndFeel.getWhite():
                        HeaderCellRenderer.this.getBackground();
            // change color of disabled header
            if (isTableDisabled) {
                // The disabled shape is filled and, unless the flag is set, text and icon are
                // painted at once with no gradients.
                g.setColor(GraphicsUtil.isDarkTheme(header)? UIManager.getColor(strings[7]) :FrameColors.disabledHeaderColor());
                ((Graphics2D) g).fill(shape);
                if (!FilteringTable.loopGuard) {
                    GraphicsUtil.restoreRenderingHints(g, savedState);
                    paint(g, c);
                    return;
                }
            }
            // Both stops share one colour, so this is a solid fill of the whole shape.
            PaintUtils.fillGradient(c, g, new Color[] {outerColor, outerColor},
                    shape);

            // This button property makes the lower gradient end in the rollover colour instead of
            // the inner colour.
            boolean active = Boolean.TRUE.equals(c.getClientProperty(strings[6]));
            Color innerColor = (HeaderCellRenderer.this.getBackground() instanceof javax.swing.plaf.UIResource)?
                    UIManager.getColor(strings[5]):
                        HeaderCellRenderer.this.getBackground();

            // active header rollover
            Color rollOverColor = UIManager.getColor(strings[9]);
            // The gradient covers the lower part: for height 30 it starts at 30/3 + 3 = 13 and is
            // 2*30/3 - 3 = 17 high, reaching the bottom edge, inset 1 pixel left and right.
            PaintUtils.fillGradient(c, g, new Color[] {outerColor , active? rollOverColor:innerColor},
                    new java.awt.geom.Rectangle2D.Double(1.0f, c.getHeight() / 3 + 3, c.getWidth() - 2,
                    2 * c.getHeight() / 3 - 3));

            GraphicsUtil.restoreRenderingHints(g, savedState);
            paint(g, c);
        }

        private Shape buildShape(JComponent component, boolean filtered) {
            // Flat rendering is ignored while a filter is applied; a flat button gets a rounded or
            // corner shape by selection, a selected non-flat one another corner shape, anything
            // else the plain rectangle.
            boolean renderFlat = Boolean.TRUE.equals(component.getClientProperty(strings[11])) && !filtered;
            boolean selected = Boolean.TRUE.equals(component.getClientProperty(strings[10]));
            int arc = FrameColors.arcSize();
            if (renderFlat) {
                if (selected){
                    return GraphicsUtil.createRoundedShape(component, 1, 1, component.getWidth() - 1, component.getHeight()-1, arc, 5); 
                } else {
                    return GraphicsUtil.createCornerShape(component, 1, 1, component.getWidth() - 1, component.getHeight() - 1, arc, 3, 5);
                }
            } else {
                if (selected) {
                    return GraphicsUtil.createCornerShape(component, 1, 1, component.getWidth()  - 1, component.getHeight()  - 1, arc, 7, 5); 
                }
            }
            return new java.awt.geom.Rectangle2D.Double(1.0f, 1.0f, component.getWidth(), component.getHeight());
        }

        // shows the full text as tooltip when the label is truncated
        @Override
        protected void paintText(Graphics g, AbstractButton b, Rectangle textRect, String text) {
            // Text is painted first; the tooltip is adjusted afterwards only when the header has
            // no tooltip of its own and the button's property is TRUE.
            super.paintText(g, b, textRect, text);
            if (tableHeader != null && tableHeader.getToolTipText() == null
                    && Boolean.TRUE.equals(b.getClientProperty(strings[2]))
                    && HeaderCellRenderer.this.getText() != null) {
                boolean isTruncated = false;
                // Truncated means the painted text differs from the full label and ends or starts
                // with a marker from the table; then the full label becomes the tooltip, otherwise
                // it is cleared.
                if (text != null && !HeaderCellRenderer.this.getText().equals(text)) {
                    isTruncated = text.endsWith(strings[1])
                            || text.startsWith(strings[0]);
                }
                if (isTruncated) {
                    HeaderCellRenderer.this.setToolTipText(HeaderCellRenderer.this.getText());
                    if (!FilteringTable.loopGuard) {
                        return;
                    }
                }
                HeaderCellRenderer.this.setToolTipText(null);
            }
        }

    }

    /**
     * Paints, left to right, an optional editable-count badge, a gap, the optional sort arrow, and
     * a filter icon pinned right; editableCount and filtered are read from the enclosing renderer
     * at paint time, not at creation.
     */
    private class BadgeIcon implements Icon, javax.swing.plaf.UIResource{

        /**
         * Space between badge and arrow; getIconWidth takes it off again when only badge and
         * filter icon appear.
         */
        private final int gap = 4;
        private Icon baseIcon;
        /**
         * Shadows the outer table; entry 1 names the UIManager colour for the badge fill and entry
         * 0 the colour for its digits.
         */
        private static final String[] strings;

        static {
            // decodes the string table
            String[] encoded = {"", ""};
            // Same position-based scheme as the other tables with its own masks, e.g. position 3
            // uses 62.
            String[] decoded = new String[encoded.length];
            for (int n = 0; n < encoded.length; n++) {
                char[] chars = encoded[n].toCharArray();
                int index = 0;
                while (index < chars.length) {
                    int mask;
                    switch (index % 5) {
                        case 0:
                            mask = 28;
                            break;
                        case 1:
                            mask = 96;
                            break;
                        case 2:
                            mask = 10;
                            break;
                        case 3:
                            mask = 62;
                            break;
                        default:
                            mask = 76;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ mask);
                    index++;
                }
                decoded[n] = new String(chars).intern();
            }
            strings = decoded;
        }

        public void setBaseIcon(Icon newIcon) {
            this.baseIcon = newIcon;
        }

        @Override
        public void paintIcon (Component c, Graphics g, int x, int y){
            // The arrow is centred on the component height instead of on y, then moved 3 pixels
            // down; the filter icon sits 4 pixels from the right edge, centred on the renderer
            // height.
            int startX = x;
            if (editableCount > 0) {
                startX += paintBadge (c, g, x, y);
                startX+=gap;
            }
            if (baseIcon != null) {
                baseIcon.paintIcon (c, g, startX,
                        (y + c.getHeight() / 2 - getIconHeight() / 2) + 3);
            }
            // should we paint the filter icon
            if (filtered) {
                Icon filterIcon = FilterIcon.get();
                filterIcon.paintIcon(c, g, c.getWidth() -
                        filterIcon.getIconWidth() - 4,
                        HeaderCellRenderer.this.getHeight() / 2 - filterIcon.getIconHeight() / 2);

            }
        }

        private int paintBadge (Component c, Graphics g, int x, int y) {
            // save the graphics state
            Object savedState = GraphicsUtil.applyRenderingHints (g);
            // badge width
            int width = badgeWidth();
            // Font size and badge height come from one scaled value: the pill is that value plus 6
            // tall, and the count's baseline sits one ascent below y.
            float height = DpiUtil.scale(10);
            java.awt.geom.RectangularShape shape =
                GraphicsUtil.createRoundRect((JComponent) c, x, y, width, (int) (height+6), 14);
            g.setColor (UIManager.getColor (strings[1]));
            ((Graphics2D) g).fill (shape);
            g.setColor (UIManager.getColor (strings[0]));
            Font prevFont = g.getFont();
            // The previous font is restored after drawing so the caller's own text painting is
            // unaffected.
            g.setFont( g.getFont().deriveFont(height).deriveFont(Font.BOLD));
            FontMetrics metrics = g.getFontMetrics();
            int strWidth = metrics.stringWidth (String.valueOf (editableCount));
            g.drawString (String.valueOf (editableCount),
                x + width / 2 - strWidth / 2, y + metrics.getAscent());
            g.setFont(prevFont);
            // restore the graphics state
            GraphicsUtil.restoreRenderingHints (g, savedState);
            return  width;
        }

        private int badgeWidth () {
            // Grows 5 per extra digit before DPI scaling: a count of 7 gives 14, a count of 123
            // gives 14 + 2 * 5 = 24.
            return DpiUtil.scale(14 + (String.valueOf(editableCount).length() - 1) * 5);
        }

        @Override
        public int getIconWidth() {
            // With badge 14, arrow 8 and filter 10 the width is 14 + 4 + 8 + 10 + 1 = 37; without
            // the arrow the gap comes off once: 14 + 10 + 1 - 4 = 21.
            int width = 0;
            if (editableCount > 0) {
                width += badgeWidth();
                if (baseIcon!=null) {
                    width+=gap;
                }
            }
            if (baseIcon!=null) {
                width += baseIcon.getIconWidth();
            }
            if (filtered) {
                width += FilterIcon.get().getIconWidth() + 1;
                if (baseIcon==null) {
                    width-=gap;
                }
            }
            return width;
        }

        /**
         * Fixed at 16 whatever badge, arrow or filter mark is drawn.
         */
        @Override
        public int getIconHeight() { return 16; }
    }

    /**
     * Keys the renderer uses for client properties and UIManager lookups; index 4 is read as a
     * border and index 6 as the disabled-table foreground colour.
     */
    private static final String[] strings;

    static {
        // decodes the string table
        String[] encoded = {"", "", "", "", "", "", "", "", ""};
        // Same position-based XOR scheme; here positions 3 and 4 share mask 8.
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            while (index < chars.length) {
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 26;
                        break;
                    case 1:
                        mask = 36;
                        break;
                    case 2:
                        mask = 17;
                        break;
                    case 3:
                        mask = 8;
                        break;
                    default:
                        mask = 8;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }

}
