package com.nokia.laf;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPopupMenuUI;

/**
 * Popup menu delegate of the look and feel. The popup is not opaque, so its
 * border paints the rounded shape and the shadow around the items.
 */
public class BasePopupMenuUI extends BasicPopupMenuUI {

	public static ComponentUI createUI(JComponent c) {
		return new BasePopupMenuUI();
	}

	@Override
	public void installDefaults() {
		super.installDefaults();
		LookAndFeel.installProperty(popupMenu, "opaque", Boolean.FALSE);
	}
}
