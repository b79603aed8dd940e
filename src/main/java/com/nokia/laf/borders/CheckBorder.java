package com.nokia.laf.borders;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Padding around check boxes and radio buttons that shows a focus frame while the button has the focus.
 */
public class CheckBorder extends InsetBorder {

  public CheckBorder() {
    super( 2 );
  }

  @Override
  public void paintBorder( final Component c, final Graphics g, final int x, final int y, final int w, final int h ) {
    if( !c.hasFocus() || ((c instanceof AbstractButton) && !((AbstractButton) c).isFocusPainted()) ) {
      return;
    }
    g.setColor( MetalLookAndFeel.getFocusColor() );
    g.drawRect( x, y, w - 1, h - 1 );
  }
}
