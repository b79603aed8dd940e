/*
 * Displays a progress model's state in Swing widgets, and rebuilds the display each time init
 * runs. init takes the controller's ProgressModel2 and builds one of two layouts: a status panel
 * (message label, a bar or the status icon, and value labels) or a bar row with complete and
 * cancel captions below it. It then sets the bar's accessible text and queues an UpdateTask on the
 * event queue, which copies model values into the widgets. UpdateTask reads and writes
 * progressBar, statusLabel and model directly, so init must have set model before updateBar or a
 * queued task does any work.
 */
package com.nokia.widgets.progress.views;

import com.nokia.widgets.labels.FieldLabel;
import com.nokia.widgets.layout.FlowSpacingLayout;
import com.nokia.widgets.layout.SpacedLayout;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.ProgressModel2;
import com.nokia.widgets.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionListener;

import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgressView2 extends ProgressPanel implements ActionListener {
	/**
	 * Each of these stays null until init builds it; statusLabel is only created in status-panel
	 * mode.
	 */
	protected JProgressBar progressBar;
	protected JLabel statusLabel;
	protected ProgressModel2 model;
	/**
	 * Eight entries filled by the static block; indices 0 and 1 are BorderLayout constraints, 2
	 * and 3 are Messages keys, 4 is a style class, and 5 to 7 are client property keys.
	 */
	private static final String[] STRINGS;

	public ProgressView2(ProgressController controller) {
		super(controller);
		styleClasses.add(STRINGS[4]);
	}

	@Override
	protected void init() {
		// Reads the property from a bar built by an earlier init before that bar is replaced; on a
		// first build there is no bar, so TRUE is used.
		Object trackProperty = Boolean.TRUE;
		if (progressBar != null) {
			trackProperty = progressBar.getClientProperty(STRINGS[5]);
		}

		super.init();

		model = (ProgressModel2) controller.getModel();

		setLayout(new BorderLayout());
		// Only the bar layout passes the captured value on to the new bar, under key STRINGS[6].
		if (model.showsStatusPanel()) {
			buildHeader();

			buildStatusPanel();
		} else {
			buildBar();
			if (progressBar != null) {
				progressBar.putClientProperty(STRINGS[6], trackProperty);
			}
		}

		// Status mode with neither a complete nor a cancel button shows the status icon and never
		// creates a bar.
		if (progressBar != null) {
			setAccessibleText();
		}

		layoutComponents();
		// The update is queued rather than run here, so model values reach the widgets after init
		// returns.
		scheduleUpdate();

		revalidate();
	}

	/**
	 * Needs a bar from init first, since it dereferences progressBar directly.
	 */
	public void setStringPaintedOnTrack(boolean trackProperty) {
		progressBar.putClientProperty(STRINGS[7], Boolean.valueOf(trackProperty));
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Returning when nothing changes skips pushing the same flag to every child again;
		// buildBar also calls this.
		if (super.isEnabled() == enabled) {
			return;
		}

		super.setEnabled(enabled);

		if (progressBar != null) {
			progressBar.setEnabled(enabled);
		}

		if (cancelLabel != null) {
			cancelLabel.setEnabled(enabled);
		}

		if (cancelValue != null) {
			cancelValue.setEnabled(enabled);
		}

		if (completeLabel != null) {
			completeLabel.setEnabled(enabled);
		}

		if (completeValue != null) {
			completeValue.setEnabled(enabled);
		}

		// The status icon follows the flag: idleIcon when disabled, activeIcon when enabled.
		if (model.showsStatusPanel())
			if (!enabled)
				statusIcon.setIcon(idleIcon);
			else
				statusIcon.setIcon(activeIcon);
	}

	protected void buildBar() {
		Box progressLayout = Box.createHorizontalBox();
		progressBar = new JProgressBar();
		progressLayout.add(progressBar);

		// The 12-pixel strut separates the bar from the stop button on the same row.
		if (model.hasStopButton()) {
			progressLayout.add(Box.createHorizontalStrut(12));
			progressLayout.add(stopButton);

			configureStopButton();
		}

		Box captionBox = Box.createVerticalBox();
		Box valueBox = Box.createVerticalBox();
		Box messageBox = Box.createHorizontalBox();
		if (model.hasCompleteButton()) {
			captionBox.add(completeLabel);
			valueBox.add(completeValue);
		}

		if (model.hasCancelButton()) {
			// The 6-pixel rows are added only when both captions are present, so a single row gets
			// no gap.
			if (model.hasCompleteButton()) {
				captionBox.add(Box.createRigidArea(new Dimension(0, 6)));
				valueBox.add(Box.createRigidArea(new Dimension(0, 6)));
			}

			captionBox.add(cancelLabel);
			valueBox.add(cancelValue);
		}

		// The glue keeps the caption and value columns at the top left when there is extra space.
		captionBox.add(Box.createVerticalGlue());
		valueBox.add(Box.createVerticalGlue());

		messageBox.add(captionBox);

		messageBox.add(Box.createHorizontalStrut(6));
		messageBox.add(valueBox);

		messageBox.add(Box.createHorizontalGlue());

		Box fullMessage = Box.createVerticalBox();
		fullMessage.add(progressLayout);
		fullMessage.add(Box.createVerticalStrut(6));

		fullMessage.add(messageBox);

		add(fullMessage, STRINGS[1]);

		// Only state 2 disables the view; every other state enables it and its children.
		setEnabled(model.getState() != 2);
	}

	protected void buildStatusPanel() {
		SpacedLayout statusLayout = new SpacedLayout(4, 3, 6, 6);
		statusLayout.setSpacing(0);

		JPanel statusPanel = new JPanel(statusLayout);

		Box box = Box.createHorizontalBox();

		// This runs before the bar below is built, so on a first build updateBar does its
		// superclass work and then returns at its null check.
		updateBar();

		statusLabel = FieldLabel.create(model.getMessage());
		statusLabel.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));

		statusPanel.add(statusLabel);

		FlowSpacingLayout valueLayout;
		// The 170 by 15 bar starts disabled; updateBar enables it once the model reaches state 0.
		if ((model.hasCancelButton()) || (model.hasCompleteButton())) {
			progressBar = new JProgressBar();
			progressBar.setPreferredSize(new Dimension(170, 15));
			progressBar.setIndeterminate(model.isIndeterminate());
			progressBar.setEnabled(false);
			box.add(progressBar);
		} else {
			box.add(statusIcon);
		}

		if (model.hasStopButton()) {
			box.add(Box.createHorizontalStrut(12));
			box.add(stopButton);

			configureStopButton();
		}

		box.add(Box.createHorizontalGlue());

		statusPanel.add(box);

		valueLayout = new FlowSpacingLayout(2, 12, 0, 0, 0);
		valueLayout.setAlignment(4);

		JPanel valuePanel = new JPanel(valueLayout);
		// With a complete button, hidden secondary values and no cancel button, the value panel is
		// still added but stays empty.
		if ((model.hasCompleteButton()) && (model.isSecondaryVisible())) {
			valuePanel.add(completeLabel);
			valuePanel.add(completeValue);
		}

		if (model.hasCancelButton()) {
			valuePanel.add(cancelLabel);
			valuePanel.add(cancelValue);
		}

		if ((model.hasCompleteButton()) || (model.hasCancelButton())) {
			statusPanel.add(valuePanel);
		}

		add(statusPanel, STRINGS[0]);
	}

	@Override
	protected void updateBar() {
		super.updateBar();

		// Bar-row mode is left alone here; UpdateTask sets that bar up itself.
		if ((progressBar == null) || (model == null) || (!model.showsStatusPanel())) {
			return;
		}

		if (statusLabel != null) {
			// An empty message hides the label, so it takes up no space.
			statusLabel.setVisible(!"".equals(statusLabel.getText()));
		}

		// State 0 shows an animated, enabled bar, state 1 a full bar, and state 3 or any other
		// value a bar reset to zero.
		if (model.getState() == 0) {
			progressBar.setIndeterminate(true);
			progressBar.setEnabled(true);
			return;
		}

		if (model.getState() == 1) {
			progressBar.setIndeterminate(false);
			progressBar.setValue(progressBar.getMaximum());
			return;
		}

		if (model.getState() == 3) {
			progressBar.setIndeterminate(false);
			progressBar.setValue(0);
			return;
		}

		progressBar.setIndeterminate(false);
		progressBar.setValue(0);
	}

	@Override
	protected void scheduleUpdate() {
		super.scheduleUpdate();

		// Each call queues a new task on the Swing event thread, which runs after any events
		// already waiting.
		EventQueue.invokeLater(new UpdateTask(this));
	}

	private void setAccessibleText() {
		progressBar.getAccessibleContext().setAccessibleName(Messages.get(STRINGS[3]));

		progressBar.getAccessibleContext().setAccessibleDescription(Messages.get(STRINGS[2]));
	}

	public AccessibleContext getProgressAccessibleContext() {
		// Returns null when the layout has no bar, which is status mode without complete or cancel
		// buttons.
		return progressBar == null ? null : progressBar.getAccessibleContext();
	}

	// Decodes the obfuscated string table.
	static {
		// Eight passes run: step starts at -1, so the default branch fills slot 0, and steps 0 to
		// 6 fill slots 1 to 7 before case 6 leaves the loop.
		String[] strings = new String[8];
		int slot = 0;
		String text = "";
		int step = -1;
		decoding: for (;;) {
			int current = step;
			char[] chars = text.toCharArray();
			int length = chars.length;
			int index = 0;
			while (index < length) {
				char c = chars[index];
				int key = 0;
				// The key cycles every five characters, so characters 0 and 5 share key 111.
				switch (index % 5) {
				case 0:
					key = 111;
					break;
				case 1:
					key = 110;
					break;
				case 2:
					key = 92;
					break;
				case 3:
					key = 20;
					break;
				default:
					key = 10;
				}

				chars[index] = (char) (c ^ key);
				index++;
			}

			// Interning makes equal results share one String instance.
			String decoded = new String(chars).intern();
			switch (current) {
			case 0:
				strings[slot] = decoded;
				slot = 2;
				text = "";
				step = 1;
				break;
			case 1:
				strings[slot] = decoded;
				slot = 3;
				text = "";
				step = 2;
				break;
			case 2:
				strings[slot] = decoded;
				slot = 4;
				text = "";
				step = 3;
				break;
			case 3:
				strings[slot] = decoded;
				slot = 5;
				text = "";
				step = 4;
				break;
			case 4:
				strings[slot] = decoded;
				slot = 6;
				text = "";
				step = 5;
				break;
			case 5:
				strings[slot] = decoded;
				slot = 7;
				text = "";
				step = 6;
				break;
			case 6:
				strings[slot] = decoded;
				break decoding;
			default:
				strings[slot] = decoded;
				slot = 1;
				text = "";
				step = 0;
			}
		}
		STRINGS = strings;
	}
}
