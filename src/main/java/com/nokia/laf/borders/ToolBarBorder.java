/*
 * Draws one control shadow line along the bottom row, inside the one pixel bottom inset; the other
 * sides get no inset and no line.
 */
package com.nokia.laf.borders;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The line along the bottom of a tool bar.
 */
public class ToolBarBorder extends InsetBorder {

  public ToolBarBorder() {
    super( new Insets( 0, 0, 1, 0 ) );
  }

  @Override
  public void paintBorder( final Component c, final Graphics g, final int x, final int y, final int w, final int h ) {
    g.setColor( MetalLookAndFeel.getControlShadow() );
    g.drawLine( x, y + h - 1, x + w - 1, y + h - 1 );
  }
}
