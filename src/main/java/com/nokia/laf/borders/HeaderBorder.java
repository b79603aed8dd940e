/*
 * Draws a dark shadow line along the bottom row and, when the divider flag is set, a vertical line
 * down the right column; the insets passed up are exactly those rows and columns.
 */
package com.nokia.laf.borders;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The line under a header, optionally with a column divider line at the right edge.
 */
public class HeaderBorder extends InsetBorder {

  private final boolean divider;

  public HeaderBorder() {
    // The no-argument form shows the divider.
    this( true );
  }

  public HeaderBorder( final boolean divider ) {
    super( new Insets( 0, 0, 1, divider ? 1 : 0 ) );
    this.divider = divider;
  }

  @Override
  public void paintBorder( final Component c, final Graphics g, final int x, final int y, final int w, final int h ) {
    g.setColor( MetalLookAndFeel.getControlDarkShadow() );
    g.drawLine( x, y + h - 1, x + w - 1, y + h - 1 );
    if( divider ) {
      // Shares the bottom-right pixel with the bottom line.
      g.drawLine( x + w - 1, y, x + w - 1, y + h - 1 );
    }
  }
}
