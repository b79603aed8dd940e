package com.nokia.laf.borders;

import java.awt.Insets;

/**
 * The standard panel frame: a {@link PanelBorder} that leaves one more pixel free at the sides and bottom,
 * matching the rounded area split-pane scroll panes fill.
 */
public class DefaultPanelBorder extends PanelBorder {

  public DefaultPanelBorder() {
    super( new Insets( 2, 3, 3, 3 ) );
  }
}
