/*
 * Checks PSpinner with integer, double and long models. The editor text follows the value,
 * stepping stops at the maximum, typed text becomes the value, and validity follows the model's
 * step.
 */
package com.nokia.widgets.spinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JTextField;

import org.junit.Test;

public class PSpinnerTest {

	@Test
	public void integerSpinnerStepsWithinItsBoundsAndTakesTypedText() {
		// From 6 with a step of 2, two steps reach 10, the maximum. After that, getNextValue
		// returns null.
		PSpinner spinner = new PSpinner(new IntegerSpinnerModel(6, 0, 10, 2, "0"));
		JTextField field = (JTextField) spinner.getEditor();
		assertEquals("6", field.getText());
		spinner.setValue(spinner.getNextValue());
		spinner.setValue(spinner.getNextValue());
		assertEquals(Integer.valueOf(10), spinner.getValue());
		assertEquals("10", field.getText());
		assertNull(spinner.getNextValue());

		// Typed text becomes the value at once. 4 is valid now but 5 is not, and clearing the text
		// makes the spinner empty.
		field.setText("4");
		assertEquals(Integer.valueOf(4), spinner.getValue());
		assertTrue(spinner.isValidNow());
		field.setText("5");
		assertFalse(spinner.isValidNow());
		field.setText("");
		assertTrue(spinner.isEmpty());
	}

	@Test
	public void doubleSpinnerStepsByItsFraction() {
		// 1.5 + 0.5 gives 2.0. After typing 0.5, one step down gives 0.0.
		PSpinner spinner = new PSpinner(new DoubleSpinnerModel(1.5, 0, 2, 0.5, 1, "0.0"));
		assertEquals(Double.valueOf(2.0), spinner.getNextValue());
		((JTextField) spinner.getEditor()).setText("0.5");
		assertEquals(Double.valueOf(0.5), spinner.getValue());
		assertEquals(Double.valueOf(0.0), spinner.getPreviousValue());
	}

	@Test
	public void longSpinnerTakesTypedText() {
		// Typing 7 sets the value, and one step of 1 down gives 6.
		PSpinner spinner = new PSpinner(new LongSpinnerModel(5L, 0L, 10L, 1L, "0"));
		((JTextField) spinner.getEditor()).setText("7");
		assertEquals(Long.valueOf(7), spinner.getValue());
		assertEquals(Long.valueOf(6), spinner.getPreviousValue());
	}
}
