package com.nokia.laf;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

/**
 * Static holder of the light theme: colours, fonts and arc sizes shared by the delegates and borders.
 */
public final class FrameColors {

    private static final int ARC = 8;

    public static final ColorUIResource foreground = new ColorUIResource(51, 51, 51);
    public static final ColorUIResource highlight = new ColorUIResource(255, 255, 255);
    public static final ColorUIResource disabledForeground = new ColorUIResource(153, 153, 153);
    public static final ColorUIResource inactiveForeground = new ColorUIResource(128, 128, 128);
    public static final ColorUIResource acceleratorColor = new ColorUIResource(110, 110, 110);
    public static final ColorUIResource borderColor = new ColorUIResource(170, 170, 170);
    public static final ColorUIResource focusFrameColor = new ColorUIResource(90, 140, 215);
    public static final ColorUIResource selectionColor = new ColorUIResource(56, 117, 215);
    public static final ColorUIResource panelBackground = new ColorUIResource(238, 238, 238);
    public static final ColorUIResource fieldBackground = new ColorUIResource(255, 255, 255);
    public static final ColorUIResource menuBackground = new ColorUIResource(248, 248, 248);
    public static final ColorUIResource shadowColor = new ColorUIResource(160, 160, 160);
    public static final ColorUIResource lineColor = new ColorUIResource(204, 204, 204);
    public static final ColorUIResource titleColor = new ColorUIResource(60, 60, 60);
    public static final ColorUIResource trackColor = new ColorUIResource(220, 220, 220);
    public static final ColorUIResource headerColor = new ColorUIResource(34, 34, 34);
    public static final ColorUIResource strongForeground = new ColorUIResource(0, 0, 0);
    public static final ColorUIResource markerColor = new ColorUIResource(240, 120, 0);
    public static final ColorUIResource markerShadow = new ColorUIResource(180, 90, 0);
    public static final ColorUIResource logoColor = markerColor;
    public static final ColorUIResource accentStart = new ColorUIResource(255, 160, 60);
    public static final ColorUIResource accentEnd = new ColorUIResource(230, 100, 0);
    public static final ColorUIResource darkShadow = new ColorUIResource(102, 102, 102);
    public static final ColorUIResource inactive = new ColorUIResource(220, 220, 220);
    public static final ColorUIResource inactiveText = inactiveForeground;
    public static final ColorUIResource disabled = new ColorUIResource(200, 200, 200);
    public static final ColorUIResource menuForeground = foreground;
    public static final ColorUIResource selectionForeground = highlight;
    public static final ColorUIResource shading = new ColorUIResource(230, 230, 230);
    /** Inner left line of an active frame. */
    public static final ColorUIResource frameInnerLeftColor = highlight;
    /** Inner bottom line of an active frame. */
    public static final ColorUIResource frameInnerBottomColor = new ColorUIResource(150, 150, 150);
    /** Base colour of window shadows. */
    public static final ColorUIResource windowShadowColor = new ColorUIResource(0, 0, 0);
    /** Dark side of raised 3D edges. */
    public static final ColorUIResource raisedEdgeShadowColor = new ColorUIResource(128, 128, 128);

    private static final ColorUIResource brand = markerColor;
    private static final ColorUIResource frameBorder = new ColorUIResource(140, 140, 140);
    private static final ColorUIResource rollover = new ColorUIResource(225, 225, 225);
    private static final ColorUIResource rolloverBorder = new ColorUIResource(120, 160, 220);

    public static final FontUIResource regularFont = new FontUIResource(Font.DIALOG, Font.PLAIN, 12);
    public static final FontUIResource mediumFont = new FontUIResource(Font.DIALOG, Font.PLAIN, 11);
    public static final FontUIResource alternateFont = new FontUIResource(Font.SANS_SERIF, Font.PLAIN, 12);

    private FrameColors() {
    }

    public static ColorUIResource getTextColor() {
        return foreground;
    }

    public static ColorUIResource getBaseColor() {
        return new ColorUIResource(64, 64, 64);
    }

    public static ColorUIResource getBrandColor() {
        return brand;
    }

    public static ColorUIResource getHoverColor() {
        return new ColorUIResource(229, 241, 251);
    }

    public static ColorUIResource getPressedColor() {
        return new ColorUIResource(204, 228, 247);
    }

    public static ColorUIResource getBackgroundColor() {
        return new ColorUIResource(245, 245, 245);
    }

    public static ColorUIResource getSelectionBackground() {
        return selectionColor;
    }

    public static ColorUIResource getSelectionColor() {
        return getSelectionBackground();
    }

    public static ColorUIResource accent() {
        return brand;
    }

    public static ColorUIResource background() {
        return panelBackground;
    }

    public static ColorUIResource menuBackground() {
        return menuBackground;
    }

    public static ColorUIResource selectionBackground() {
        return selectionColor;
    }

    public static ColorUIResource getBorderColor() {
        return borderColor;
    }

    public static ColorUIResource getRolloverColor() {
        return rollover;
    }

    public static ColorUIResource getDisabledColor() {
        return new ColorUIResource(235, 235, 235);
    }

    public static ColorUIResource getPlainBorderColor() {
        return new ColorUIResource(190, 190, 190);
    }

    public static ColorUIResource getEditingBorderColor() {
        return focusFrameColor;
    }

    public static ColorUIResource getSeparatorColor() {
        return lineColor;
    }

    /** Grid lines and outline of calendar tables. */
    public static ColorUIResource getGridColor() {
        return lineColor;
    }

    /** Outline of the item under the mouse. */
    public static ColorUIResource getHighlightColor() {
        return rolloverBorder;
    }

    public static ColorUIResource getRolloverForeground() {
        return strongForeground;
    }

    public static ColorUIResource getLabelForeground() {
        return foreground;
    }

    public static ColorUIResource getRolloverBorderColor() {
        return rolloverBorder;
    }

    public static ColorUIResource getDividerColor() {
        return getPlainBorderColor();
    }

    public static ColorUIResource getDisabledDividerColor() {
        return lineColor;
    }

    /** Fill of table headers while the table is disabled. */
    public static ColorUIResource disabledHeaderColor() {
        return getDisabledColor();
    }

    /** Colour of the shadow drawn under button text. */
    public static ColorUIResource getShadowColor() {
        return highlight;
    }

    public static ColorUIResource getSelectedBorderColor() {
        return focusFrameColor;
    }

    public static ColorUIResource getUnselectedBorderColor() {
        return borderColor;
    }

    /** Outline of active frames and raised edges. */
    public static ColorUIResource getFrameBorderColor() {
        return frameBorder;
    }

    /** Outline of inactive frames and fill of disabled segments. */
    public static ColorUIResource getInactiveFrameColor() {
        return disabled;
    }

    /** Corner radius of windows. */
    public static int getArcRadius() {
        return 6;
    }

    public static int getArc() {
        return ARC;
    }

    /** Arc of table header shapes. */
    public static int arcSize() {
        return ARC;
    }

    /** Arc of table headers and scroll bars. */
    public static int getArcSize() {
        return arcSize();
    }

    /** Arc of compact progress bars. */
    public static int getCompactArc() {
        return ARC - 2;
    }

    /** Arc of scroll pane frames. */
    public static int getCornerArc() {
        return ARC + 2;
    }

    /** Height of the rounded bands along the top and bottom of a scroll pane frame: twice its bottom inset. */
    public static int getFrameThickness(JScrollPane sp) {
        return 2 * sp.getInsets().bottom;
    }

    /** Arc width of button outlines: smaller for compact buttons. */
    public static int getArcWidth(JComponent c) {
        return isCompact(c) ? 6 : 10;
    }

    /** Corner radius of text field outlines. */
    public static int getCornerRadius(JComponent c) {
        return isCompact(c) ? 4 : 6;
    }

    /** Width of the rounded ends a combo box keeps clear of its divider and highlight lines. */
    public static int getDividerWidth(JComponent c) {
        return getArcWidth(c);
    }

    /** Arc of popup shapes. */
    public static int getStyle(JComponent c) {
        return isCompact(c) ? ARC / 2 : ARC;
    }

    private static boolean isCompact(JComponent c) {
        return c.getHeight() < 20;
    }
}
