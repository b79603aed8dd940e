/*
 * Checks the text validators by running each one over a Swing document and seeing whether it
 * throws TextException. The doc helper fills a document, and the accepts helpers turn a validation
 * into a yes or no. The range-message test loads its own message texts into Messages, and
 * forgetMessages replaces them after every test so none carry over.
 */
package com.nokia.widgets.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Properties;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import org.junit.After;
import org.junit.Test;

import com.nokia.widgets.util.Messages;

public class ValidatorsTest {

	@After
	public void forgetMessages() {
		Properties none = new Properties();
		none.setProperty("", "");
		Messages.load(none);
	}

	private static Document doc(Document document, String text)
			throws BadLocationException {
		// Inserting at offset 0 into a freshly made document makes the text its whole content.
		document.insertString(0, text, null);
		return document;
	}

	private static boolean accepts(TextValidator validator, Document document) {
		try {
			// The validator itself stands as the context's source, and any TextException means the
			// text was refused.
			validator.validate(new ValidationContext(validator, document));
			return true;
		} catch (TextException e) {
			return false;
		}
	}

	private static boolean accepts(TextValidator validator, String text)
			throws BadLocationException {
		return accepts(validator, doc(new PlainDocument(), text));
	}

	@Test
	public void listValidatorAcceptsListedValuesAndBlankOnly() throws Exception {
		DoubleValueValidator validator = new DoubleValueValidator(new double[] {
				1.5, 2 });
		assertEquals(true, accepts(validator, "1.5"));
		// Values are compared as numbers, so 2.0 matches the listed 2, and blank text passes.
		assertEquals(true, accepts(validator, "2.0"));
		assertEquals(true, accepts(validator, "  "));
		assertEquals(false, accepts(validator, "3"));
		assertEquals(false, accepts(validator, "abc"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void listValidatorRefusesAListOfAnotherType() {
		// Autoboxing makes 1 an Integer and 2L a Long, so the list mixes two types.
		new IntegerValueValidator(Arrays.asList(new Object[] { 1, 2L }));
	}

	@Test
	public void rangeValidatorRefusesValuesOutOfRangeAndNonNumbers()
			throws Exception {
		RangeValidator validator = new RangeValidator(1, 10);
		// Both bounds are inclusive and empty text passes, while 0.5, 11 and the non-number 1x
		// fail.
		assertEquals(true, accepts(validator, "1"));
		assertEquals(true, accepts(validator, "10"));
		assertEquals(true, accepts(validator, ""));
		assertEquals(false, accepts(validator, "0.5"));
		assertEquals(false, accepts(validator, "11"));
		assertEquals(false, accepts(validator, "1x"));
	}

	@Test
	public void rangeMessageOfAnIntegerDocumentIsFormattedOnceWithWholeNumbers()
			throws Exception {
		Properties texts = new Properties();
		// This is a MessageFormat-style pattern, where two quotes give one quote and {0}, {1} and
		// {2} take the text and the two bounds.
		texts.setProperty("", "{0} isn''t in {1}..{2}");
		Messages.load(texts);
		try {
			new RangeValidator(1, 10).validate(new ValidationContext(this, doc(
					new IntegerDocument(-100, 100), "-20")));
			fail();
		} catch (TextException e) {
			// An integer document shows the bounds as whole numbers.
			assertEquals("-20 isn't in 1..10", e.getMessage());
		}
		try {
			new RangeValidator(1, 10).validate(new ValidationContext(this, doc(
					new PlainDocument(), "{20")));
			fail();
		} catch (TextException e) {
			// The stray brace in the text comes out as typed, so the text is not run through the
			// pattern a second time, and a plain document shows the bounds as decimals.
			assertEquals("{20 isn't in 1.0..10.0", e.getMessage());
		}
	}

	@Test
	public void stepRangeValidatorRefusesValuesOffTheStep() throws Exception {
		StepRangeValidator validator = new StepRangeValidator(1, 5, 0.5);
		// Counting from 1 in steps of 0.5, 2.5 is three steps up, while 2.25 falls between steps
		// and 5.5 lies past the top.
		assertEquals(true, accepts(validator, "2.5"));
		assertEquals(false, accepts(validator, "2.25"));
		assertEquals(false, accepts(validator, "5.5"));
		assertEquals(false, accepts(validator, "two"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void stepRangeValidatorRefusesAZeroStep() {
		new StepRangeValidator(0, 1, 0.0);
	}
}
