package com.nokia.widgets.slidingpanel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * A panel that slides open and shut: a Swing timer grows or shrinks its
 * preferred height step by step. It starts expanded and hides itself once
 * fully collapsed.
 */
public class SlidingPanel extends JPanel {

	private static final int DELAY = 15;
	private static final float STEP = 0.1f;

	private boolean expanded = true;
	private float fraction = 1f;
	private final Timer timer = new Timer(DELAY, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			step();
		}
	});

	protected void expandPanel() {
		expanded = true;
		setVisible(true);
		timer.start();
	}

	protected void collapsePanel() {
		expanded = false;
		timer.start();
	}

	protected boolean isPanelExpanded() {
		return expanded;
	}

	private void step() {
		fraction = expanded ? Math.min(1f, fraction + STEP) : Math.max(0f, fraction - STEP);
		if (fraction == (expanded ? 1f : 0f)) {
			timer.stop();
			setVisible(expanded);
		}
		revalidate();
		repaint();
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		d.height = Math.round(d.height * fraction);
		return d;
	}
}
