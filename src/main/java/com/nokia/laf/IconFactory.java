/*
 * Supplies the look and feel's icons in two kinds. Drawn icons are fixed-size vector shapes
 * painted in the theme colours; their look is read from the component and its button model at each
 * paint, so one shared instance serves many components. State icons load up to four images beside
 * this class once and choose one at paint time from the button state. Drawn icons fall back to
 * default colours when the component is null or has no button model.
 */
package com.nokia.laf;

import static javax.swing.SwingConstants.EAST;
import static javax.swing.SwingConstants.NORTH;
import static javax.swing.SwingConstants.SOUTH;
import static javax.swing.SwingConstants.WEST;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.RoundRectangle2D;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.plaf.UIResource;

/**
 * Icons of the look and feel: small vector icons drawn in the theme colours, and state icons made of
 * images found beside this class.
 */
public final class IconFactory {

    /**
     * Kind codes that Drawn.paintIcon switches on; BUSY has no case of its own and is drawn by the
     * default branch.
     */
    private static final int CHECK = 0;
    private static final int TICK = 1;
    private static final int RADIO = 2;
    private static final int GRIP = 3;
    private static final int ARROW = 4;
    private static final int FOLDER = 5;
    private static final int OPEN_FOLDER = 6;
    private static final int LEAF = 7;
    private static final int THUMB = 8;
    private static final int BUSY = 9;

    private static final Color folderFill = new Color(240, 200, 110);
    private static final Color folderLine = new Color(190, 140, 50);

    /**
     * Shared instances; sizes are fixed here and the state is read only when painting.
     */
    private static final Icon checkBoxIcon = new Drawn(CHECK, 13, 13, 0);
    private static final Icon checkMenuIcon = new Drawn(CHECK, 12, 12, 0);
    private static final Icon menuCheckIcon = new Drawn(TICK, 10, 10, 0);
    private static final Icon optionIcon = new Drawn(RADIO, 13, 13, 0);
    private static final Icon optionMenuIcon = new Drawn(RADIO, 12, 12, 0);
    private static final Icon toolIcon = new Drawn(GRIP, 8, 16, 0);
    /**
     * Points east, but is painted pointing west for right-to-left components.
     */
    private static final Icon arrowIcon = new Drawn(ARROW, 4, 8, EAST);
    private static final Icon expandIcon = new Drawn(ARROW, 8, 4, SOUTH);
    private static final Icon openIcon = new Drawn(OPEN_FOLDER, 16, 16, 0);
    private static final Icon closedIcon = new Drawn(FOLDER, 16, 16, 0);
    private static final Icon leafIcon = new Drawn(LEAF, 16, 16, 0);
    private static final Icon collapsedIcon = new Drawn(ARROW, 5, 9, EAST);
    private static final Icon expandedIcon = new Drawn(ARROW, 9, 5, SOUTH);
    /**
     * Horizontal thumb is 11 wide and 16 high; the vertical one swaps the two.
     */
    private static final Icon horizontalThumbIcon = new Drawn(THUMB, 11, 16, 0);
    private static final Icon verticalThumbIcon = new Drawn(THUMB, 16, 11, 0);

    private IconFactory() {
    }

    public static Icon getCheckBoxIcon() {
        return checkBoxIcon;
    }

    public static Icon getMenuCheckIcon() {
        return menuCheckIcon;
    }

    public static Icon getCheckMenuIcon() {
        return checkMenuIcon;
    }

    public static Icon getToolIcon() {
        return toolIcon;
    }

    public static Icon getOptionIcon() {
        return optionIcon;
    }

    public static Icon getOptionMenuIcon() {
        return optionMenuIcon;
    }

    public static Icon getArrowIcon() {
        return arrowIcon;
    }

    public static Icon getExpandIcon() {
        return expandIcon;
    }

    public static Icon getOpenIcon() {
        return openIcon;
    }

    public static Icon getClosedIcon() {
        return closedIcon;
    }

    public static Icon getLeafIcon() {
        return leafIcon;
    }

    public static Icon getCollapsedIcon() {
        return collapsedIcon;
    }

    public static Icon getExpandedIcon() {
        return expandedIcon;
    }

    public static Icon getHorizontalThumbIcon() {
        return horizontalThumbIcon;
    }

    public static Icon getVerticalThumbIcon() {
        return verticalThumbIcon;
    }

    /** A small triangle pointing up when ascending, down otherwise. */
    public static Icon createSortIcon(boolean ascending) {
        // A 7 by 4 triangle with its apex on the top edge when ascending, on the bottom edge
        // otherwise.
        return new Drawn(ARROW, 7, 4, ascending ? NORTH : SOUTH);
    }

    /** A ring of spokes whose bright spoke moves on at each repaint over time. */
    public static Icon createBusyIcon() {
        // The icon starts no timer, so the spokes only move when something repaints it.
        return new Drawn(BUSY, 16, 16, 0);
    }

    /** An icon showing one of four images, by the button state: normal, rollover, pressed or selected, disabled. */
    public static Icon createStateIcon(String normal, String rollover, String pressed, String disabled) {
        return new StateIcon(normal, rollover, pressed, disabled) {
            // Checked in order: disabled gives 3, pressed and armed or selected gives 2, rollover
            // gives 1, else 0; a selected button under the mouse therefore gets 2.
            protected int index(Component c) {
                // A null component is not treated as disabled; non-button components get 0 unless
                // disabled.
                if (c != null && !c.isEnabled()) {
                    return 3;
                }
                if (c instanceof AbstractButton) {
                    ButtonModel m = ((AbstractButton) c).getModel();
                    if (m.isPressed() && m.isArmed() || m.isSelected()) {
                        return 2;
                    }
                    if (m.isRollover()) {
                        return 1;
                    }
                }
                return 0;
            }
        };
    }

    /** Loads an image beside this class; null when missing or unreadable. */
    static ImageIcon load(String name) {
        // Resolved relative to this class's package, so a plain name finds an image in the same
        // package.
        URL url = IconFactory.class.getResource(name);
        if (url == null) {
            return null;
        }
        ImageIcon icon = new ImageIcon(url);
        // ImageIcon waits for the load through a MediaTracker; an errored or aborted load gives
        // null, which StateIcon treats as missing.
        return icon.getImageLoadStatus() == MediaTracker.COMPLETE ? icon : null;
    }

    /** Paints the image that index(Component) picks, or the first one; nothing when neither loaded. */
    abstract static class StateIcon implements Icon, UIResource {
        private final ImageIcon[] images;
        private int width;
        private int height;

        /**
         * The size is the largest width and height over the loaded images; 16 by 16 and 18 by 14
         * give 18 by 16.
         */
        StateIcon(String... names) {
            images = new ImageIcon[names.length];
            for (int i = 0; i < names.length; i++) {
                images[i] = load(names[i]);
                if (images[i] != null) {
                    width = Math.max(width, images[i].getIconWidth());
                    height = Math.max(height, images[i].getIconHeight());
                }
            }
            // With no image loaded, a 16 by 16 size keeps layouts from collapsing; paintIcon then
            // paints nothing.
            if (width == 0) {
                width = 16;
                height = 16;
            }
        }

        protected abstract int index(Component c);

        public void paintIcon(Component c, Graphics g, int x, int y) {
            // index must stay below the number of names; a missing image at that index falls back
            // to the first.
            ImageIcon icon = images[index(c)];
            if (icon == null) {
                icon = images[0];
            }
            if (icon != null) {
                icon.paintIcon(c, g, x, y);
            }
        }

        public int getIconWidth() {
            return width;
        }

        public int getIconHeight() {
            return height;
        }
    }

    private static class Drawn implements Icon, UIResource {
        private final int kind;
        private final int width;
        private final int height;
        private final int direction;

        Drawn(int kind, int width, int height, int direction) {
            this.kind = kind;
            this.width = width;
            this.height = height;
            this.direction = direction;
        }

        public int getIconWidth() {
            return width;
        }

        public int getIconHeight() {
            return height;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            // Translating a copy lets each shape below be drawn from 0,0 in icon coordinates.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.translate(x, y);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            ButtonModel m = c instanceof AbstractButton ? ((AbstractButton) c).getModel() : null;
            // A null component counts as enabled; with no button model, selected and armed stay
            // false.
            boolean enabled = c == null || c.isEnabled();
            boolean selected = m != null && m.isSelected();
            boolean armed = m != null && m.isArmed();
            Color fg = enabled ? FrameColors.foreground : FrameColors.disabledForeground;
            int w = width;
            int h = height;
            switch (kind) {
            case CHECK:
            case RADIO:
                // Half-pixel offsets with w - 1 keep the 1-pixel outline inside the bounds: a
                // 13-wide box spans 0.5 to 12.5.
                Shape box = kind == CHECK ? new RoundRectangle2D.Float(0.5f, 0.5f, w - 1, h - 1, 4, 4)
                        : new Ellipse2D.Float(0.5f, 0.5f, w - 1, h - 1);
                // When enabled, armed also proves m is non-null, so m.isPressed() cannot be
                // reached with a null model.
                g2.setColor(!enabled ? FrameColors.getDisabledColor()
                        : armed && m.isPressed() ? FrameColors.getPressedColor() : FrameColors.fieldBackground);
                g2.fill(box);
                // Outline turns to the focus colour only under the mouse on an enabled button.
                g2.setColor(enabled && m != null && m.isRollover() ? FrameColors.focusFrameColor : FrameColors.borderColor);
                g2.draw(box);
                if (selected) {
                    g2.setColor(fg);
                    if (kind == CHECK) {
                        // For a 13 by 13 box the tick fills the 7 by 7 area starting at 3,3.
                        drawTick(g2, 3, 3, w - 6, h - 6);
                    } else {
                        // Dot of 40 percent of the size, centred: for 13 it is 5.2 wide at 3.9.
                        g2.fill(new Ellipse2D.Float(w * 0.3f, h * 0.3f, w * 0.4f, h * 0.4f));
                    }
                }
                break;
            case TICK:
                if (selected) {
                    // On an armed menu item the tick takes the selection foreground so it shows
                    // against the highlight.
                    g2.setColor(armed && enabled ? FrameColors.selectionForeground : fg);
                    drawTick(g2, 1, 1, w - 2, h - 2);
                }
                break;
            case GRIP:
                g2.setColor(FrameColors.borderColor);
                // 2 by 2 dots every 3 pixels from 1 up to below w - 1: an 8 by 16 grip gets 2
                // columns of 5 rows.
                for (int i = 1; i < w - 1; i += 3) {
                    for (int j = 1; j < h - 1; j += 3) {
                        g2.fillRect(i, j, 2, 2);
                    }
                }
                break;
            case ARROW:
                int dir = direction;
                // Only EAST is mirrored; NORTH and SOUTH keep their direction.
                if (dir == EAST && c != null && !c.getComponentOrientation().isLeftToRight()) {
                    dir = WEST;
                }
                g2.setColor(armed && enabled ? FrameColors.selectionForeground : fg);
                g2.fill(triangle(dir, w, h));
                break;
            case FOLDER:
            case OPEN_FOLDER:
                g2.setColor(folderFill);
                // The tab sits above the top left of the body, which for 16 high spans 3.5 to
                // 13.5.
                g2.fillRect(1, 2, 6, 3);
                Shape back = new RoundRectangle2D.Float(0.5f, 3.5f, w - 1, h - 6, 2, 2);
                g2.fill(back);
                g2.setColor(folderLine);
                g2.draw(back);
                if (kind == OPEN_FOLDER) {
                    // The open flap is a slanted shape drawn over the back in a lighter fill, from
                    // y 7.5 down to h - 2.5.
                    GeneralPath flap = new GeneralPath();
                    flap.moveTo(3.5f, 7.5f);
                    flap.lineTo(w - 0.5f, 7.5f);
                    flap.lineTo(w - 3.5f, h - 2.5f);
                    flap.lineTo(0.5f, h - 2.5f);
                    flap.closePath();
                    g2.setColor(folderFill.brighter());
                    g2.fill(flap);
                    g2.setColor(folderLine);
                    g2.draw(flap);
                }
                break;
            case LEAF:
                // A page whose top right corner is cut off by the diagonal from w - 6.5,0.5 to w -
                // 2.5,4.5.
                GeneralPath page = new GeneralPath();
                page.moveTo(2.5f, 0.5f);
                page.lineTo(w - 6.5f, 0.5f);
                page.lineTo(w - 2.5f, 4.5f);
                page.lineTo(w - 2.5f, h - 0.5f);
                page.lineTo(2.5f, h - 0.5f);
                page.closePath();
                g2.setColor(FrameColors.fieldBackground);
                g2.fill(page);
                g2.setColor(FrameColors.darkShadow);
                g2.draw(page);
                g2.setColor(FrameColors.borderColor);
                // Text lines every 3 pixels from 6 while below h - 2: for 16 high, lines at 6, 9
                // and 12.
                for (int j = 6; j < h - 2; j += 3) {
                    g2.drawLine(5, j, w - 6, j);
                }
                break;
            case THUMB:
                // Rounded knob with a 4 by 4 dot in the brand colour at its centre.
                Shape knob = new RoundRectangle2D.Float(0.5f, 0.5f, w - 1, h - 1, 5, 5);
                g2.setColor(enabled ? FrameColors.fieldBackground : FrameColors.getDisabledColor());
                g2.fill(knob);
                g2.setColor(FrameColors.borderColor);
                g2.draw(knob);
                g2.setColor(enabled ? FrameColors.getBrandColor() : FrameColors.disabled);
                g2.fill(new Ellipse2D.Float(w / 2f - 2, h / 2f - 2, 4, 4));
                break;
            default:
                // Steps once every 100 milliseconds and wraps after 8 steps, so the bright spoke
                // goes round in 800 milliseconds.
                int phase = (int) (System.currentTimeMillis() / 100 % 8);
                g2.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                for (int i = 0; i < 8; i++) {
                    double a = Math.PI / 4 * i;
                    double cos = Math.cos(a);
                    double sin = Math.sin(a);
                    // Alpha falls by 28 per step behind the bright spoke: the spoke at phase gets
                    // 255, the one before 227, the one after 59.
                    g2.setColor(new Color(fg.getRed(), fg.getGreen(), fg.getBlue(), 255 - 28 * ((phase - i + 8) % 8)));
                    // Spokes at 45-degree steps run from 20 to 42 percent of the size out from the
                    // centre: for 16, from 3.2 to about 6.7 pixels.
                    g2.draw(new Line2D.Double(w / 2.0 + w * 0.2 * cos, h / 2.0 + h * 0.2 * sin,
                            w / 2.0 + w * 0.42 * cos, h / 2.0 + h * 0.42 * sin));
                }
            }
            g2.dispose();
        }
    }

    /**
     * Three-point check mark: from the left middle down to 40 percent across near the bottom, then
     * up to the top right. It changes the stroke of the given graphics.
     */
    private static void drawTick(Graphics2D g, float x, float y, float w, float h) {
        GeneralPath p = new GeneralPath();
        p.moveTo(x, y + h * 0.5f);
        p.lineTo(x + w * 0.4f, y + h * 0.9f);
        p.lineTo(x + w, y + h * 0.1f);
        g.setStroke(new BasicStroke(1.8f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g.draw(p);
    }

    /**
     * Fills the full w by h box with the apex at the middle of the far side; any direction other
     * than NORTH, SOUTH or EAST points west.
     */
    private static Shape triangle(int dir, int w, int h) {
        GeneralPath p = new GeneralPath();
        if (dir == NORTH) {
            p.moveTo(0, h);
            p.lineTo(w, h);
            p.lineTo(w / 2f, 0);
        } else if (dir == SOUTH) {
            p.moveTo(0, 0);
            p.lineTo(w, 0);
            p.lineTo(w / 2f, h);
        } else if (dir == EAST) {
            p.moveTo(0, 0);
            p.lineTo(w, h / 2f);
            p.lineTo(0, h);
        } else {
            p.moveTo(w, 0);
            p.lineTo(0, h / 2f);
            p.lineTo(w, h);
        }
        p.closePath();
        return p;
    }
}
