/*
 * Runs on the Swing event thread, where ProgressView2.scheduleUpdate queues it, and copies the
 * model's current values into the view. In status mode it leaves the bar to the view's updateBar
 * and refreshes the label text. In bar mode it sets either the indeterminate display or the
 * determinate range, value and text. It then sets the enabled state from the model and repaints.
 */
package com.nokia.widgets.progress.views;

class UpdateTask implements Runnable {
	final ProgressView2 view;
	private static final String[] STRINGS;

	UpdateTask(ProgressView2 view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (view.model.showsStatusPanel()) {
			view.updateBar();

			if ((view.statusLabel != null) && (view.model != null)) {
				view.statusLabel.setText(view.model.getMessage());
			}
		} else if (view.model.isIndeterminate()) {
			// The bar animates only in state 0; in every other state it sits at a fixed end.
			view.progressBar.setIndeterminate(view.model.getState() == 0);
			view.progressBar.setStringPainted(view.model.isTextPainted());
			view.progressBar.setString(view.model.getMessage());
			view.progressBar.putClientProperty(STRINGS[1], view.model.getTrackProperty());

			// States 2 and 3 place the bar at its minimum, and any other state places it at its
			// maximum.
			if ((view.model.getState() == 2) || (view.model.getState() == 3))
				view.progressBar.setValue(view.progressBar.getMinimum());
			else {
				view.progressBar.setValue(view.progressBar.getMaximum());
			}
		} else {
			view.progressBar.putClientProperty(STRINGS[0], view.model.getTrackProperty());
			int min = view.model.getMinimum();
			int max = view.model.getMaximum();
			int val = view.model.getValue();

			// The range is set before the value, so the value is checked against the new bounds.
			view.progressBar.setMinimum(min);
			view.progressBar.setMaximum(max);
			view.progressBar.setValue(val);
			view.progressBar.setStringPainted(view.model.isTextPainted());
			if (view.model.isTextPainted()) {
				String s = view.model.getMessage();
				if ((s == null) || (s.length() == 0)) {
					// The percentage is truncated, so min 0, max 200, val 50 gives 50 / 200 * 100
					// = 25 and the text is "25"; when max equals min the float division gives NaN
					// or infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
					s = String.valueOf((int) ((float) (val - min) / (max - min) * 100.0F)) + "";
				}

				view.progressBar.setString(s);
			}
		}
		if (view.model != null) {
			// Matches buildBar: only state 2 disables the view.
			view.setEnabled(view.model.getState() != 2);
		}

		view.repaint();
	}

	// Decodes the obfuscated string table.
	static {
		// Two passes run: the first, with step -1, fills slot 0, and the second, with step 0,
		// fills slot 1 and leaves the loop; each pass XORs every character with a key chosen by
		// its index modulo 5.
		String[] strings = new String[2];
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
				switch (index % 5) {
				case 0:
					key = 27;
					break;
				case 1:
					key = 24;
					break;
				case 2:
					key = 8;
					break;
				case 3:
					key = 4;
					break;
				default:
					key = 93;
				}

				chars[index] = (char) (c ^ key);
				index++;
			}

			String decoded = new String(chars).intern();
			switch (current) {
			case 0:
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
