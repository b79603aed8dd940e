package com.nokia.widgets.tabbutton;

import com.nokia.widgets.layout.PaddedGridLayout;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 *
 * A toggle tab will look like:
 *
 * <pre>
 * -------------------------------------
 * | AAAAA | BBBBB | CCCCC | DDDDD | EE |
 * -------------------------------------
 * </pre>
 *
 */
public class ToggleTabPanel extends JPanel {

    private List<JToggleButton> buttons;

    private ButtonGroup group;

    private boolean grouped = true;

    private static final String[] STRINGS;

    // Decodes the string table.
    static {
        String[] strings = new String[15];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int next = -1;
        decode: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int len = length;
            char[] buffer = chars;
            int state;
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int offset = pos;
                    while (true) {
                        char ch = work[offset];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 96;
                                break;
                            case 1:
                                key = 5;
                                break;
                            case 2:
                                key = 118;
                                break;
                            case 3:
                                key = 73;
                                break;
                            default:
                                key = 95;
                                break;
                        }
                        work[offset] = (char) (ch ^ key);
                        pos++;
                        if (len != 0) {
                            break;
                        }
                        work = buffer;
                        offset = len;
                    }
                    state = 1;
                    continue;
                }
                if (len <= pos) {
                    String decoded = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[index] = decoded;
                            target = strings;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            target = strings;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            target = strings;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue decode;
                        case 3:
                            target[index] = decoded;
                            target = strings;
                            index = 5;
                            encoded = "";
                            next = 4;
                            continue decode;
                        case 4:
                            target[index] = decoded;
                            target = strings;
                            index = 6;
                            encoded = "";
                            next = 5;
                            continue decode;
                        case 5:
                            target[index] = decoded;
                            target = strings;
                            index = 7;
                            encoded = "";
                            next = 6;
                            continue decode;
                        case 6:
                            target[index] = decoded;
                            target = strings;
                            index = 8;
                            encoded = "";
                            next = 7;
                            continue decode;
                        case 7:
                            target[index] = decoded;
                            target = strings;
                            index = 9;
                            encoded = "";
                            next = 8;
                            continue decode;
                        case 8:
                            target[index] = decoded;
                            target = strings;
                            index = 10;
                            encoded = "";
                            next = 9;
                            continue decode;
                        case 9:
                            target[index] = decoded;
                            target = strings;
                            index = 11;
                            encoded = "";
                            next = 10;
                            continue decode;
                        case 10:
                            target[index] = decoded;
                            target = strings;
                            index = 12;
                            encoded = "";
                            next = 11;
                            continue decode;
                        case 11:
                            target[index] = decoded;
                            target = strings;
                            index = 13;
                            encoded = "";
                            next = 12;
                            continue decode;
                        case 12:
                            target[index] = decoded;
                            target = strings;
                            index = 14;
                            encoded = "";
                            next = 13;
                            continue decode;
                        case 13:
                            target[index] = decoded;
                            STRINGS = strings;
                            break decode;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }

    /**
     * Creates a new toggle tab panel.
     */
    public ToggleTabPanel() {
        PaddedGridLayout grid = new PaddedGridLayout();
        grid.setHorizontalGap(0);
        grid.setVerticalGap(0);
        grid.setPadding(0);
        setLayout(grid);

        buttons = new ArrayList<JToggleButton>();
        group = new ButtonGroup();
    }

    /**
     * Creates a new toggle tab panel with given buttons.
     *
     * @param buttonList
     *            The buttons for the toggle tab panel.
     */
    public ToggleTabPanel(List<JToggleButton> buttonList) {
        this();
        addButtons(buttonList);
    }

    /**
     * Creates a new toggle tab panel with given buttons.
     *
     * @param buttonList
     *            The buttons for the toggle tab panel.
     * @param groupButtons
     *            Boolean parameter for grouping tab buttons to a single selectable tab button or individual tab
     *            buttons.
     */
    public ToggleTabPanel(List<JToggleButton> buttonList, boolean groupButtons) {
        this();
        grouped = groupButtons;
        addButtons(buttonList);
    }

    /**
     * Adds the given button to the panel.
     *
     * @param button
     *            To be added button to the panel.
     */
    public void addButton(JToggleButton button) {
        if (buttons.isEmpty()) {
            button.putClientProperty(STRINGS[10], STRINGS[12]);
        } else {
            updateButtonStyles();
            button.putClientProperty(STRINGS[11], STRINGS[13]);
        }
        buttons.add(button);
        if (grouped) {
            group.add(button);
        }
        add(button);
    }

    /**
     * Adds the given list of buttons to the panel.
     *
     * @param buttonList
     *            List of buttons to be added to the panel.
     */
    public void addButtons(List<JToggleButton> buttonList) {
        for (JToggleButton button : buttonList) {
            addButton(button);
        }
    }

    private void updateButtonStyles() {
        if (buttons.size() == 1) {
            buttons.get(0).putClientProperty(STRINGS[8], STRINGS[9]);
        } else {
            buttons.get(buttons.size() - 1).putClientProperty(STRINGS[7], STRINGS[6]);
        }
    }

    /**
     * Removes the given button from the panel.
     *
     * @param button
     *            To be removed button from the panel.
     */
    public void removeButton(JToggleButton button) {
        remove(button);
        if (grouped) {
            group.remove(button);
        }
        buttons.remove(button);

        updateStylesAfterRemove();
    }

    /**
     * Removes the given list of buttons from the panel.
     *
     * @param buttonList
     *            List of buttons to be removed from the panel.
     */
    public void removeButtons(List<JToggleButton> buttonList) {
        for (JToggleButton button : buttonList) {
            removeButton(button);
        }
    }

    private void updateStylesAfterRemove() {
        if (buttons.isEmpty()) {
            return;
        }
        if (buttons.size() == 1) {
            buttons.get(0).putClientProperty(STRINGS[1], STRINGS[5]);
        } else {
            buttons.get(0).putClientProperty(STRINGS[3], STRINGS[2]);
            buttons.get(buttons.size() - 1).putClientProperty(STRINGS[4], STRINGS[0]);
        }
    }

    /**
     * Sets the size variant of each button of the panel.
     *
     * @param sizeVariant
     *            The size variant of the buttons.
     */
    public void setSizeVariant(String sizeVariant) {
        for (JToggleButton button : buttons) {
            button.putClientProperty(STRINGS[14], sizeVariant);
        }
    }

    /**
     * Sets whether all the button components in the panel are enabled. Enabled components are functional, disabled
     * components are not.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (JToggleButton button : buttons) {
            button.setEnabled(enabled);
        }
    }

    /**
     * Check if the next button of a given button is rolled over.
     *
     * @param button
     *            The button which is to be checked.
     * @return <code>true</code> if the next button is rolled over, <code>false</code> otherwise.
     */
    public boolean isNextRollover(JToggleButton button) {
        for (JToggleButton current : buttons) {
            int index = buttons.indexOf(current);
            if (button == current && index != buttons.size() - 1
                    && buttons.get(index + 1).getModel().isRollover()) {
                return true;
            }
        }
        return false;
    }
}
