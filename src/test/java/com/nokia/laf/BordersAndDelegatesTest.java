/*
 * Checks that the look and feel's borders, cursor provider, panel delegate, internal frame title
 * pane and split-pane divider work on real Swing components, painting them into off-screen images.
 * A border counts as working when it leaves at least one non-transparent pixel. The title pane and
 * divider tests lay the component out at a fixed size and then check where its buttons ended up
 * and how many there are. Several tests only paint, so they pass as long as painting throws
 * nothing.
 */
package com.nokia.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import org.junit.BeforeClass;
import org.junit.Test;

import com.nokia.laf.borders.DividerBorder;
import com.nokia.laf.borders.PanelBorder;
import com.nokia.laf.borders.SpinnerBorder;
import com.nokia.laf.borders.SunkenBorder;

public class BordersAndDelegatesTest {

	@BeforeClass
	public static void initSwing() {
		// Asking for the defaults makes UIManager set up its look and feel once, before any test
		// builds components.
		UIManager.getDefaults();
	}

	/**
	 * Lays the component out at 60 by 30, paints the border over that whole area of a transparent
	 * image and counts the pixels whose alpha is not zero; 0 means the border drew nothing there.
	 */
	private static int paintedPixels(Border border, JComponent c) {
		c.setSize(60, 30);
		c.doLayout();
		BufferedImage image = new BufferedImage(60, 30, BufferedImage.TYPE_INT_ARGB);
		border.paintBorder(c, image.createGraphics(), 0, 0, 60, 30);
		int count = 0;
		for (int x = 0; x < 60; x++) {
			for (int y = 0; y < 30; y++) {
				// The unsigned shift leaves only the alpha byte, in the range 0 to 255.
				if (image.getRGB(x, y) >>> 24 != 0) {
					count++;
				}
			}
		}
		return count;
	}

	@Test
	public void bordersPaintOnTheirComponents() {
		JPanel parent = new JPanel();
		JPanel child = new JPanel();
		parent.add(child);
		// Entries alternate between a border and the component it is painted on; the table border
		// is tried both on a table and on a plain panel, and the background border gets a panel
		// that has a parent.
		Object[] pairs = { NokiaBorders.getInternalFrameBorder(), new JInternalFrame(),
				NokiaBorders.getButtonShadowBorder(), new JButton("b"), NokiaBorders.getTableBorder(), new JTable(),
				NokiaBorders.getTableBorder(), new JPanel(),
				NokiaBorders.getTwoLineBorder(), new JPanel(), NokiaBorders.getSeparatorBorder(), new JPanel(),
				NokiaBorders.getBlackOutlineBorder(), new JPanel(), NokiaBorders.getRoundedOutlineBorder(), new JPanel(),
				NokiaBorders.getShadowBorder(), new JPanel(), NokiaBorders.getBackgroundBorder(), child,
				NokiaBorders.getTextFieldBorder(), new JTextField(), NokiaBorders.getToggleBorder(), new JToggleButton(),
				NokiaBorders.getFlatBorder(), new JPanel(), NokiaBorders.getColorBorder(Color.RED), new JPanel(),
				new SpinnerBorder(), new JSpinner(), new SunkenBorder(), new JPanel(), new DividerBorder(), new JPanel(),
				new PanelBorder(), new JPanel() };
		for (int i = 0; i < pairs.length; i += 2) {
			Border border = (Border) pairs[i];
			// The border's class name is the failure message, so a failure names the border that
			// painted nothing.
			assertTrue(border.getClass().getName(), paintedPixels(border, (JComponent) pairs[i + 1]) > 0);
		}
		// Equal colours must give back the very same border instance.
		assertSame(NokiaBorders.getColorBorder(Color.RED), NokiaBorders.getColorBorder(Color.RED));
	}

	@Test
	public void cursorProviderSharesHandAndDefaultCursors() {
		Cursor hand = CursorProvider.getCursor(Cursor.HAND_CURSOR);
		assertEquals(Cursor.HAND_CURSOR, hand.getType());
		assertSame(hand, CursorProvider.getCursor(Cursor.HAND_CURSOR));
		assertEquals(Cursor.DEFAULT_CURSOR, CursorProvider.getCursor(Cursor.DEFAULT_CURSOR).getType());
		// Only the hand and default cursors are offered; asking for the wait cursor must throw
		// IllegalArgumentException.
		try {
			CursorProvider.getCursor(Cursor.WAIT_CURSOR);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void panelDelegateInstallsAndPaints() {
		JPanel panel = new JPanel();
		panel.setUI((javax.swing.plaf.PanelUI) PanelUI.createUI(panel));
		// Every panel must get the same delegate instance.
		assertSame(PanelUI.createUI(new JPanel()), panel.getUI());
		panel.setSize(40, 40);
		panel.paint(new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB).createGraphics());
	}

	@Test
	public void titlePaneLaysItsButtonsOutAtTheTrailingEnd() {
		JInternalFrame frame = new JInternalFrame("Title", true, true, true, true);
		FrameTitlePane pane = new FrameTitlePane(frame);
		assertSame(frame, pane.getFrame());
		pane.setSize(300, pane.getPreferredSize().height);
		pane.doLayout();
		int buttons = 0;
		for (Component c : pane.getComponents()) {
			if (c instanceof AbstractButton) {
				// On a 300-pixel-wide pane, x above 150 puts each button in the trailing half.
				assertTrue(c.getX() > 150);
				buttons++;
			}
		}
		// The frame is closable, maximizable and iconifiable, so three buttons are expected.
		assertEquals(3, buttons);
		pane.paint(new BufferedImage(300, 30, BufferedImage.TYPE_INT_ARGB).createGraphics());
	}

	@Test
	public void dividerLaysOutItsOneTouchButtons() {
		JSplitPane split = new JSplitPane();
		split.setOneTouchExpandable(true);
		SplitPaneDivider divider = new SplitPaneDivider((BasicSplitPaneUI) split.getUI());
		divider.setSize(8, 100);
		divider.doLayout();
		// A one-touch-expandable divider must hold exactly two child components.
		assertEquals(2, divider.getComponentCount());
		divider.paint(new BufferedImage(8, 100, BufferedImage.TYPE_INT_ARGB).createGraphics());
	}
}
