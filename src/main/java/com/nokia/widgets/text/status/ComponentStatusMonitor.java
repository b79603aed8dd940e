/*
 * Base for monitors that mark a Swing component as changed or unchanged by comparing its current
 * value with an initial value kept as a client property. Factory methods pick the subclass for
 * text components, spinners, combo boxes and buttons. Each subclass supplies currentValue and its
 * own listeners. Subclass events and the property change handled here all lead to refresh, which
 * stores the comparison result as a client property and repaints. release undoes registration
 * through detach, and the static trackingEnabled flag is shared by every monitor.
 */
package com.nokia.widgets.text.status;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Comparator;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.text.JTextComponent;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.LabelTypes;

public abstract class ComponentStatusMonitor implements PropertyChangeListener {

	
	/**
	 * Static, so a change made in one monitor's refresh is seen by all instances.
	 */
	public static boolean trackingEnabled = false;
	protected JComponent component;
	private static final String[] lookupKeys;
	
	static {
		String[] encoded = new String[] { "", "", "", "", "" };
		lookupKeys = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			lookupKeys[i] = decode(encoded[i]);
		}
	}
	
	// Strings are stored XOR-masked with a rolling five-value key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 74;
					break;
				case 1:
					mask = 1;
					break;
				case 2:
					mask = 79;
					break;
				case 3:
					mask = 19;
					break;
				default:
					mask = 21;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	
	public static ComponentStatusMonitor forTextComponent(JTextComponent comp) {
		return new TextComponentStatusMonitor(comp);
	}
	
	public static ComponentStatusMonitor forSpinner(JSpinner spinner) {
		return new SpinnerStatusMonitor(spinner);
	}
	
	public static ComponentStatusMonitor forComboBox(JComboBox comboBox) {
		return new ComboBoxStatusMonitor(comboBox);
	}
		
	public static ComponentStatusMonitor forButton(AbstractButton button) {
		return new ButtonStatusMonitor(button);
	}
	
	/**
	 * Registers nothing; subclasses call attach after setting their own fields.
	 */
	public ComponentStatusMonitor(JComponent comp) {
		component = comp;
	}
		
	protected void attach() {
		component.addPropertyChangeListener(this);
	}
	
	protected void detach() {
		component.removePropertyChangeListener(this);
	}
	
	/**
	 * The argument is ignored; the monitor detaches from the component it was built with.
	 */
	public void release(JComponent comp) {
		detach();
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		if (lookupKeys[0].equals(evt.getPropertyName())) {
			refresh();
		}
	}
	
	protected void refresh() {
		final boolean trackingChecked = trackingEnabled;
		// Without the client property under lookupKeys[1], the status property is cleared and the
		// method returns before the toggleCount check; otherwise the isDifferent result is stored
		// as a Boolean. Both paths repaint so painting sees the new property.
		if (component.getClientProperty(lookupKeys[1]) == null) {
			component.putClientProperty(lookupKeys[3], null);
			component.repaint();
			return;
		} else {
			Object currentValue = currentValue();
			component.putClientProperty(lookupKeys[2], isDifferent(component, currentValue));
			component.repaint();
		}
		// Reached only on the compared path; when toggleCount is nonzero, trackingEnabled becomes
		// the opposite of its value at entry.
		if (GraphicsUtil.toggleCount != 0) {
			trackingEnabled = !trackingChecked;
		}
	}
	
	public abstract Object currentValue();
	
	/**
	 * A missing initial value means unchanged. A comparator stored under
	 * LabelTypes.STATUS_COMPARATOR_KEY takes precedence over the default.
	 */
	private boolean isDifferent(JComponent c, Object currentValue) {
		Object initValue = c.getClientProperty(lookupKeys[4]);
		if (initValue == null) {
			return false;
		} //end if

		Comparator comparator = (Comparator)c.getClientProperty(LabelTypes.STATUS_COMPARATOR_KEY);
		if (comparator == null) {
			comparator = defaultComparator;
		} //end if
		
		return comparator.compare(initValue, currentValue) != 0; 
	}
	
	private static class MixedValueComparator implements Comparator {

		public int compare(Object obj1, Object obj2) {
			if ((obj1 == null) && (obj2 == null)) {
				return 0;
			} //end if
			// A null equals a value whose string form is empty, so null and "" count as the same,
			// while null sorts before any non-empty value.
			if ((obj1 == null) && (obj2 != null)) {
				String s = obj2.toString();
				return (s.length() == 0) ? 0 : -1;
			} //end if
			if ((obj1 != null) && (obj2 == null)) {
				String s = obj1.toString();
				return (s.length() == 0) ? 0 : 1;
			} //end if
			
			// Both strings parsing as BigDecimal gives a numeric order, so "1.0" equals "1.00" and
			// "10" is above "9". If either fails to parse, the strings are compared
			// lexicographically.
			try {
				BigDecimal d1 = new BigDecimal(obj1.toString());
				BigDecimal d2 = new BigDecimal(obj2.toString());
				return d1.compareTo(d2);
			}
			
			catch(Exception ex) {
				return obj1.toString().compareTo(obj2.toString());
			}
		}
		
	}

	/**
	 * Keeps no state, so one instance serves every monitor.
	 */
	private static Comparator defaultComparator = new MixedValueComparator();
	
}
