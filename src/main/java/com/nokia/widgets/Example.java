/*
 * Builds a demonstration window of the widgets on the Swing event thread, once the look and feel
 * has been installed. A two-column grid pairs a label with each widget: a validated text field, a
 * plain field, a spinner and a toggle tab group. Below it sit a search bar over a text pane and a
 * filtering table. At the top, a header's close button disposes the frame.
 */
package com.nokia.widgets;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.widgets.spinner.IntegerSpinnerModel;
import com.nokia.widgets.table.FilterableTableModel;
import com.nokia.widgets.table.FilteringTable;
import com.nokia.widgets.tabbutton.ToggleTabPanel;
import com.nokia.widgets.spinner.PSpinner;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeValidator;
import com.nokia.widgets.text.search.HighlightingSearchBar;

/**
 * Starts the library: opens one frame that shows its widgets.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// The look and feel is installed before any component exists, so every widget created
		// below gets its UI delegates.
		NokiaLookAndFeel.install();
		if (UIManager.getLookAndFeelDefaults() == null) {
			// the hidden strings stop the look and feel's defaults (README):
			// the widgets then show in Swing's own look and feel
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		}
		// Swing components must be created and shown on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Zero rows lets the grid grow as needed; with two columns, each label and the
				// component added after it form one row, so the order of the add calls sets the
				// pairing.
				JPanel panel = new JPanel(new GridLayout(0, 2, 8, 8));
				panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));

				// checked by a RangeValidator through ValidationInstaller when
				// the focus leaves it; point at its right end to read the error
				PTextField range = new PTextField(10);
				// The listener's limits are the 1 and 100 named by the label beside it.
				range.addValidationListener(new RangeValidator(1, 100));
				range.setValidateOnFocusLost(true);
				panel.add(new JLabel("1 to 100"));
				panel.add(range);
				panel.add(new JLabel("Next"));
				panel.add(new PTextField(10));
				panel.add(new JLabel("Step of 5"));
				panel.add(new PSpinner(new IntegerSpinnerModel(50, 0, 100, 5, "0")));

				panel.add(new JLabel("One of three"));
				panel.add(new ToggleTabPanel(Arrays.asList(new JToggleButton("Day"),
						new JToggleButton("Week"), new JToggleButton("Month"))));

				// type into the bar to highlight the word in the text below
				JTextPane text = new JTextPane();
				text.setText("A spinner steps, a search bar finds; the search bar "
						+ "highlights each match and steps from one to the next.");
				JPanel search = new JPanel(new BorderLayout());
				// The search bar is given the text pane it searches, and the pane is wrapped in a
				// scroll pane under it.
				search.add(new HighlightingSearchBar(text), BorderLayout.NORTH);
				search.add(new JScrollPane(text), BorderLayout.CENTER);

				// a table sorted by its second column
				FilterableTableModel rows = new FilterableTableModel(new DefaultTableModel(
						new Object[][] { { "Oslo", 3 }, { "Turku", 1 }, { "Tampere", 2 } },
						new Object[] { "City", "Rank" }));
				// Column 1 is "Rank", the second of the two column names given above.
				rows.sort(true, 1);
				FilteringTable table = new FilteringTable(rows);
				// The scroll pane asks for this size instead of the table's full height when the
				// frame is packed.
				table.setPreferredScrollableViewportSize(new Dimension(200, 60));
				// One row of two equal cells places the search area and the table side by side.
				JPanel bottom = new JPanel(new GridLayout(1, 2, 8, 8));
				bottom.add(search);
				bottom.add(new JScrollPane(table));

				// The frame is final so the anonymous close listener can refer to it.
				final JFrame frame = new JFrame("Widgets");
				GradientHeaderPanel header = new GradientHeaderPanel("Widgets");
				header.getCloseButton().addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						frame.dispose();
					}
				});
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.getContentPane().add(header, BorderLayout.NORTH);
				frame.getContentPane().add(panel, BorderLayout.CENTER);
				frame.getContentPane().add(bottom, BorderLayout.SOUTH);
				// pack must run before setLocationRelativeTo, because centring uses the frame's
				// size; null centres the frame on the screen.
				frame.pack();
				frame.setLocationRelativeTo(null);
				frame.setVisible(true);
			}
		});
	}
}
