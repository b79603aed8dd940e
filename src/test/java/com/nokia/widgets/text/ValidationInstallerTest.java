/*
 * Checks validation of a PTextField with a RangeValidator from 1 to 10. Text in range shows no
 * error. Text out of range marks the field and adds one InfoTipMouseListener, and later failures
 * add no more. The tip balloon shows only when the mouse is near the field's right end, and hides
 * when the mouse leaves.
 */
package com.nokia.widgets.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.nokia.widgets.infotip.InfoTip;

public class ValidationInstallerTest {

	/**
	 * Keeps only the field's mouse listeners that are InfoTipMouseListener, so the test can count
	 * them.
	 */
	private static List<InfoTipMouseListener> tipListeners(PTextField field) {
		List<InfoTipMouseListener> found = new ArrayList<InfoTipMouseListener>();
		for (MouseListener l : field.getMouseListeners()) {
			if (l instanceof InfoTipMouseListener) {
				found.add((InfoTipMouseListener) l);
			}
		}
		return found;
	}

	@Test
	public void failingValidatorMarksTheFieldOnce() {
		PTextField field = new PTextField();
		field.addValidationListener(new RangeValidator(1, 10));
		field.setText("5");
		field.validateEditor();
		assertFalse(field.isErrorShown());
		assertEquals(0, tipListeners(field).size());

		field.setText("50");
		field.validateEditor();
		assertTrue(field.isErrorShown());
		assertEquals(1, tipListeners(field).size());

		// Validating again, with non-numeric text, still leaves one listener.
		field.setText("abc");
		field.validateEditor();
		assertEquals(1, tipListeners(field).size());
	}

	@Test
	public void balloonShowsAtTheRightEndOfAFailingField() throws Exception {
		final PTextField field = new PTextField("50", 10);
		final JFrame frame = new JFrame();
		// The field is added, shown and validated on the event dispatch thread, so it has a real
		// width.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				field.addValidationListener(new RangeValidator(1, 10));
				frame.getContentPane().add(field);
				frame.pack();
				frame.setVisible(true);
				field.validateEditor();
			}
		});
		try {
			final InfoTipMouseListener listener = tipListeners(field).get(0);
			// Reads the listener's private tip field by reflection to check whether it is visible.
			Field tipField = InfoTipMouseListener.class.getDeclaredField("tip");
			tipField.setAccessible(true);
			final InfoTip tip = (InfoTip) tipField.get(listener);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					// At x 2 near the left edge the tip stays hidden. At width - 2 it shows, and
					// leaving the field at x -1 hides it again.
					listener.mouseMoved(new MouseEvent(field,
							MouseEvent.MOUSE_MOVED, 0, 0, 2, 2, 0, false));
					assertFalse(tip.isVisible());
					listener.mouseMoved(new MouseEvent(field,
							MouseEvent.MOUSE_MOVED, 0, 0, field.getWidth() - 2,
							2, 0, false));
					assertTrue(tip.isVisible());
					listener.mouseExited(new MouseEvent(field,
							MouseEvent.MOUSE_EXITED, 0, 0, -1, 2, 0, false));
					assertFalse(tip.isVisible());
				}
			});
		} finally {
			// The frame is disposed even if an assertion fails.
			frame.dispose();
		}
	}
}
