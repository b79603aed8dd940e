package com.nokia.laf.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.Painter;
import javax.swing.UIManager;

/**
 * Paints the skin the defaults hold under an id into an area: an image is
 * stretched over its bounds, a Painter paints them, a Color[] or Color fills
 * the area. Without a skin nothing is painted.
 */
public final class SkinPainter {

	@SuppressWarnings("unchecked")
	public static void paintSkin(JComponent c, Graphics g, String id, Shape area) {
		Object skin = UIManager.get(id);
		Rectangle r = area.getBounds();
		if (skin instanceof ImageIcon) {
			g.drawImage(((ImageIcon) skin).getImage(), r.x, r.y, r.width, r.height, c);
		} else if (skin instanceof Painter) {
			Graphics2D g2 = (Graphics2D) g.create(r.x, r.y, r.width, r.height);
			((Painter<JComponent>) skin).paint(g2, c, r.width, r.height);
			g2.dispose();
		} else if (skin instanceof Color[] || skin instanceof Color) {
			PaintUtils.paintTheme(c, g, id, area);
		}
	}

	private SkinPainter() {
	}
}
