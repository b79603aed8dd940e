/*
 * Swing tree UI delegate built on the Metal tree UI that paints striped rows, full-width selection
 * bands, hover feedback, focus lines, dashed group separators and search-term highlights inside
 * row labels. update fills the background, then paints stripes and selection bands, then calls
 * paint, whose base class calls paintRow once per visible row to draw the renderer and overlays on
 * top. Hover, stripe, separator and highlight behaviour is driven by tree client properties and
 * UIManager keys, read from the decoded STRINGS table. The inner mouse handler moves a mutable
 * Point stored as a client property, and paintRow reads a Point whose x is taken as the hovered
 * row. installListeners and uninstallListeners add and remove the same five handlers, and the
 * pressed flag is set only while the wrapped base mouse listener handles a press.
 */
package com.nokia.laf;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.labels.highlight.LabelHighlighter;
import com.nokia.widgets.tree.HoverTreeCellRenderer;
import com.nokia.widgets.tree.SearchMatch;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ColorScheme;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.HighlightColors;
import com.nokia.widgets.util.SizeScaler;

public class NokiaTreeUI
        extends MetalTreeUI
{
    /**
     * Registered as both mouse and motion listener, so entering, leaving and moving over the tree
     * all update the hover row.
     */
    protected MouseInputAdapter mouseHandler = new MouseHandler();
    /**
     * Focus changes alter the focus lines and the focused row passed to the renderer, so this
     * handler repaints the lead row's strip.
     */
    protected FocusListener focusHandler = new FocusHandler();
    protected PropertyChangeListener propertyHandler = new PropertyHandler();
    /**
     * Width 1, cap 0 (BUTT), join 1 (ROUND), dash 1 on and 2 off: one pixel drawn then two
     * skipped, so the pattern repeats every 3 pixels.
     */
    private Stroke dashedStroke = new BasicStroke(1.0F, 0, 1, 0.0F, new float[] { 1.0F, 2.0F }, 1.0F);
    /**
     * True only while MouseDelegate.mousePressed runs the base press handling; getPathBounds
     * widens row bounds only during that window.
     */
    private boolean pressed = false;
    /**
     * Also moved between selection models by PropertyHandler when the tree's selection model is
     * replaced.
     */
    public TreeSelectionListener selectionHandler = new SelectionHandler();
    /**
     * Filled once at class load by decode; the code uses entries by index as client property keys,
     * UIManager keys and regex arguments, so the order of entries matters.
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // Strings are stored XOR-masked with a five-value repeating key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length)
        {
            int key;
            // The key cycles every five characters: index 7 gives 7 % 5 = 2 and uses the third
            // case, and index 10 wraps to case 0.
            switch (i % 5)
            {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 37;
                    break;
            }
            // XOR with the same key is its own inverse, so one routine both masks and unmasks a
            // character.
            chars[i] = (char)(chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }

    public static ComponentUI createUI(JComponent c)
    {
        // The component argument is ignored; each tree gets a new instance because the handlers
        // and pressed flag refer to a single tree.
        return new NokiaTreeUI();
    }

    protected TreeCellRenderer createDefaultCellRenderer()
    {
        return new HoverTreeCellRenderer();
    }

    protected MouseListener createMouseListener()
    {
        // Wraps the base class's listener so MouseDelegate can raise the pressed flag around its
        // press handling.
        return new MouseDelegate(super.createMouseListener());
    }

    protected void installDefaults()
    {
        super.installDefaults();

        // Registration lets the tooltip manager show tooltips for the tree.
        ToolTipManager.sharedInstance().registerComponent(this.tree);

        LookAndFeel.installBorder(this.tree, STRINGS[20]);
        // Picks the compact or the normal UIManager row height for this tree, then scales it;
        // PropertyHandler repeats this when the related property changes.
        int rowHeight = SizeScaler.scale(ComponentUtil.isCompact(this.tree)
                ? UIManager.getInt(STRINGS[19]) : UIManager.getInt(STRINGS[21]));
        this.tree.setRowHeight(rowHeight);
        // A fresh Point per tree lets hover updates move it in place without putting a new
        // property; -1 matches no row index.
        this.tree.putClientProperty(STRINGS[22], new Point(-1, -1));
        this.tree.setShowsRootHandles(true);

        // Selecting a path also expands its ancestors so the selected node becomes visible.
        this.tree.setExpandsSelectedPaths(true);
    }

    protected void installListeners()
    {
        // The base listeners go first, including the wrapped mouse listener from
        // createMouseListener.
        super.installListeners();

        this.tree.addMouseListener(this.mouseHandler);
        this.tree.addMouseMotionListener(this.mouseHandler);
        this.tree.addFocusListener(this.focusHandler);
        this.tree.addPropertyChangeListener(this.propertyHandler);
        this.tree.addTreeSelectionListener(this.selectionHandler);
    }

    protected void uninstallListeners()
    {
        super.uninstallListeners();

        // Mirrors installListeners handler for handler; a handler left attached would keep this UI
        // tied to a tree it no longer serves.
        this.tree.removeMouseListener(this.mouseHandler);
        this.tree.removeMouseMotionListener(this.mouseHandler);
        this.tree.removeFocusListener(this.focusHandler);
        this.tree.removePropertyChangeListener(this.propertyHandler);
        this.tree.removeTreeSelectionListener(this.selectionHandler);
    }

    public void update(Graphics g, JComponent c)
    {
        // Order matters: the background fill goes down first, stripes and selection bands paint
        // over it, and paint then draws the rows on top of both.
        if (c.isOpaque())
        {
            g.setColor(c.getBackground());
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
        }
        paintRowStripes(g);

        // A true value for this client property turns off the full-width selection bands.
        if (!Boolean.TRUE.equals(this.tree.getClientProperty(STRINGS[23])))
        {
            paintSelectionBackground(g);
        }
        paint(g, c);
    }

    public Rectangle getPathBounds(JTree tree, TreePath path)
    {
        Rectangle bounds = super.getPathBounds(tree, path);

        // Enlargement is on unless the client property is explicitly false.
        boolean isEnlargementEnabled = ClientProperties.getBoolean(tree, STRINGS[9], true);

        // While a press is delegated, row bounds reach the tree's right edge, and leaves also
        // start at x 0. Example: tree width 300 and node bounds x=40, width=80 give x=40,
        // width=260 for a parent and x=0, width=300 for a leaf.
        if ((this.pressed) && (isEnlargementEnabled))
        {
            if (bounds != null)
            {
                if (this.treeModel.isLeaf(path.getLastPathComponent()))
                {
                    bounds.x = 0;
                }
                bounds.width = (tree.getWidth() - bounds.x);
            }

            return bounds;
        }
        return bounds;
    }

    private void paintRowStripes(Graphics g)
    {
        // Stripes are painted only when this client property is true.
        if (ClientProperties.isTrue(this.tree, STRINGS[8]))
        {
            // paint background for only the rows in clip bounds
            Rectangle clipBounds = g.getClipBounds();
            // Only rows meeting the clip are striped. Example: clip y=100, height=50 with 20-pixel
            // rows finds row 5 at y 100 and row 7 at y 149, so rows 5 to 7 are filled.
            TreePath closestPath = this.getClosestPathForLocation(tree, 0, clipBounds.y);
            int startRow = getRowForPath(this.tree, closestPath);
            closestPath = this.getClosestPathForLocation(tree, 0, clipBounds.y + clipBounds.height - 1);
            int endRow = getRowForPath(this.tree, closestPath);
            int x = 0;
            Rectangle rect;
            // If either end has no row, as in an empty tree, nothing is painted.
            if (startRow > -1 && endRow > -1)
            {
                for (int i = startRow; i <= endRow; i++)
                {
                    TreePath path = this.getPathForRow(this.tree, i);
                    if (path != null)
                    {
                        rect = this.tree.getRowBounds(i);

                        if (rect != null)
                        {
                            Color background = null;

                            // Colour follows the row index, so a row keeps its stripe colour when
                            // the clip or scroll position changes.
                            if (i % 2 == 0)
                            {
                                background = UIManager.getColor(STRINGS[7]);
                            }
                            else
                            {
                                background = UIManager.getColor(STRINGS[6]);
                            }

                            g.setColor(background);
                            g.fillRect(x, rect.y, this.tree.getWidth(), rect.height);
                        }
                    }
                }
            }
        }
    }

    public void paint(Graphics g, JComponent c)
    {
        // When this client property is true, cached node sizes are dropped before every paint so
        // rows are measured again.
        if ((this.treeState != null) && (Boolean.TRUE.equals(c.getClientProperty(STRINGS[2]))))
        {
            this.treeState.invalidateSizes();
        }

        // With no rows, the empty-state text is drawn and base painting still runs afterwards.
        if ((this.tree != null) && (this.tree.getRowCount() <= 0))
        {
            GraphicsUtil.paintEmptyText(g, this.tree, getSearchText());
        }
        super.paint(g, c);
    }

    protected String getSearchText()
    {
        // A per-tree client property takes precedence over the UIManager default; the result is
        // null when neither is set.
        Object viewSearchText = this.tree.getClientProperty(STRINGS[5]);
        if (viewSearchText == null)
        {
            viewSearchText = UIManager.get(STRINGS[4]);
        }

        return viewSearchText == null ? null : viewSearchText.toString();
    }

    protected void paintSelectionBackground(Graphics g)
    {
        // Paint selection rows also
        int[] selectedRows = this.tree.getSelectionRows();
        // A negative focused row becomes 0, so row 0 is passed to the renderer as focused when
        // there is no lead row.
        int focusedRow = getFocusedRow();
        if (focusedRow < 0)
        {
            focusedRow = 0;
        }

        if (selectedRows != null)
        {
            for (int row : selectedRows)
            {
                Rectangle rowBounds = this.tree.getRowBounds(row);
                if (rowBounds != null)
                {
                    // The renderer is configured only to read its background, so the selection
                    // band matches the colour the renderer uses for that selected row; the
                    // expanded and leaf flags are passed as false.
                    Component rendererComponent =
                            this.currentCellRenderer.getTreeCellRendererComponent(this.tree,
                                    this.tree.getPathForRow(row).getLastPathComponent(), this.tree.isRowSelected(row),
                                    false, false, row, focusedRow == row);
                    Color bgColor = rendererComponent.getBackground();
                    if (bgColor == null)
                    {
                        g.setColor(ColorScheme.getSelectionBackground());
                    }
                    else
                    {
                        g.setColor(bgColor);
                    }
                    g.fillRect(0, rowBounds.y, this.tree.getWidth(), rowBounds.height);
                }
            }
        }

        // The outline is inset by one pixel on width and height so its right and bottom edges stay
        // inside the row.
        if (focusedRow >= 0 && this.tree.isFocusOwner())
        {
            Rectangle rowBounds = this.tree.getRowBounds(focusedRow);
            if (rowBounds != null)
            {
                g.setColor(NokiaLookAndFeel.getCurrentTheme().getFocusColor());
                g.drawRect(0, rowBounds.y, this.tree.getWidth() - 1, rowBounds.height - 1);
            }
        }
    }

    protected void paintRow(Graphics g, Rectangle clipBounds, Insets insets, Rectangle bounds, TreePath path, int row,
            boolean isExpanded, boolean hasBeenExpanded, boolean isLeaf)
    {
        // The row being edited is skipped because its editor component paints in its place.
        if ((this.editingComponent != null) && (this.editingRow == row))
        {
            return;
        }

        // When the tree owns focus but has no lead row, row 0 is painted as focused, matching
        // paintSelectionBackground.
        int leadIndex = this.getFocusedRow();
        if ((this.tree.isFocusOwner()) && (leadIndex < 0))
        {
            leadIndex = 0;
        }

        String highlightMatches = (String)this.tree.getClientProperty(STRINGS[13]);

        boolean selected = this.tree.isRowSelected(row);
        boolean hasFocus = leadIndex == row;

        Object value = path.getLastPathComponent();

        Component rendererComponent =
                this.currentCellRenderer.getTreeCellRendererComponent(this.tree, value, selected, isExpanded, isLeaf,
                        row, hasFocus);

        // Unselected rows get the stripe colour on the renderer itself, so selected rows keep the
        // renderer's own selection colour.
        applyStripeBackground(rendererComponent, row, selected);

        int hGap = 0;

        JLabel label = null;

        if ((rendererComponent instanceof JComponent))
        {
            JComponent comp = (JComponent)rendererComponent;

            // Tells the renderer component, through a client property, whether the row it is
            // drawing is selected.
            comp.putClientProperty(STRINGS[14], Boolean.valueOf(selected));

            // Horizontal gap read from the renderer with a default of 4; it insets the hover
            // rectangle from the renderer's left edge.
            hGap = ClientProperties.getInt(comp, STRINGS[12], Integer.valueOf(4));
        }

        // The returned label is the renderer itself only when the renderer is a JLabel and there
        // are terms to highlight; for container renderers it stays null.
        label = highlightLabels(path, label, highlightMatches, rendererComponent);

        boolean isOverRow = false;
        Point hoverPoint = (Point)this.tree.getClientProperty(STRINGS[18]);
        if (hoverPoint != null)
        {
            // The hover Point's x holds a row index; hover is ignored while the tree is disabled.
            isOverRow = (row == (int)hoverPoint.getX()) && (this.tree.isEnabled());
        }

        this.rendererPane.paintComponent(g, rendererComponent, this.tree, bounds.x, bounds.y, bounds.width,
                bounds.height, true);

        // Hover is drawn only on unselected rows and can be turned off by a client property.
        // Example: bounds.x=40, hGap 4, preferred width 100, height 20 give an inner rectangle
        // (44, y, 95, 18) inside an outer band from x 1, treeWidth-3 wide and 19 high.
        if ((isOverRow) && (!selected) &&
                (ClientProperties.getBoolean(this.tree, STRINGS[15], true)))
        {
            Rectangle overBounds = new Rectangle(bounds.x + hGap, bounds.y, rendererComponent.getPreferredSize().width -
                    hGap - 1, bounds.height - 2);

            GraphicsUtil.paintHoverBackground(g, rendererComponent, 1, bounds.y, this.tree.getWidth() - 3,
                    bounds.height - 1, overBounds);
        }

        if ((leadIndex == row) && (this.tree.isFocusOwner()) &&
                (!Boolean.TRUE.equals(this.tree.getClientProperty(STRINGS[16]))))
        {
            paintFocusBorder(g, bounds);
        }

        if (!Boolean.TRUE.equals(this.tree.getClientProperty(STRINGS[17])))
        {
            paintDashedSeparator((Graphics2D)g, bounds, path, row);
        }

        // The same renderer component is reused for the next row, so highlights added for this row
        // are removed once it is painted.
        if (label != null)
        {
            clearHighlight(label);
        }
    }

    protected void applyStripeBackground(Component rendererComponent, int row, boolean selected)
    {
        // Uses its own client property and two UIManager colours, even rows first, and does
        // nothing for selected rows.
        if ((ClientProperties.isTrue(this.tree, STRINGS[26])) && (!selected))
        {
            if (row % 2 == 0)
            {
                rendererComponent.setBackground(UIManager.getColor(STRINGS[24]));
            }
            else
            {
                rendererComponent.setBackground(UIManager.getColor(STRINGS[25]));
            }
        }
    }

    protected JLabel highlightLabels(TreePath path, JLabel label, String highlightMatches, Component rendererComponent)
    {
        // A null or empty term string leaves every label untouched and returns the label argument
        // unchanged.
        if ((highlightMatches != null) && (!highlightMatches.isEmpty()))
        {
            if ((rendererComponent instanceof JLabel))
            {
                label = (JLabel)rendererComponent;
                String text = label.getText();
                if (text != null)
                {
                    // Every occurrence of each term gets the match colour; the active search match
                    // is also coloured when its path is this row and the text contains the term,
                    // ignoring case.
                    String[] matchArray = highlightMatches.split(STRINGS[0]);
                    for (String match : matchArray)
                    {
                        highlightAll(label, match, false);

                        SearchMatch searchMatch = (SearchMatch)this.tree.getClientProperty(STRINGS[1]);

                        if ((searchMatch != null) && (path.equals(searchMatch.getPath())) &&
                                (text.toLowerCase().contains(match.toLowerCase())))
                        {
                            highlightMatch(label, searchMatch);
                        }
                    }
                }
            }
            else
            {
                // Renderers that are not labels are searched for nested labels.
                highlightChildLabels(path, label, highlightMatches, rendererComponent);
            }
        }

        return label;
    }

    /**
     * Recurses through nested containers and sends JLabel children back to highlightLabels;
     * non-container children are skipped, and the label argument is returned unchanged.
     */
    protected JLabel highlightChildLabels(TreePath path, JLabel label, String highlightMatches,
            Component rendererComponent)
    {
        if ((rendererComponent instanceof Container))
        {
            for (Component child : ((Container)rendererComponent).getComponents())
            {
                if ((child instanceof JLabel))
                {
                    highlightLabels(path, label, highlightMatches, child);
                }
                else if ((child instanceof Container))
                {
                    highlightChildLabels(path, label, highlightMatches, child);
                }
            }
        }
        return label;
    }

    private void paintFocusBorder(Graphics g, Rectangle bounds)
    {
        g.setColor(NokiaLookAndFeel.getCurrentTheme().getFocusColor());
        // Only the top and bottom edges are drawn; the bottom line sits at y+height-1 so it stays
        // inside the row.
        g.drawLine(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y);
        g.drawLine(bounds.x, bounds.y + bounds.height - 1, bounds.x + bounds.width, bounds.y + bounds.height - 1);
    }

    /**
     * Returns -1 when the tree does not own focus; otherwise returns the row that getRowForPath
     * gives for the lead selection path.
     */
    protected int getFocusedRow()
    {
        if (this.tree.isFocusOwner())
        {
            return getRowForPath(this.tree, this.tree.getLeadSelectionPath());
        }

        return -1;
    }

    /**
     * Draws a dashed line under a collapsed node that is the last child of its parent, marking the
     * end of a group; it is skipped for root-level rows and for the row nearest the tree's bottom
     * edge.
     */
    private void paintDashedSeparator(Graphics2D g, Rectangle bounds, TreePath path, int row)
    {
        TreePath parentPath = path.getParentPath();
        if (parentPath != null)
        {
            TreePath closestPath = getClosestPathForLocation(this.tree, 0, this.tree.getHeight());
            int endRow = getRowForPath(this.tree, closestPath);

            TreePath lastChild = getLastChildPath(parentPath);
            if ((row != endRow) && (!this.tree.isExpanded(row)) && (lastChild != null))
            {
                if (lastChild.equals(path))
                {
                    // The Graphics object is shared with the rows painted after this one, so its
                    // colour and stroke are restored.
                    Color color = g.getColor();
                    Stroke stroke = g.getStroke();
                    g.setColor(UIManager.getColor(STRINGS[3]));
                    g.setStroke(dashedStroke);
                    g.drawLine(0, bounds.y + bounds.height - 1, this.tree.getWidth() - 1,
                            bounds.y + bounds.height - 1);
                    g.setColor(color);
                    g.setStroke(stroke);
                }
            }
        }
    }

    protected void highlightMatch(JLabel label, SearchMatch match)
    {
        // The range covers the match text from its start. Example: start 3 with text "abc"
        // highlights characters 3 to 6.
        highlightRange(label, match.getStart(), match.getStart() + match.getText().length(),
                HighlightColors.getActiveMatchColor());
    }

    /**
     * Public form that also clears existing highlights when the label does not contain the term.
     */
    public void highlightText(JLabel label, String highlightText)
    {
        highlightAll(label, highlightText, true);
    }

    private void highlightAll(JLabel label, String highlightText, boolean removeHighlightIfNoMatch)
    {
        String highlight = highlightText;
        // Matching ignores case by lowering both the label text and the term; indexOf acts as a
        // quick check before a pattern is built from the term.
        String text = label.getText().toLowerCase();

        if ((highlight != null) && (text.indexOf(highlight.toLowerCase()) >= 0))
        {
            String regexp = highlight.toLowerCase().replaceAll(STRINGS[11], STRINGS[10]);
            Pattern regexpPattern = Pattern.compile(regexp);
            Matcher matcher = regexpPattern.matcher(text);
            while (matcher.find())
            {
                // Each find() continues after the previous match, so every non-overlapping
                // occurrence is highlighted.
                highlightRange(label, matcher.start(), matcher.end(), HighlightColors.getMatchColor());
            }
        }
        else if (removeHighlightIfNoMatch)
        {
            clearHighlight(label);
        }
    }

    public void highlightRange(JLabel label, int startIndex, int endIndex, Color color)
    {
        GraphicsUtil.highlight(label, startIndex, endIndex, color);
    }

    public void clearHighlight(JLabel label)
    {
        // The highlighter is kept as a client property on the label; a label that never had a
        // highlighter has nothing to clear.
        LabelHighlighter highlighter = (LabelHighlighter)label.getClientProperty(STRINGS[27]);
        if (highlighter != null)
        {
            highlighter.removeHighlights();
        }
    }

    private class FocusHandler
            extends FocusAdapter
    {
        private FocusHandler()
        {
        }

        public void focusLost(FocusEvent e)
        {
            if (NokiaTreeUI.this.tree == null)
            {
                return;
            }
            // A missing lead row falls back to row 0; if that row has no bounds either, the whole
            // tree is repainted.
            int leadRow = NokiaTreeUI.this.tree.getLeadSelectionRow();
            Rectangle rowBounds = NokiaTreeUI.this.tree.getRowBounds(Math.max(leadRow, 0));
            if (rowBounds == null)
            {
                NokiaTreeUI.this.tree.repaint();
            }
            else
            {
                Rectangle rect = new Rectangle(rowBounds);
                rect.x = 0;
                rect.width = NokiaTreeUI.this.tree.getWidth();
                NokiaTreeUI.this.tree.repaint(rect);
            }
        }

        public void focusGained(FocusEvent e)
        {
            // Gaining focus needs the same full-width repaint of the lead row as losing it.
            focusLost(e);
        }
    }

    private class MouseHandler
            extends MouseInputAdapter
    {
        /**
         * Keys used by the mouse handler, decoded with a separate five-value key.
         */
        private static final String[] STRINGS = { decode(""), decode("") };

        // Strings are stored XOR-masked with a five-value repeating key
        private static String decode(String encoded)
        {
            char[] chars = encoded.toCharArray();
            int i = 0;
            while (i < chars.length)
            {
                int key;
                // Same XOR scheme as the outer decode, with different key values.
                switch (i % 5)
                {
                    case 0:
                        key = 84;
                        break;
                    case 1:
                        key = 32;
                        break;
                    case 2:
                        key = 15;
                        break;
                    case 3:
                        key = 120;
                        break;
                    default:
                        key = 57;
                        break;
                }
                chars[i] = (char)(chars[i] ^ key);
                i++;
            }
            return new String(chars).intern();
        }

        private MouseHandler()
        {
        }

        public void mouseEntered(MouseEvent e)
        {
            // Entering is treated as a move, so the hover row is set as soon as the pointer
            // arrives.
            mouseMoved(e);
        }

        public void mouseExited(MouseEvent e)
        {
            Point hoverPoint = (Point)NokiaTreeUI.this.tree.getClientProperty(STRINGS[1]);
            // The old row is copied before the shared Point is reset in place, so that row can
            // still be repainted.
            Point loc = (Point)hoverPoint.clone();
            hoverPoint.move(-1, -1);
            int row = (int)loc.getX();

            Rectangle rect = NokiaTreeUI.this.tree.getRowBounds(row);
            if (rect != null)
            {
                rect.x = 0;
                rect.width = NokiaTreeUI.this.tree.getWidth();
                NokiaTreeUI.this.tree.repaint(rect);
            }
        }

        public void mouseMoved(MouseEvent e)
        {
            Point hoverPoint = (Point)NokiaTreeUI.this.tree.getClientProperty(STRINGS[0]);
            int oldRow = (int)hoverPoint.getX();
            // The closest row can lie far from the pointer. Example: three 20-pixel rows and a
            // pointer at y=90 give row 2, whose bounds 40..60 do not contain the point, so the
            // hover row becomes -1.
            int row = NokiaTreeUI.this.tree.getClosestRowForLocation(e.getX(), e.getY());
            Rectangle rect = NokiaTreeUI.this.tree.getRowBounds(row);
            if (rect == null)
            {
                // An empty rectangle at the origin contains no point, which forces the hover row
                // to -1.
                rect = new Rectangle(0, 0);
            }
            else
            {
                rect.x = 0;
                rect.width = NokiaTreeUI.this.tree.getWidth();
            }
            if (!rect.contains(e.getPoint()))
            {
                row = -1;
            }
            // Only x, the row, changes; y is kept as it was.
            hoverPoint.move(row, (int)hoverPoint.getY());
            // Both the old and the new hover rows are repainted, so the hover band moves without a
            // full repaint.
            Rectangle oldRect = NokiaTreeUI.this.tree.getRowBounds(oldRow);

            if (oldRect != null)
            {
                oldRect.x = 0;
                oldRect.width = NokiaTreeUI.this.tree.getWidth();
                NokiaTreeUI.this.tree.repaint(oldRect);
            }

            if (rect != null)
            {
                rect.x = 0;
                rect.width = NokiaTreeUI.this.tree.getWidth();
                NokiaTreeUI.this.tree.repaint(rect);
            }
        }
    }

    private class PropertyHandler
            implements PropertyChangeListener
    {
        private static final String[] STRINGS = {
                decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
        };

        // Strings are stored XOR-masked with a five-value repeating key
        private static String decode(String encoded)
        {
            char[] chars = encoded.toCharArray();
            int i = 0;
            while (i < chars.length)
            {
                int key;
                switch (i % 5)
                {
                    case 0:
                        key = 66;
                        break;
                    case 1:
                        key = 127;
                        break;
                    case 2:
                        key = 63;
                        break;
                    case 3:
                        key = 77;
                        break;
                    default:
                        key = 70;
                        break;
                }
                chars[i] = (char)(chars[i] ^ key);
                i++;
            }
            return new String(chars).intern();
        }

        private PropertyHandler()
        {
        }

        public void propertyChange(PropertyChangeEvent event)
        {
            String key = event.getPropertyName();
            // Recomputes the row height the same way installDefaults does, then revalidates and
            // repaints because every row's layout changes.
            if ((STRINGS[4]).equals(key))
            {
                int rowHeight = SizeScaler.scale(ComponentUtil.isCompact(NokiaTreeUI.this.tree)
                        ? UIManager.getInt(STRINGS[5]) : UIManager.getInt(STRINGS[1]));
                NokiaTreeUI.this.tree.setRowHeight(rowHeight);
                NokiaTreeUI.this.tree.revalidate();
                NokiaTreeUI.this.tree.repaint();
                return;
            }
            // Setting this property to null resets the hover Point in place; if no hover Point is
            // stored there, nothing is done.
            if ((STRINGS[2]).equals(event.getPropertyName()) && (event.getNewValue() == null) && (NokiaTreeUI.this.tree != null))
            {
                Point hoverPoint = (Point)NokiaTreeUI.this.tree.getClientProperty(STRINGS[3]);
                if (hoverPoint == null)
                {
                    return;
                }
                hoverPoint.move(-1, -1);
                return;
            }

            // When the selection model is replaced, selectionHandler is moved from the old model
            // to the new one so it keeps getting selection events.
            if ((STRINGS[0]).equals(event.getPropertyName()))
            {
                Object oldModel = event.getOldValue();
                if ((oldModel instanceof TreeSelectionModel))
                {
                    ((TreeSelectionModel)oldModel).removeTreeSelectionListener(NokiaTreeUI.this.selectionHandler);
                }

                // Set the new model.
                Object newModel = event.getNewValue();
                if ((newModel instanceof TreeSelectionModel))
                {
                    ((TreeSelectionModel)newModel).addTreeSelectionListener(NokiaTreeUI.this.selectionHandler);
                }
            }
        }
    }

    private class SelectionHandler
            implements TreeSelectionListener
    {
        private SelectionHandler()
        {
        }

        public void valueChanged(TreeSelectionEvent tse)
        {
            // Only row 0, the row used as the focus fallback, is repainted; a tree with no rows
            // gets no repaint.
            Rectangle rect = NokiaTreeUI.this.tree != null ? NokiaTreeUI.this.tree.getRowBounds(0) : null;
            if (rect != null)
            {
                NokiaTreeUI.this.tree.repaint(rect);
            }
        }
    }

    private class MouseDelegate
            implements MouseListener
    {
        /**
         * The base class's mouse listener, which does all the real event handling.
         */
        MouseListener delegate;

        public MouseDelegate(MouseListener delegate)
        {
            this.delegate = delegate;
        }

        public void mouseClicked(MouseEvent e)
        {
            this.delegate.mouseClicked(e);
        }

        public void mousePressed(MouseEvent e)
        {
            // getPathBounds widens bounds only while this flag is set, which here covers exactly
            // the delegated press handling.
            NokiaTreeUI.this.pressed = true;
            this.delegate.mousePressed(e);
            NokiaTreeUI.this.pressed = false;
        }

        public void mouseReleased(MouseEvent e)
        {
            this.delegate.mouseReleased(e);
        }

        public void mouseEntered(MouseEvent e)
        {
            this.delegate.mouseEntered(e);
        }

        public void mouseExited(MouseEvent e)
        {
            this.delegate.mouseExited(e);
        }
    }
}
