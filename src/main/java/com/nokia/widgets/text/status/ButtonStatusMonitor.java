/*
 * Reports a button's selected state as a Boolean and calls refresh on each item-state change;
 * attach and detach add and remove the item listener after the superclass's own steps.
 */
package com.nokia.widgets.text.status;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;

public class ButtonStatusMonitor extends ComponentStatusMonitor
	implements ItemListener {
	
	private AbstractButton button;
	
	public ButtonStatusMonitor(AbstractButton comp) {
		super(comp);
		button = comp;
		// attach registers on the button field, so it runs only after that field is set.
		attach();
	}
	
	public Object currentValue() {
		return Boolean.valueOf(button.isSelected());
	}
	
	protected void attach() {
		super.attach();
		button.addItemListener(this);
	}
	
	protected void detach() {
		super.detach();
		button.removeItemListener(this);
	}
	
	public void itemStateChanged(ItemEvent e) {
		refresh();
	}
	
}
