/*
 * Paints the inherited button border, then, only for a JButton that is currently its root pane's
 * default button, adds an antialiased rounded ring in the primary dark shadow colour just inside
 * it.
 */
package com.nokia.laf.borders;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JButton;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The button border, plus a ring around the default button of a root pane.
 */
public class DefaultButtonBorder extends ButtonBorder {

  @Override
  public void paintBorder( final Component c, final Graphics g, final int x, final int y, final int w, final int h ) {
    super.paintBorder( c, g, x, y, w, h );
    if( !(c instanceof JButton) || !((JButton) c).isDefaultButton() ) {
      return;
    }
    // A copy keeps the antialiasing hint and colour off the caller's Graphics; it is disposed
    // after drawing.
    final Graphics2D g2d = (Graphics2D) g.create();
    g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
    g2d.setColor( MetalLookAndFeel.getPrimaryControlDarkShadow() );
    // With w 80 and h 24 the ring spans x + 1 to x + 78 and y + 1 to y + 21, with corner arcs of
    // 8.
    g2d.draw( new RoundRectangle2D.Float( x + 1, y + 1, w - 3, h - 4, 8, 8 ) );
    g2d.dispose();
  }
}
