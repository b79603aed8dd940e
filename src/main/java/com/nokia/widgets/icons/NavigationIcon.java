package com.nokia.widgets.icons;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

import javax.swing.Icon;

/**
 * Chevron pointing down, the "next" mark of navigation buttons; turned round
 * it marks "previous". Drawn in the component's foreground, else dark grey.
 */
public class NavigationIcon implements Icon {

	private static final int SIZE = 16;

	public int getIconWidth() {
		return SIZE;
	}

	public int getIconHeight() {
		return SIZE;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(c != null ? c.getForeground() : Color.DARK_GRAY);
		g2.setStroke(new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		GeneralPath p = new GeneralPath();
		p.moveTo(x + 3.5f, y + 5.5f);
		p.lineTo(x + 8f, y + 10.5f);
		p.lineTo(x + 12.5f, y + 5.5f);
		g2.draw(p);
		g2.dispose();
	}
}
