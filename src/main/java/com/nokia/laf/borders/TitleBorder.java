/*
 * Fills the bottom two rows of the four pixel bottom inset with the primary shadow colour, leaving
 * two blank rows above the line.
 */
package com.nokia.laf.borders;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * A two pixel underline below a title.
 */
public class TitleBorder extends InsetBorder {

  public TitleBorder() {
    super( new Insets( 0, 0, 4, 0 ) );
  }

  @Override
  public void paintBorder( final Component c, final Graphics g, final int x, final int y, final int w, final int h ) {
    g.setColor( MetalLookAndFeel.getPrimaryControlShadow() );
    g.fillRect( x, y + h - 2, w, 2 );
  }
}
