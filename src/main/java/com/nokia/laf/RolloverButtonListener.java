package com.nokia.laf;

import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.plaf.basic.BasicButtonListener;

/**
 * Button listener of rollover buttons: the rollover state is dropped when the button loses the focus
 * (so a button that opened a window or popup does not stay highlighted) and comes back as the mouse moves on it.
 */
public class RolloverButtonListener extends BasicButtonListener
{
	public RolloverButtonListener(AbstractButton b, String prefix)
	{
		super(b);
	}

	public void focusLost(FocusEvent e)
	{
		super.focusLost(e);
		((AbstractButton) e.getSource()).getModel().setRollover(false);
	}

	public void mouseMoved(MouseEvent e)
	{
		super.mouseMoved(e);
		AbstractButton b = (AbstractButton) e.getSource();
		ButtonModel model = b.getModel();
		if (b.isRolloverEnabled() && !model.isRollover())
			model.setRollover(true);
	}
}
