package com.nokia.widgets.chart.impl;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * A legend entry: the series' legend icon from its renderer and the series
 * name. While editing is enabled a double click lets the user rename the entry.
 */
public class LegendItem extends JLabel {

	private static final Dimension ICON_SIZE = new Dimension(24, 12);

	private boolean editingEnabled;

	public LegendItem(ChartPanel panel, SeriesModel model) {
		super(model.getSeries().getName(), new ImageIcon(model.getRenderer().createLegendIcon(model.getSeries(), ICON_SIZE)), LEADING);
		updateStyle();
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (editingEnabled && e.getClickCount() == 2) {
					String text = JOptionPane.showInputDialog(LegendItem.this, getToolTipText(), getText());
					if (text != null) {
						setText(text);
					}
				}
			}
		});
	}

	public void setEditingEnabled(boolean enabled) {
		editingEnabled = enabled;
	}

	/** Takes the font and colour of labels from the look and feel. */
	public void updateStyle() {
		setFont(UIManager.getFont("Label.font"));
		setForeground(UIManager.getColor("Label.foreground"));
	}

	/** Frees the icon image. */
	public void dispose() {
		((ImageIcon) getIcon()).getImage().flush();
	}
}
