/*
 * Gives Metal the colours and fonts of the light theme. Primaries are a blue set, with the middle
 * one shared with the focus frame colour; the second and third secondaries come from FrameColors,
 * so parts painted by Metal match the theme's borders and panels. All four text fonts are the
 * regular theme font, with a bold version for window titles and a 10-point one for sub text.
 */
package com.nokia.laf;

import java.awt.Font;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.MetalTheme;

/**
 * Metal theme of the light palette: blue primaries, gray secondaries and the theme fonts.
 */
public class Palette extends MetalTheme {

    private static final ColorUIResource primary1 = new ColorUIResource(70, 110, 180);
    private static final ColorUIResource primary2 = FrameColors.focusFrameColor;
    private static final ColorUIResource primary3 = new ColorUIResource(190, 215, 245);
    private static final ColorUIResource secondary1 = new ColorUIResource(122, 122, 122);
    /**
     * deriveFont returns a plain Font, so it is wrapped again to stay a UIResource that a later
     * look and feel can replace.
     */
    private static final FontUIResource titleFont = new FontUIResource(FrameColors.regularFont.deriveFont(Font.BOLD));
    /**
     * Same face and style as the regular 12-point font, sized to 10 points.
     */
    private static final FontUIResource subFont = new FontUIResource(FrameColors.regularFont.deriveFont(10.0f));

    public String getName() {
        return "Light palette";
    }

    protected ColorUIResource getPrimary1() {
        return primary1;
    }

    protected ColorUIResource getPrimary2() {
        return primary2;
    }

    protected ColorUIResource getPrimary3() {
        return primary3;
    }

    protected ColorUIResource getSecondary1() {
        return secondary1;
    }

    protected ColorUIResource getSecondary2() {
        return FrameColors.borderColor;
    }

    protected ColorUIResource getSecondary3() {
        return FrameColors.panelBackground;
    }

    public FontUIResource getControlTextFont() {
        return FrameColors.regularFont;
    }

    public FontUIResource getSystemTextFont() {
        return FrameColors.regularFont;
    }

    public FontUIResource getUserTextFont() {
        return FrameColors.regularFont;
    }

    public FontUIResource getMenuTextFont() {
        return FrameColors.regularFont;
    }

    public FontUIResource getWindowTitleFont() {
        return titleFont;
    }

    public FontUIResource getSubTextFont() {
        return subFont;
    }
}
