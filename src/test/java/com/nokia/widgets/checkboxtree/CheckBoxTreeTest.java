/*
 * Checks that CheckBoxTreeRenderer keeps a leaf icon set on it. It also checks that a pending
 * TriStateCheckBox, once clicked, stays selected and paints exactly like a plain checked box.
 */
package com.nokia.widgets.checkboxtree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.junit.Test;

import com.nokia.widgets.tristatecheckbox.TriStateCheckBox;

public class CheckBoxTreeTest {

	/**
	 * Paints the box's icon into a transparent image of the icon's size and returns its ARGB
	 * pixels row by row, so two boxes can be compared pixel by pixel.
	 */
	private static int[] pixels(TriStateCheckBox box) {
		Icon icon = box.getIcon();
		BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(),
				BufferedImage.TYPE_INT_ARGB);
		icon.paintIcon(box, image.createGraphics(), 0, 0);
		return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
	}

	@Test
	public void rendererWithoutDelegateKeepsItsIcons() {
		CheckBoxTreeRenderer renderer = new CheckBoxTreeRenderer();
		Icon icon = new ImageIcon(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB));
		renderer.setLeafIcon(icon);
		assertSame(icon, renderer.getLeafIcon());
	}

	@Test
	public void clickedPendingBoxIsCheckedWithoutTheBar() {
		TriStateCheckBox box = new TriStateCheckBox();
		// After the click, the selected pending box must still be selected and its icon must match
		// a checked box that was never pending.
		box.setSelected(true);
		box.setPending(true);
		box.doClick();
		TriStateCheckBox checked = new TriStateCheckBox();
		checked.setSelected(true);
		assertEquals(true, box.isSelected());
		assertArrayEquals(pixels(checked), pixels(box));
	}
}
