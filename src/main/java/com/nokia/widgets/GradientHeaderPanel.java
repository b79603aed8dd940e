/*
 * Draws a header strip with a title label on the left, an icon label beside it and a small close
 * button at the top right, all placed in a GridBagLayout through one ConstraintBuilder. Painting
 * fills a gradient from light gray to white, then fills an antialiased separator shape whose
 * colour comes from UIManager. The close button is created here and exposed through
 * getCloseButton, so callers attach their own actions.
 */
package com.nokia.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.geom.GeneralPath;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.UIManager;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.icons.CloseIcon;
import com.nokia.widgets.labels.FieldLabel;
import com.nokia.widgets.layout.ConstraintBuilder;
import com.nokia.widgets.util.Messages;

public class GradientHeaderPanel extends BasePanel {
	private JLabel titleLabel;
	private JLabel iconLabel;
	private JButton closeButton;

	public GradientHeaderPanel(String title) {
		setLayout(new GridBagLayout());
		setBackground(Color.WHITE);

		// Padding is 6 pixels at the top and 6 on the right, and none on the left or bottom.
		setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 6));

		titleLabel = FieldLabel.createTitleLabel(title);
		titleLabel.setBorder(BorderFactory.createEmptyBorder(22, 0, 4, 12));

		iconLabel = new JLabel(Messages.getIcon(strings[1]));
		iconLabel.setBorder(BorderFactory.createEmptyBorder(6, 64, 2, 12));

		CloseIcon closeIcon = new CloseIcon();
		closeIcon.setVariant(2);

		closeButton = new JButton(closeIcon);

		closeButton.setFocusable(false);
		closeButton.putClientProperty(strings[2], true);
		closeButton.setPreferredSize(new Dimension(22, 22));

		ConstraintBuilder builder = new ConstraintBuilder();

		builder.weightx = 1;
		builder.weighty = 0;
		builder.setAnchor(GridBagConstraints.EAST);
		// The builder is reset before the first add, and weighty and anchor are set again right
		// after it. The title gets weighty 1 and a WEST anchor.
		builder.reset();

		builder.weighty = 1;
		builder.setAnchor(GridBagConstraints.WEST);
		add(titleLabel, builder);
		builder.next();

		// The icon label keeps weightx 1 from the first setup, so it shares extra width with the
		// title and sits at the east end of its cell.
		builder.setAnchor(GridBagConstraints.EAST);
		add(iconLabel, builder);
		builder.next();

		// The close button gets weightx 0, so it takes no extra width, and a NORTH anchor, so it
		// stays at the top. The anchor is written to the field directly instead of through
		// setAnchor.
		builder.anchor = GridBagConstraints.NORTH;
		builder.weightx = 0;
		add(closeButton, builder);
	}

	public JButton getCloseButton() {
		return closeButton;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		// The gradient is painted after super.paintComponent, so it covers the white background
		// that super fills.
		PaintUtils.paintGradient(this, g, new Color[] { new Color(230, 230, 230),
				new Color(255, 255, 255) }, 0, 0, getWidth(), 0x18);

		Object origHints = GraphicsUtil.enableAntialiasing(g);

		// The separator width is the larger of the title width and half the panel width minus 10.
		// For a 400-pixel panel with a 150-pixel title, this is max(150, 190) = 190. The second
		// argument is the panel height minus 24.
		GeneralPath separator = GraphicsUtil.createSeparatorPath(g, this, Math.max(
				titleLabel.getWidth(),
				((getWidth() / 2) - 0x0A)), getHeight() - 24);

		g.setColor(UIManager.getColor(strings[0]));
		((Graphics2D) g).fill(separator);

		// Restoring the saved hints stops antialiasing from carrying over to later painting with
		// the same Graphics.
		GraphicsUtil.restoreHints(g, origHints);
	}

	private static final String[] strings = { decode(""), decode(""),
			decode("") };

	/** Reverses the XOR scrambling of a literal; the key repeats every five characters. */
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 122;
				break;
			case 1:
				key = 33;
				break;
			case 2:
				key = 72;
				break;
			case 3:
				key = 25;
				break;
			default:
				key = 2;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
