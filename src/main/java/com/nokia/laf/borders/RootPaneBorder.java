/*
 * Paints the decorated frame of a JRootPane: a layered outer line border, top highlight lines, a
 * title gradient, short accent lines and, for active windows, highlight dots at the upper left.
 * Colours depend on the decoration style. Warning dialogs and error dialogs each get their own
 * UIManager keys through getColorsKey and getAccentKey, and every other style shares a third pair.
 * The showAccents flag set in the top highlight block decides later whether extra white rows and
 * the dots are drawn. Whether the ancestor window is active selects the outer frame colours and
 * also gates the dots.
 */
package com.nokia.laf.borders;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.PaintUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class RootPaneBorder extends InsetBorder {

  public RootPaneBorder() {
    super( 4, 4, 5, 4 );
  }

  @Override
  public void paintBorder( final Component c, final Graphics g, final int x, final int y, final int w, final int h ) {
    final int repaintState = repaintFlag;
    final Window window = SwingUtilities.getWindowAncestor( c );
    // The border is only meant for root panes; any other component makes this cast throw.
    final JRootPane rootPane = (JRootPane) c;

    paintOuterFrame( c, g, x, y, w, h, window );
    // colors[0] and colors[1] are both read below, so the array under the chosen key needs at
    // least two entries.
    Color[] colors = (Color[]) UIManager.get( getColorsKey( rootPane ) );
    boolean showAccents = false;

    // top low hilite
    topHilite:
    {
      if( rootPane.getWindowDecorationStyle() == JRootPane.WARNING_DIALOG ) {
        g.setColor( GraphicsUtil.lookupColor( lookupStrings[4] ) );
        if( repaintState == 0 ) {
          break topHilite;
        }
      }
      if( rootPane.getWindowDecorationStyle() == JRootPane.ERROR_DIALOG ) {
        g.setColor( colors[1] );
        if( repaintState != 0 ) {
          showAccents = true;
          g.setColor( NokiaLookAndFeel.getWhite() );
          g.fillRect( x + 1, y + 2, w - 2, 1 );
        }
      } else {
        // Styles other than error dialogs always draw a white one-pixel row at y + 2 and enable
        // the accents.
        showAccents = true;
        g.setColor( NokiaLookAndFeel.getWhite() );
        g.fillRect( x + 1, y + 2, w - 2, 1 );
      }
    }
    // This row uses whatever colour the block above left set: white on the accented paths,
    // otherwise colors[1] for an error dialog.
    g.drawLine( x + 1, y + 1, w - 2, y + 1 ); // 2nd highlight edge

    // top gradient
    Insets borderInsets = getBorderInsets( c );
    final boolean forcedMode = GraphicsUtil.isForcedMode( rootPane );
    // In forced mode the gradient starts 2 pixels down instead of at the top inset. Its height of
    // 32 - topGap keeps its bottom at y + 32; a top inset of 4 gives a 28-pixel gradient from y +
    // 4.
    final int topGap = forcedMode ? 2 : borderInsets.top;
    PaintUtils.paintTitleGradient( (JComponent) c, g, colors, x + 5, y + topGap, w - 6, 32 - topGap );

    g.setColor( colors[0] );
    // A 4 by 9 block in colors[0] at the left edge, below the highlight rows.
    g.fillRect( x + 1, y + 2, 4, 9 );

    // low highlight
    if( showAccents ) {
      // These two white rows sit at fixed rows 2 and 3 and repaint over the start of the gradient.
      g.setColor( NokiaLookAndFeel.getWhite() );
      g.drawLine( x + 1, 2, x + w - 2, 2 );
      g.drawLine( x + 1, 3, x + w - 2, 3 );
    }

    paintTitleAccent( g, x, y, w, rootPane );

    // Dots need accents, an active window and non-forced mode; a root pane with no window ancestor
    // never gets them.
    if( showAccents && window != null && window.isActive() && !GraphicsUtil.isForcedMode( rootPane ) ) {
      paintHighlightDots( g, rootPane );
    }
  }

  private void paintTitleAccent( final Graphics g, final int x, final int y, final int w, final JRootPane rootPane ) {
    // The accent array also needs at least two colours: one for a short left line at y + 10, one
    // for a short right line at y + 31, and a white pixel below it.
    Color[] colors = (Color[]) UIManager.get( getAccentKey( rootPane ) );

    //drawing lines, accents of the title bar
    final int lowY = y + 10;
    g.setColor( colors[0] );
    g.drawLine( x + 1, lowY, x + 4, lowY );
    g.setColor( colors[1] );
    g.drawLine( x + w - 5, y + 31, x + w - 2, y + 31 );
    g.setColor( NokiaLookAndFeel.getWhite() );
    g.drawLine( x + w - 4, y + 32, x + w - 4, y + 32 );
  }

  private void paintOuterFrame( final Component c, final Graphics g, final int x, final int y, final int w, final int h, final Window window ) {
    // Each line border overwrites the outer rows of the previous one, widest first. For an active
    // window the outermost row gets the focus colour, rows two and three are white, and row four
    // is 250 grey. An inactive window gets 180, 235, 235 and 255 from the outside in.
    int frameHeight = h;
    if( (window != null) && window.isActive() ) {
      g.setColor( UIManager.getColor( lookupStrings[3] ) );
      g.drawLine( 0, frameHeight - 1, w - 1, frameHeight - 1 );
      // The last row is kept for the line just drawn, so the line borders that follow are painted
      // one pixel shorter and do not cover it.
      frameHeight--;
      BorderFactory.createLineBorder( new Color( 250, 250, 250 ), 4 ).paintBorder( c, g, x, y, w, frameHeight );
      BorderFactory.createLineBorder( new Color( 255, 255, 255 ), 3 ).paintBorder( c, g, x, y, w, frameHeight );
      BorderFactory.createLineBorder( NokiaLookAndFeel.getFocusColor(), 1 ).paintBorder( c, g, x, y, w, frameHeight );

      if( repaintFlag == 0 ) {
        return;
      }
    }

    BorderFactory.createLineBorder( new Color( 255, 255, 255 ), 4 ).paintBorder( c, g, x, y, w, frameHeight );
    BorderFactory.createLineBorder( new Color( 235, 235, 235 ), 3 ).paintBorder( c, g, x, y, w, frameHeight );
    BorderFactory.createLineBorder( new Color( 180, 180, 180 ), 1 ).paintBorder( c, g, x, y, w, frameHeight );
  }

  private void paintHighlightDots( final Graphics g, final JRootPane rootPane ) {
    // paint the border focus indication
    g.setColor( NokiaLookAndFeel.getWhite() );
    // The white 3 by 3 square is painted first, then its three rows are overdrawn in the base
    // colour. The bottom row is opaque and the rows above use 130 and 14, or 90 and 9 when dimmed,
    // passed to withAlpha. All coordinates are absolute, not offset by x and y.
    g.fillRect( 1, 8, 3, 3 );

    // highlight color of the top bar
    final Color baseColor = ((Color[]) UIManager.get( lookupStrings[8] )) [0];
    g.setColor( GraphicsUtil.withAlpha( baseColor, 255 ) );

    g.drawLine( 1, 10, 3, 10 );
    g.setColor( GraphicsUtil.withAlpha( baseColor, GraphicsUtil.isDimmed( rootPane ) ? 90 : 130 ) );
    g.drawLine( 1, 9, 3, 9 );
    g.setColor( GraphicsUtil.withAlpha( baseColor, GraphicsUtil.isDimmed( rootPane ) ? 9 : 14 ) );
    g.drawLine( 1, 8, 3, 8 );
  }

  private String getAccentKey( final JRootPane rootPane ) {
    // Warning maps to lookupStrings[6], error to [5], and every other style to [7].
    final int decorStyle = rootPane.getWindowDecorationStyle();
    if( decorStyle == JRootPane.WARNING_DIALOG ) {
      return lookupStrings[6];
    } else if( decorStyle == JRootPane.ERROR_DIALOG ) {
      return lookupStrings[5];
    } else {
      return lookupStrings[7];
    }
  }

  private String getColorsKey( final JRootPane rootPane ) {
    // Warning maps to lookupStrings[1], error to [0], and every other style to [2].
    final int decorStyle = rootPane.getWindowDecorationStyle();
    if( decorStyle == JRootPane.WARNING_DIALOG ) {
      return lookupStrings[1];
    } else if( decorStyle == JRootPane.ERROR_DIALOG ) {
      return lookupStrings[0];
    } else {
      return lookupStrings[2];
    }
  }

  /**
   * Nine lookup keys, built once at class initialisation.
   */
  private static final String lookupStrings[];

  static {
    final String[] keys = new String[9];
    keys[0] = decode( "" );
    keys[1] = decode( "" );
    keys[2] = decode( "" );
    keys[3] = decode( "" );
    keys[4] = decode( "" );
    keys[5] = decode( "" );
    keys[6] = decode( "" );
    keys[7] = decode( "" );
    keys[8] = decode( "" );
    lookupStrings = keys;
  }

  // XOR-decodes a key with the repeating mask
  private static String decode( final String encoded ) {
    // Same position-modulo-5 XOR scheme as the other borders, with this class's own mask values;
    // the result is interned.
    final char[] chars = encoded.toCharArray();
    for( int i = 0; i < chars.length; i++ ) {
      final int mask;
      switch( i % 5 ) {
        case 0:
          mask = 90;
          break;
        case 1:
          mask = 125;
          break;
        case 2:
          mask = 62;
          break;
        case 3:
          mask = 121;
          break;
        default:
          mask = 90;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String( chars ).intern();
  }
}
