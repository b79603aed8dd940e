package com.nokia.widgets.balloon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.UIManager;

import com.nokia.widgets.icons.FilterIcon;
import com.nokia.widgets.labels.FieldLabel;

/**
 * A message balloon: a small borderless window with a header and a message, shown just
 * below the component it is attached to. The type is a JOptionPane message type and picks
 * the header icon. A click on the balloon closes it.
 */
public class Balloon {

	private final JWindow window;

	private final JPanel content;

	private Component anchor;

	private boolean open;

	private final HierarchyListener showingListener = new HierarchyListener() {
		@Override
		public void hierarchyChanged(HierarchyEvent e) {
			Component c = e.getComponent();
			if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && c.isShowing()) {
				c.removeHierarchyListener(this);
				if (open && c == anchor) {
					show();
				}
			}
		}
	};

	public Balloon(Component owner, Window parent, String message, String header, int type) {
		anchor = owner;
		window = new JWindow(parent);
		content = new JPanel(new BorderLayout(6, 6));
		Color background = UIManager.getColor("ToolTip.background");
		content.setBackground(background != null ? background : new Color(0xFF, 0xFF, 0xE1));
		content.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
				BorderFactory.createEmptyBorder(6, 8, 6, 8)));
		FieldLabel title = FieldLabel.createTitle(header);
		title.setIcon(iconFor(type));
		content.add(title, BorderLayout.NORTH);
		content.add(FieldLabel.createMessageLabel(message), BorderLayout.CENTER);
		content.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				close();
			}
		});
		window.setContentPane(content);
	}

	private static Icon iconFor(int type) {
		if (type == JOptionPane.ERROR_MESSAGE) {
			return FilterIcon.getFailedIcon();
		}
		if (type == JOptionPane.WARNING_MESSAGE) {
			return FilterIcon.getWarningIcon();
		}
		return null;
	}

	/**
	 * Adds a button running the action below the message.
	 */
	public void setAction(Action action) {
		content.add(new JButton(action), BorderLayout.SOUTH);
	}

	/**
	 * Moves the balloon to the component.
	 */
	public void attachTo(JComponent c) {
		anchor = c;
		if (open) {
			show();
		}
	}

	/**
	 * Shows the balloon once its component is on screen.
	 */
	public void open() {
		open = true;
		show();
	}

	public void close() {
		open = false;
		window.dispose();
	}

	private void show() {
		if (!anchor.isShowing()) {
			anchor.removeHierarchyListener(showingListener);
			anchor.addHierarchyListener(showingListener);
			return;
		}
		Point p = anchor.getLocationOnScreen();
		window.pack();
		window.setLocation(p.x + anchor.getWidth() / 2, p.y + anchor.getHeight());
		window.setVisible(true);
	}
}
