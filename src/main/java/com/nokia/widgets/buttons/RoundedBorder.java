/*
 * Paints an antialiased rounded outline in the Metal dark shadow colour, with equal insets on all
 * sides derived from the corner radius. It also records whether the default locale reads right to
 * left, for callers that align a popup with its invoker.
 */
package com.nokia.widgets.buttons;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;
import java.util.Locale;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Rounded frame for popups. In right-to-left locales the popup lines up with the right edge of its invoker.
 */
public class RoundedBorder extends AbstractBorder {

	private final int radius;
	private final boolean rightAligned;

	public RoundedBorder() {
		// The default radius is 6, which gives insets of 4 pixels.
		this(6);
	}

	public RoundedBorder(int radius) {
		this.radius = radius;
		// Read once from the default locale when the border is built; a later change of locale is
		// not seen.
		rightAligned = !ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight();
	}

	public boolean isRightAligned() {
		return rightAligned;
	}

	public Insets getBorderInsets(Component c, Insets insets) {
		// For the default radius 6 this is 6 / 2 + 1 = 4 on each side.
		insets.top = insets.left = insets.bottom = insets.right = radius / 2 + 1;
		return insets;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// The hints and colour are set on a copy, so the caller's Graphics is left unchanged; the
		// copy is disposed after drawing.
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(MetalLookAndFeel.getControlDarkShadow());
		// RoundRectangle2D takes arc diameters, so the radius is doubled. Width - 1 and height - 1
		// keep the stroke inside the component.
		g2d.draw(new RoundRectangle2D.Float(x, y, width - 1, height - 1, radius * 2, radius * 2));
		g2d.dispose();
	}
}
