/*
 * Static painting for a component that sits two levels below a JTableHeader, such as a header
 * renderer inside a cell container. paint finds that header, draws the background when the
 * component is opaque, picks a shape from the component's client properties, and fills it with
 * either a disabled colour or two gradient passes. It copies a Boolean client property from the
 * table onto the component, and getHeaderShape then reads related properties from the component.
 * Antialiasing is switched on at the start and restored on every return path once enabled.
 */
package com.nokia.laf.table;

import com.nokia.laf.FrameColors;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.PaintUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;

public class HeaderPainter {

    /**
     * Returns the grandparent only when it is a JTableHeader; a component with no parent, or a
     * different ancestry, gives null.
     */
    private static JTableHeader findHeader(JComponent comp) {
        Component parent = comp.getParent();
        if (parent == null) return null;
        Component header = parent.getParent();
        if (header instanceof JTableHeader) {
            return (JTableHeader) parent.getParent();
        } else {
            return null;
        }
    }

    /**
     * Draws nothing when no header is found, so the component must be in the header hierarchy
     * before it paints.
     */
    public static void paint(Graphics g, JComponent c) {
        JTableHeader header = findHeader(c);
        if (header == null) return;
        boolean disabled = false;
        // A disabled header or a disabled table makes the cell paint as disabled.
        if (header != null && !header.isEnabled() || (header != null && header.getTable() != null && !header.getTable().isEnabled())) {
            disabled = true;
        }
        if (c.isOpaque()) {
            PaintUtils.paintBackground(header, g);
        }

        // The previous antialiasing value is kept so it can be restored before returning.
        Object oldAA = GraphicsUtil.enableAntialiasing(g);

        // A missing or non-Boolean table property counts as false. The value is written to the
        // component under another key, and it also disables the first-place shape.
        boolean actives = header != null && header.getTable() != null && (Boolean.TRUE.equals(header.getTable().getClientProperty(strings[2])));
        c.putClientProperty(strings[0], actives);

        Shape shape = getHeaderShape(c, actives);

        // A background from look-and-feel defaults, marked by UIResource, is replaced by the
        // look-and-feel white; a colour set by the application is used as it is.
        Color topColor = header.getBackground() instanceof UIResource ? NokiaLookAndFeel.getWhite() : header.getBackground();
        if (disabled) {
            // The disabled fill uses a UIManager colour when the header uses system colours, and
            // the FrameColors disabled colour otherwise.
            g.setColor(GraphicsUtil.useSystemColors(header) ? UIManager.getColor(strings[1]) : FrameColors.getDisabledColor());

            ((Graphics2D) g).fill(shape);
            if (TableSupport.flag == 0) {
                GraphicsUtil.restoreAntialiasing(g, oldAA);
                return;
            }
        }
        // Both stops are the same colour, so this first pass fills the whole shape flat.
        PaintUtils.fillGradient(c, g, new Color[]{topColor, topColor}, shape);

        Color bottomColor = header.getBackground() instanceof UIResource ? UIManager.getColor(strings[3]) : header.getBackground();
        // The second pass covers the lower part only. Example: height 30 gives y = 30/3 + 3 = 13
        // and height 2*30/3 - 3 = 17, spanning y 13 to 30, inset 1 pixel on each side.
        PaintUtils.fillGradient(c, g, new Color[]{topColor, bottomColor}, new Rectangle2D.Double(1, (c.getHeight() / 3) + 3, c.getWidth() - 2, (2 * c.getHeight() / 3) - 3));

        GraphicsUtil.restoreAntialiasing(g, oldAA);
    }

    /**
     * Four cases. First place and selected use a rounded rect with SOUTH; first place alone uses a
     * partly rounded rect with EAST and SOUTH; selected alone uses WEST and SOUTH; neither uses a
     * plain rectangle from (1,1) at full width and height. Rounded variants use width and height
     * minus 1 and the FrameColors arc size.
     */
    private static Shape getHeaderShape(JComponent c, boolean actives) {
        boolean firstPlace = Boolean.TRUE.equals(c.getClientProperty(strings[5])) && !actives;
        boolean selected = Boolean.TRUE.equals(c.getClientProperty(strings[4]));
        int arc = FrameColors.getArcSize();
        Shape shape;
        if (firstPlace) {
            if (selected) {
                shape = GraphicsUtil.createRoundedRect(c, 1, 1, c.getWidth() - 1, c.getHeight() - 1, arc, SwingConstants.SOUTH);
            } else {
                shape = GraphicsUtil.createPartlyRoundedRect(c, 1, 1, c.getWidth() - 1, c.getHeight() - 1, arc, SwingConstants.EAST, SwingConstants.SOUTH);
            }
        } else {
            if (selected) {
                shape = GraphicsUtil.createPartlyRoundedRect(c, 1, 1, c.getWidth() - 1, c.getHeight() - 1, arc, SwingConstants.WEST, SwingConstants.SOUTH);
            } else
                shape = new Rectangle2D.Double(1, 1, c.getWidth(), c.getHeight());
        }
        return shape;
    }

    /**
     * Six keys: client properties at 0, 2, 4 and 5, and UIManager colour keys at 1 and 3.
     */
    private static final String[] strings;

    // decodes the obfuscated string table
    static {
        // The default case fills slot 0, cases 0 to 3 fill slots 1 to 4, and case 4 fills slot 5,
        // then stores the array in strings and leaves the loop.
        String[] decoded = new String[6];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int nextCase = -1;
        outer: while (true) {
            int currentCase = nextCase;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int index = pos;
                    while (true) {
                        char ch = work[index];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 15;
                                break;
                            case 1:
                                key = 35;
                                break;
                            case 2:
                                key = 67;
                                break;
                            case 3:
                                key = 84;
                                break;
                            default:
                                key = 114;
                                break;
                        }
                        work[index] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        index = limit;
                    }
                    state = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String value = new String(buffer).intern();
                    int end = limit;
                    switch (currentCase) {
                        case 0:
                            target[slot] = value;
                            target = decoded;
                            slot = 2;
                            encoded = "";
                            nextCase = 1;
                            continue outer;
                        case 1:
                            target[slot] = value;
                            target = decoded;
                            slot = 3;
                            encoded = "";
                            nextCase = 2;
                            continue outer;
                        case 2:
                            target[slot] = value;
                            target = decoded;
                            slot = 4;
                            encoded = "";
                            nextCase = 3;
                            continue outer;
                        case 3:
                            target[slot] = value;
                            target = decoded;
                            slot = 5;
                            encoded = "";
                            nextCase = 4;
                            continue outer;
                        case 4:
                            target[slot] = value;
                            strings = decoded;
                            break outer;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            nextCase = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }

}
