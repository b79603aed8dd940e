/*
 * Builds a horizontal bar that holds up to three groups of buttons in a GroupedFlowLayout and lets
 * callers look buttons up by position, text, action command or icon. The constructor adds each
 * group with its own layout constraint string from the static table, then sets the panel type and
 * the edges to draw. Every lookup walks the panel's children in order and skips any child that is
 * not an AbstractButton. The text, command and icon lookups call a no-argument getter by name
 * through reflection and compare its result with the wanted value. Each lookup returns the first
 * match, or null when nothing matches.
 */
package com.nokia.widgets;

import java.awt.Component;
import java.lang.reflect.Method;

import javax.swing.AbstractButton;
import javax.swing.Icon;

import com.nokia.widgets.layout.GroupedFlowLayout;
import com.nokia.widgets.util.OrientationUtils;

public class ButtonBarPanel extends BasePanel {
	public ButtonBarPanel() {
		this(null, null, null);
	}

	public ButtonBarPanel(AbstractButton[] leadingButtons,
			AbstractButton[] centerButtons, AbstractButton[] trailingButtons) {

		GroupedFlowLayout layout = new GroupedFlowLayout();
		setLayout(layout);

		// In right-to-left orientation the vertical margin is set to 11; in other orientations the
		// layout keeps its default margin.
		if (OrientationUtils.isRightToLeft(this)) {
			layout.setVerticalMargin(11);
		}

		// Groups are added leading, then center, then trailing, so buttonAt counts the leading
		// buttons first.
		addButtons(leadingButtons, strings[2]);
		addButtons(centerButtons, strings[1]);
		addButtons(trailingButtons, strings[0]);

		setPanelType(LabelTypes.BUTTON_BAR);
		setVisibleUpperEdge(true);
		setVisibleLeadingEdge(false);
		setVisibleTrailingEdge(false);
		setVisibleLowerEdge(false);
	}

	private void addButtons(AbstractButton[] buttons, String align) {

		// A null or empty array adds nothing, so any group can be left out.
		if (buttons == null || buttons.length < 1) {
			return;
		}

		for (int i = 0; i < buttons.length; i++) {
			add(buttons[i], align);
		}
	}

	/**
	 * Only AbstractButton children are counted. For children [label, b0, b1] and idx 1, the label
	 * is skipped, b0 gives count 0 and then 1, and b1 is returned. A negative or too-large idx
	 * returns null.
	 */
	public AbstractButton buttonAt(int idx) {
		int count = 0;

		for (int i = 0; i < getComponents().length; i++) {
			Component component = getComponent(i);

			if (!(component instanceof AbstractButton)) {
				continue;
			}

			if (count == idx) {
				return (AbstractButton) component;
			}

			count++;
		}

		return null;
	}

	public AbstractButton findByText(String text) {
		return findButton(strings[4], text);
	}

	public AbstractButton findByCommand(String command) {
		return findButton(strings[5], command);
	}

	public AbstractButton findByIcon(Icon icon) {
		return findButton(strings[3], icon);
	}

	/** Finds the first button whose no-argument getter named by method returns value. */
	private AbstractButton findButton(String method, Object value) {

		for (int i = 0; i < getComponents().length; i++) {
			try {
				if (!(getComponents()[i] instanceof AbstractButton)) {
					continue;
				}

				AbstractButton button = (AbstractButton) getComponents()[i];

				// The null argument arrays select the no-argument getter. A missing method or a
				// failing call is caught below, and that button is skipped.
				Method m = button.getClass().getMethod(method, null);
				Object result = m.invoke(button, null);

				// With a null value this call throws inside the try and is caught, so every button
				// is skipped and null is returned.
				if (value.equals(result)){
					return button;
				}
			} catch (Exception e) {
				continue;
			}

		}

		return null;
	}

	/**
	 * Entries 0–2 are used as layout constraints for the three groups, and entries 3–5 are used as
	 * getter names in findButton.
	 */
	private static final String[] strings = { decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("") };

	/** Reverses the XOR scrambling of a literal; the key repeats every five characters. */
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 104;
				break;
			case 1:
				key = 33;
				break;
			case 2:
				key = 15;
				break;
			case 3:
				key = 16;
				break;
			default:
				key = 120;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
