/*
 * Draws one separator-coloured line along the top row, the row covered by the one pixel top inset
 * it passes to InsetBorder.
 */
package com.nokia.laf.borders;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * A one pixel divider line along the top edge.
 */
public class DividerBorder extends InsetBorder {

  public DividerBorder() {
    super( new Insets( 1, 0, 0, 0 ) );
  }

  @Override
  public void paintBorder( final Component c, final Graphics g, final int x, final int y, final int w, final int h ) {
    g.setColor( MetalLookAndFeel.getSeparatorForeground() );
    // Ending at x + w - 1 covers exactly w pixels.
    g.drawLine( x, y, x + w - 1, y );
  }
}
