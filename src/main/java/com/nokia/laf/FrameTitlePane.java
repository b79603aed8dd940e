/*
 * Draws and lays out the title bar of an internal frame. A custom layout places the close,
 * maximize and iconify buttons in a row from the trailing edge. paintComponent fills the
 * background and draws a title string that is clipped to the space left by the menu bar and
 * buttons, and an inner border draws the frame edge and bottom separator lines. Throughout,
 * behaviour branches on the static useMobileGraphics flag, which is read again on each paint or
 * icon update. All UI property keys come from index lookups into STRINGS, which a static
 * initializer builds once when the class loads.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;

import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.util.OrientationUtils;

public class FrameTitlePane extends BasicInternalFrameTitlePane {

    public FrameTitlePane(JInternalFrame frame) {
        super(frame);
        // FrameBorder is an inner class, so its insets and painting read this pane's frame state
        // each time they are called.
        setBorder(new FrameBorder());
    }
 
    @Override
    public void paintComponent(Graphics g)
    {
        // The flag is read once so the whole paint pass uses a single value.
        int mobileGraphics = NokiaLookAndFeel.useMobileGraphics;
        NokiaLookAndFeel.applyRenderingHints(g);
        paintTitleBackground(g);
        if (frame.getTitle() != null)
        {
            boolean isSelected = frame.isSelected();
            Font oldFont = g.getFont();
            g.setFont( getFont() );

            if (isSelected){
                g.setColor(selectedTextColor);
                // When the flag is nonzero, a selected frame also gets notSelectedTextColor, so
                // the text colour no longer depends on selection.
                if (mobileGraphics != 0) {
                    g.setColor(notSelectedTextColor);
                }
            }
            else{
                g.setColor(notSelectedTextColor);
            }

            FontMetrics fm = frame.getFontMetrics( getFont() );
            // Centres the text vertically, for example height 20, ascent 12, leading 0 and descent
            // 3 give (20+12-0-3)/2 = 14.
            int baseline = ( getHeight() + fm.getAscent() - fm.getLeading() - fm.getDescent() ) / 2;

            Rectangle r = new Rectangle( 0, 0, 0, 0 );
            // With the flag zero, r takes the first present button in the order iconify, maximize,
            // close. With it nonzero, each later present button overwrites r, so close wins if the
            // frame is closable. If none is present, r stays at x 0.
            findButton: {
                if ( frame.isIconifiable() ){
                    r = iconButton.getBounds();
                    if (mobileGraphics == 0) {
                        break findButton;
                    }
                }
                if ( frame.isMaximizable() ) {
                    r = maxButton.getBounds();
                    if (mobileGraphics == 0) {
                        break findButton;
                    }
                }
                if ( frame.isClosable() ){
                    r = closeButton.getBounds();
                }
            }

            String text = frame.getTitle();
            // This trailing-aligned position, ending 2 px before the menu bar, is kept only for
            // right-to-left frames.
            int titleX = menuBar.getX() - 2 - fm.stringWidth( text );

            if ( OrientationUtils.isLeftToRight( frame ) ) {
                // With no button found, the limit falls back to the frame's inner right edge.
                if ( r.x==0 ) r.x = frame.getWidth()-frame.getInsets().right;
                titleX = menuBar.getX()+menuBar.getWidth() + 7;
                // For example, a menu bar at x 0 with width 16 gives titleX 23, and a button at x
                // 180 leaves 180-23-3 = 154 px for the title.
                int titleMaxL = r.x-titleX-3;
                // The inherited getTitle shortens the title to fit titleMaxL.
                text = getTitle(frame.getTitle(), fm, titleMaxL);
                if (mobileGraphics != 0) {
                    titleX = menuBar.getX() - 2 - fm.stringWidth(text);
                }
            }

            g.drawString( text, titleX, baseline);
            // Restores the caller's font so later painting on the same Graphics is unaffected.
            g.setFont( oldFont );
        }

    }
     
   
    @Override
    protected void paintTitleBackground(Graphics g)
    {
        // The background key depends on selection, and the fill starts at y 1 with height minus 2,
        // leaving one pixel row uncovered at the top and bottom.
        PaintUtils.paintBackground(this, g,
                frame.isSelected()?STRINGS[7]:STRINGS[6], 
                0,
                1,
                getWidth(),
                getHeight()-2);
    }
     
    protected LayoutManager createLayout() {
        // Wraps the superclass layout so that component registration still reaches it, while
        // sizing and placement are replaced.
        return new TitlePaneLayout(super.createLayout());
    }

    public JInternalFrame getFrame() {
        return frame;
    }

    @Override
    protected void setButtonIcons() {
        int mobileGraphics = NokiaLookAndFeel.useMobileGraphics;
        super.setButtonIcons();

        // With the flag nonzero, iconButton always ends up with STRINGS[8] as its pressed icon,
        // whatever the iconified state.
        if(this.frame.isIcon()) {
            iconButton.setPressedIcon(UIManager.getIcon(STRINGS[9]));
            if (mobileGraphics != 0) {
                iconButton.setPressedIcon(UIManager.getIcon(STRINGS[8]));
            }
        } else {
            iconButton.setPressedIcon(UIManager.getIcon(STRINGS[8]));
        }

        // Only with the flag zero does a maximized frame keep STRINGS[10]. Otherwise maxButton
        // always ends with STRINGS[11].
        if(this.frame.isMaximum()) {
            maxButton.setPressedIcon(UIManager.getIcon(STRINGS[10]));
            if (mobileGraphics == 0) {
                return;
            }
        }
        maxButton.setPressedIcon(UIManager.getIcon(STRINGS[11]));
    }

    @Override
    protected void createButtons() {
       // Each button gets a client property, a pressed icon and no content-area fill, so only its
       // icons are painted.
       super.createButtons();
       maxButton.putClientProperty(STRINGS[1], Boolean.TRUE);
       maxButton.setPressedIcon(UIManager.getIcon(STRINGS[2]));
       maxButton.setContentAreaFilled(false);

       iconButton.putClientProperty(STRINGS[3], Boolean.TRUE);
       iconButton.setPressedIcon(UIManager.getIcon(STRINGS[4]));
       iconButton.setContentAreaFilled(false);

       closeButton.putClientProperty(STRINGS[5], Boolean.TRUE);
       closeButton.setPressedIcon(UIManager.getIcon(STRINGS[0]));
       closeButton.setContentAreaFilled(false);

       // One empty border instance is shared by all three buttons.
       Border b = BorderFactory.createEmptyBorder();
       closeButton.setBorder(b);
       maxButton.setBorder(b);
       iconButton.setBorder(b);
    }

    /**
     * Left empty, so this class adds no items to the system menu.
     */
    protected void addSystemMenuItems(JMenu menu) {
    }

    private class TitlePaneLayout implements LayoutManager {

        LayoutManager delegate;

        public TitlePaneLayout(LayoutManager layout) {
            delegate = layout;
        }
        public void addLayoutComponent(String name, Component c) {
            delegate.addLayoutComponent(name, c);
        }

        public void removeLayoutComponent(Component c) {
            delegate.removeLayoutComponent(c);
        }

        public Dimension preferredLayoutSize(Container c) {
            // Preferred size is always the minimum size.
            return minimumLayoutSize(c);
        }

        public Dimension minimumLayoutSize(Container c) {
            Dimension d = delegate.minimumLayoutSize(c);

            Icon icon = frame.getFrameIcon();
            // Example: font height 11 with a 16 px icon gives max(11, min(16,13)) = 13, while font
            // height 15 with a 10 px icon stays 15.
            int titleHeight = frame.getFontMetrics( getFont() ).getHeight();

            if ( icon!=null )
                titleHeight = Math.max(titleHeight, Math.min(icon.getIconHeight(), 13));

            // Width comes from the delegate, but its height is discarded.
            d.height = titleHeight;

            // take into account border insets if any
            if (getBorder() != null) {
                Insets insets = getBorder().getBorderInsets(c);
                // With FrameBorder this adds 2 px in height, or 3 px when iconified, because its
                // bottom inset grows to 2.
                d.height += insets.top + insets.bottom;
                d.width += insets.left + insets.right;
            }

            return d;
        }

        public void layoutContainer(Container c) {
            boolean leftToRight = OrientationUtils.isLeftToRight( frame );

            int w = getWidth();
            int h = getHeight();

            // All three buttons are sized from the close button's icon, so that icon must be set
            // before layout.
            int iconW = closeButton.getIcon().getIconWidth();
            int iconH = closeButton.getIcon().getIconHeight();

            // The menu bar is shrunk to nothing off the corner, yet paintComponent still positions
            // the title from its x and width.
            menuBar.setBounds(-1, -1, 0, 0);

            // Example: w 200 and iconW 16 left-to-right put close at 181, maximize at 163 and
            // iconify at 145. With h 20 and iconH 16, y is 3, or 2 when iconified.
            int x = leftToRight ? w - iconW - 3 : 3;
            int y = (h-iconH)/2 +1;

            if ( frame.isIcon() ) y--;

            if (frame.isClosable()) {
                closeButton.setBounds(x, y, iconW, iconH);
                // Each present button advances x by its width plus a 2 px gap, so absent buttons
                // leave no hole.
                x += leftToRight ? -(iconW+2) : (iconW+2);
            }
            if (frame.isMaximizable()) {
                maxButton.setBounds(x, y, iconW, iconH);
                x += leftToRight ? -(iconW+2) : (iconW+2);
            }
            if (frame.isIconifiable()) {
                iconButton.setBounds(x, y, iconW, iconH);
            }
        }
    }

    private class FrameBorder extends AbstractBorder implements UIResource {

        /**
         * paintBorder reads indices 0 and 1 as UIManager colour keys.
         */
        private static final String[] COLOR_KEYS;

        // decodes the encoded UI color keys
        static {
            String[] encoded = { "", "" };
            String[] decoded = new String[encoded.length];
            // Each character is XORed with a key picked by its position modulo 5, and the result
            // is interned.
            for (int n = 0; n < encoded.length; n++) {
                char[] chars = encoded[n].toCharArray();
                int pos = 0;
                while (pos < chars.length) {
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 47;
                            break;
                        case 1:
                            key = 35;
                            break;
                        case 2:
                            key = 119;
                            break;
                        case 3:
                            key = 93;
                            break;
                        default:
                            key = 124;
                            break;
                    }
                    chars[pos] = (char) (chars[pos] ^ key);
                    pos++;
                }
                decoded[n] = new String(chars).intern();
            }
            COLOR_KEYS = decoded;
        }

        @Override
        public Insets getBorderInsets(Component c, Insets i) {
            // The insets are 1 px on every side, with a 2 px bottom when the frame is iconified to
            // make room for the line at h-2.
            i.right = i.left = i.bottom = i.top = 1;
            if (frame.isIcon()) {
                i.bottom = 2;
            }
            return i;
        }

        @Override
        public Insets getBorderInsets(Component c) {
            // This overload allocates fresh Insets so callers never share one instance.
            return getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            // The selected colour requires the frame to be both selected and enabled.
            final ColorUIResource color = frame.isSelected() && frame.isEnabled() ? FrameColors.getSelectedBorderColor() : FrameColors.getUnselectedBorderColor();
            // Translating lets drawing use origin-relative coordinates. It is undone at the end so
            // the caller's Graphics is left as it was.
            g.translate(x, y);

            NokiaBorders.getColorBorder(color).paintBorder(c, g, 0, 0, w, h);
            final Color oldColor = g.getColor();
            g.setColor(color);
            
            if (!frame.isIcon()) {
                // Colours the two bottom corner pixels in the border colour, then draws the line
                // between them in COLOR_KEYS[1]. With the flag nonzero, a second line in
                // COLOR_KEYS[0] goes one row above.
                g.drawLine(0, h - 1, 0, h - 1);
                g.drawLine(w - 1, h - 1, w - 1, h - 1);
                g.setColor(UIManager.getColor(COLOR_KEYS[1]));
                g.drawLine(1, h - 1, w - 2, h - 1);
                if(NokiaLookAndFeel.useMobileGraphics != 0){
                    g.setColor(UIManager.getColor(COLOR_KEYS[0]));
                    g.drawLine(1, h - 2, w - 2, h - 2);
                }
            } else {
                // Iconified frames get only the single line at h-2.
                g.setColor(UIManager.getColor(COLOR_KEYS[0]));
                g.drawLine(1, h - 2, w - 2, h - 2);
            }
            
            g.setColor( oldColor );
            g.translate( -x, -y );
        }

    }

    /**
     * Indices 0 to 5 are used in createButtons, 6 and 7 for backgrounds, and 8 to 11 in
     * setButtonIcons.
     */
    private static final String[] STRINGS;

    // decodes the encoded UI property keys
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            // Each character is XORed with one of five keys cycled by position modulo 5, and the
            // result is interned.
            while (pos < chars.length) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 104;
                        break;
                    case 1:
                        key = 64;
                        break;
                    case 2:
                        key = 121;
                        break;
                    case 3:
                        key = 41;
                        break;
                    default:
                        key = 40;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            decoded[n] = new String(chars).intern();
        }
        STRINGS = decoded;
    }
}
