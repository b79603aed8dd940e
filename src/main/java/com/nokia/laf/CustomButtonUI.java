/*
 * Draws a flat button delegate that one shared instance serves for all buttons using it.
 * installDefaults turns rollover on and opacity off, and paint fills a rounded area in the
 * selected or hover colour before the basic painting draws icon and text on top. While the button
 * is pressed and armed, paint skips its own fill, because BasicButtonUI.paint then calls
 * paintButtonPressed, which fills with the pressed colour instead.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * The other button delegate, for buttons that ask for it by a client property: a flat button that fills
 * a rounded area only under the mouse, when pressed or when selected.
 */
public class CustomButtonUI extends BasicButtonUI
{
	/**
	 * Shared by every button, so the delegate must not keep any per-button state.
	 */
	private static final CustomButtonUI sharedInstance = new CustomButtonUI();

	public static ComponentUI createUI(JComponent c)
	{
		return sharedInstance;
	}

	protected void installDefaults(AbstractButton b)
	{
		super.installDefaults(b);
		b.setRolloverEnabled(true);
		b.setOpaque(false);
	}

	public void paint(Graphics g, JComponent c)
	{
		AbstractButton b = (AbstractButton) c;
		ButtonModel model = b.getModel();

		// Selected wins over rollover, so a selected button under the mouse keeps the pressed
		// colour.
		if (b.isContentAreaFilled() && !(model.isPressed() && model.isArmed()))
		{
			if (model.isSelected())
				fill(g, b, FrameColors.getPressedColor());
			else if (model.isRollover())
				fill(g, b, FrameColors.getHoverColor());
		}
		super.paint(g, c);
	}

	protected void paintButtonPressed(Graphics g, AbstractButton b)
	{
		if (b.isContentAreaFilled())
			fill(g, b, FrameColors.getPressedColor());
	}

	private void fill(Graphics g, AbstractButton b, Color color)
	{
		// Works on a copy, so antialiasing and colour do not leak into the text painting that
		// follows.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(color);
		// Gives 6 for buttons under 20 pixels tall and 10 otherwise.
		int arc = FrameColors.getArcWidth(b);
		g2.fillRoundRect(0, 0, b.getWidth(), b.getHeight(), arc, arc);
		g2.dispose();
	}
}
