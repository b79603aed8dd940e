/*
 * Paints the frame of a popup menu, or of a component that stores its invoker in a client
 * property, in three layers: a background gradient, a rounded outline, then a narrow rounded band
 * near the bottom. The invoker decides the layout. A popup opened from a top-level JMenu gets an
 * attached outline and a gradient split at the invoker's width. Anything else gets a free-standing
 * rounded box. paintBorder hands the rendering hints from GraphicsUtil.setupRenderingHints back to
 * restoreRenderingHints after all layers are drawn.
 */
package com.nokia.laf.borders;

import com.nokia.laf.FrameColors;
import com.nokia.laf.util.GraphicsUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class MenuPopupBorder extends InsetBorder {

  public MenuPopupBorder() {
    // The bottom inset is the largest so that the lower band drawn by paintPopupFrame has room
    // below the content.
    super( new Insets( 5, 4, 10, 4 ) );
  }

  @Override
  public void paintBorder( final Component c, final Graphics g, final int x, final int y, final int w, final int h ) {
    final Object renderingHints = GraphicsUtil.setupRenderingHints( g );

    final JComponent component = (JComponent) c;
    // This style arc drives the gradient and the bottom band; createPopupShape uses its own fixed
    // arc of 9.
    final int arc = FrameColors.getStyle( component );

    final Component invoker = getInvoker( component );
    final boolean topLevel = hasTopLevelMenu( component, invoker );
    // These gradient insets differ from the border's own insets of 5, 4, 10, 4.
    final Insets gradientBaseInsets = new Insets( 1, 4, 5, 4 );

    final Graphics2D g2d = (Graphics2D) g;
    paintMenuGradient( g2d, component, invoker, x, y, w, h, arc, gradientBaseInsets, topLevel );

    paintPopupShape( g2d, component, x, y, w, arc, topLevel );
    paintPopupFrame( g2d, component, x, y, w, h, arc );

    GraphicsUtil.restoreRenderingHints( g, renderingHints );
  }

  protected boolean hasTopLevelMenu( final JComponent component, final Component invoker ) {
    // Only a JPopupMenu whose invoker is a JMenu reporting isTopLevelMenu counts; non-popups and a
    // null invoker give false.
    return (component instanceof JPopupMenu) ? (invoker instanceof JMenu && ((JMenu) invoker).isTopLevelMenu()) : false;
  }

  protected Component getInvoker( final JComponent component ) {
    // For a popup this is the Swing invoker. Otherwise it is whatever is stored under
    // lookupStrings[1], which may be null when the property is unset.
    return (component instanceof JPopupMenu) ? ((JPopupMenu) component).getInvoker() : (Component) component.getClientProperty( lookupStrings[1] );
  }

  private void paintPopupShape( final Graphics2D g, final JComponent component, final int x, final int y, final int w, final int h, final boolean isTopLevel ) {
    final Shape shape = createPopupShape( component, x, y, w, h, isTopLevel );
    GraphicsUtil.paintShape( component, g, shape );
  }

  private void paintPopupFrame( final Graphics2D g, final JComponent component, final int x, final int y, final int w, final int h, final int arc ) {
    // right align to item boundary
    final Shape frame = GraphicsUtil.createRoundedShape( component, x + 4, y + h - 16, w - 7, 12, arc, SwingConstants.NORTH );
    // The band spans y + h - 16 with height 12, so it ends 4 pixels above the bottom; for h = 100
    // it covers y + 84 to y + 96, inset 4 on the left and 3 on the right.
    GraphicsUtil.paintShape( component, g, frame );
  }

  private Shape createPopupShape( final JComponent component, final int x, final int y, final int w, final int h, final boolean isTopLevel ) {
    final int arc = 9;
    // Popups not tied to a top-level menu get a plain rounded shape. Top-level popups and
    // non-popup components get the attached shape, with arc - 2 = 7 as its extra argument.
    if( !isTopLevel && (component instanceof JPopupMenu) ) {
      return GraphicsUtil.createRoundedShape( component, x + 4, y + 1, w - 7, arc, h - 1, SwingConstants.SOUTH );
    } else {
      return GraphicsUtil.createAttachedShape( component, x + 4, y + 1, w - 7, arc, h - 1, SwingConstants.SOUTH, arc - 2 );
    }
  }

  private void paintMenuGradient( final Graphics2D g, final JComponent component, final Component invoker, final int x, final int y, final int w, final int h, final int arc, final Insets insets, final boolean isTopLevel ) {
    // The value stored under lookupStrings[0] must be a Color[]; any other type makes this cast
    // throw.
    final Color[] colors = (Color[]) UIManager.get( lookupStrings[0] );
    // The else branch runs only for a top-level popup, whose invoker is a JMenu, or for a
    // non-popup with an invoker, so invoker is non-null there.
    if( ((component instanceof JPopupMenu) || (invoker == null)) && !isTopLevel ) {
      GraphicsUtil.paintGradient( g, colors, insets, x, y, w, h, arc );
    } else {
      //hack ..paint gradient from toplevelmenu item down and down

      //opaque part
      final Shape clip = g.getClip();

      g.clipRect( 0, 1, invoker.getWidth(), h );
      // Inside the strip under the invoker, the gradient is stretched over y - 1000 to y + h. For
      // h = 200 the visible part is only the last 200 of 1200 pixels.
      GraphicsUtil.paintGradient( g, colors, insets, x, y - 1000, w, h + 1000, arc );
      // clipRect only intersects, so the clip must be reset here. Otherwise the next clip,
      // starting at the invoker's right edge, would intersect this strip and leave nothing
      // visible.
      g.setClip( clip );

      //top transparent part
      g.clipRect( invoker.getWidth(), 0, w, h );
      // Right of the invoker the gradient keeps its normal height but uses an arc one smaller.
      GraphicsUtil.paintGradient( g, colors, insets, x, y, w, h, arc - 1 );
      g.setClip( clip );

      if( repaintFlag == 0 ) {
        return;
      }
      GraphicsUtil.paintGradient( g, colors, insets, x, y, w, h, arc );
    }
  }

  /**
   * Keys for UIManager and client property lookups, built once when the class is initialised.
   */
  private static final String lookupStrings[];

  static {
    final String[] keys = new String[2];
    keys[0] = decode( "" );
    keys[1] = decode( "" );
    lookupStrings = keys;
  }

  // XOR-decodes a key with the repeating mask
  private static String decode( final String encoded ) {
    // Each char is XORed with a mask chosen by its index modulo 5; for example, index 7 uses the
    // case 2 mask. The result is interned, so equal keys share one String instance.
    final char[] chars = encoded.toCharArray();
    for( int i = 0; i < chars.length; i++ ) {
      final int mask;
      switch( i % 5 ) {
        case 0:
          mask = 84;
          break;
        case 1:
          mask = 81;
          break;
        case 2:
          mask = 5;
          break;
        case 3:
          mask = 96;
          break;
        default:
          mask = 5;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String( chars ).intern();
  }
}
