/*
 * Draws the spinner frame only to the right of the editor, where the arrow buttons are, by
 * clipping paintSpinnerFrame to that region and then restoring the clip. Disabled spinners and
 * right-to-left spinners get no frame at all.
 */
package com.nokia.laf.borders;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.OrientationUtils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.JSpinner;

public class SpinnerBorder extends InsetBorder {

  public SpinnerBorder() {
    super( new Insets( 1, 0, 1, 1 ) );
  }

  @Override
  public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
    // Only meant for spinners; any other component makes this cast throw.
    final JSpinner spinner = (JSpinner) c;

    if( !spinner.isEnabled() ) {
      return;
    }

    if( OrientationUtils.isRightToLeft( spinner ) ) {
      return;
    }

    final JComponent editor = spinner.getEditor();
    final int rightEdge = editor.getX() + editor.getWidth();

    final Shape clip = g.getClip();
    // Clipping from the editor's right edge keeps the frame off the text field, and the clip is
    // restored afterwards so later painting is not cut off.
    g.clipRect( rightEdge, 0, spinner.getWidth(), spinner.getHeight() );
    GraphicsUtil.paintSpinnerFrame( (Graphics2D) g, spinner, x, y, width, height, 10 );
    g.setClip( clip );
  }
}
