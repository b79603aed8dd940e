package com.nokia.laf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalButtonUI;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.ListenerRegistry;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.util.ApproxUtil;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.IconImages;
import com.nokia.widgets.util.OrientationUtils;

/**
*
* <p>Provides pluggable look and feel for rollover buttons. 
* 
* <p>In addition to normal button appearance this UI implementation is enhanced 
* in the following ways:
* <ul>
* <li>Buttons are capable of changing appearance by being on default action state.
* <li>Buttons are capable of changing appearance by rollover behavior.
* <li>Text in buttons can be shifted at pressed state.
* <li>Content area shape can be customized by using client properties.
* <li>Maximum size of buttons is increased in toolbars.
* </ul>
*/
public class RolloverButtonUI extends MetalButtonUI
{
	/**
	* <p>Overrides installDefaults from {@link javax.swing.plaf.basic.BasicButtonUI#installDefaults(AbstractButton)}.
	* <p>Installs the default property values and enables rollover.
	* @see javax.swing.plaf.basic.BasicButtonUI#installDefaults(AbstractButton)
	* 		
	*/
	public void installDefaults(AbstractButton b)
	{	
		super.installDefaults(b); 
		GraphicsUtil.prepareButton(b);
		
		LookAndFeel.installProperty(b, strings[19], 7);
		
		b.setRolloverEnabled(true);
		b.setOpaque(false);
		
		if(Boolean.TRUE.equals(b.getClientProperty(strings[20])))
		{
			LookAndFeel.installBorder(b, getPropertyPrefix() + strings[18]);
			LookAndFeel.installColors(b, strings[21], getPropertyPrefix() + strings[17]);  
			b.setFocusable(false); // removed from focus traversal.
		}
		
		GraphicsUtil.installPrefixDefaults(b, getPropertyPrefix());
	}

	/**
	* <p>Overrides installListeners from super class. Adds default listener
	* to the AbstractButton b.
	* @param b	AbstractButton to install this UI for.
	* @see javax.swing.plaf.basic.BasicButtonUI#installListeners(AbstractButton)
	*/
	protected void installListeners(AbstractButton b)
	{
		final BasicButtonListener listener = createButtonListener(b);
		
		if (listener != null) {
			if(!(OrientationUtils.isPassive(b) && isDefaultButtonEnabled(b))){
				b.addMouseListener(listener);
				b.addMouseMotionListener(listener); 
				b.addFocusListener(listener);
			}
			b.addPropertyChangeListener(listener);
			b.addChangeListener(listener);
		}

		if (defaultButtonListener == null)
			defaultButtonListener = createDefaultButtonListener();

		b.addPropertyChangeListener(strings[7], defaultButtonListener);

		if (marginListener == null)
			marginListener = createMarginListener();

		b.addPropertyChangeListener(strings[6], marginListener);
		
		ListenerRegistry.getInstance().register(b);	
	}

	/**
	* Installs keyboard actions unless the button is passive.
	*/
	protected void installKeyboardActions(AbstractButton b)
	{
		if(!OrientationUtils.isPassive(b))
			super.installKeyboardActions(b);
	}

	/**
	* <p>overrides uninstallListeners from {@link javax.swing.plaf.basic.BasicButtonUI#uninstallListeners(AbstractButton)}.
	* <p>Removes change listeners from button.
	* @see javax.swing.plaf.basic.BasicButtonUI#uninstallListeners(AbstractButton)
	* @param b	AbstractButton which listeners are removed.
	*/
	protected void uninstallListeners(AbstractButton b)
	{
		super.uninstallListeners(b);

		b.removePropertyChangeListener(strings[8], defaultButtonListener);
		b.removePropertyChangeListener(strings[9], marginListener);
		
		ListenerRegistry.getInstance().unregister(b);
	}

	/**
	* Returns an instance of DefaultButtonTracker to be used as a listener to the button
	* @return an instance of DefaultButtontracker.
	*/
	protected DefaultButtonTracker createDefaultButtonListener()
	{
		return new DefaultButtonTracker();
	}

	/**
	* Same as createDefaultButtonListener
	* @return  an instance of MarginResetListener.
	*/
	protected MarginResetListener createMarginListener()
	{
		return new MarginResetListener();	
	}

	/**
	* <p>Overrides the paint from MetalButtonUI. 
	* <p>Superclass draws the icon and text. At rollover state, when the button
	* is not pressed, the rollover is painted as well.
	* @see javax.swing.plaf.metal.MetalButtonUI#paint(Graphics, JComponent)
	*/
	public void paint(Graphics g, JComponent c)
	{ 
		super.paint(g, c); 
		
		AbstractButton b = (AbstractButton)c;
		ButtonModel model = b.getModel();
		
		if (model.isRollover() && !model.isPressed()) {
			if(b.getClientProperty(strings[0]) == null)
				paintRollover((AbstractButton)c, g);
		}
	}
	
	/**
	* <p>Overrides the default behavior. <p>If the icon is paintable, a derived
	* icon is painted here, otherwise the default implementation paints it.
	* @see javax.swing.plaf.basic.BasicButtonUI#paintIcon(Graphics, JComponent, Rectangle)
	* @param g Graphics context			
	* @param c Component to paint
	* @param iconRect Icon rectangle relative to container.
	*/
	protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect)
	{
		AbstractButton b = (AbstractButton)c;
		Icon icon = b.getIcon();
		b.getModel().setEnabled(GraphicsUtil.isButtonEnabled(b));
		
		if (isIconPaintable(b, icon) && ApproxUtil.isIconEffectEnabled())
		{
			Icon paintIcon = IconImages.getFocusedIcon(c, icon);
			paintIcon.paintIcon(b, g, iconRect.x, iconRect.y);
		}
		else{
			super.paintIcon(g, b, iconRect);
		}
	}
	
	/**
     * <p>Returns <code>true</code> if the icon is painted here. 
     * 
     * <p>The icon is painted here when the button has painted focus
     * or is in selected state.
     * 
     * @param b The abstract button.
     * @param icon The current icon of the button.
     * @return Returns <code>true</code> if the icon is painted.
     */	
	protected boolean isIconPaintable(AbstractButton b, Icon icon)
	{
		if(icon != null && 
			((b.isFocusOwner() && b.isFocusPainted()) ||
			isSelectedState(b)))
		{
			return true;
		}
		
		return false;
	}

	/**
	* Returns the preferred size computed from the button and its icon text gap.
	* @param c JComponent to calculate size for.
	* @return Returns the preferred size
	* @see javax.swing.ButtonUI#getPreferredSize(JComponent)
	* @see javax.swing.AbstractButton#getIconTextGap()
	*/
	public Dimension getPreferredSize(JComponent c)
	{
		AbstractButton b = (AbstractButton)c;
		return GraphicsUtil.getPreferredSize(b, b.getIconTextGap());
	}

	/**
     * Returns the default maximum size for a button.
     * This is redefined here to control maximum icon size in
     * toolbar.
     *
     * @param c the JComponent that will use the UI
     *
     * @return a <code>Dimension</code> specifying the default maximum size
     * @see JComponent#getMaximumSize
     */
     
	public Dimension getMaximumSize(JComponent c) 
	{	  
		Dimension maxSize = super.getMaximumSize(c); 
		
		AbstractButton b = (AbstractButton)c;
	
		if((ClientProperties.isTrue(c, strings[16])
			|| c.getParent() instanceof JToolBar) && b.getBorder() instanceof UIResource)
		{	
			// Leave room for a 16 pixel icon plus the insets.
			Insets insets = b.getInsets();
			int setupMaxHeight = 
				16
				+ insets.top + insets.bottom;
			if(maxSize.height < setupMaxHeight)
			{
				maxSize.height = setupMaxHeight; 			
			}					
		}	
		return maxSize;
	}
	
	/** 
	* <p> No focus rectangle is drawn here.
	*/
	protected void paintFocus(Graphics g, AbstractButton b,
		Rectangle viewRect, Rectangle textRect, Rectangle iconRect)
	{	
	}
	
	/**
	* <p>Overrides the paintButtonPressed() from BasicButtonUI to set the text shift offset
	* after the pressed paint state. <p>The content area is drawn with the pressed theme,
	* or with the default pressed theme when the button is in selected state.
	* @see javax.swing.plaf.basic.BasicButtonUI#paintButtonPressed(Graphics, AbstractButton)
	* @see #getFocusShape(JComponent)
	*/
	protected void paintButtonPressed(Graphics g, AbstractButton b) 
	{		
		if (b.isContentAreaFilled())				
		{
			String key = pressedTextKey;
			
			// Selected buttons use the default pressed key.
			if (isSelectedState(b)){
				key = defaultPressedKey;
			}
			
			PaintUtils.paintTheme(b, g, key, getFocusShape(b));
			
			if(NokiaLookAndFeel.initCount != 0)
				super.paintButtonPressed(g, b);
		}
		else{
			super.paintButtonPressed(g, b);
		}
		setTextShiftOffset();
	}

	/**
	* <p>Overrides the paintText from {@link javax.swing.plaf.metal.MetalButtonUI#paintText(Graphics, JComponent, Rectangle, String)}.
	* <p>Will draw the text depending on whether the
	* button is enabled or not. In enabled state the text is drawn by taking both
	* the shadow and the foreground color. 
	* @see GraphicsUtil#drawString
	* @see javax.swing.plaf.metal.MetalButtonUI#paintText(Graphics, JComponent, Rectangle, String)
	*/
	protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) 
	{
		boolean ltpg = NokiaLookAndFeel.initCount != 0;
		AbstractButton b = (AbstractButton) c;
		ButtonModel model = b.getModel();
		FontMetrics fm = g.getFontMetrics();
		int mnemIndex = b.getDisplayedMnemonicIndex();
		Color textColor = b.getForeground();
		Color rpt = FrameColors.getShadowColor();
		int shadowOffset = 1;
		boolean selectedState = isSelectedState(b);
		boolean disabledLook = ClientProperties.isTrue(b, strings[14]);
		
		if(selectedState)
		{
			textColor = (b.getForeground() instanceof UIResource) ? NokiaLookAndFeel.getWhite() : b.getForeground();
			rpt = UIManager.getColor(strings[13]);
			shadowOffset = -1;
		}
		
		if (model.isEnabled() && !disabledLook)
		{
			g.setColor(b.getForeground());
			GraphicsUtil.drawString(g, text, mnemIndex,
				textRect.x + getTextShiftOffset(),
				textRect.y + fm.getAscent() + getTextShiftOffset(),
				textColor, rpt, shadowOffset	
			);

			if(!ltpg) return; 
		} 
		
		if(selectedState)
		{
			rpt = UIManager.getColor(strings[15]);
			
			if(ltpg)
				rpt = getDisabledTextColor();
		}
		else{
			rpt = getDisabledTextColor();
		}
		
		GraphicsUtil.drawString(g, text, -1,
			textRect.x + getTextShiftOffset(),
			textRect.y + fm.getAscent() + getTextShiftOffset(),
			rpt, null, shadowOffset
		);
	}

	/**
	* Returns whether the button can be a default button or not. 
	* Here this is always true.
	* @param b AbstractButton at hand.
	* @return <code>true</code> indicating that the button can always be a default button.
	*/
	protected boolean isDefaultButtonEnabled(AbstractButton b)
	{
		return true;
	}

	//allows creating custom listeners
	protected BasicButtonListener createButtonListener(AbstractButton b)
	{ 
		return new RolloverButtonListener(b, getPropertyPrefix());
	}
	
	/**
	* <p>Overrides the upper class behavior. In addition super class paints backgrounds,
	* at rollover state and depending on button model state, the original button widget
	* is drawn again.
	* 
	* <pre>Content area filling rules here:
	* 
	* <li>do not draw the theme if content area is not filled by this uielement.
	* <li>handle content area filling here as it may depend on the buttonmodel state.
	* <li>draw rollover theme at rollover state.
	* <li>draw button theme if the background is UIResource.
	* </pre>
	*
	* @see javax.swing.plaf.metal.MetalButtonUI#update(Graphics, JComponent)
	*/
	public void update(Graphics g, JComponent c)
	{
		if(c.isOpaque())
		{	 		
			if(c.getBackground() instanceof UIResource)
			{
				PaintUtils.paintBackground(c, g);	
				// Allow clearing the area with a solid color 
				if(NokiaLookAndFeel.initCount != 0)
				{
					g.setColor(c.getBackground());
					g.fillRect(0, 0, c.getWidth(), c.getHeight());
				}
	 		}
	 		else
	 		{
	 			g.setColor(c.getBackground());
	 			g.fillRect(0, 0, c.getWidth(), c.getHeight());
	 		}
	 	}	 
	 	
		NokiaLookAndFeel.applyRenderingHints(g);
	 	
	 	AbstractButton button = (AbstractButton)c;
	 	ButtonModel model = button.getModel();
	 	Color bg = button.getBackground();
	 	boolean internal = Boolean.TRUE.equals(button.getClientProperty(strings[3]))
	 		|| c.getParent() instanceof JToolBar; 
		
		if(internal && model.isRollover())
		{
			// Paint content area and focus
			if(button.isContentAreaFilled())
			{
				// Associates the key with the current button state.
				String fillKey = rolloverFillKey;
					
				if(button.isFocusOwner())
				{
					fillKey = focusedRolloverKey;			
				}
				
				PaintUtils.paintTheme(c, g, fillKey, GraphicsUtil.getDefaultShape(c));
			}
			
			paint(g, c);
	 		
			return;
		}

		Shape shape = getFocusShape(c);
	 
		if(!internal && (!(button.isEnabled()) || OrientationUtils.isPassive(button)) && GraphicsUtil.hasDisabledBackground(button))
		{
			PaintUtils.paintBackground(c, g);
			g.setColor(UIManager.getColor(strings[4]));
			((Graphics2D)g).fill(shape); 
			paint(g, c);
	
			return;
		}
		
		if(model.isRollover() && 
			!isSelectedState(button) && button.isContentAreaFilled()) 
		{
		 
			Color orig = g.getColor();
		
			if(bg instanceof UIResource)
			{
				PaintUtils.paintTheme(c, g, rolloverFillKey, shape);	
				// Allow clearing the area with a solid color 
				if(NokiaLookAndFeel.initCount != 0)
				{
					g.setColor(NokiaLookAndFeel.getWhite());
					g.fillRect(0, 0, c.getWidth(), c.getHeight());
				}
			}
	 		else
	 		{
	 			g.setColor(NokiaLookAndFeel.getWhite());
	 			g.fillRect(0, 0, c.getWidth(), c.getHeight());
	 		}
	 		paint(g, c);
	 	
	 		g.setColor(orig);
	 		
	 		if(NokiaLookAndFeel.initCount == 0)
	 			return;
		}
	
		if(bg instanceof UIResource)
		{
			Color orig = g.getColor();
			
			String key = getStateTextKey(button, internal);
			
			if(!internal || !key.equals(defaultTextKey))
			{
				if(button.isContentAreaFilled())
				{
					PaintUtils.paintTheme(c, g, key, shape);
				}
			}
			paint(g, c);
	 		
	 		g.setColor(orig);
	 		
	 		if(NokiaLookAndFeel.initCount == 0)
	 			return;
		}
	
		super.update(g, button);	
	}

	/**
	* <p>Returns a text key depending on defined button states
	* in the following priority. 
	* (1) Disabled, (2) pressed, (3) selected state targets,
	* (4) focus owner.
	* @param  b the current button.
	* @param internal true indicating the internal status of the component. 
	* @return the texts specification key for the button current state
	* @see #update(Graphics, JComponent)
	*/
	private String getStateTextKey(AbstractButton b, boolean internal)
	{
		boolean ltpg = NokiaLookAndFeel.initCount != 0;
		ButtonModel model = b.getModel();
		String tkey = defaultTextKey;
		boolean pressed = isArmedPressed(b);
		boolean isSelectedState = isSelectedState(b);
	
		stateCheck:
		{
			if((!b.isEnabled() || OrientationUtils.isPassive(b)) && !internal)
			{
				tkey = isSelectedState ? disabledFocusKey : disabledTextKey;
				
				if(!ltpg)
					break stateCheck;
			}
			if(pressed && !isSelectedState)
			{
				tkey = pressedTextKey;
				
				if(!ltpg)
					break stateCheck;
			}
			if(isSelectedState)
			{
				if(pressed)
				{
					tkey = defaultPressedKey;
					
					if(ltpg)
					{
						tkey = model.isRollover() ? RolloverButtonUI.strings[1] : enabledTextKey;
					}
				}
				else{
					tkey = model.isRollover() ? RolloverButtonUI.strings[1] : enabledTextKey;
				}
			}
		}
		if(b.isFocusOwner())
		{
			tkey = b.isEnabled() ? (model.isRollover() ? RolloverButtonUI.strings[2] : enabledTextKey) : disabledFocusKey;
		}
	
		return tkey;
	}

	/**
	* Returns true if the button is pressed and armed. In other words
	* the mouse button should be pressed when the cursors is inside the
	* button area.
	* @param b AbstractButton to check state for.
	* @return true or false indicating that the button.
	*/
	protected boolean isArmedPressed(AbstractButton b)
	{
		ButtonModel model= b.getModel();
		return (model.isPressed() && model.isArmed()) ? true : false;
	}

	/**
	* <p>Can be overloaded to provide custom shape for default implementation.
	* <p>This method returns a <code>Shape</code> that defines the default look of 
	* the button behind or below the textual painting of the button.
	* The shape can be customized by using client properties.
	* @param c target component for UI delegate. 
	* @return 	<code>Shape</code> describing decorative area border.
	* @see 		com.nokia.laf.util.PaintUtils
	*/
	protected Shape getFocusShape(JComponent c)
	{
		if(ClientProperties.isTrue(c, strings[10]))
			return GraphicsUtil.createShape(c, 2, 1 , c.getWidth() - 3, c.getHeight() - 3, 14, 5);
		if(ClientProperties.isTrue(c, strings[11]))
			return GraphicsUtil.createShape(c, 2, 1 , c.getWidth() - 3, c.getHeight() - 3, 14, 1);
		if(ClientProperties.isTrue(c, strings[12]))
			return GraphicsUtil.createShape(c, 0, 0 , c.getWidth() - 1, c.getHeight() - 1, c.getHeight() - 4, 7);
		return GraphicsUtil.getDefaultShape(c);
	}
	
	/**
	* <p>Returns whether the button is in selected state.
	* @param b the button to paint
	* @return the selected state.
	* @see #getFocusShape(JComponent)
	*/
	protected boolean isSelectedState(AbstractButton b)
	{
		return GraphicsUtil.isSelectedButton(b);
	}

	/**
     * Returns a shared instance of this UI, or a custom UI when
     * the client property asks for it.
     * @param c    A component.
     * 
     * @return Shared UI instance.
     */
	public static ComponentUI createUI(JComponent c)
	{
		if(Boolean.TRUE.equals(c.getClientProperty(strings[5])))
			return CustomButtonUI.createUI(c);

		return sharedInstance;
	}
	
	/**
	* <p>Tracks the default button state of the button and updates
	* the root pane accordingly.
	*/
	protected static class DefaultButtonTracker  implements PropertyChangeListener, HierarchyListener
	{
		private static final String[] strings;

		static {
			String[] decoded = new String[6];
			String[] target = decoded;
			int slot = 0;
			String encoded = "";
			int state = -1;
			outer: while (true) {
				int currentState = state;
				char[] chars = encoded.toCharArray();
				int length = chars.length;
				int pos = 0;
				int end = length;
				char[] buffer = chars;
				int mode;
				if (length == 1) {
					mode = 0;
				} else {
					mode = 1;
				}
				while (true) {
					if (mode == 0) {
						char[] work = buffer;
						int index = pos;
						while (true) {
							char ch = work[index];
							int mask;
							switch (pos % 5) {
								case 0: mask = 15; break;
								case 1: mask = 9; break;
								case 2: mask = 69; break;
								case 3: mask = 114; break;
								default: mask = 45; break;
							}
							work[index] = (char) (ch ^ mask);
							pos++;
							if (end != 0) {
								break;
							}
							work = buffer;
							index = end;
						}
						mode = 1;
						continue;
					}
					if (end <= pos) {
						String value = new String(buffer).intern();
						switch (currentState) {
							case 0: target[slot] = value; target = decoded; slot = 2; encoded = ""; state = 1; continue outer;
							case 1: target[slot] = value; target = decoded; slot = 3; encoded = ""; state = 2; continue outer;
							case 2: target[slot] = value; target = decoded; slot = 4; encoded = ""; state = 3; continue outer;
							case 3: target[slot] = value; target = decoded; slot = 5; encoded = ""; state = 4; continue outer;
							case 4: target[slot] = value; break outer;
							default: target[slot] = value; target = decoded; slot = 1; encoded = ""; state = 0; continue outer;
						}
					}
					mode = 0;
				}
			}
			strings = decoded;
		}

		public void propertyChange(PropertyChangeEvent evt)
		{
			boolean ltpg = NokiaLookAndFeel.initCount != 0;
			JComponent button = (JComponent)evt.getSource();
				
			if (strings[0].equals(evt.getPropertyName()))
			{		
				boolean enabled = Boolean.TRUE.equals(evt.getNewValue());
						

				JRootPane rp = SwingUtilities.getRootPane(button);
				
				if (enabled)
				{
					if(rp != null)
					{
						JComponent previousButton = (JComponent)
							rp.getClientProperty(strings[3]);
						
						if(previousButton != null && previousButton != button)
						{
							previousButton.putClientProperty(strings[2], null);
						}
						
						if(rp.getDefaultButton() != null && 
							rp.getDefaultButton() != button && rp.getDefaultButton().isFocusOwner())
						{
							rp.putClientProperty(strings[1], button);
						
							if(ltpg)
								rp.setDefaultButton((JButton)button);
						}
						else
						{
							rp.setDefaultButton((JButton)button);
						}
					}

					if(OrientationUtils.hasListener(button, HierarchyListener.class, this))
						return;
				
					button.addHierarchyListener(this);

					if(!ltpg)
						return;
				}

				if(rp != null)
				{
					if(rp.getDefaultButton() != button)
						return;
					
					rp.setDefaultButton(null);
					
					if(!ltpg)
						return;
				}
								
				if(!OrientationUtils.hasListener(button, HierarchyListener.class, this))
					button.addHierarchyListener(this);		
			}
		}
	
		/*
		* Sets and removes rootpane defaultbutton property when 
		*	<code>HierarchyEvent.PARENT_CHANGED</code>.
		*
		* @param evt the hierarchy change event.
		*/
		public void hierarchyChanged(HierarchyEvent evt)
		{
			if((evt.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0)
			{
				JButton button = (JButton) evt.getComponent();
				
				JRootPane rp = SwingUtilities.getRootPane(button);
				if(rp != null)
				{
					if(ClientProperties.isTrue(button, strings[4]))
					{
			
						JButton curDefButton = rp.getDefaultButton();
					
						if(curDefButton != null && curDefButton != button)
							curDefButton.putClientProperty(strings[5], null);
						
						rp.setDefaultButton(button);
				
							if(NokiaLookAndFeel.initCount == 0)
							return;
					}
				
					if(rp.getDefaultButton() == button)
						rp.setDefaultButton(null);
				}
			}
		}
	}

	/**
	* <p>This listener makes margin adjustments when needed.
	*/
	protected static class MarginResetListener implements PropertyChangeListener
	{
		private static final String[] strings;

		static {
			String[] decoded = new String[2];
			String[] target = decoded;
			int slot = 0;
			String encoded = "";
			int state = -1;
			outer: while (true) {
				int currentState = state;
				char[] chars = encoded.toCharArray();
				int length = chars.length;
				int pos = 0;
				int end = length;
				char[] buffer = chars;
				int mode;
				if (length == 1) {
					mode = 0;
				} else {
					mode = 1;
				}
				while (true) {
					if (mode == 0) {
						char[] work = buffer;
						int index = pos;
						while (true) {
							char ch = work[index];
							int mask;
							switch (pos % 5) {
								case 0: mask = 35; break;
								case 1: mask = 121; break;
								case 2: mask = 38; break;
								case 3: mask = 102; break;
								default: mask = 127; break;
							}
							work[index] = (char) (ch ^ mask);
							pos++;
							if (end != 0) {
								break;
							}
							work = buffer;
							index = end;
						}
						mode = 1;
						continue;
					}
					if (end <= pos) {
						String value = new String(buffer).intern();
						switch (currentState) {
							case 0: target[slot] = value; break outer;
							default: target[slot] = value; target = decoded; slot = 1; encoded = ""; state = 0; continue outer;
						}
					}
					mode = 0;
				}
			}
			strings = decoded;
		}

		public void propertyChange(PropertyChangeEvent evt)
		{
			AbstractButton button = (AbstractButton)evt.getSource();

			if(strings[1].equals(evt.getPropertyName()) 
				&& ClientProperties.isTrue(button, strings[0]))
			{				
				Insets marginInsets = button.getMargin();
				button.setMargin(new Insets(
					0, marginInsets.left, 1, marginInsets.right)
				);
				button.revalidate();
				button.repaint();
			}
		}
	}
	
	/**
	* <p>Hook for painting the rollover state; does nothing here.
	* @param b		AbstractButton 
	* @param g		Graphics context.
	*/
	protected void paintRollover(AbstractButton b, Graphics g)
	{
	}
	
	// Renderer keys
	protected String defaultTextKey = strings[24];
 	
 	protected String pressedTextKey = strings[25];
 	
 	protected String rolloverFillKey = strings[28];
 	
	protected String enabledTextKey = strings[23];
 	
 	protected String focusedRolloverKey = strings[29]; // Used for button focused and mouse over painting.

 	protected String disabledTextKey = strings[22];
	
	protected String defaultPressedKey = strings[26]; // Used for pressed painting in selected state.

	protected String disabledFocusKey = strings[27];
	
    private static final RolloverButtonUI sharedInstance;
     
         protected DefaultButtonTracker defaultButtonListener;
       protected MarginResetListener marginListener;
 
 private static final String[] strings;
 
 static {
 		String[] decoded = new String[30];
 		String[] target = decoded;
 		int slot = 0;
 		String encoded = "";
 		int state = -1;
 		outer: while (true) {
 			int currentState = state;
 			char[] chars = encoded.toCharArray();
 			int length = chars.length;
 			int pos = 0;
 			int end = length;
 			char[] buffer = chars;
 			int mode;
 			if (length == 1) {
 				mode = 0;
 			} else {
 				mode = 1;
 			}
 			while (true) {
 				if (mode == 0) {
 					char[] work = buffer;
 					int index = pos;
 					while (true) {
 						char ch = work[index];
 						int mask;
 						switch (pos % 5) {
 							case 0: mask = 62; break;
 							case 1: mask = 40; break;
 							case 2: mask = 50; break;
 							case 3: mask = 71; break;
 							default: mask = 7; break;
 						}
 						work[index] = (char) (ch ^ mask);
 						pos++;
 						if (end != 0) {
 							break;
 						}
 						work = buffer;
 						index = end;
 					}
 					mode = 1;
 					continue;
 				}
 				if (end <= pos) {
 					String value = new String(buffer).intern();
 					switch (currentState) {
 						case 0: target[slot] = value; target = decoded; slot = 2; encoded = ""; state = 1; continue outer;
 						case 1: target[slot] = value; target = decoded; slot = 3; encoded = ""; state = 2; continue outer;
 						case 2: target[slot] = value; target = decoded; slot = 4; encoded = ""; state = 3; continue outer;
 						case 3: target[slot] = value; target = decoded; slot = 5; encoded = ""; state = 4; continue outer;
 						case 4: target[slot] = value; target = decoded; slot = 6; encoded = ""; state = 5; continue outer;
 						case 5: target[slot] = value; target = decoded; slot = 7; encoded = ""; state = 6; continue outer;
 						case 6: target[slot] = value; target = decoded; slot = 8; encoded = ""; state = 7; continue outer;
 						case 7: target[slot] = value; target = decoded; slot = 9; encoded = ""; state = 8; continue outer;
 						case 8: target[slot] = value; target = decoded; slot = 10; encoded = ""; state = 9; continue outer;
 						case 9: target[slot] = value; target = decoded; slot = 11; encoded = ""; state = 10; continue outer;
 						case 10: target[slot] = value; target = decoded; slot = 12; encoded = ""; state = 11; continue outer;
 						case 11: target[slot] = value; target = decoded; slot = 13; encoded = ""; state = 12; continue outer;
 						case 12: target[slot] = value; target = decoded; slot = 14; encoded = ""; state = 13; continue outer;
 						case 13: target[slot] = value; target = decoded; slot = 15; encoded = ""; state = 14; continue outer;
 						case 14: target[slot] = value; target = decoded; slot = 16; encoded = ""; state = 15; continue outer;
 						case 15: target[slot] = value; target = decoded; slot = 17; encoded = ""; state = 16; continue outer;
 						case 16: target[slot] = value; target = decoded; slot = 18; encoded = ""; state = 17; continue outer;
 						case 17: target[slot] = value; target = decoded; slot = 19; encoded = ""; state = 18; continue outer;
 						case 18: target[slot] = value; target = decoded; slot = 20; encoded = ""; state = 19; continue outer;
 						case 19: target[slot] = value; target = decoded; slot = 21; encoded = ""; state = 20; continue outer;
 						case 20: target[slot] = value; target = decoded; slot = 22; encoded = ""; state = 21; continue outer;
 						case 21: target[slot] = value; target = decoded; slot = 23; encoded = ""; state = 22; continue outer;
 						case 22: target[slot] = value; target = decoded; slot = 24; encoded = ""; state = 23; continue outer;
 						case 23: target[slot] = value; target = decoded; slot = 25; encoded = ""; state = 24; continue outer;
 						case 24: target[slot] = value; target = decoded; slot = 26; encoded = ""; state = 25; continue outer;
 						case 25: target[slot] = value; target = decoded; slot = 27; encoded = ""; state = 26; continue outer;
 						case 26: target[slot] = value; target = decoded; slot = 28; encoded = ""; state = 27; continue outer;
 						case 27: target[slot] = value; target = decoded; slot = 29; encoded = ""; state = 28; continue outer;
 						case 28: target[slot] = value; break outer;
 						default: target[slot] = value; target = decoded; slot = 1; encoded = ""; state = 0; continue outer;
 					}
 				}
 				mode = 0;
 			}
 		}
 		strings = decoded;
 		sharedInstance = new RolloverButtonUI();
  	}
}
