package com.nokia.laf.borders;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

/**
 * Abstract baseclass for the insets.
 */
public abstract class InsetBorder extends AbstractBorder implements UIResource{
	
	/**
	 * Constant insets used by this border
	 */
	protected Insets insets;

	/**
	 * Debug switch shared by the border implementations; non-zero enables the debug paths.
	 */
	public static int paintDebug;

	/**
	 * Repaint guard shared by the border implementations; non-zero repeats the extra paint passes.
	 */
	public static int repaintFlag;

	protected InsetBorder(){
		this(new Insets(2,2,2,2));
	}

	protected InsetBorder(int inset){
		this(new Insets(inset,inset,inset,inset));
	}

	protected InsetBorder(final Insets insets){
		this.insets = insets;
	}

	protected InsetBorder(int top, int left, int bottom, int right){
		insets = new Insets(top, left, bottom, right);
	}

	public Insets getBorderInsets(Component c){
		return insets;
	}

	public Insets getBorderInsets(Component c, Insets insets){
		insets.top = this.insets.top;
		insets.left = this.insets.left;
		insets.bottom = this.insets.bottom;
		insets.right = this.insets.right;
		return insets;
	}

	public boolean isBorderOpaque(){
		return false;
	}
}
