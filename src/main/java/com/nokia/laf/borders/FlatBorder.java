package com.nokia.laf.borders;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * A flat frame: one plain line with no bevel, then one pixel of space.
 */
public class FlatBorder extends InsetBorder {

  public FlatBorder() {
    super( 2 );
  }

  @Override
  public void paintBorder( final Component c, final Graphics g, final int x, final int y, final int w, final int h ) {
    g.setColor( MetalLookAndFeel.getControlDarkShadow() );
    g.drawRect( x, y, w - 1, h - 1 );
  }
}
