/*
 * Tests the look and feel class. Installing it through UIManager sets tooltip delays and a nested
 * focus policy, and switching back to Metal resets the font delta and the Metal theme. The other
 * tests cover disabled icons, error feedback on text fields, key forwarding to a table's combo box
 * editor, font size changes reported to theme listeners, alpha ramps and text antialias hints.
 * Metal is reinstalled after every test, so the installed look and feel does not carry into the
 * next test.
 */
package com.nokia.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.RenderingHints;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.plaf.IconUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.nokia.widgets.text.PTextField;

public class NokiaLookAndFeelTest {

	/** A square icon filled with one colour, painted in code. */
	private static Icon square(final Color color, final int size) {
		// Fills a size by size square at (x, y), so the tests need no image files.
		return new Icon() {
			public void paintIcon(Component c, Graphics g, int x, int y) {
				g.setColor(color);
				g.fillRect(x, y, size, size);
			}

			public int getIconWidth() {
				return size;
			}

			public int getIconHeight() {
				return size;
			}
		};
	}

	@BeforeClass
	public static void initSwing() {
		// the look and feel's own defaults cannot be built (README), so
		// Swing's defaults must exist before it is installed
		UIManager.getDefaults();
	}

	@After
	public void restore() throws Exception {
		// As the first test shows, leaving the look and feel also puts the font delta back to 0.
		UIManager.setLookAndFeel(new MetalLookAndFeel());
	}

	@Test
	public void installsAndUninstallsThroughUIManager() throws Exception {
		NokiaLookAndFeel.install();
		assertTrue(UIManager.getLookAndFeel() instanceof NokiaLookAndFeel);
		// Installing sets a 500 ms initial tooltip delay and a 5000 ms dismiss delay.
		assertEquals(500, ToolTipManager.sharedInstance().getInitialDelay());
		assertEquals(5000, ToolTipManager.sharedInstance().getDismissDelay());
		// The policy is the nested FocusPolicy class, so its binary name uses a dollar sign.
		assertEquals(NokiaLookAndFeel.class.getName() + "$FocusPolicy", KeyboardFocusManager
				.getCurrentKeyboardFocusManager().getDefaultFocusTraversalPolicy().getClass().getName());
		// The delta is set to a non-zero value before switching away, so the reset to 0 can be
		// seen.
		NokiaLookAndFeel.setFontSizeDelta(2);

		UIManager.setLookAndFeel(new MetalLookAndFeel());
		assertEquals(0, NokiaLookAndFeel.getFontSizeDelta());
		assertTrue(MetalLookAndFeel.getCurrentTheme() instanceof DefaultMetalTheme);
	}

	@Test
	public void disabledIconIsALightGrayCopy() {
		NokiaLookAndFeel laf = new NokiaLookAndFeel();
		// A 4 by 4 red square is turned into a gray pixel, with equal red, green and blue, that
		// lies between 180 and 245.
		Icon disabled = laf.getDisabledIcon(new JLabel(), square(Color.RED, 4));
		assertTrue(disabled instanceof IconUIResource);
		BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
		disabled.paintIcon(null, image.getGraphics(), 0, 0);
		Color pixel = new Color(image.getRGB(1, 1));
		assertEquals(pixel.getRed(), pixel.getGreen());
		assertEquals(pixel.getRed(), pixel.getBlue());
		assertTrue(pixel.getRed() >= 180 && pixel.getRed() <= 245);

		// A null icon gives null. An icon of size 0 is returned as the same object.
		assertNull(laf.getDisabledIcon(null, null));
		Icon empty = square(Color.RED, 0);
		assertSame(empty, laf.getDisabledSelectedIcon(null, empty));
	}

	@Test
	public void errorFeedbackFlashesAFeedbackField() throws Exception {
		PTextField field = new PTextField();
		Color original = field.getBackground();
		// The first call sets the background of a PTextField to its selection colour. After a
		// second call and half a second of waiting, the original background is back.
		new NokiaLookAndFeel().provideErrorFeedback(field);
		assertEquals(field.getSelectionColor(), field.getBackground());
		new NokiaLookAndFeel().provideErrorFeedback(field);
		Thread.sleep(500);
		assertEquals(original, field.getBackground());

		JTextField plain = new JTextField();
		Color background = plain.getBackground();
		// A plain JTextField gets no background flash.
		new NokiaLookAndFeel().provideErrorFeedback(plain);
		assertEquals(background, plain.getBackground());
	}

	@Test
	public void keysOfAnEditingTableGoToItsComboBoxEditor() throws Exception {
		// The editable combo box becomes the cell editor, so editing a cell puts its editor
		// component in the table.
		final JComboBox combo = new JComboBox(new Object[] { "a", "b" });
		combo.setEditable(true);
		final JTable table = new JTable(2, 2);
		final JFrame frame = new JFrame();
		// Building, showing and editing all run on the event dispatch thread.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				table.setDefaultEditor(Object.class, new DefaultCellEditor(combo));
				frame.add(new JScrollPane(table));
				frame.pack();
				frame.setVisible(true);
				table.editCellAt(0, 0);
				table.requestFocus();
			}
		});
		// Waits at most 50 times 100 ms, five seconds, for the table to get focus, without failing
		// if it does not.
		for (int i = 0; i < 50 && !table.isFocusOwner(); i++) {
			Thread.sleep(100);
		}
		final StringBuilder typed = new StringBuilder();
		combo.getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				typed.append(e.getKeyChar());
			}
		});
		final boolean[] consumed = new boolean[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// A 'x' typed on the table must not be consumed. It must reach the combo box's
				// editor component, whose listener records it.
				consumed[0] = new NokiaLookAndFeel().postProcessKeyEvent(new KeyEvent(table, KeyEvent.KEY_TYPED,
						System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, 'x'));
			}
		});
		// The frame is disposed before the assertions, so a failing assertion does not leave a
		// window open.
		frame.dispose();
		assertFalse(consumed[0]);
		assertEquals("x", typed.toString());
	}

	@Test
	public void fontSizeChangesResizeTheFontsAndTellTheListeners() throws Exception {
		NokiaLookAndFeel.install();
		final List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
		NokiaLookAndFeel.addThemeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				events.add(evt);
			}
		});
		int size = UIManager.getFont("Label.font").getSize();

		// Two relative steps of 1 give a delta of 2 and a label font 2 points larger.
		// setFontSizeDelta(5) is absolute, giving the base size + 5, and resetFontSize returns to
		// the base size.
		NokiaLookAndFeel.adjustFontSize(1);
		NokiaLookAndFeel.adjustFontSize(1);
		assertEquals(2, NokiaLookAndFeel.getFontSizeDelta());
		assertEquals(size + 2, UIManager.getFont("Label.font").getSize());
		NokiaLookAndFeel.setFontSizeDelta(5);
		assertEquals(size + 5, UIManager.getFont("Label.font").getSize());
		NokiaLookAndFeel.resetFontSize();
		assertEquals(size, UIManager.getFont("Label.font").getSize());

		// Each of the four calls fires one event. The third call, the set, reports the old delta 2
		// and the new delta 5.
		assertEquals(4, events.size());
		assertEquals(Integer.valueOf(2), events.get(2).getOldValue());
		assertEquals(Integer.valueOf(5), events.get(2).getNewValue());
	}

	@Test
	public void alphaRampRisesFromItsStart() {
		// The two checked entries fit a black colour with alpha 6 + 9 * i, for i = 0 and i = 2.
		// The middle entry is not checked.
		Color[] ramp = NokiaLookAndFeel.createAlphaRamp(6, 9, 3);
		assertEquals(3, ramp.length);
		assertEquals(new Color(0, 0, 0, 6), ramp[0]);
		assertEquals(new Color(0, 0, 0, 24), ramp[2]);
	}

	@Test
	public void renderingHintsCarryTheAntialiasSetting() {
		Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
		// The setting is static, and each apply overwrites the hint already on the graphics.
		NokiaLookAndFeel.setTextAntialias(true);
		NokiaLookAndFeel.applyRenderingHints(g);
		assertEquals(RenderingHints.VALUE_TEXT_ANTIALIAS_ON, g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING));
		NokiaLookAndFeel.setTextAntialias(false);
		NokiaLookAndFeel.applyRenderingHints(g);
		assertEquals(RenderingHints.VALUE_TEXT_ANTIALIAS_OFF, g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING));
	}
}
