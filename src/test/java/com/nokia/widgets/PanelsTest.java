/*
 * Lays out three panels without a window. The gradient header places its close button right of its
 * title. ToggleTabPanel keeps one of its toggle buttons selected and passes its enabled state on
 * to them. ButtonBarPanel places its leading, center and trailing groups left to right on one row.
 */
package com.nokia.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JToggleButton;

import org.junit.Test;

import com.nokia.widgets.tabbutton.ToggleTabPanel;

public class PanelsTest {

	@Test
	public void headerPanelLaysItsTitleOutBeforeItsCloseButton() {
		GradientHeaderPanel header = new GradientHeaderPanel("Title");
		// Giving a width of 300 at the preferred height and calling doLayout places the children
		// without showing the panel.
		header.setSize(300, header.getPreferredSize().height);
		header.doLayout();
		JButton close = header.getCloseButton();
		assertSame(header, close.getParent());
		// The close button must lie right of the first child and end within the 300-pixel width.
		assertTrue(close.getX() > header.getComponent(0).getX());
		assertTrue(close.getX() + close.getWidth() <= 300);
		// Painting only has to finish without an exception.
		header.paint(new BufferedImage(300, header.getHeight(), BufferedImage.TYPE_INT_ARGB).createGraphics());
	}

	@Test
	public void toggleTabsKeepOneSelected() {
		JToggleButton first = new JToggleButton("first");
		JToggleButton second = new JToggleButton("second");
		ToggleTabPanel tabs = new ToggleTabPanel(Arrays.asList(first, second));
		// Clicking the second button deselects the first.
		first.doClick();
		second.doClick();
		assertFalse(first.isSelected());
		assertTrue(second.isSelected());

		// Disabling the panel also disables its buttons.
		tabs.setEnabled(false);
		assertFalse(tabs.isEnabled());
		assertFalse(first.isEnabled());
	}

	@Test
	public void buttonBarLaysItsButtonsOutInOrder() {
		JButton leading = new JButton("One");
		JButton center = new JButton("Two");
		JButton trailing = new JButton("Three");
		ButtonBarPanel bar = new ButtonBarPanel(new AbstractButton[] { leading }, new AbstractButton[] { center },
				new AbstractButton[] { trailing });
		bar.setSize(bar.getPreferredSize());
		bar.doLayout();
		// Index 1 is the center button, so buttonAt counts across the groups in order.
		assertSame(center, bar.buttonAt(1));
		assertTrue(leading.getX() + leading.getWidth() <= center.getX());
		assertTrue(center.getX() + center.getWidth() <= trailing.getX());
		// Leading and trailing buttons share the same y.
		assertEquals(leading.getY(), trailing.getY());
	}
}
