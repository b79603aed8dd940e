/*
 * Paints a filled triangle centred in the icon's box. The triangle is built pointing up, then
 * rotated 45 degrees for each SwingConstants step past NORTH. A direction set later takes effect
 * on the next paint.
 */
package com.nokia.widgets.icons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * Filled triangle, centred in its box, pointing in a SwingConstants direction
 * (SOUTH by default). The triangle is twice as wide as it is deep.
 */
public class ArrowIcon implements Icon, SwingConstants {

	private final int width;
	private final int height;
	private final Color color;
	private int direction;

	public ArrowIcon(int width, int height, Color color) {
		this(width, height, color, SOUTH);
	}

	public ArrowIcon(int width, int height, Color color, int direction) {
		this.width = width;
		this.height = height;
		this.color = color;
		this.direction = direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public int getIconWidth() {
		return width;
	}

	public int getIconHeight() {
		return height;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		// EAST and WEST swap the box's sides. Even constants are the diagonals, which use the
		// shorter side both ways.
		boolean sideways = direction == EAST || direction == WEST;
		float across = sideways ? height : width;
		float along = sideways ? width : height;
		if (direction % 2 == 0) {
			across = along = Math.min(width, height);
		}
		// The base is capped at twice the depth room. An 8x8 SOUTH arrow gets base min(8,16)=8 and
		// depth 4.
		float base = Math.min(across, 2 * along);
		float depth = base / 2;
		GeneralPath p = new GeneralPath();
		p.moveTo(-base / 2, depth / 2);
		p.lineTo(base / 2, depth / 2);
		p.lineTo(0, -depth / 2);
		p.closePath();
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(color);
		g2.translate(x + width / 2.0, y + height / 2.0);
		// SOUTH is 5, so (5-1)*45 turns the upward apex by 180 degrees.
		g2.rotate(Math.toRadians((direction - NORTH) * 45));
		g2.fill(p);
		g2.dispose();
	}
}
