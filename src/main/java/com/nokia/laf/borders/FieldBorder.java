package com.nokia.laf.borders;

import java.awt.Component;
import java.awt.Graphics;

import com.nokia.laf.FrameColors;

/**
 * The one pixel frame of a field: in the editing colour while the component
 * has the focus, the divider colour when it is disabled.
 */
public class FieldBorder extends InsetBorder {

  public FieldBorder() {
    super( 1 );
  }

  @Override
  public void paintBorder( final Component c, final Graphics g, final int x, final int y, final int w, final int h ) {
    g.setColor( !c.isEnabled() ? FrameColors.getDisabledDividerColor()
        : c.hasFocus() ? FrameColors.getEditingBorderColor() : FrameColors.getBorderColor() );
    g.drawRect( x, y, w - 1, h - 1 );
  }
}
