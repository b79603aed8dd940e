package com.nokia.laf.borders;

import com.nokia.widgets.icons.FilterIcon;
import com.nokia.widgets.util.ClientProperties;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

/**
 * Border that paints an icon at the right edge of a button whose client
 * property state differs from its selected state.
 */
public class IconBorder extends InsetBorder{

	/**
	 * The right inset reserved for the icon.
	 */
	private final static int rightInset = 10;

	/**
	 * Default Constructor.
	 */
	public IconBorder() {

		super(new Insets(0, 0, 0, rightInset));
	}

	/**
	 * Override for calculating the border insets.
	 * 
	 * @param c 
	 *            Component used as base component.
	 * @return Calculated Insets object.
	 */
	public Insets getBorderInsets(Component c){
		
		return getBorderInsets(c, new Insets(0,0,0,0));
	}

	/**
	 * Override for calculating the border insets.
	 * 
	 * @param component 
	 *            Component used as base component.
	 * @param insets
	 *            Output Insets object.
	 * @return Calculated Insets object.
	 */
	public Insets getBorderInsets(Component component, Insets insets){
		
		insets = super.getBorderInsets(component, insets);

		if (!ClientProperties.isPropertySet((JComponent) component, strings[1])) {

			insets.right = 0;
		}

		return insets;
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
	public void paintBorder(Component component, Graphics g, int x, int y, int width, int height){

		final int iconOffsetX = -2;
		Graphics2D graphics2D = (Graphics2D) g;
		JComponent jComponent = (JComponent) component;
		Object curElementState = jComponent.getClientProperty(strings[0]);

		if (curElementState == null || getSelectedState(jComponent) == null
				|| getSelectedState(jComponent).toString().equalsIgnoreCase(curElementState.toString())) {

			return;
		}
		
		if(component instanceof JRadioButton && !((JRadioButton) component).isSelected()) {
			return;
		}

		Icon icon = FilterIcon.getIcon(jComponent, FilterIcon.markType());
		paintIcon(graphics2D, jComponent, icon, iconOffsetX, -1);
	}

	private void paintIcon(Graphics2D g2d, JComponent component, Icon icon, int dx, int dy) {

		icon.paintIcon(component, g2d, component.getWidth() - icon.getIconWidth() + dx, component.getHeight() / 2 - icon.getIconHeight() / 2 + dy);
	}

	protected Object getSelectedState(JComponent component) {

		return ((AbstractButton)component).isSelected();
	}

   /**
	* Strings are stored XOR-encoded and decoded once when the class is loaded.
	*/
   private final static String strings[];
   static{
   	 	String encoded[] = {"", ""};
   	 	String decoded[] = new String[encoded.length];
		for(int n = 0; n < encoded.length; n++){
			char chars[] = encoded[n].toCharArray();
			int key;
			for(int i = 0; i < chars.length; i++){
				switch(i % 5){
					case 1:
						key = 34;
						break;

					case 0:
						key = 37;
						break;

					case 2:
						key = 49;
						break;

					case 3:
						key = 74;
						break;

					default:
						key = 51;
						break;
				}
				chars[i] = (char)(chars[i] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}
		strings = decoded;
   }
}
