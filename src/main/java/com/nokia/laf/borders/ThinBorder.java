/*
 * Outlines the component in the control shadow colour; w - 1 and h - 1 keep the right and bottom
 * edges inside the bounds.
 */
package com.nokia.laf.borders;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * A thin one pixel frame.
 */
public class ThinBorder extends InsetBorder {

  public ThinBorder() {
    super( 1 );
  }

  @Override
  public void paintBorder( final Component c, final Graphics g, final int x, final int y, final int w, final int h ) {
    g.setColor( MetalLookAndFeel.getControlShadow() );
    g.drawRect( x, y, w - 1, h - 1 );
  }
}
