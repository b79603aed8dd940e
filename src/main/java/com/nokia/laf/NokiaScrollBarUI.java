/*
 * Swing UI delegate for a scroll bar, built on BasicScrollBarUI: it sizes the arrow buttons, fills
 * the track, draws rounded track and thumb shapes with gradients, and lays out buttons, track and
 * thumb itself. installDefaults reads buttonSize before Basic's installComponents calls
 * createDecreaseButton and createIncreaseButton, which size their ScrollArrowButton from it.
 * ScrollTrackListener writes the hover and press flags and repaints the thumb area. paintThumb
 * then reads those flags to pick the thumb's colour array. Painting steps translate the Graphics
 * into track or thumb coordinates and must undo that translation on every exit path, because later
 * painting shares the same Graphics.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

import com.nokia.laf.combobox.SearchComboPopup;
import com.nokia.laf.scrollbar.ScrollArrowButton;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.util.ClientProperties;

public class NokiaScrollBarUI extends BasicScrollBarUI implements
    PropertyChangeListener
{
    /** Encoded UI keys and property names, decoded once when the class loads. */
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Gap in pixels between each long edge of the bar and the rounded track or thumb shape, across
     * the bar's thickness; getArcLength subtracts it twice.
     */
    protected static final int INSET = 5;

    /**
     * Arc size of the rounded track and thumb shapes.
     */
    protected static final int arcSize = LafMetrics.getArcSize();
    
    /**
     * Arrow button length along the scroll axis; update also uses it to place the background fill
     * between the buttons.
     */
    private int buttonSize;

    /**
     * Basic's UIManager lookup calls this once per scroll bar; each bar gets its own instance
     * because the hover and press flags and buttonSize are per bar.
     */
    public static ComponentUI createUI(JComponent c) {
        return new NokiaScrollBarUI();
    }
    
    /**
     * True while the pointer is over the thumb; paintThumb uses it to choose the hover colours and
     * to drop the grip line.
     */
    protected boolean thumbHovered = false;
    /**
     * Hover state at the last repaint, so the listener repaints the thumb only when hovering
     * starts or stops, not on every mouse move.
     */
    protected boolean thumbWasHovered = false;
    /**
     * True from a press inside the thumb until release; it takes priority over hover when
     * paintThumb picks colours.
     */
    protected boolean thumbPressed = false;
    /**
     * Keeps the last button returned by each factory method.
     */
    private JButton savedDecreaseButton;
    private JButton savedIncreaseButton;
    /**
     * Static, so it is loaded by the first instance that configures colours and then shared by
     * every later scroll bar.
     */
    static private Color trackColor;

    /** XORs every character with a key that repeats every five characters. */
    private static String decode(final String encoded) {
        // Each character is XORed with keyAt of its position; XOR is its own inverse, so the same
        // routine both encodes and decodes, and interning gives one shared instance per key.
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ keyAt(index));
        }
        return new String(chars).intern();
    }

    /**
     * The key repeats with period five. Callers pass only non-negative indexes, so the switch sees
     * remainders 0 to 4, and remainder 4 falls to default.
     */
    private static int keyAt(final int index) {
        switch (index % 5) {
            case 0:
                return 45;
            case 1:
                return 15;
            case 2:
                return 42;
            case 3:
                return 71;
            default:
                return 90;
        }
    }
    
    protected void installDefaults() {
        // UIManager.getInt yields 0 for a missing or non-integer entry, so the test below also
        // covers an absent key by falling back to 17.
        this.buttonSize = UIManager.getInt(STRINGS[5]);
        if (buttonSize <= 0) {
            this.buttonSize = 17;
        }
        // Runs after buttonSize is set, and in Basic's install order before the buttons are
        // created, so the factory methods see the final size.
        super.installDefaults();
        if (!Boolean.TRUE.equals(this.scrollbar.getClientProperty(
            STRINGS[6])))
        {
            int size = UIManager.getInt(STRINGS[7]);
            if (size > 0) {
                // The listener is detached around setUnitIncrement so that this UI's own change is
                // not reported to propertyChange as if someone else had set it.
                this.scrollbar.removePropertyChangeListener(this);
                this.scrollbar.setUnitIncrement(size);
                this.scrollbar.addPropertyChangeListener(this);
            }
        }
        scrollbar.putClientProperty( 
                STRINGS[4], Boolean.TRUE);
        // The bar is made non-opaque here, so update paints the parent-style background only if
        // something turns opacity back on later.
        scrollbar.setOpaque(false);
    }
    
    protected void uninstallDefaults() {
        super.uninstallDefaults();
        if (this.scrollbar != null) {
            // Null check because uninstall can run on a UI whose scrollbar field was never set.
            this.scrollbar.removePropertyChangeListener(this);
        }
    }
    
    public void update(Graphics g, JComponent c) {
         if (scrollbar.isOpaque() 
                 && !ClientProperties.isSet(c, STRINGS[11])) { 
            PaintUtils.paintBackground(c,g);
         }
        // The current colour is saved because the fill below changes it, and paint must start with
        // the caller's colour.
        final Color oldColor = g.getColor();
        g.setColor(c.getBackground());
        if (this.isVertical()) {
            // The fill covers the stretch between the arrow buttons with one pixel of overlap at
            // each end: a 200-pixel-high bar with buttonSize 17 gives y 16 and height 167.
            PaintUtils.fillVertical(c, g, STRINGS[12], 1, this.buttonSize - 1, c.getWidth() - 1,
                    c.getHeight() - 2 * this.buttonSize + 1);
            // In mode 0 a vertical bar paints only its vertical fill and goes straight to paint.
            if (NokiaLookAndFeel.mode == 0) {
                g.setColor(oldColor);
                this.paint(g, c);
                return;
            }
        }
        PaintUtils.fillHorizontal(c, g, STRINGS[13], this.buttonSize - 1, 1, c.getWidth() - 2 * this.buttonSize + 1,
                c.getHeight() - 2);
        g.setColor(oldColor);
        this.paint(g, c);
    }
    
    protected void configureScrollBarColors() {
        super.configureScrollBarColors();
        // Loaded only when still null, so the first value read from UIManager is kept for the life
        // of the class.
        if(trackColor == null) {
            trackColor = UIManager.getColor(STRINGS[8]);
        }
    }    

    protected JButton createDecreaseButton(int orientation) {
        this.savedDecreaseButton = new ScrollArrowButton(orientation, buttonSize);
        return this.savedDecreaseButton;
    }

    protected JButton createIncreaseButton(int orientation) {
        this.savedIncreaseButton = new ScrollArrowButton(orientation, buttonSize);
        return this.savedIncreaseButton;
    }
        
    
    
    /** Paints the scroll bar with antialiasing switched on.
     *  @param g               Context to paint with.
     *  @param c               JComponent that will be painted
     */
    
    public void paint(Graphics g, JComponent c) {
        ((Graphics2D)g).setRenderingHint(
                RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Basic's paint calls paintTrack and paintThumb, so both draw with antialiasing on;
        // afterwards the hint is left off rather than restored to its earlier value.
        super.paint(g,c);
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_OFF);
    }
    
    /**
     * Paint the track.
     * 
     * Delegates to paintVerticalTrack or paintHorizontalTrack.
     */
    
    protected void paintTrack(final Graphics g, final JComponent c, final Rectangle trackBounds)
    {
        // Moving the origin to the track corner lets both track painters work in track-local
        // coordinates starting at 0,0; the reverse translate at the end must always match it.
        g.translate(trackBounds.x, trackBounds.y);
        final Color color = this.getTrackColor(c);
        final Color accColor = this.getTrackAccentColor(c);
        if (this.isVertical()) {
            this.paintVerticalTrack(g, c, trackBounds, color, accColor);
            if (NokiaLookAndFeel.mode != 0) {
                this.paintHorizontalTrack(g, c, trackBounds, color, accColor);
            }
        }
        else {
            this.paintHorizontalTrack(g, c, trackBounds, color, accColor);
        }
        g.translate(-trackBounds.x, -trackBounds.y);
    }
    
    private Color getTrackColor(final JComponent c) {
        return c.isEnabled() ? trackColor : trackColor;
    }
    
    private Color getTrackAccentColor(final JComponent c) {
        // Accent colour rule: under a scroll pane whose view is a JTable, the table's colour is
        // used. Under a SearchComboPopup whose combo box has focus and with the client property
        // set, the theme's focus colour is used. Otherwise the accent matches the track colour.
        Component comp = c.getParent();
        if (comp instanceof JScrollPane) {
            JScrollPane scrollPane = (JScrollPane) comp;
            if (scrollPane.getViewport().getView() instanceof JTable) {
                return GraphicsUtil.getTableColor(scrollPane);
            }
        }
        if (ClientProperties.isSet(c, STRINGS[19])
                && c.getParent() != null
                && c.getParent().getParent() instanceof SearchComboPopup
                && GraphicsUtil.isFocused(((SearchComboPopup) c.getParent().getParent()).getComboBox())) {
            return NokiaLookAndFeel.getCurrentTheme().getFocusColor();
        }
        return this.getTrackColor(c);
    }

    private void paintHorizontalTrack(final Graphics g, final JComponent c, final Rectangle trackBounds,
        final Color color, final Color accColor)
    {
        g.setColor(color);
        final int arcLen = this.getArcLength(trackBounds);
        // Top edge in the track colour and bottom edge in the accent colour; the rounded body is
        // then drawn between them.
        g.drawLine(0, 0, trackBounds.width, 0);
        g.setColor(accColor);
        g.drawLine(0, trackBounds.height - 1, trackBounds.width, trackBounds.height - 1);
        g.setColor(UIManager.getColor(STRINGS[3]));
        // The body starts INSET from the top and is arcLen high: a 17-pixel-high track gives
        // arcLen 7, so it spans y 5 to 12.
        final RoundRectangle2D.Double trackRR = new RoundRectangle2D.Double(0.0, INSET,
            trackBounds.width, arcLen, NokiaScrollBarUI.arcSize, NokiaScrollBarUI.arcSize);
        PaintUtils.paintHorizontalShape(c, g, STRINGS[2], trackRR);
    }
    
    private void paintVerticalTrack(final Graphics g, final JComponent c, final Rectangle trackBounds,
        final Color color, final Color accColor)
    {
        g.setColor(color);
        final int arcLen = this.getArcLength(trackBounds);
        // Same scheme as the horizontal track turned on its side: left edge in the track colour,
        // right edge in the accent, rounded body INSET from the left.
        g.drawLine(0, 0, 0, trackBounds.height);
        g.setColor(accColor);
        g.drawLine(trackBounds.width - 1, 0, trackBounds.width - 1, trackBounds.height);
        g.setColor(UIManager.getColor(STRINGS[1]));
        final RoundRectangle2D.Double trackRR = new RoundRectangle2D.Double(INSET, 0.0,
            arcLen, trackBounds.height, NokiaScrollBarUI.arcSize, NokiaScrollBarUI.arcSize);
        PaintUtils.paintVerticalShape(c, g, STRINGS[0], trackRR);
    }
    
    private int getArcLength(final Rectangle trackBounds) {
        // Thickness of the rounded shape across the bar: the bar's cross size minus INSET on both
        // sides, so a 17-pixel-wide vertical track yields 7.
        return this.isVertical() ? (trackBounds.width - 2 * INSET) : (trackBounds.height - 2 * INSET);
    }

    protected void paintThumb(final Graphics g, final JComponent c, final Rectangle thumbBounds) {
        ((Graphics2D)g).setRenderingHint(
                RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.translate(thumbBounds.x, thumbBounds.y);
        // Pressed colours replace the hover or normal choice, so a press inside the thumb shows
        // the pressed look even while hovered; each entry is expected to be a Color array for the
        // gradient painters.
        Color[] colors = this.thumbHovered ? 
                (Color[]) UIManager.get(STRINGS[16]) :
            (Color[])UIManager.get(STRINGS[15]);
        if (this.thumbPressed) {
            colors = (Color[])UIManager.get(STRINGS[18]);
        }
        final int arcLen = this.getArcLength(thumbBounds);
        if (this.isVertical()) {
            PaintUtils.paintVerticalGradient(c, g, colors, new RoundRectangle2D.Double(
                INSET, 0.0, arcLen,
                thumbBounds.height, NokiaScrollBarUI.arcSize, NokiaScrollBarUI.arcSize));
            // A hovered vertical thumb is drawn without its grip line, and the translation is
            // undone before the early return.
            if (this.thumbHovered) {
                g.translate(-thumbBounds.x, -thumbBounds.y);
                return;
            }
            g.setColor(UIManager.getColor(STRINGS[17]));
            // Grip line in thumb coordinates at x 5, matching INSET, inset 3 pixels from the top
            // and 4 from the bottom.
            g.drawLine(5, 3, 5, thumbBounds.height - 4);
            if (NokiaLookAndFeel.mode == 0) {
                g.translate(-thumbBounds.x, -thumbBounds.y);
                return;
            }
        }
        PaintUtils.paintHorizontalGradient(c, g, colors, new RoundRectangle2D.Double(
            0.0, INSET, thumbBounds.width, arcLen,
            NokiaScrollBarUI.arcSize, NokiaScrollBarUI.arcSize));
        if (!this.thumbHovered) {
            g.setColor(UIManager.getColor(STRINGS[14]));
            g.drawLine(3, 5, thumbBounds.width - 4, 5);
        }
        g.translate(-thumbBounds.x, -thumbBounds.y);
    }
    
    /** Return true if the scrollbar is vertical; false if it is horizontal. */
    private boolean isVertical() {
        // Read from the live bar on every call, so layout and painting follow orientation changes
        // without reinstalling.
        return (this.scrollbar.getOrientation() == JScrollBar.VERTICAL);
    }

    /** Factory Method */
    protected BasicScrollBarUI.TrackListener createTrackListener() {
        // Basic installs this listener for mouse and motion events on the bar, which gives the
        // hover and press tracking below.
        return new ScrollTrackListener();
    }

    /*
     * Marks the scroll bar with a client property when the watched property changes.
     */

    public void propertyChange(final PropertyChangeEvent evt) {
        // The scrollbar null check covers events arriving after uninstall has cleared the field.
        if (STRINGS[10].equals(evt.getPropertyName())
            && this.scrollbar != null) {
            this.scrollbar.putClientProperty(STRINGS[9], Boolean.TRUE);
        }
    }

    /** Scroll by one unit in the specified direction [-1 for left/up]. */

    protected void scrollByUnit(final int direction) {
        super.scrollByUnit(direction);
        // A full repaint follows each unit step so the track and thumb appearance updates at once.
        this.scrollbar.repaint();
    }
    
    @Override
    protected void layoutVScrollbar(final JScrollBar sb) {
        final Dimension sbSize = sb.getSize();
        final Insets sbInsets = sb.getInsets();
        final int itemW = sbSize.width - (sbInsets.left + sbInsets.right);
        final int itemX = sbInsets.left;
        int decrH = this.decrButton.getPreferredSize().height;
        final int decrY = sbInsets.top;
        int incrH = this.incrButton.getPreferredSize().height;
        // The increase button sits flush with the bottom inset and the decrease button with the
        // top inset; the track is what lies between them.
        int incrY = sbSize.height - (sbInsets.bottom + incrH);
        final int sbInsetsH = sbInsets.top + sbInsets.bottom;
        final int sbButtonsH = decrH + incrH;
        final float trackH = sbSize.height - (sbInsetsH + sbButtonsH);
        final float min = sb.getMinimum();
        final float extent = sb.getVisibleAmount();
        final float range = sb.getMaximum() - min;
        final float value = sb.getValue();
        // The thumb's share of the track equals extent over range: a track of 166 with extent 20
        // and range 100 gives 33. An empty range takes the maximum thumb size, and the result is
        // then clamped to the minimum and maximum thumb sizes.
        final int thumbH = (range <= 0.0f) ? this.getMaximumThumbSize().height : ((int)(trackH * (extent / range)));
        final int thumbRealH = Math.min(
            Math.max(thumbH, this.getMinimumThumbSize().height), this.getMaximumThumbSize().height);
        // The default position is flush against the increase button; it applies when the value is
        // at or past maximum minus extent, which also avoids dividing by a zero range minus
        // extent.
        int thumbY = incrY - thumbRealH;
        if (sb.getValue() < (sb.getMaximum() - sb.getVisibleAmount())) {
            // Linear mapping with rounding: track 166, thumb 33, min 0, value 40, range 100,
            // extent 20 gives 0.5 + 133 * 0.5 = 67, plus the 17-pixel decrease button, so y = 84.
            thumbY = (int) (0.5f + (trackH - thumbRealH) * ((value - min) / (range - extent))) + (decrY + decrH);
        }
        final int sbAvailH = sbSize.height - sbInsetsH;
        // When the bar is shorter than both buttons, each button gets half the space: 20 pixels
        // available gives two 10-pixel buttons.
        if (sbAvailH < sbButtonsH) {
            incrH = decrH = sbAvailH / 2;
            incrY = sbSize.height - (sbInsets.bottom + incrH);
        }
        decrButton.setBounds(itemX, decrY, itemW, decrH);
        incrButton.setBounds(itemX, incrY, itemW, incrH);
        final int trackTop = decrY + decrH;
        final int trackHeight = incrY - trackTop;
        trackRect.setBounds(itemX, trackTop, itemW, trackHeight);
        // A thumb that would fill the whole track is hidden with empty bounds; in mode 0 layout
        // stops there.
        if (thumbRealH >= (int)trackH) {
            this.setThumbBounds(0, 0, 0, 0);
            if (NokiaLookAndFeel.mode == 0) {
                return;
            }
        }
        // The two clamps keep a one-pixel gap from each button: with incrY 183 and thumb 33, the
        // end position 150 is pulled back to 149.
        if (thumbY + thumbRealH > incrY - 1) {
            thumbY = incrY - 1 - thumbRealH;
        }
        if (thumbY < decrY + decrH + 1) {
            thumbY = decrY + decrH + 1;
        }
        this.setThumbBounds(itemX, thumbY, itemW, thumbRealH);
    }
    
    @Override
    protected void layoutHScrollbar(final JScrollBar scrollBar) {
        int simpleLayout = NokiaLookAndFeel.mode;
        // Basic's horizontal layout runs first; every button, track and thumb bound it set is then
        // overwritten below.
        super.layoutHScrollbar(scrollBar);
        final Dimension sbSize = scrollBar.getSize();
        final Insets sbInsets = scrollBar.getInsets();
        final int itemH = sbSize.height - (sbInsets.top + sbInsets.bottom);
        final int itemY = sbInsets.top;
        // In right-to-left orientation the buttons swap sides, so the left slot holds the increase
        // button and the left-side sizes are read from it.
        final boolean ltr = scrollBar.getComponentOrientation().isLeftToRight();
        int decrW = (ltr ? this.decrButton : this.incrButton).getPreferredSize().width;
        int incrW = (ltr ? this.incrButton : this.decrButton).getPreferredSize().width;
        final int decrX = sbInsets.left;
        int incrX = sbSize.width - (sbInsets.right + incrW);
        final int sbInsetsW = sbInsets.left + sbInsets.right;
        final int sbButtonsW = decrW + incrW;
        final float trackW = sbSize.width - (sbInsetsW + sbButtonsW);
        final float min = scrollBar.getMinimum();
        final float max = scrollBar.getMaximum();
        final float extent = scrollBar.getVisibleAmount();
        final float range = max - min;
        final float value = scrollBar.getValue();
        final int thumbW = (range <= 0.0f) ? this.getMaximumThumbSize().width : ((int) (trackW * (extent / range)));
        final int thumbRealW = Math.min(
            Math.max(thumbW, this.getMinimumThumbSize().width), this.getMaximumThumbSize().width);
        // At the end of the range the thumb sits next to the increase button, which is on the
        // right for left-to-right and on the left for right-to-left.
        int thumbX = ltr ? (incrX - thumbRealW) : (decrX + decrW);
        if (scrollBar.getValue() < (max - scrollBar.getVisibleAmount())) {
            final float thumbRange = trackW - thumbRealW;
            int thumbOffset;
            if (ltr) {
                thumbOffset = (int) (0.5f + thumbRange * ((value - min) / (range - extent)));
                if (simpleLayout != 0) {
                    thumbOffset = (int) (0.5f + thumbRange * ((max - extent - value) / (range - extent)));
                }
            }
            else {
                // Right-to-left mirrors the offset: min 0, max 100, extent 20 and value 0 give a
                // factor of 80/80, so the thumb starts at the far right of the track.
                thumbOffset = (int) (0.5f + thumbRange * ((max - extent - value) / (range - extent)));
            }
            thumbX = thumbOffset + (decrX + decrW);
        }
        final int sbAvailW = sbSize.width - sbInsetsW;
        // Same halving as the vertical case when the bar is narrower than both buttons together.
        if (sbAvailW < sbButtonsW) {
            incrW = decrW = sbAvailW / 2;
            incrX = sbSize.width - (sbInsets.right + incrW);
        }
        (ltr ? this.decrButton : this.incrButton).setBounds(decrX, itemY, decrW, itemH);
        (ltr ? this.incrButton : this.decrButton).setBounds(incrX, itemY, incrW, itemH);
        final int trackLeft = decrX + decrW;
        final int trackWidth = incrX - trackLeft;
        trackRect.setBounds(trackLeft, itemY, trackWidth, itemH);
        // Full-width thumbs are hidden the same way as in the vertical layout, and layout stops
        // there only when the mode is 0.
        if (thumbRealW >= (int)trackW) {
            this.setThumbBounds(0, 0, 0, 0);
            if (simpleLayout == 0) {
                return;
            }
        }
        // Horizontal counterpart of the one-pixel gap clamps, keeping the thumb between the two
        // buttons.
        if (thumbX + thumbRealW > incrX - 1) {
            thumbX = incrX - 1 - thumbRealW;
        }
        if (thumbX < decrX + decrW + 1) {
            thumbX = decrX + decrW + 1;
        }
        this.setThumbBounds(thumbX, itemY, thumbRealW, itemH);
    }
    
    /**
     * Adds hover and press tracking for the thumb on top of Basic's drag and track-click handling,
     * writing the outer UI's flags that paintThumb reads.
     */
    protected class ScrollTrackListener extends TrackListener
    {
        protected ScrollTrackListener() {
            super();
        }

        public void mousePressed(final MouseEvent e) {
            // The superclass updates currentMouseX and currentMouseY, so the thumb hit test below
            // must come after it.
            super.mousePressed(e);
            // A disabled bar never enters the pressed state.
            if (!NokiaScrollBarUI.this.scrollbar.isEnabled()) {
                return;
            }
            NokiaScrollBarUI.this.thumbPressed =
                    NokiaScrollBarUI.this.thumbRect.contains(this.currentMouseX, this.currentMouseY);
            NokiaScrollBarUI.this.scrollbar.repaint(NokiaScrollBarUI.this.thumbRect);
            
        }

        public void mouseReleased(final MouseEvent e) {
            super.mouseReleased(e);
            // Release always clears the pressed state and repaints the thumb area, even if the
            // press started outside the thumb.
            NokiaScrollBarUI.this.thumbPressed = false;
            NokiaScrollBarUI.this.scrollbar.repaint(NokiaScrollBarUI.this.thumbRect);
        }

        @Override
        public void mouseEntered(final MouseEvent e) {
            // Entering resets both flags and only records whether the pointer landed on the thumb;
            // no repaint happens here.
            NokiaScrollBarUI.this.thumbHovered = false;
            NokiaScrollBarUI.this.thumbWasHovered = false;
            if (NokiaScrollBarUI.this.getThumbBounds().contains(e.getX(), e.getY())) {
                NokiaScrollBarUI.this.thumbHovered = true;
            }
        }

        @Override
        public void mouseExited(final MouseEvent e) {
            // thumbWasHovered is still the last painted state, so the thumb is repainted only if
            // it was last drawn hovered.
            NokiaScrollBarUI.this.thumbHovered = false;
            if (NokiaScrollBarUI.this.thumbHovered != NokiaScrollBarUI.this.thumbWasHovered) {
                NokiaScrollBarUI.this.scrollbar.repaint(NokiaScrollBarUI.this.thumbRect);
                NokiaScrollBarUI.this.thumbWasHovered = NokiaScrollBarUI.this.thumbHovered;
            }
        }

        @Override
        public void mouseDragged(final MouseEvent e) {
            // Dragging keeps the hover look while the pointer is over the thumb; the flag is not
            // cleared here when the pointer leaves it.
            if (NokiaScrollBarUI.this.getThumbBounds().contains(e.getX(), e.getY())) {
                NokiaScrollBarUI.this.thumbHovered = true;
            }
            super.mouseDragged(e);
            if (NokiaScrollBarUI.this.scrollbar.getOrientation() == JScrollBar.HORIZONTAL) {
                // Horizontal bars are repainted in full after each drag step.
                NokiaScrollBarUI.this.scrollbar.repaint();
            }
        }

        @Override
        public void mouseMoved(final MouseEvent e) {
            if (NokiaScrollBarUI.this.getThumbBounds().contains(e.getX(), e.getY())) {
                NokiaScrollBarUI.this.thumbHovered = true;
                // A move that keeps the pointer over an already-hovered thumb returns without
                // repainting.
                if (NokiaScrollBarUI.this.thumbHovered == NokiaScrollBarUI.this.thumbWasHovered) {
                    return;
                }
                NokiaScrollBarUI.this.scrollbar.repaint(NokiaScrollBarUI.this.thumbRect);
                NokiaScrollBarUI.this.thumbWasHovered = NokiaScrollBarUI.this.thumbHovered;
                if (NokiaLookAndFeel.mode == 0) {
                    return;
                }
            }
            // Reached when the pointer is off the thumb, or after a new hover outside mode 0; the
            // hover state is cleared and the thumb repainted only on a change from hovered.
            NokiaScrollBarUI.this.thumbHovered = false;
            if (NokiaScrollBarUI.this.thumbHovered != NokiaScrollBarUI.this.thumbWasHovered) {
                NokiaScrollBarUI.this.scrollbar.repaint(NokiaScrollBarUI.this.thumbRect);
                NokiaScrollBarUI.this.thumbWasHovered = NokiaScrollBarUI.this.thumbHovered;
            }
        }
    }
}
