package com.nokia.widgets.labels.highlight;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

/**
 * Highlighted character ranges of the first line of a label's text. The
 * label's UI fills them before it draws the text ({@link #paintUnder}) and
 * outlines them afterwards ({@link #paintOver}).
 */
public class LabelHighlighter {

	private final List<Highlight> highlights = new ArrayList<Highlight>();

	/**
	 * Marks the characters from start (inclusive) to end (exclusive) in the
	 * colour.
	 */
	public void addHighlight(int start, int end, Color color) {
		highlights.add(new Highlight(start, end, color));
	}

	public void removeHighlights() {
		highlights.clear();
	}

	/**
	 * Fills the highlighted ranges.
	 * 
	 * @param textRect
	 *            where the label's text is laid out
	 */
	public void paintUnder(Graphics g, JLabel label, Rectangle textRect) {
		for (Highlight h : highlights) {
			Rectangle r = h.getBounds(label, textRect);
			if (r != null) {
				g.setColor(h.color);
				g.fillRect(r.x, r.y, r.width, r.height);
			}
		}
	}

	/** Outlines the highlighted ranges in a darker shade. */
	public void paintOver(Graphics g, JLabel label, Rectangle textRect) {
		for (Highlight h : highlights) {
			Rectangle r = h.getBounds(label, textRect);
			if (r != null) {
				g.setColor(h.color.darker());
				g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
			}
		}
	}

	private static class Highlight {

		final int start;
		final int end;
		final Color color;

		Highlight(int start, int end, Color color) {
			this.start = start;
			this.end = end;
			this.color = color;
		}

		/** @return the area of the range's characters, or null if none show */
		Rectangle getBounds(JLabel label, Rectangle textRect) {
			String text = label.getText();
			if (text == null || textRect == null) {
				return null;
			}
			int lineEnd = text.indexOf('\n');
			int length = lineEnd < 0 ? text.length() : lineEnd;
			int s = Math.max(0, Math.min(start, length));
			int e = Math.max(s, Math.min(end, length));
			if (s == e) {
				return null;
			}
			FontMetrics fm = label.getFontMetrics(label.getFont());
			return new Rectangle(textRect.x + fm.stringWidth(text.substring(0, s)), textRect.y,
					fm.stringWidth(text.substring(s, e)), Math.min(textRect.height, fm.getHeight()));
		}
	}
}
