package com.nokia.widgets.toggle;

import javax.swing.JToggleButton;
import javax.swing.plaf.ButtonUI;

/**
 * An on/off switch: a toggle button that {@link ToggleButtonUI} paints as a
 * track with a sliding thumb. It is on while it is selected.
 */
public class ToggleButton extends JToggleButton
{
    @Override
    public void updateUI()
    {
        setUI((ButtonUI) ToggleButtonUI.createUI(this));
    }

    /**
     * @return true while the switch is on
     */
    public boolean getState()
    {
        return isSelected();
    }
}
