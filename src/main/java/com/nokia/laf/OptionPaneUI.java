/*
 * Supplies a Swing option-pane UI delegate that builds the message area and the button area with
 * its own borders, backgrounds and layout, on top of BasicOptionPaneUI. installDefaults caches two
 * background colors from UIManager, the two area builders apply them, and uninstallDefaults clears
 * them. When the pane has no explicit options, getButtons builds ButtonSpec entries from localized
 * text, mnemonic and icon keys chosen by the option type. addButtonComponents then turns each
 * entry into a component, wires its listener, and makes the initial-value button the root pane's
 * default once it is shown. Every UIManager key and layout constraint name comes from the STRINGS
 * table, which the static initializer fills when the class loads.
 */
package com.nokia.laf;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicOptionPaneUI;

import com.nokia.widgets.layout.GroupedFlowLayout;

/**
 * The OptionPane UI class of this look and feel.
 */

public class OptionPaneUI extends BasicOptionPaneUI {


	/**
	 * Applied to the button panel by createButtonArea; it is null until installDefaults runs and
	 * again after uninstallDefaults.
	 */
	private Color buttonAreaBackground;
	/**
	 * Applied to the message panel by createMessageArea, with the same lifetime as
	 * buttonAreaBackground.
	 */
	private Color messageAreaBackground;
	
	/**
	 * A new delegate is returned for each call, so the cached colors belong to one option pane.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new OptionPaneUI();
	}

	/**
	 * Runs the base defaults first, then caches the colors from the keys in STRINGS[5] and
	 * STRINGS[4]. Only areas built after this call pick them up.
	 */
	public void installDefaults() {
		super.installDefaults();
		messageAreaBackground = UIManager
				.getColor(STRINGS[5]);
		buttonAreaBackground = UIManager
				.getColor(STRINGS[4]);
	}

	/**
	 * Clears the cached colors after the base cleanup, so a later install starts from fresh
	 * UIManager values.
	 */
	public void uninstallDefaults() {
		super.uninstallDefaults();
		messageAreaBackground = null;
		buttonAreaBackground = null;
	}
    /**
     * Creates a new <code>Container</code> containing the JOptionPane's
     * message.
     */
    protected Container createMessageArea() {

        // These feed the GridBag insets below, padding each message row 4 pixels on the left and 0
        // on the right.
        int messageLeftInset = 4;
        int messageRightInset = 0;

		JPanel msgArea = new JPanel();
		msgArea.setBorder(UIManager.getBorder(STRINGS[2]));
		msgArea.setLayout(new BorderLayout());
	
		JPanel top = new JPanel();
		JPanel bottom = new JPanel();
		bottom.setLayout(new BorderLayout());
		// The GridBag panel sits in bottom under the STRINGS[0] constraint, and bottom sits in
		// msgArea under STRINGS[1] further down.
		bottom.add(top, STRINGS[0]);

		top.setLayout(new GridBagLayout());
		Insets insets = new Insets(0, messageLeftInset, 0, messageRightInset);
		
		// Starts at column 0, row 0, spans the rest of the row, has no weight or fill and is
		// anchored at the line start. addMessageComponents lays out each message part with these
		// constraints.
		GridBagConstraints cons = new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
                                                         GridBagConstraints.LINE_START, 
                                                         GridBagConstraints.NONE, 
                                                         insets, 0, 0);
        Object      msg = getMessage();
		   // A message array with more than one element whose first element is a String loses that
		   // first element. For example, {"Title", panel, "note"} becomes {panel, "note"}. A
		   // one-element array, or one that starts with a non-String, passes through unchanged.
		   if (msg instanceof Object[]) {
			   Object[] m = (Object[]) msg;
			   if (m.length > 1 && m[0] instanceof String) {
				   Object[] msg2 = new Object[m.length-1];
				   System.arraycopy(m, 1, msg2, 0, msg2.length);
				   msg = msg2;
			   }
		   }
	
        // Wraps text using the pane's maximum characters per line.
        addMessageComponents(top, cons, msg, getMaxCharactersPerLineCount(),
                             false);

        msgArea.add(bottom, STRINGS[1]);
	
		msgArea.setBackground(messageAreaBackground);
	
		// The final border is empty padding of 18 top, 14 left, 24 bottom and 20 right, replacing
		// the UIManager border set earlier.
		msgArea.setBorder(BorderFactory.createEmptyBorder(18, 14, 24, 20));
	
		return msgArea;
	}

    /**
     * Creates the button area.
     *
     * @return a new <code>Container</code> containing the buttons
     */
    protected Container createButtonArea() {
	Object[] buttons = getButtons();
	JPanel bottom = new JPanel();
	bottom.setBorder(UIManager.getBorder(STRINGS[34]));

	// With no buttons, the panel gets a zero preferred size so it takes no space. It is returned
	// without a layout or background.
	if (buttons == null || buttons.length == 0) {
	    bottom.setPreferredSize(new Dimension(0, 0));
	    return bottom;
	}

        // The cast on the next line holds because the layout is set right here.
        bottom.setLayout(new GroupedFlowLayout(new Dimension(24, 24), null, true));
        ((GroupedFlowLayout)bottom.getLayout()).setVerticalAlignment(0);
	
	addButtonComponents(bottom, buttons, getInitialValueIndex());

	bottom.setBackground(buttonAreaBackground);

	return bottom;
    }

    /**
     * Creates and adds the button components to <code>buttonArea</code>.
     * This may be overriden to adjust the <code>Component</code>s plaf
     * further, but the layout of the <code>Component</code>s is generally
     * handled <code>createButtonArea</code>.
     *
     * @param buttonArea Container to add button <code>Component</code>s
     * @param buttons Custom JButtons, may also be a Component for custom
     *                buttons.
     * @param initialIndex Index of button that should be default.
     */
    protected void addButtonComponents(Container buttonArea,
				       Object[] buttons,
                                       int initialIndex) {
        // The type of each entry picks its component, tested in this order. A JComponent is used
        // as is and sets hasCustomComponents. A ButtonSpec builds its own JButton. An Icon becomes
        // an icon-only button. An Action gives a button bound to it, with the action's STRINGS[35]
        // value copied into client property STRINGS[37]. Anything else becomes a button labeled
        // with toString.
        for (int counter = 0, maxCounter = buttons.length;
                             counter < maxCounter; counter++) {
            Object          button = buttons[counter];
            JComponent      newComponent;

            if (button instanceof JComponent) {
                    newComponent = (JComponent)button;
		    hasCustomComponents = true;
            }
            else if (button instanceof ButtonSpec) {
                    newComponent = ((ButtonSpec) button).createButton();
            }
            else if (button instanceof Icon) {
                newComponent = new JButton((Icon)button);
            }
            else if (button instanceof Action) {
                    Action action = (Action)button; 
                    JButton jb = new JButton(action);
                    jb.putClientProperty(STRINGS[37], action.getValue(STRINGS[35]));
                    newComponent = jb;
            }           
            else {
                newComponent = new JButton(button.toString());
            }          
            // custom components are added without further setup
            if (!(button instanceof JComponent)) {
                newComponent.setName(((JButton)newComponent).getText());
	        ((JButton)newComponent).setMultiClickThreshhold(UIManager.getInt(STRINGS[36]));

	    	ActionListener listener = createButtonActionListener(counter);
	   		if (listener != null) {
		   		((JButton)newComponent).addActionListener(listener);
		    }
            }
            addToContainer(buttonArea, newComponent);
            // The assignment inside the condition sets initialFocusComponent only for the button
            // at initialIndex. The default button is set from ancestorAdded because a freshly
            // built button has no root pane yet.
            if (counter == initialIndex && 
                            (initialFocusComponent = newComponent) instanceof JButton) {
                ((JButton)initialFocusComponent).addAncestorListener(new AncestorListener() {
                    public void ancestorAdded(AncestorEvent event) {
                        JButton jb = (JButton)event.getComponent();
                        // The null checks cover an event without a component and a button not yet
                        // inside a root pane; in both cases nothing is set.
                        JRootPane rp = jb == null ? null : SwingUtilities.getRootPane(jb);
                        if (rp != null) {
                            rp.setDefaultButton(jb);
                        }
                    }
                    public void ancestorRemoved(AncestorEvent event) {
                    }
                    public void ancestorMoved(AncestorEvent event) {
                    }
                });
            }
        }
    }
    /**
     * A component whose client property STRINGS[8] or STRINGS[6] is Boolean.TRUE is added under
     * constraint STRINGS[7], and any other under STRINGS[9]. Using Boolean.TRUE.equals makes a
     * missing or non-Boolean property count as false.
     */
    protected void addToContainer(Container cont, JComponent b) {

        if (Boolean.TRUE.equals(b.getClientProperty(STRINGS[8]))) {
		    cont.add(b, STRINGS[7]);
		} else if (Boolean.TRUE.equals(b.getClientProperty(STRINGS[6]))) {
		    cont.add(b, STRINGS[7]);
		} else {
		    cont.add(b, STRINGS[9]);
		}
    }

    /**
     * Adds nothing when the pane has no icon. Otherwise the icon label is padded 4 pixels on top
     * and 14 on the right, top-aligned, and added under constraint STRINGS[3].
     */
    protected void addIcon(Container top) {
	    /* Create an icon */
	    Icon sideIcon = getIcon();
   	    if (sideIcon != null) {
		    JLabel iconLabel = new JLabel(sideIcon);

			int iconTopInset = 4;
			int iconBottomInset = 0;
			int iconLeftInset = 0;
			int iconRightInset = 14;
			iconLabel.setBorder(BorderFactory.createEmptyBorder(iconTopInset, iconLeftInset, iconBottomInset, iconRightInset));
			iconLabel.setVerticalAlignment(SwingConstants.TOP);
		    top.add(iconLabel, STRINGS[3]);
   	    }
    }

    /**
     * Returns the buttons to display from the JOptionPane the receiver
     * is providing the look and field for.
     */
    protected Object[] getButtons() {
	// Returns null when there is no option pane, and the pane's explicit options unchanged when it
	// has them. Otherwise the option type picks the defaults: YES_NO_OPTION gives two buttons,
	// YES_NO_CANCEL_OPTION three, OK_CANCEL_OPTION two, and any other type, such as
	// DEFAULT_OPTION, one. Each button's text, mnemonic and icon come from their own keys, with
	// text and mnemonic read for the pane's locale.
	Object[] buttons = null;
	if (optionPane != null) {
	    buttons = optionPane.getOptions();
	    if (buttons == null) {
		int type = optionPane.getOptionType();
		Locale locale = optionPane.getLocale();
		if (type == JOptionPane.YES_NO_OPTION) {
		    buttons = new ButtonSpec[2];
		    buttons[0] = new ButtonSpec(UIManager.getString(STRINGS[31], locale),
						getIntResource(STRINGS[20], locale),
						UIManager.getIcon(STRINGS[17]));
		    
		    buttons[1] = new ButtonSpec(UIManager.getString(STRINGS[15], locale),
						getIntResource(STRINGS[29], locale),
						UIManager.getIcon(STRINGS[16]));
		}
		else if (type == JOptionPane.YES_NO_CANCEL_OPTION) {
		    buttons = new ButtonSpec[3];
		    buttons[0] = new ButtonSpec(UIManager.getString(STRINGS[13], locale),
						getIntResource(STRINGS[11], locale),
						UIManager.getIcon(STRINGS[18]));
		    buttons[1] = new ButtonSpec(UIManager.getString(STRINGS[24], locale),
						getIntResource(STRINGS[19], locale),
						UIManager.getIcon(STRINGS[25]));
		    buttons[2] = new ButtonSpec(UIManager.getString(STRINGS[28], locale),
						getIntResource(STRINGS[32], locale),
						UIManager.getIcon(STRINGS[22]));
		}
		else if (type == JOptionPane.OK_CANCEL_OPTION) {
		    buttons = new ButtonSpec[2];
		    buttons[0] = new ButtonSpec(UIManager.getString(STRINGS[10], locale),
						getIntResource(STRINGS[30], locale),
						UIManager.getIcon(STRINGS[33]));
		    buttons[1] = new ButtonSpec(UIManager.getString(STRINGS[14], locale),
						getIntResource(STRINGS[26], locale),
						UIManager.getIcon(STRINGS[21]));
		}
		else {
		    buttons = new ButtonSpec[1];
		    buttons[0] = new ButtonSpec(UIManager.getString(STRINGS[23], locale),
						getIntResource(STRINGS[27], locale),
						UIManager.getIcon(STRINGS[12]));
		}
	    }
	}
	return buttons;
    }
    
    /**
     * Parses the localized value as a decimal int, so "78" gives 78. A missing or unparsable value
     * gives 0, which ButtonSpec.createButton treats as no mnemonic.
     */
    private int getIntResource(String key, Locale locale) {
	String value = (String)UIManager.get(key, locale);

	    if (value != null) {
		try {
		    return Integer.parseInt(value);
		} catch (NumberFormatException nfe) {}
	    }
	    return 0;
    }
    
    /**
     * Holds the label, mnemonic and icon for a default button until addButtonComponents asks it to
     * build one.
     */
    private static class ButtonSpec {
	private String text;
	private int mnemonic;
	private Icon icon;
	
	ButtonSpec(String text, int mnemonic, Icon icon) {
	    this.text = text;
	    this.mnemonic = mnemonic;
	    this.icon = icon;
	}
	
	/**
	 * The icon is set only when present and the mnemonic only when nonzero, so a spec with neither
	 * gives a plain text button.
	 */
	JButton createButton() {
	    JButton button = new JButton(text);
	    if (icon != null) { 
		        button.setIcon(icon);
	    }
	    if (mnemonic != 0) {
		button.setMnemonic(mnemonic);
	    }
	    return button;
	}
    }
    
    
	protected final static Dimension zeroSize = new Dimension(0, 0);

	/**
	 * Holds 38 entries used above as UIManager keys, client property names and layout constraints,
	 * indexed by fixed positions. The static block below fills them once.
	 */
	private final static String[] STRINGS = new String[38];
	static {
		// next starts at -1, so the first pass falls to the default branch and fills STRINGS[0].
		// Each later pass fills slot next+1 and advances next, until case 36 fills STRINGS[37] and
		// leaves the loop, giving 38 passes in all.
		int next=-1;
		String encoded="";
		char[] chars;
		decode:
		do{
			// Each char is XORed with a key picked by its position mod 5: 114, 116, 29, 103, then
			// 94. For example, position 7 gives 7 mod 5 = 2, so it uses 29.
			chars=encoded.toCharArray();
			// each char is decoded while in range
			for(int pos=0,len=chars.length;pos<len;++pos)
				switch(pos%5){
					case 0:chars[pos]^=114;continue;
					case 1:chars[pos]^=116;continue;
					case 2:chars[pos]^=29;continue;
					case 3:chars[pos]^=103;continue;
					default:chars[pos]^=94;
			}
			switch(next){
			case 0:
					// Each result is interned so equal keys share one String instance, and encoded
					// is reset before the next pass.
					STRINGS[1]=new String(chars).intern();encoded="";next=1;continue;
			case 1:
					STRINGS[2]=new String(chars).intern();encoded="";next=2;continue;
			case 2:
					STRINGS[3]=new String(chars).intern();encoded="";next=3;continue;
			case 3:
					STRINGS[4]=new String(chars).intern();encoded="";next=4;continue;
			case 4:
					STRINGS[5]=new String(chars).intern();encoded="";next=5;continue;
			case 5:
					STRINGS[6]=new String(chars).intern();encoded="";next=6;continue;
			case 6:
					STRINGS[7]=new String(chars).intern();encoded="";next=7;continue;
			case 7:
					STRINGS[8]=new String(chars).intern();encoded="";next=8;continue;
			case 8:
					STRINGS[9]=new String(chars).intern();encoded="";next=9;continue;
			case 9:
					STRINGS[10]=new String(chars).intern();encoded="";next=10;continue;
			case 10:
					STRINGS[11]=new String(chars).intern();encoded="";next=11;continue;
			case 11:
					STRINGS[12]=new String(chars).intern();encoded="";next=12;continue;
			case 12:
					STRINGS[13]=new String(chars).intern();encoded="";next=13;continue;
			case 13:
					STRINGS[14]=new String(chars).intern();encoded="";next=14;continue;
			case 14:
					STRINGS[15]=new String(chars).intern();encoded="";next=15;continue;
			case 15:
					STRINGS[16]=new String(chars).intern();encoded="";next=16;continue;
			case 16:
					STRINGS[17]=new String(chars).intern();encoded="";next=17;continue;
			case 17:
					STRINGS[18]=new String(chars).intern();encoded="";next=18;continue;
			case 18:
					STRINGS[19]=new String(chars).intern();encoded="";next=19;continue;
			case 19:
					STRINGS[20]=new String(chars).intern();encoded="";next=20;continue;
			case 20:
					STRINGS[21]=new String(chars).intern();encoded="";next=21;continue;
			case 21:
					STRINGS[22]=new String(chars).intern();encoded="";next=22;continue;
			case 22:
					STRINGS[23]=new String(chars).intern();encoded="";next=23;continue;
			case 23:
					STRINGS[24]=new String(chars).intern();encoded="";next=24;continue;
			case 24:
					STRINGS[25]=new String(chars).intern();encoded="";next=25;continue;
			case 25:
					STRINGS[26]=new String(chars).intern();encoded="";next=26;continue;
			case 26:
					STRINGS[27]=new String(chars).intern();encoded="";next=27;continue;
			case 27:
					STRINGS[28]=new String(chars).intern();encoded="";next=28;continue;
			case 28:
					STRINGS[29]=new String(chars).intern();encoded="";next=29;continue;
			case 29:
					STRINGS[30]=new String(chars).intern();encoded="";next=30;continue;
			case 30:
					STRINGS[31]=new String(chars).intern();encoded="";next=31;continue;
			case 31:
					STRINGS[32]=new String(chars).intern();encoded="";next=32;continue;
			case 32:
					STRINGS[33]=new String(chars).intern();encoded="";next=33;continue;
			case 33:
					STRINGS[34]=new String(chars).intern();encoded="";next=34;continue;
			case 34:
					STRINGS[35]=new String(chars).intern();encoded="";next=35;continue;
			case 35:
					STRINGS[36]=new String(chars).intern();encoded="";next=36;continue;
			case 36:
					STRINGS[37]=new String(chars).intern();break decode;
			default:
					STRINGS[0]=new String(chars).intern();encoded="";next=0;
		}
	}while(true);
	}

}
