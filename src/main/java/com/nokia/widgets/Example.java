package com.nokia.widgets;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeValidator;

/**
 * Starts the library: opens one frame that shows its widgets.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		NokiaLookAndFeel.install();
		if (UIManager.getLookAndFeelDefaults() == null) {
			// the hidden strings stop the look and feel's defaults (README):
			// the widgets then show in Swing's own look and feel
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JPanel panel = new JPanel(new GridLayout(0, 2, 8, 8));
				panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));

				// checked by a RangeValidator through ValidationInstaller when
				// the focus leaves it; point at its right end to read the error
				PTextField range = new PTextField(10);
				range.addValidationListener(new RangeValidator(1, 100));
				range.setValidateOnFocusLost(true);
				panel.add(new JLabel("1 to 100"));
				panel.add(range);
				panel.add(new JLabel("Next"));
				panel.add(new PTextField(10));

				JFrame frame = new JFrame("Widgets");
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.getContentPane().add(panel);
				frame.pack();
				frame.setLocationRelativeTo(null);
				frame.setVisible(true);
			}
		});
	}
}
