/*
 * Builds a two pixel sunken frame from two nested bevels: the outer in shadow and highlight, the
 * inner, one pixel further in, in dark shadow and control colours.
 */
package com.nokia.laf.borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * A two pixel sunken bevel: dark top and left edges, light bottom and right edges.
 */
public class SunkenBorder extends InsetBorder {

  public SunkenBorder() {
    super( 2 );
  }

  @Override
  public void paintBorder( final Component c, final Graphics g, final int x, final int y, final int w, final int h ) {
    paintBevel( g, x, y, w, h, MetalLookAndFeel.getControlShadow(), MetalLookAndFeel.getControlHighlight() );
    paintBevel( g, x + 1, y + 1, w - 2, h - 2, MetalLookAndFeel.getControlDarkShadow(), MetalLookAndFeel.getControl() );
  }

  private static void paintBevel( final Graphics g, final int x, final int y, final int w, final int h, final Color dark,
      final Color light ) {
    g.setColor( dark );
    // Dark lines stop one pixel short so the light lines own the corners; with w 10 the top line
    // covers x to x + 8 and the right line takes column x + 9.
    g.drawLine( x, y, x + w - 2, y );
    g.drawLine( x, y, x, y + h - 2 );
    g.setColor( light );
    g.drawLine( x, y + h - 1, x + w - 1, y + h - 1 );
    g.drawLine( x + w - 1, y, x + w - 1, y + h - 1 );
  }
}
