/*
 * Paints and sizes the border of editable Swing text components, with a desktop look and a handset
 * look chosen by OrientationUtils.isDesktop. paintBorder draws in a fixed order: leading icon,
 * outline and rounded background, focus gradient and ring, then trailing decorations such as
 * drop-down arrows, spinner buttons and indicator icons. getBorderInsets picks among static insets
 * according to client properties on the component. The static initializer fills txtMap, whose
 * entries are used as client-property and UIManager keys, and then loads the two icons and the
 * insets, so painting and sizing rely on it having run. InsetBorder.repaintFlag decides at several
 * points whether painting stops after the first matching element or goes on to the next.
 */
package com.nokia.laf.borders;

import com.nokia.laf.FrameColors;
import com.nokia.laf.NokiaBorders;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.util.ClientProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.RectangularShape;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

/**
 * Create the border for a text component (javax.swing.text.JTextComponent).
 */
public class TextComponentBorder extends InsetBorder {
	/**
	 * Drawn at the trailing end over the spinner buttons; loaded by the second loop of the static
	 * initializer.
	 */
	private static Icon defaultIcon;
	
	/**
	 * Desktop-only spinner icon, loaded by the static initializer and derived at size 13.
	 */
	private static Icon spinnerIcon;
	
	/**
	 * Width in pixels of the trailing arrow area on handset; desktop uses 21 instead, see
	 * getArrowAreaWidth.
	 */
	private static final int buttonWidth = 31;
	
	// Insets for compact styled borders:
	private static Insets insetsDefault;
    /**
     * These insets stay null until the static initializer's second loop reaches case 0.
     * getBorderInsets returns these very instances, so a caller that modifies the result changes
     * it for every component using that style.
     */
    private static Insets insetsCompact;
    
	private static Insets insetsPadded;
    private static Insets insetsNarrow;
    
    // Specialized:
    private static Insets insetsNone;
    
    /**
     * When true, paintRoundedBackground draws, and the focus gradient uses a height of hd - 2
     * instead of hd - 1.
     */
    protected boolean rounded = true;

    public TextComponentBorder() {
        super(new Insets(2, 2, 2, 20));
    }
    
    @Override
    public Insets getBorderInsets(Component c) {
        // Delegates with a fresh zero Insets; the two-argument version may return another object
        // instead of filling this one.
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }
    
    /**
     * Returns the insets based on the component style, desktop or handset mode.
	 * @see javax.swing.border.Border#getBorderInsets(Component, Insets)
     */
    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
    	// Case order matters: combo box editors get insetsNone before the compact check. Compact
    	// fields choose by spinner style and desktop mode, e.g. a compact spinner-styled desktop
    	// field gets insetsNarrow (2, 30, 1, 20). Other desktop fields get a new Insets with right
    	// 10. Only handset non-compact fields fall through to InsetBorder.
    	if (GraphicsUtil.isComboBoxEditor(c)) {
    		return insetsNone;
    	} else if (isCompactStyled(c)) {
    		if (isSpinnerStyled(c)) {
    			return com.nokia.widgets.util.OrientationUtils.isDesktop(c) ? insetsNarrow : insetsPadded;
    		} else {
    			return com.nokia.widgets.util.OrientationUtils.isDesktop(c) ? insetsCompact : insetsDefault;
    		}
    	} else {
        	if (com.nokia.widgets.util.OrientationUtils.isDesktop(c)) {
        		// This branch runs only after isDesktop returned true, so the rounded test yields
        		// false and the bottom inset is 1 whenever the second call gives the same answer.
        		return 
        			new Insets(2, 0, (rounded && !com.nokia.widgets.util.OrientationUtils.isDesktop(c)) ? 2 : 1, 10);
        	} else {
            	return super.getBorderInsets(c, insets);
        	}
    	}
    }

	private boolean isCompactStyled(Component targetComponent) {
		// The cast requires a JComponent; any other Component throws ClassCastException.
		return com.nokia.widgets.util.ClientProperties.isTrue((JComponent) targetComponent, txtMap[18]);
	}
    
    /**
     * Sub-classes may invoke this method to override the default and provide a
     * custom set of insets for the sides of this border.
     * 
     * @param top top inset
     * @param left left inset
     * @param bottom bottom inset
     * @param right right inset
     */
    public TextComponentBorder(int top, int left, int bottom, int right) {
        super(top, left, bottom, right);
    }

    @Override
    public void paintBorder(Component c, Graphics graphics, int x, int y, int w, int h) {
        Graphics2D g2D = (Graphics2D)graphics;
        // Hints applied here are restored at the end of the method.
        Object hints = GraphicsUtil.applyHints(g2D);
        JComponent component = (JComponent) c;
        boolean isTextComponent = (component instanceof JTextComponent);
        
        // Non-text and read-only components get no border at all.
        if (!isTextComponent) {
        	return;
        } else if (isTextComponent && !((JTextComponent) component).isEditable()) {
        	return;
        } else if (c.getParent() instanceof JTable) {
        	// Inside a table only a focus colored border is painted.
		    NokiaBorders.getColorBorder(NokiaLookAndFeel.getFocusColor()).paintBorder(component, g2D, 1, 1, w - 2, h - 2);
		    return;
        }
        
        paintLeadingIcon(graphics, component);
        
	    int round = FrameColors.getCornerRadius(component);
        boolean isFocusable = ClientProperties.isTrue(component, txtMap[10]);
        
        // Outline and rounded background are drawn only for enabled handset components, with the
        // outline first.
        if (component.isEnabled() && !com.nokia.widgets.util.OrientationUtils.isDesktop(component)) {
            paintOutline(graphics, component, x, y, w, h, round, isFocusable);
            paintRoundedBackground(graphics, component, x, y, w, h, round);
        }
        
        // Focus state is painted for every component that got past the early returns, including
        // disabled and desktop ones.
        paintFocusState(g2D, component, x, y, w, h, round, isFocusable);
        
        if (!(c.getParent() instanceof JTable) && !GraphicsUtil.hidesDecorations(component)) {
        	// Decorations are left out when GraphicsUtil.hidesDecorations reports true.
        	paintDecorations(g2D, component);
        }
        GraphicsUtil.restoreHints(g2D, hints);
    }

	/**
	 * Paints the leading icon of compact styled components.
	 */
	protected void paintLeadingIcon(Graphics graphics, JComponent component) {
		if (!isCompactStyled(component)) {
			return;
		}
		// Disabled components get the look and feel's disabled variant. x is 5 on desktop and 10
		// on handset. Vertical centering uses integer halves, e.g. height 30 and icon height 16
		// give y = 15 - 8 = 7.
		Icon icon = getLeadingIcon(component);
		if (!component.isEnabled()) {
			LookAndFeel laf = UIManager.getLookAndFeel();
			icon = laf.getDisabledIcon(component, icon);
		}
		icon.paintIcon(component, graphics, (com.nokia.widgets.util.OrientationUtils.isDesktop(component)) ? 5 : 10, component.getHeight() / 2 - icon.getIconHeight() / 2);
	}

	private ImageIcon getLeadingIcon(JComponent component) {
		// A true txtMap[1] property selects the alternate leading icon.
		return ClientProperties.isTrue(component, txtMap[1]) ? com.nokia.widgets.icons.WidgetIcons.getAlternateLeadingIcon() : com.nokia.widgets.icons.WidgetIcons.getLeadingIcon();
	}
    
    /**
     * Paints box lines around the components.
     */
    protected void paintOutline(Graphics graphics, JComponent component, int x, int y, int w, int h, int round, boolean isFocusable) {
		Shape shape;
		graphics.setColor(UIManager.getColor(txtMap[2]));
		Shape oldClip = graphics.getClip();
		// Non-focusable components clip one pixel short of the width.
		int drawWidth = isFocusable ? w : (w - 1);
		// Each branch pairs a shape with a clip. The focusable shape extends 1000 px to the right,
		// so only its left part falls inside the clip. The compact shape uses a corner radius of h
		// - 2 and is clipped to the top half. The default shape is clipped to h - 4, e.g. h 30 and
		// round 8 give shape height 26 and clip height 26.
		if (isFocusable) {
			shape = GraphicsUtil.createRoundShape(null, x + 1, y + 1, w + 1000, h - round / 2, round - 1, SwingConstants.SOUTH, true);
			graphics.clipRect(x, y, drawWidth, h);
		} else if (isCompactStyled(component)) {
			shape = GraphicsUtil.createRoundShape(null, x, y + 1, w, h - round / 2, h - 2, SwingConstants.SOUTH, true);
			graphics.clipRect(x, y, drawWidth, h / 2);
		} else {
			shape = GraphicsUtil.createRoundShape(component, x + 1, y + 1, w - 1, h - round / 2, round - 2, SwingConstants.SOUTH, true);
			graphics.clipRect(x, y, drawWidth, h - 4);
		}
		((Graphics2D) graphics).draw(shape);
		// Restoring the saved clip keeps the narrowed clip from affecting later painting in
		// paintBorder.
		graphics.setClip(oldClip);
	}
    
    /**
     * Paints the background of the text component in a rounded rect shape.
     */
    protected void paintRoundedBackground(Graphics graphics, JComponent component, int x, int y, int w, int h, int r) {
		// Skipped when property txtMap[21] is true or when rounded is false.
		if (!ClientProperties.isTrue(component, txtMap[21]) && rounded) {
	        boolean focusOwnerOrWindowOwner = com.nokia.widgets.util.OrientationUtils.isEditing(component);
            graphics.setColor(UIManager.getColor(txtMap[19]));

            // Compact fields are narrowed by 4 px on each side, e.g. x 0 and w 200 become x 4 and
            // w 192.
            if (isCompactStyled(component)) {
            	x += 4;
            	w -= 8;
            }
            
            Shape clip = graphics.getClip();
            // The clip starts at y + h - 5, so only the bottom five pixels of the rounded
            // rectangles appear.
            graphics.clipRect(x, y + h - 5, w, h);
            Object hints = GraphicsUtil.applyHints(graphics);
            
            // With property txtMap[22], the rectangle is widened by 12 so its right corners fall
            // outside the clip. A second rectangle of normal width is drawn as well only when
            // repaintFlag is nonzero.
            if (ClientProperties.isTrue(component, txtMap[22])) {
            	graphics.drawRoundRect(x, y, w + 12, y + h - 1, r + 2, r + 2);
    			if (InsetBorder.repaintFlag != 0) {
        			graphics.drawRoundRect(x, y, w - 1, y + h - 1, r + 2, r + 2);
    			}
    		} else {
    			graphics.drawRoundRect(x, y, w - 1, y + h - 1, r + 2, r + 2);
    		}
            
            // While isEditing is true, the edge is drawn again in the first color of the UIManager
            // array under txtMap[20].
            if (focusOwnerOrWindowOwner) {
    			graphics.setColor(((Color[]) UIManager.get(txtMap[20]))[0]);
                graphics.drawRoundRect(x, y, w - 1, y + h - 1, r + 2, r + 2); 
    		}
            
            GraphicsUtil.restoreHints(graphics, hints);
            graphics.setClip(clip);
        }
    }
    
    /**
     * Paint the border based on the focus state.
     */
    private void paintFocusState(Graphics2D g2D, final JComponent component, int x, int y, int w, int h, final int round, boolean isFocusable) {
        int f = InsetBorder.repaintFlag;
    	int wd = w, hd = h;
    	
    	boolean isButtonContainer = ClientProperties.isTrue(component, txtMap[14]);
    	
    	boolean noOutline = ClientProperties.isTrue(component, txtMap[12]);
    	
    	boolean isSearchTextComponent = ClientProperties.isTrue(component, txtMap[15]);
    	
    	boolean comboStyled = hasComboStyle(component);
    	
    	// Adding 1000 to the width (focusable) or to the height (button container) pushes that
    	// edge of the gradient far past the component.
    	if (isFocusable) {
    		wd += 1000;
    	}
    	if (isButtonContainer) {
    		hd += 1000;
    	}
    	
    	boolean comboBoxEdit = com.nokia.laf.util.GraphicsUtil.isComboBoxEditor(component);
    	// A button container alone gives 1000. A rounded border on a component that is not a combo
    	// editor overrides this with -1.
    	int adjustment = (isButtonContainer ? 1000 : 0);
    	if (rounded && !comboBoxEdit) {
    		adjustment = -1;
    	}
    	int xAdjust = 0;
    	
    	// Combo style sets -34 and stops there when repaintFlag is 0. With a nonzero flag, or
    	// without combo style, focusable components get 1000, which replaces -34.
    	adjust: {
    		if (comboStyled) {
    			xAdjust = -34;
    			if (f == 0) {
    				break adjust;
    			}
    		}
    		if (isFocusable) {
    			xAdjust = 1000;
    		}
    	}
    	
    	RectangularShape shape = GraphicsUtil.createBorderShape(component, xAdjust, adjustment);
    	
	    boolean isDesktop = com.nokia.widgets.util.OrientationUtils.isDesktop(component);
	    focus: {
	    	// Disabled or desktop components get a plain border:
	    	if (!component.isEnabled() || isDesktop) {
	    		g2D.setColor(FrameColors.getPlainBorderColor());
	    		g2D.draw(shape);
	    		// With repaintFlag 0 the plain border ends the block and no gradient is painted.
	    		if (f == 0) {
	    			break focus;
	    		}
	    	}
	    	
		    // The gradient is painted only for a non-focus-owner that is either a search field or
		    // not being edited. The noOutline property swaps the frame corner radius for height -
		    // 1.
		    if (!component.isFocusOwner() && (isSearchTextComponent || !com.nokia.widgets.util.OrientationUtils.isEditing(component))) {
				Color upper[] = (Color[]) UIManager.get(txtMap[13]);
				Color lower[] = (Color[]) UIManager.get(txtMap[11]);
				
				if (rounded) {
					GraphicsUtil.paintGradient(g2D, upper, lower,	x, y, wd - 1, hd - 2, noOutline ? component.getHeight() - 1 : round);
				} else {
					GraphicsUtil.paintGradient(g2D, upper, lower, x, y, wd - 1, hd - 1, noOutline ? component.getHeight() - 1 : round);
				}
			}
	    }
    	
    	// Clip off half of the button area on the trailing side:
		boolean isCompactEnd = ClientProperties.isTrueOrDefault(component, txtMap[16], true);
    	Shape clipped = null;
  		// isCompactEnd defaults to true when the property is unset. Example: a handset field 200
  		// wide without combo style has an arrow area of 31, half is 15 by integer division, so the
  		// clip width is 185.
  		if (com.nokia.widgets.util.OrientationUtils.hasSpinnerButtons(component) && isCompactEnd && !comboBoxEdit) {
			clipped = g2D.getClip();
			int spinnerButtons = -getArrowAreaWidth(component)/2;
			g2D.clipRect(0, 0, component.getWidth() + spinnerButtons, component.getHeight());
		}
    	
    	Color ringColor = getFocusRingColor(component, isSearchTextComponent, comboBoxEdit);
    	// A null ring color or desktop mode leaves the ring undrawn. The clip is restored only
    	// when it was changed above.
    	if (ringColor != null && !isDesktop) {
    		g2D.setColor(ringColor);
        	g2D.draw(shape);
        }
    	if (clipped != null) {
    		g2D.setClip(clipped);
    	}
	}
    
    private static boolean hasComboStyle(JComponent component) {
		return ClientProperties.isTrue(component, txtMap[3]);
	}
    	
    /**
     * Determines the focus ring color to be used.
     */
    private Color getFocusRingColor(final JComponent component, boolean isSearchTextComponent, boolean comboBoxEdit) {
    	// Editing wins, except for search fields and combo editors; otherwise only an enabled
    	// focus owner gets a ring.
    	if (com.nokia.widgets.util.OrientationUtils.isEditing(component) && !isSearchTextComponent && !comboBoxEdit) {
    		return FrameColors.getEditingBorderColor();
    	} else if (component.isFocusOwner() && component.isEnabled()) {
    		return NokiaLookAndFeel.getCurrentTheme().getFocusColor();
    	} else {
    		return null;
    	}
	}

	/**
     * Paint special icons that are attached to the text.
     */
    public void paintDecorations(Graphics2D g2D, JComponent component) {
    	// Decorations are tried in order: trailing icon, drop-down, spinner buttons, editor icon,
    	// clear icon. The first (property txtMap[9], default false) always ends the method. After
    	// each of the next three that paints, the method returns when repaintFlag is 0, so usually
    	// only the first match appears.
    	int f = InsetBorder.repaintFlag;
        if (ClientProperties.isTrueOrDefault(component, txtMap[9], false)) {
			paintIconAtEnd(g2D, component, com.nokia.widgets.icons.WidgetIcons.getTrailingIcon(), 
					com.nokia.widgets.util.OrientationUtils.isDesktop(component) ? -5 : 0, 0);
        	return;
        }

        boolean hasArrow = ClientProperties.isTrueOrDefault(component, txtMap[8], true);
        Insets insets = component.getInsets();
		// Shift for unequal insets: top 2 and bottom 1 give 0, while top 2 and bottom 2 give -1.
		final int correctInset = insets.top - insets.bottom - 1;

		if (com.nokia.widgets.util.OrientationUtils.hasDropDown(component)) {
    		boolean comboStyled = hasComboStyle(component);
    		// Combo style moves the drop-down 34 px left, and desktop adds 3.
    		int x = comboStyled ? -34 : 0;
        	GraphicsUtil.paintDropDown(g2D, component, x + (com.nokia.widgets.util.OrientationUtils.isDesktop(component) ? 3 : 0), 
    			com.nokia.widgets.util.OrientationUtils.isDesktop(component) ? (correctInset) : 0);
        	if (f == 0) {
        		return;
    		}
        }
		
		// hasArrow defaults to true when property txtMap[8] is unset.
		if (com.nokia.widgets.util.OrientationUtils.hasSpinnerButtons(component) && hasArrow) {
			paintSpinnerButtons(g2D, component);
			if (f == 0) {
				return;
    		}
		}
        if (isFlaggedEditor(component)) {
			paintIconAtEnd(g2D, component, com.nokia.widgets.icons.WidgetIcons.adaptToComponent(component, com.nokia.widgets.icons.WidgetIcons.getEditorIcon()), 
					com.nokia.widgets.util.OrientationUtils.isDesktop(component) ? -4 : 4, correctInset);
			if (f == 0) {
				return;
			}
        }
	    
		boolean isClearTextFieldIcon = ClientProperties.isTrue(component, txtMap[7]);
		
        if (isClearTextFieldIcon) {
        	// On desktop a 14 px derived indicator is drawn 4 px left. With a nonzero repaintFlag
        	// the full-size icon at +4 is drawn too; on handset that one is drawn alone.
        	if (com.nokia.widgets.util.OrientationUtils.isDesktop(component)) {
        			paintIconAtEnd(g2D, component, com.nokia.widgets.icons.IconUtils.deriveIcon(com.nokia.widgets.icons.WidgetIcons.getIndicatorIcon(), 14), -4, 0);
        		if (f == 0) {
        			return;
				}
        	}
        	paintIconAtEnd(g2D, component, com.nokia.widgets.icons.WidgetIcons.getIndicatorIcon(), 4, 0);
        }
    }
    
	private void paintSpinnerButtons(Graphics2D g2D, JComponent component) {
		int g = InsetBorder.repaintFlag;
		
		// Property txtMap[6] selects a plain rectangle from x 1 that reaches one pixel beyond the
		// width; otherwise the border shape is built with x adjustment 1.
		RectangularShape shape = ClientProperties.isTrue(component, txtMap[6])
				? new Rectangle(1, 0, component.getWidth() + 1, component.getHeight())
				: GraphicsUtil.createBorderShape(component, 1, 0);
        
		// Clip off so the bounds do not overflow over the text:
        Shape oldClip = g2D.getClip();
        // The clip starts 2 px inside the arrow area and runs 100 px past the right edge, e.g. a
        // desktop width of 200 gives 200 - 21 + 2 = 181.
        g2D.clipRect(component.getWidth() - getArrowAreaWidth(component) + 2, 0, getArrowAreaWidth(component) + 100, component.getHeight());
        
    	// Enabled buttons are painted with the theme, and filled in solid over that only when the
    	// flag is nonzero. Disabled buttons are always filled in solid. The clip is restored
    	// before the icons so they are not cut.
    	if (component.isEnabled()) {
    		PaintUtils.paintThemed(component, g2D, txtMap[5], shape);
			if (g != 0) {
	    		g2D.setColor(UIManager.getColor(txtMap[4]));
	    		g2D.fill(shape);
	    	}
        } else {
    		g2D.setColor(UIManager.getColor(txtMap[4]));
    		g2D.fill(shape);
        }

        g2D.setClip(oldClip);
        // Desktop draws spinnerIcon shifted 1 px up and left, and stops when the flag is 0.
        // Otherwise defaultIcon is drawn.
        if (com.nokia.widgets.util.OrientationUtils.isDesktop(component)) {
            paintIconAtEnd(g2D, component, spinnerIcon, -1, -1);
        	if (g == 0) {
        		return;
    		}
        }
        paintIconAtEnd(g2D, component, defaultIcon, 0, 0);
	}
    
	private boolean isFlaggedEditor(JComponent component) {
		JComponent c = component;
        // A field inside a JSpinner or an editable JComboBox reads the flag from its parent.
        // Boolean.TRUE.equals makes a missing or non-Boolean value count as false.
        if (isInEditableContainer(component)) {
        	c = (JComponent) component.getParent();
        }
		Object o = c.getClientProperty(txtMap[17]);
        return Boolean.TRUE.equals(o);
	}

	private boolean isInEditableContainer(JComponent component) {
		return ((component.getParent() instanceof JSpinner) || ((component.getParent() instanceof JComboBox) && ((JComboBox) component.getParent()).isEditable()));
	}

    private void paintIconAtEnd(Graphics2D g2D, JComponent component, Icon icon, int x, int y) {
        // x = width - arrow area + half the icon width + offset, e.g. handset, no combo, width
        // 200, icon 16 wide, offset 0: 200 - 31 + 8 = 177. y centers the icon, then adds the y
        // offset.
        int inset = -getArrowAreaWidth(component) + (icon.getIconWidth() / 2) + x;
        icon.paintIcon(component, g2D, component.getWidth() + inset, component.getHeight() / 2 - icon.getIconHeight() / 2 + y);
    }
    
	private static int getArrowAreaWidth(JComponent component) {
		// Subtracting -34 adds 34, e.g. a handset combo gets 31 + 34 = 65 and a plain desktop
		// field gets 21.
		int offset = hasComboStyle(component) ? -34 : 0;
		int spinnerWidth = com.nokia.widgets.util.OrientationUtils.isDesktop(component) ? 21 : buttonWidth;
        return spinnerWidth - offset;
	}
	
	private boolean isSpinnerStyled(Component c) {
		// Same cast requirement as isCompactStyled.
		return ClientProperties.isTrue((JComponent) c, txtMap[0]);
	}

 	/**
 	 * Holds 23 entries, filled once by the static block below.
 	 */
 	private static final String[] txtMap;
    static {
    	String encoded = "";
    	// l selects the slot. Starting at -1, the default case stores vals[0] and sets l to 0.
    	// Cases 0 to 20 store slot l + 1 and advance, and case 21 stores vals[22] and leaves both
    	// loops.
    	int l = -1;
    	final String vals[] = new String[23];
    	decoding: while (true) {
    		final char chars[] = encoded.toCharArray();
    		int i = 0;
    		final int max = chars.length;
    		// A one-character string is decoded before the length check.
    		boolean check = max != 1;
    		// The loop alternates between a bound check and transforming one character. Each
    		// character is XORed with one of five values chosen by its index mod 5, e.g. length 3:
    		// check, index 0 with 50, check, index 1 with 67, check, index 2 with 87, then the
    		// check fails at i 3.
    		while (true) {
    			if (check) {
    				if (max <= i) {
    					break;
    				}
    				check = false;
    			} else {
    				final char ch = chars[i];
    				if (i % 5 == 0) {
    					chars[i] = (char)(ch ^ 50);
    				} else if (i % 5 == 1) {
    					chars[i] = (char)(ch ^ 67);
    				} else if (i % 5 == 2) {
    					chars[i] = (char)(ch ^ 87);
    				} else if (i % 5 == 3) {
    					chars[i] = (char)(ch ^ 68);
    				} else {
    					chars[i] = (char)(ch ^ 126);
    				}
    				i++;
    				check = true;
    			}
    		}
    		// Interning makes equal results share a single String instance.
    		final String deobf = new String(chars).intern();
    		switch (l) {
    		case 0: vals[1] = deobf;
    			encoded = "";
    			l = 1;
    			continue decoding;
    		case 1: vals[2] = deobf;
    			encoded = "";
    			l = 2;
    			continue decoding;
    		case 2: vals[3] = deobf;
    			encoded = "";
    			l = 3;
    			continue decoding;
    		case 3: vals[4] = deobf;
    			encoded = "";
    			l = 4;
    			continue decoding;
    		case 4: vals[5] = deobf;
    			encoded = "";
    			l = 5;
    			continue decoding;
    		case 5: vals[6] = deobf;
    			encoded = "";
    			l = 6;
    			continue decoding;
    		case 6: vals[7] = deobf;
    			encoded = "";
    			l = 7;
    			continue decoding;
    		case 7: vals[8] = deobf;
    			encoded = "";
    			l = 8;
    			continue decoding;
    		case 8: vals[9] = deobf;
    			encoded = "";
    			l = 9;
    			continue decoding;
    		case 9: vals[10] = deobf;
    			encoded = "";
    			l = 10;
    			continue decoding;
    		case 10: vals[11] = deobf;
    			encoded = "";
    			l = 11;
    			continue decoding;
    		case 11: vals[12] = deobf;
    			encoded = "";
    			l = 12;
    			continue decoding;
    		case 12: vals[13] = deobf;
    			encoded = "";
    			l = 13;
    			continue decoding;
    		case 13: vals[14] = deobf;
    			encoded = "";
    			l = 14;
    			continue decoding;
    		case 14: vals[15] = deobf;
    			encoded = "";
    			l = 15;
    			continue decoding;
    		case 15: vals[16] = deobf;
    			encoded = "";
    			l = 16;
    			continue decoding;
    		case 16: vals[17] = deobf;
    			encoded = "";
    			l = 17;
    			continue decoding;
    		case 17: vals[18] = deobf;
    			encoded = "";
    			l = 18;
    			continue decoding;
    		case 18: vals[19] = deobf;
    			encoded = "";
    			l = 19;
    			continue decoding;
    		case 19: vals[20] = deobf;
    			encoded = "";
    			l = 20;
    			continue decoding;
    		case 20: vals[21] = deobf;
    			encoded = "";
    			l = 21;
    			continue decoding;
    		case 21: vals[22] = deobf;
    			break;
    		default: vals[0] = deobf;
    			encoded = "";
    			l = 0;
    			continue decoding;
    		}
    		break;
    	}
    	// txtMap is assigned once all slots are filled. The same loop is then run again with l
    	// reset to -1 to load the icons.
    	txtMap = vals;
    	encoded = "";
		l = -1;
		while (true) {
			final char chars[] = encoded.toCharArray();
			int i = 0;
			final int max = chars.length;
			boolean check = max != 1;
			while (true) {
				if (check) {
					if (max <= i) {
						break;
					}
					check = false;
				} else {
					final char ch = chars[i];
					if (i % 5 == 0) {
						chars[i] = (char)(ch ^ 50);
					} else if (i % 5 == 1) {
						chars[i] = (char)(ch ^ 67);
					} else if (i % 5 == 2) {
						chars[i] = (char)(ch ^ 87);
					} else if (i % 5 == 3) {
						chars[i] = (char)(ch ^ 68);
					} else {
						chars[i] = (char)(ch ^ 126);
					}
					i++;
					check = true;
				}
			}
			final String deobf = new String(chars).intern();
			switch (l) {
			// Case 0 loads spinnerIcon derived at size 13, creates all five insets, then ends the
			// loop.
			case 0: spinnerIcon = com.nokia.widgets.icons.IconUtils.deriveIcon(com.nokia.laf.util.GraphicsUtil.loadIcon(deobf), 13);
			insetsDefault = new Insets(2, 28, 2, 20);
	        insetsCompact = new Insets(2, 20, 1, 20);
	        insetsPadded = new Insets(2, 38, 2, 20);
	        insetsNarrow = new Insets(2, 30, 1, 20);
	        insetsNone = new Insets(2, 0, 2, 0);
			break;
			// The first pass loads defaultIcon and moves l to 0.
			default: defaultIcon = com.nokia.laf.util.GraphicsUtil.loadIcon(deobf);
				encoded = "";
				l = 0;
				continue;
			}
			break;
		}
    }
}
