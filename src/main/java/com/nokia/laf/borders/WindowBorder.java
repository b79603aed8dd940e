package com.nokia.laf.borders;

import com.nokia.laf.FrameColors;
import com.nokia.laf.util.GraphicsUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.Window;

import javax.swing.JRootPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Custom window border.
 */
public class WindowBorder extends InsetBorder{
	
	private static final int arcRadius = FrameColors.getArcRadius();

	public WindowBorder(){
		super(11,7,16,7);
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
	public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {

		//cache
		int flag = InsetBorder.paintDebug;
		Window window = SwingUtilities.getWindowAncestor(component);
		JRootPane jrootpane = (JRootPane)component;
		GraphicsUtil.applyWindowBounds(g, window.getBounds());
		Color colors[] = (Color[])UIManager.get(strings[2]);
		GraphicsUtil.paintShadow((Graphics2D)g,colors, new Insets(5, 7, 10, 7), 0, 0, width, height, arcRadius + 2);
		
		Insets insets = getBorderInsets(component);
		Object state = GraphicsUtil.enableAntialiasing(g);
		
		g.setColor(Color.decode(strings[1]));
		Shape topShape = GraphicsUtil.createRoundedShape(jrootpane, insets.left + 1, 6, (width - (insets.left + insets.right)) - 1, 7, arcRadius, SwingConstants.SOUTH);

		((Graphics2D)g).fill(topShape);
		GraphicsUtil.paintTitleLine((Graphics2D)g, jrootpane, insets.left, 5, (jrootpane.getWidth() - (insets.left + insets.right)) + 1, arcRadius + 1);
		
		Shape bottomShape = GraphicsUtil.createRoundedShape(jrootpane, insets.left, height - insets.bottom, (width - (insets.left + insets.right)) + 1, 7, arcRadius, SwingConstants.NORTH);
		colors = (Color[])UIManager.get(strings[0]);
		g.setColor(colors[1]);
		((Graphics2D)g).fill(bottomShape);
		//restore
		GraphicsUtil.restoreAntialiasing(g, state);

		if(flag != 0){
			GraphicsUtil.paintCount++;
		}
	}


   /**
	* Strings are stored XOR-encoded and decoded once when the class is loaded.
	*/
   private final static String strings[];
   static{
   		String encoded[] = {"", "", ""};
   		String decoded[] = new String[encoded.length];
   		for(int n = 0; n < encoded.length; n++){
   			char chars[] = encoded[n].toCharArray();
   			int key;
   			for(int k = 0; k < chars.length; k++){
   				switch(k % 5){
   					case 0:
   						key = 48;
   						break;

   					case 1:
   						key = 27;
   						break;

   					case 2:
   						key = 68;
   						break;

   					case 3:
   						key = 49;
   						break;

   					default:
   						key = 98;
   						break;
   				}
   				chars[k] = (char)(chars[k] ^ key);
   			}
   			decoded[n] = new String(chars).intern();
   		}
   		strings = decoded;
   }
}
