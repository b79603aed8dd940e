package com.nokia.widgets.icons;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

import javax.swing.Icon;

/**
 * Small cross drawn with two lines, as used on close buttons; optionally on a
 * filled circle. The cross takes the primary colour (else the component's
 * foreground), the circle the secondary colour (else the component's background).
 */
public class CloseIcon implements Icon {

	private int size = 10;
	private boolean filled;
	private Color primaryColor;
	private Color secondaryColor;

	public void setIconSize(int size) {
		this.size = size;
	}

	/** Size step of the cross: variant 0 is the 10 pixel default, each step adds 2 pixels. */
	public void setVariant(int variant) {
		this.size = 10 + 2 * variant;
	}

	public void setFilled(boolean filled) {
		this.filled = filled;
	}

	public void setPrimaryColor(Color color) {
		primaryColor = color;
	}

	public void setSecondaryColor(Color color) {
		secondaryColor = color;
	}

	public int getIconWidth() {
		return size;
	}

	public int getIconHeight() {
		return size;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.translate(x, y);
		if (filled) {
			g2.setColor(secondaryColor != null ? secondaryColor : c != null ? c.getBackground() : Color.LIGHT_GRAY);
			g2.fill(new Ellipse2D.Float(0, 0, size, size));
		}
		g2.setColor(primaryColor != null ? primaryColor : c != null ? c.getForeground() : Color.DARK_GRAY);
		g2.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		float a = size * (filled ? 0.3f : 0.2f);
		float b = size - a;
		g2.draw(new Line2D.Float(a, a, b, b));
		g2.draw(new Line2D.Float(b, a, a, b));
		g2.dispose();
	}
}
