package com.nokia.widgets;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

import com.nokia.laf.FrameColors;
import com.nokia.widgets.util.OrientationUtils;

/**
 * The panel the widget set builds its composite widgets on. It can draw a
 * separator line along each of its edges.
 */
public class BasePanel extends JPanel {

	private Integer panelType;

	private boolean upperEdge;
	private boolean lowerEdge;
	private boolean leadingEdge;
	private boolean trailingEdge;

	public BasePanel() {
		super();
	}

	public BasePanel(LayoutManager layout) {
		super(layout);
	}

	/**
	 * Keeps the type, one of the Integer constants of {@link LabelTypes}.
	 */
	public void setPanelType(Integer type) {
		this.panelType = type;
	}

	/** Adds the components in order. */
	public void addComponents(Component... components) {
		for (Component c : components) {
			add(c);
		}
	}

	public void setVisibleUpperEdge(boolean visible) {
		upperEdge = visible;
		repaint();
	}

	public void setVisibleLowerEdge(boolean visible) {
		lowerEdge = visible;
		repaint();
	}

	public void setVisibleLeadingEdge(boolean visible) {
		leadingEdge = visible;
		repaint();
	}

	public void setVisibleTrailingEdge(boolean visible) {
		trailingEdge = visible;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int right = getWidth() - 1;
		int bottom = getHeight() - 1;
		boolean leftToRight = OrientationUtils.isLeftToRight(this);
		g.setColor(FrameColors.getSeparatorColor());
		if (upperEdge) {
			g.drawLine(0, 0, right, 0);
		}
		if (lowerEdge) {
			g.drawLine(0, bottom, right, bottom);
		}
		if (leftToRight ? leadingEdge : trailingEdge) {
			g.drawLine(0, 0, 0, bottom);
		}
		if (leftToRight ? trailingEdge : leadingEdge) {
			g.drawLine(right, 0, right, bottom);
		}
	}
}
