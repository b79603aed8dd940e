/*
 * Shows the chosen colour as a filled swatch icon that reads the button's colour and icon width
 * each time it paints. A click opens a modal colour chooser that starts at the current colour. The
 * action listeners are told only after a colour has been picked.
 */
package com.nokia.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;

/**
 * Button showing a colour swatch. A click opens a colour chooser; when a
 * colour is picked the button takes it and then notifies its action listeners.
 */
public class ColorChooserButton extends JButton {

	private static final int ICON_HEIGHT = 14;

	private Color color;
	/**
	 * Not final because setIconWidth changes it; the anonymous icon reads it on every paint, so no
	 * new icon is needed.
	 */
	private int iconWidth = 24;

	public ColorChooserButton(Color color) {
		this.color = color;
		setIcon(new Icon() {
			public int getIconWidth() {
				return iconWidth;
			}

			public int getIconHeight() {
				return ICON_HEIGHT;
			}

			public void paintIcon(Component c, Graphics g, int x, int y) {
				if (ColorChooserButton.this.color != null) {
					g.setColor(ColorChooserButton.this.color);
					// With a null colour the fill is skipped and only the outline is drawn.
					g.fillRect(x, y, iconWidth, ICON_HEIGHT);
				}
				g.setColor(c.getForeground());
				// drawRect covers width + 1 pixels, so 24 - 1 gives an outline from x to x + 23
				// that lies exactly over the 24 pixel fill.
				g.drawRect(x, y, iconWidth - 1, ICON_HEIGHT - 1);
			}
		});
	}

	public void setIconWidth(int width) {
		iconWidth = width;
		// The icon width feeds the button's preferred size, so layout must run again.
		revalidate();
		repaint();
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
		repaint();
	}

	@Override
	protected void fireActionPerformed(ActionEvent event) {
		// The dialog is modal and returns null when it is cancelled.
		Color picked = JColorChooser.showDialog(this, null, color);
		if (picked != null) {
			setColor(picked);
			// The button's listeners are only notified once a colour has been picked.
			super.fireActionPerformed(event);
		}
	}
}
