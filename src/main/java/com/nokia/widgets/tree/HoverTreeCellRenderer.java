/*
 * Renders tree cells as opaque labels whose background depends on selection and focus. A cell
 * counts as hovered when its row equals the x of a Point stored as a tree client property and the
 * tree is enabled. getTreeCellRendererComponent sets that state and remembers the tree. For the
 * hovered cell only, paintComponent lays out icon and text inside the insets, and updateTooltip
 * tests those text bounds against the tree's visible area to set or clear the tooltip. The icon
 * and content rectangles are static, so every renderer instance shares them.
 */
package com.nokia.widgets.tree;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.tree.DefaultTreeCellRenderer;

import com.nokia.laf.util.GraphicsUtil;

/**
Tree cell renderer that tracks the hovered row and shows the label text as a tooltip
when the label is not fully visible in the tree.
 */
public class HoverTreeCellRenderer extends DefaultTreeCellRenderer {
    protected boolean hovered = false;
    private boolean hoverActive = false;
    /**
     * Static and reused on each hovered paint instead of being allocated per call.
     */
    private static Rectangle iconRect = new Rectangle();
    private static Rectangle contentRect = new Rectangle();
    /**
     * Per instance; receives the text bounds in renderer coordinates, which updateTooltip then
     * reads.
     */
    private Rectangle labelRect = new Rectangle();

    /**
     * The tree from the latest render call; it stays null until the first call, which is why
     * tooltipsEnabled checks it.
     */
    private JTree tree;

    public HoverTreeCellRenderer() {
        super();
        // Opaque so that Swing fills the per-cell background chosen in
        // getTreeCellRendererComponent.
        setOpaque(true);
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                  boolean selected, boolean expanded, boolean leaf, int row,
                                                  boolean hasFocus) {
        int state = TreeSearchField.state;
        
        // Called first so that text, icon and colors are set before the background below replaces
        // the default.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        this.tree = tree;
        
        Color color = null;
        // Three background keys: selected and focused, selected without focus, and unselected.
        if (selected) {
            // a row is selected
            if (hasFocus) {
                // if the cell has the focus
                color = UIManager.getColor(lookupStrings[3]);
            } else {
                // selected without focus
                color = UIManager.getColor(lookupStrings[1]);
            }
        } else {
            // just regular
            color = UIManager.getColor(lookupStrings[0]);
        }
        setBackground(color);
        
        // The hover Point's x holds a row index, and null means no row is hovered.
        Point hoverCell = (Point) tree.getClientProperty(lookupStrings[2]);
        if (hoverCell != null) {
            hovered = row == (int) hoverCell.getX() && tree.isEnabled();
            if (state != 0) hovered = false;
        } else hovered = false;

        // Copied because paintComponent runs later and gets no row argument.
        hoverActive = hovered;

        if (GraphicsUtil.mode != 0) TreeSearchField.state = state + 1;

        return this;
    }

    /**
    Paints the default label and, while hovered, lays out icon and text to update the tooltip.
     */
    @Override
    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);

        // Layout runs only for the hovered cell, since only that cell updates the tooltip.
        if (hoverActive) {
            // get border & paddings
            Insets insets = getInsets();
            contentRect.x = insets.left;
            contentRect.y = insets.top;
            // For example, width 120 with left inset 2 and right inset 3 gives a content width of
            // 115.
            contentRect.width = getWidth() - insets.left - insets.right;
            contentRect.height = getHeight() - insets.top - insets.bottom;
            // Cleared before layout so that bounds left over from the previously painted cell
            // cannot leak into this result.
            GraphicsUtil.reset(iconRect);
            GraphicsUtil.reset(labelRect);
            FontMetrics fm = getFontMetrics(getFont());

            // compute icon and text bounds
            GraphicsUtil.layoutCompoundLabel(this, fm, getText(), getIcon(),
                            getVerticalAlignment(), getHorizontalAlignment(),
                            getVerticalTextPosition(), getHorizontalTextPosition(),
                            contentRect, iconRect, labelRect,
                            getIconTextGap(), fm.getHeight(), false);
            // Runs after the layout, so labelRect holds this cell's text bounds.
            updateTooltip();
        }
    }

    private void updateTooltip() {
        
        // Returns early when tooltips are switched off on the tree or on the renderer.
        if (!tooltipsEnabled()) return;
        
        // show the full text as tooltip when the label is not fully visible in the tree
        Rectangle rect = SwingUtilities.convertRectangle(this, labelRect, tree);
        // The visible rect is in tree coordinates, so labelRect is converted first; text cut off
        // by a narrow viewport fails the contains test.
        if (!tree.getVisibleRect().contains(rect)) {
            setToolTipText(getText());
            if (TreeSearchField.state == 0) return;
        }
        setToolTipText(null);
    }
    
    
    private boolean tooltipsEnabled() {

        // A missing property is null, not FALSE, so tooltips stay on unless explicitly switched
        // off.
        if (tree != null && Boolean.FALSE.equals(tree.getClientProperty(lookupStrings[5])))
            return false;    	
        if (Boolean.FALSE.equals(this.getClientProperty(lookupStrings[4])))
            return false;
        
        return true;
    }

    /**
     * The UIResource marker lets a look and feel tell its own installed renderer apart from one
     * set by the application.
     */
    public static class UIResourceTreeCellRenderer extends HoverTreeCellRenderer implements UIResource {
    }
    
    // keys for UI defaults and client properties, stored XOR-encoded
    private static final String[] lookupStrings;
    
    static {
        // Filled once at class load, and every entry is interned.
        String[] table = new String[6];

        for (int index = 0; index < table.length; index++) {
            char[] array = "".toCharArray();
            for (int i = 0; i < array.length; i++) {
                array[i] = (char)(array[i] ^ ((i % 5) != 0 ? ((i % 5) != 1 ? ((i % 5) != 2 ? ((i % 5) != 3 ? 93 : 104) : 26) : 103) : 73));
            }
            table[index] = new String(array).intern();
        }
        
        lookupStrings = table;
    }
    
}
