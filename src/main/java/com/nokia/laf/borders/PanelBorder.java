package com.nokia.laf.borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Rounded panel frame. A panel carrying it is not opaque: its UI fills the inside of the frame
 * through {@link #paintBorderBackground(Graphics, JComponent)}.
 */
public class PanelBorder extends InsetBorder {

  private static final int ARC = 8;

  public PanelBorder() {
    super( 2 );
  }

  protected PanelBorder( final Insets insets ) {
    super( insets );
  }

  @Override
  public void paintBorder( final Component c, final Graphics g, final int x, final int y, final int w, final int h ) {
    paint( g, createShape( x, y, w, h ), MetalLookAndFeel.getControlShadow(), false );
  }

  /**
   * Fills the inside of the frame with the component's background.
   */
  public void paintBorderBackground( final Graphics g, final JComponent c ) {
    paint( g, createShape( 0, 0, c.getWidth(), c.getHeight() ), c.getBackground(), true );
  }

  // the frame line runs just outside the insets
  private Shape createShape( final int x, final int y, final int w, final int h ) {
    return new RoundRectangle2D.Float( x + insets.left - 1, y + insets.top - 1, w - insets.left - insets.right + 1,
        h - insets.top - insets.bottom + 1, ARC, ARC );
  }

  private static void paint( final Graphics g, final Shape shape, final Color color, final boolean fill ) {
    final Graphics2D g2d = (Graphics2D) g.create();
    g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
    g2d.setColor( color );
    if( fill ) {
      g2d.fill( shape );
    } else {
      g2d.draw( shape );
    }
    g2d.dispose();
  }
}
