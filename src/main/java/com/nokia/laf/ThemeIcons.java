package com.nokia.laf;

import java.awt.Component;

import javax.swing.Icon;

import com.nokia.widgets.util.ApproxUtil;

/**
 * Icons that follow the theme: a light-theme image, a dark-theme image and a disabled image, found beside
 * {@link IconFactory}.
 */
public final class ThemeIcons {

    private ThemeIcons() {
    }

    /** The light or dark image by the current mode, the disabled image on disabled components. */
    public static Icon create(String light, String dark, String disabled) {
        return new IconFactory.StateIcon(light, dark, disabled) {
            protected int index(Component c) {
                if (c != null && !c.isEnabled()) {
                    return 2;
                }
                return ApproxUtil.isDarkMode() ? 1 : 0;
            }
        };
    }
}
