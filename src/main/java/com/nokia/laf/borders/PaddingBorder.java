package com.nokia.laf.borders;

/**
 * Empty space of fixed insets; paints nothing.
 */
public class PaddingBorder extends InsetBorder {

  public PaddingBorder() {
  }

  public PaddingBorder( final int top, final int left, final int bottom, final int right ) {
    super( top, left, bottom, right );
  }
}
