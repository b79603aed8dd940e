package com.nokia.laf.borders;

import com.nokia.laf.FrameColors;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.LabelTypes;
import com.nokia.widgets.buttons.PopupMenuButton;
import com.nokia.widgets.util.ApproxUtil;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.OrientationUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Draws buttons in simulated three-dimentional fashion.
 */
public class ButtonBorder extends InsetBorder{

	/**
	 * Default Constructor
	 */
	public ButtonBorder(){
		super(new Insets(2, 3, 4, 3));
	}

	/**
	 * Override for calculating the border insets.
	 * @param component Component used as base component.
	 * @param insets Output Insets object.
	 * @return Calculated Insets object.
	 */
	public Insets getBorderInsets(Component component, Insets insets) {

		JComponent jComponent = (JComponent) component;

		if (OrientationUtils.isTab(jComponent)) {
			
			insets.top = 4;
			insets.bottom = 4;
			insets.left = 4;
			insets.right = 4;

			return insets;

		} else {

			insets = super.getBorderInsets(component, insets);

			if (ClientProperties.isPropertySet(jComponent, strings[0])) {
				insets.bottom = 3;
			}

			return insets;
		}
	}

	/**
	 * Override for calculating the border insets.
	 * @param component Component used as base component.
	 * @return Calculated Insets object.
	 */
	public Insets getBorderInsets(Component component) {

		if(OrientationUtils.isTab((JComponent) component)) {
			
			return new Insets(4,4,4,4);
		}

		return super.getBorderInsets(component);
	}

	/**
	 * Override for painting custom border.
	 * @component Component used as base component.
	 * @g Graphics object to draw on.
	 * @int Physical X-coordinate of border area.
	 * @int Physical Y-coordinate of border area.
	 * @int Width of border area.
	 * @int Height of border area.
	 */
	public void paintBorder(Component component, Graphics g, int px, int py, int width, int height) {

		//cache
		int debuggingPaints = InsetBorder.paintDebug;		
		//cache
		Shape graphicsClip = g.getClip();		
		boolean clipBottom = ClientProperties.isPropertySet((JComponent) component, strings[6]);
		boolean clipTop = ClientProperties.isPropertySet((JComponent) component, strings[2]);
		
		boolean popupArrowButtonPressed = Boolean.TRUE.equals(((JComponent)component).getClientProperty(LabelTypes.POPUP_ARROW_PRESSED));

		if (clipBottom) {
			
			g.clipRect(px, py, width, height - 4);
		}
		
		if (clipTop && (!clipBottom || debuggingPaints != 0)) {
			
			g.clipRect(px, py + 1, width, height);
		}

		AbstractButton button = (AbstractButton)component;
		ButtonModel buttonModel = button.getModel();
		
		Color fillColor = UIManager.getColor(strings[11]);
		Color borderColor = FrameColors.getBorderColor();
		
		boolean pressed =  isPressedAndArmed(button); 
		boolean popupArrowButton = isPopupArrowButton(component);
		boolean tab = OrientationUtils.isTab(button);

		// Only draw a highlight if the button is enabled and not an application menu button
		if (buttonModel.isEnabled() && !OrientationUtils.isAppMenuButton(button)) {
			
			boolean rollover = buttonModel.isRollover();
			
			if(clipBottom) {
				
				borderColor = UIManager.getColor(strings[1]);
			}

			if (rollover && !pressed) {
				
				fillColor = FrameColors.getRolloverColor();
			}

			if(pressed){
				
				borderColor = UIManager.getColor(strings[10]);
			}

			if (popupArrowButton) {
				if ((pressed && !(component instanceof PopupMenuButton)) || tab) {
					borderColor = null;
				} else {
					borderColor = UIManager.getColor(strings[5]);
				}
				
				if (!rollover || pressed) {
					fillColor = UIManager.getColor(strings[3]);
				}
			}
		} else {
			
			fillColor = FrameColors.getDisabledColor();
			borderColor = null;
		}
				
		if (pressed || !button.isEnabled() || OrientationUtils.isAppMenuButton(button) || tab) {
			// Do nothing

		} else if (GraphicsUtil.isBigContext(button)) {

			GraphicsUtil.paintShadow((Graphics2D) g, (Color[])UIManager.get(strings[7]), new Insets(1, 1, 2, 1), px, py, width, height + 1, 8);

			if (debuggingPaints != 0) {

				GraphicsUtil.paintButtonOutline(g, button, px, py, width, height);
			}

		} else {

			GraphicsUtil.paintButtonOutline(g, button, px, py, width, height);
		}
	
		if (borderColor != null && !popupArrowButtonPressed) {
			
			paintHighlight(g, button, width, height, button, borderColor, tab);
		}

		if (pressed && !popupArrowButton && !popupArrowButtonPressed) {
			
			//paint pressed shadow
			g.setColor(UIManager.getColor(strings[8]));
			g.drawLine(5, 3, width - 6, 3);
			
			g.setColor(UIManager.getColor(strings[4]));
			g.drawLine(7, height - 5, width - 9, height - 5);
			Graphics2D graphics2D = (Graphics2D)g;
			Color colors[] = (Color[])UIManager.get(strings[9]);		
			graphics2D.setPaint(new GradientPaint(0.0F, 0.0F, colors[0], 0.0F, height - 1, colors[1]));
			Object obj = GraphicsUtil.enableAntialiasing(graphics2D);			
			graphics2D.draw(GraphicsUtil.getButtonShape(button));
			GraphicsUtil.restoreAntialiasing(graphics2D, obj);
			
			if(debuggingPaints != 0){
				
				paintBackground(g, button, fillColor, px, py, width, height);
			}
		} else {
			paintBackground(g, button, fillColor, px, py, width, height);
		}
		//restore clip
		g.setClip(graphicsClip);
	}

	private void paintHighlight(Graphics g, JComponent component, int width, int height, AbstractButton button, Color color, boolean tab) {

		int debuggingPaints = InsetBorder.paintDebug;
		//paint the hightlight
		g.setColor(color);
		//skip for tabs
		if (tab) {

			return;
		}
		//pressed button paint
		if (button.getModel().isPressed()) {

			g.drawLine(5, 2, width - 6, 2);
			if(debuggingPaints == 0){

				return;
			}
		}

		boolean defaultOrFocused = button instanceof JButton && (((JButton) button).isDefaultButton()
				|| ((JButton) button).isFocusOwner());
				
		if(defaultOrFocused && !ApproxUtil.isFocusHighlightEnabled()){

			return;
		}

		Shape clip = g.getClip();

		g.clipRect(0, 0, width, 5);
		Object value = GraphicsUtil.enableAntialiasing(g);
		int arcWidth = FrameColors.getArcWidth(component);
		
		int offset = GraphicsUtil.isBigContext(component) ? 1 : 0;
		// paint the hightlight on top
		if (NokiaLookAndFeel.getWhite().equals(color)) {
			
			g.drawLine(arcWidth / 2 + 3 - offset, 2 - offset, width - arcWidth + 1 + (offset * 2), 2 - offset);

			if (debuggingPaints != 0) {

				g.drawRoundRect(3, 2, width - 6, height, arcWidth - 2, arcWidth - 2);
			}

		} else {

			g.drawRoundRect(3, 2, width - 6, height, arcWidth - 2, arcWidth - 2);
		}

		GraphicsUtil.restoreAntialiasing(g, value);
		g.setClip(clip);
	}

	/**
	 * Helper method to know is the AbstractButton is pressed and armed
	 * @param AbstractButton
	 * @return whether button is pressed and armed
	 */
	protected boolean isPressedAndArmed(AbstractButton button) {
		
		ButtonModel buttonModel = button.getModel();
		if (buttonModel.isPressed() && buttonModel.isArmed()) {
			return true;
		}

		return false;
	}

	/**
	 * Helper method to know if the Component is a popup arrow button
	 * @param Component to check
	 * @return whether the component is a popup arrow button
	 */
	protected boolean isPopupArrowButton(Component component) {
		
		if (component instanceof AbstractButton) {
			return GraphicsUtil.isPopupArrowButton((AbstractButton) component);
		}
		return false;
	}

	protected void paintBackground (Graphics graphics, AbstractButton button, Color fillColor, int px, int py, int width, int height) {
		
		GraphicsUtil.paintButtonBackground(graphics, button, fillColor);
	}

   /**
	* Strings are stored XOR-encoded and decoded once when the class is loaded.
	*/
   private final static String strings[];
   static{
   	 	String encoded[] = {"", "", "", "", "", "", "", "", "", "", "", ""};
   	 	String decoded[] = new String[encoded.length];
		for(int n = 0; n < encoded.length; n++){
			char chars[] = encoded[n].toCharArray();
			int key;
			for(int j = 0; j < chars.length; j++){
				switch(j % 5){
					case 1:
						key = 9;
						break;

					case 0:
						key = 74;
						break;

					case 3:
						key = 17;
						break;

					case 2:
						key = 71;
						break;

					default:
						key = 56;
						break;
				}
				chars[j] = (char)(chars[j] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}
		strings = decoded;
   }
}
