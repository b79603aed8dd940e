/*
 * Reports a spinner's current value and calls refresh on each change event; attach and detach add
 * and remove the change listener after the superclass's own steps.
 */
package com.nokia.widgets.text.status;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SpinnerStatusMonitor extends ComponentStatusMonitor
	implements ChangeListener {
	
	private JSpinner spinner;
	
	public SpinnerStatusMonitor(JSpinner comp) {
		super(comp);
		spinner = comp;
		// attach registers on the spinner field, so it runs only after that field is set.
		attach();
	}
	
	public Object currentValue() {
		return spinner.getValue();
	}
	
	protected void attach() {
		super.attach();
		spinner.addChangeListener(this);
	}
	
	protected void detach() {
		super.detach();
		spinner.removeChangeListener(this);
	}
	
	public void stateChanged(ChangeEvent e) {
		refresh();
	}
	
}
