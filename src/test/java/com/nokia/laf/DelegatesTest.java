/*
 * Checks the custom UI delegates by installing and painting them on real components. Painting is
 * measured with paintedPixels, which draws into a transparent image and counts the pixels that
 * were touched. The text delegates must each paint something. The scroll bar delegate must give a
 * vertical bar in a scroll pane two ScrollArrowButton children and still paint on its own. The
 * toggle switch delegate must run its timer-driven animation through fixed states after mouse and
 * key input.
 */
package com.nokia.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.ScrollBarUI;

import org.junit.BeforeClass;
import org.junit.Test;

import com.nokia.laf.scrollbar.ScrollArrowButton;
import com.nokia.widgets.toggle.ToggleButton;
import com.nokia.widgets.toggle.ToggleButtonUI;

public class DelegatesTest {

	@BeforeClass
	public static void initSwing() {
		// Loads the UI defaults of the current look and feel once, before any test creates a
		// delegate.
		UIManager.getDefaults();
	}

	/**
	 * Returns 0 when nothing was drawn, because every pixel of a new ARGB image starts fully
	 * transparent. The size has to be set first: a component with zero size paints nothing.
	 */
	private static int paintedPixels(JComponent c) {
		c.setSize(120, 30);
		BufferedImage image = new BufferedImage(120, 30, BufferedImage.TYPE_INT_ARGB);
		c.paint(image.createGraphics());
		int count = 0;
		for (int x = 0; x < 120; x++) {
			for (int y = 0; y < 30; y++) {
				// The unsigned shift keeps only the alpha byte, 0 to 255, so any drawn pixel
				// counts, however faint.
				if (image.getRGB(x, y) >>> 24 != 0) {
					count++;
				}
			}
		}
		return count;
	}

	@Test
	public void textDelegatesInstallAndPaint() {
		JTextArea area = new JTextArea("area");
		JTextArea background = new JTextArea("background");
		JTextPane pane = new JTextPane();
		pane.setText("pane");
		JPasswordField password = new JPasswordField("secret");
		// Components and their delegates alternate in one array, so the loop steps by 2 and reads
		// the delegate at i + 1. installUI is called directly rather than through setUI.
		Object[] pairs = { area, TextAreaUI.createUI(area), background, BackgroundTextAreaUI.createUI(background),
				pane, TextPaneUI.createUI(pane), password, PasswordFieldUI.createUI(password) };
		for (int i = 0; i < pairs.length; i += 2) {
			JComponent c = (JComponent) pairs[i];
			ComponentUI ui = (ComponentUI) pairs[i + 1];
			ui.installUI(c);
			// The delegate's class name is the failure message, so a failing run says which
			// delegate painted nothing.
			assertTrue(ui.getClass().getName(), paintedPixels(c) > 0);
		}
	}

	@Test
	public void scrollBarHasItsArrowButtonsInAScrollPaneOrAlone() {
		// Content 500 pixels tall in a 100-pixel pane is taller than the viewport, so the vertical
		// bar is needed.
		JScrollPane scrollPane = new JScrollPane(new JPanel() {
			@Override
			public Dimension getPreferredSize() {
				return new Dimension(50, 500);
			}
		});
		JScrollBar bar = scrollPane.getVerticalScrollBar();
		bar.setUI((ScrollBarUI) NokiaScrollBarUI.createUI(bar));
		scrollPane.setSize(100, 100);
		// The pane is laid out first so the bar has a size before the bar lays out its own
		// children.
		scrollPane.doLayout();
		bar.doLayout();
		assertEquals(2, bar.getComponentCount());
		assertTrue(bar.getComponent(0) instanceof ScrollArrowButton);
		assertTrue(bar.getComponent(1) instanceof ScrollArrowButton);
		// Painting the whole pane only has to finish without an exception.
		scrollPane.paint(new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB).createGraphics());

		// A bar with no scroll pane around it must also lay out and paint.
		JScrollBar alone = new JScrollBar(JScrollBar.HORIZONTAL);
		alone.setUI((ScrollBarUI) NokiaScrollBarUI.createUI(alone));
		alone.setSize(120, 30);
		alone.doLayout();
		assertTrue(paintedPixels(alone) > 0);
	}

	/**
	 * Polls at most 100 times at 20 ms, so it waits about two seconds at most and returns as soon
	 * as the timer stops. It does not fail if the timer is still running.
	 */
	private static void waitForAnimation(ToggleButtonUI ui) throws InterruptedException {
		for (int i = 0; i < 100 && ui.getTimer().isRunning(); i++) {
			Thread.sleep(20);
		}
	}

	@Test
	public void toggleSwitchAnimatesToTheOtherState() throws Exception {
		ToggleButton toggle = new ToggleButton();
		toggle.setSize(60, 24);
		ToggleButtonUI ui = (ToggleButtonUI) toggle.getUI();
		// A new switch starts in STATE_PRESSED.
		assertEquals(ToggleButtonUI.STATE_PRESSED, ui.getState());

		// A left press and release at (5, 5) selects the switch, sets STATE_RELEASED and starts
		// the timer. The switch settles in STATE_NORMAL once the timer stops.
		toggle.dispatchEvent(new MouseEvent(toggle, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 5, 5,
				1, false, MouseEvent.BUTTON1));
		toggle.dispatchEvent(new MouseEvent(toggle, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false,
				MouseEvent.BUTTON1));
		assertTrue(toggle.isSelected());
		assertEquals(ToggleButtonUI.STATE_RELEASED, ui.getState());
		assertTrue(ui.getTimer().isRunning());
		waitForAnimation(ui);
		assertEquals(ToggleButtonUI.STATE_NORMAL, ui.getState());

		// The space release goes straight to the key listeners, so the switch needs no keyboard
		// focus.
		KeyEvent space = new KeyEvent(toggle, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_SPACE, ' ');
		for (KeyListener listener : toggle.getKeyListeners()) {
			listener.keyReleased(space);
		}
		// From the selected state, the key moves to STATE_SELECTED, and the animation ends in
		// STATE_PRESSED with the timer stopped.
		assertEquals(ToggleButtonUI.STATE_SELECTED, ui.getState());
		waitForAnimation(ui);
		assertEquals(ToggleButtonUI.STATE_PRESSED, ui.getState());
		assertFalse(ui.getTimer().isRunning());
		// Paints the settled switch; the pixel count is not checked.
		paintedPixels(toggle);

		for (KeyListener listener : toggle.getKeyListeners()) {
			listener.keyReleased(space);
		}
		// updateUI while the animation runs must stop the old delegate's timer.
		assertTrue(ui.getTimer().isRunning());
		toggle.updateUI();
		assertFalse(ui.getTimer().isRunning());
	}
}
