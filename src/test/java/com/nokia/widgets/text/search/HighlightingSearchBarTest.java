/*
 * Drives a HighlightingSearchBar over a text pane to check match counting, highlighting, caret
 * stepping with wrap-around, and the one-row layout of its parts.
 */
package com.nokia.widgets.text.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class HighlightingSearchBarTest {

	@Test
	public void highlightsEveryMatchAndStepsWithWrapAround() throws Exception {
		final JTextPane pane = new JTextPane();
		pane.setText("abc xabc ABC");
		final HighlightingSearchBar bar = new HighlightingSearchBar(pane);
		bar.setSearchText("abc");
		// An empty task run with invokeAndWait lets work already queued on the event thread finish
		// before the checks.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		// Matches start at 0, 5 and 9, and the uppercase ABC counts too, so case is ignored.
		assertEquals(Integer.valueOf(3), bar.getMatchCount());
		assertEquals(3, pane.getHighlighter().getHighlights().length);
		assertEquals(0, pane.getCaretPosition());

		bar.findNext(null);
		assertEquals(5, pane.getCaretPosition());
		bar.findNext(null);
		assertEquals(9, pane.getCaretPosition());
		bar.findNext(null);
		// Past the last match at 9 the search wraps round to the first.
		assertEquals(0, pane.getCaretPosition());

		bar.findPrevious(null);
		// Stepping back from the first match wraps round to the last.
		assertEquals(9, pane.getCaretPosition());
		bar.findPrevious(null);
		assertEquals(5, pane.getCaretPosition());
	}

	@Test
	public void laysTheFieldTheArrowsAndTheCountOnOneRow() {
		HighlightingSearchBar bar = new HighlightingSearchBar(new JTextPane());
		bar.setSize(bar.getPreferredSize());
		bar.doLayout();
		Component[] parts = { bar.searchField, bar.nextButton, bar.previousButton, bar.matchCountLabel };
		for (int i = 1; i < parts.length; i++) {
			assertEquals(parts[0].getY(), parts[i].getY());
			// Each part begins strictly after the previous part ends, so no two overlap.
			assertTrue(parts[i].getX() > parts[i - 1].getX() + parts[i - 1].getWidth());
		}
	}
}
