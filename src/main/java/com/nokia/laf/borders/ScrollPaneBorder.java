/*
 * Gives scroll panes insets and painting that depend on where they sit. Inside a JSplitPane, both
 * insets and painting come from one shared DefaultPanelBorder, and list and tree views also get a
 * rounded background fill. Elsewhere, needsBottomLine decides whether a bottom gap is reserved and
 * a line drawn in it, and a one-pixel line marks a viewport border with a bottom inset. A JPanel
 * view whose viewport border has no visible insets gets zero insets and nothing painted.
 */
package com.nokia.laf.borders;

import com.nokia.laf.FrameColors;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.ClientProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

public class ScrollPaneBorder extends InsetBorder {

  /**
   * Used both as the reserved bottom inset and as the distance of the bottom line above the lower
   * edge.
   */
  private int scrollBottomGap = 10;

  public ScrollPaneBorder() {
    super( new Insets( 0, 0, 1, 0 ) );
  }

  @Override
  public Insets getBorderInsets( final Component c ) {

    // A fresh Insets is passed so the returned object is never one the caller already holds.
    return getBorderInsets( c, new Insets( 0, 0, 0, 0 ) );

  }

  @Override
  public Insets getBorderInsets( final Component c, final Insets result ) {
    final Insets insets = super.getBorderInsets( c, result );

    // In a split pane all four values come from the shared panel border, and the bottom-line and
    // JPanel rules below are skipped.
    if( c.getParent() instanceof JSplitPane ) {
      Insets panelInsets = splitPaneBorder.getBorderInsets( c );
      insets.top = panelInsets.top;
      insets.left = panelInsets.left;
      insets.right = panelInsets.right;
      insets.bottom = panelInsets.bottom;
      return insets;
    }

    if( needsBottomLine( c ) ) {
      insets.bottom = this.scrollBottomGap;
      // result is updated too, so the caller's object carries the gap even if super returned a
      // different Insets.
      result.bottom = insets.bottom;
    }


    // a JPanel view without viewport border fills the whole scroll pane, so no insets are used
    if( c instanceof JScrollPane ) {
      final JScrollPane sp = (JScrollPane) c;
      final boolean scrollPaneWithJPanelView = sp.getViewport().getView() instanceof JPanel;
      // This test runs last, so zero insets here override the bottom gap set above; the client
      // property under lookupStrings[4] forces zero for any view.
      if( (scrollPaneWithJPanelView && hasEmptyViewportBorder( sp )) || ClientProperties.isSet( sp, lookupStrings[4] ) ) {
        insets.top = 0;
        insets.left = 0;
        insets.right = 0;
        insets.bottom = 0;
      }
    }
    return insets;
  }

  private boolean hasEmptyViewportBorder( final JScrollPane sp ) {
    final Border border = sp.getViewportBorder();

    // A null border or any EmptyBorder counts as empty whatever its insets; other borders are
    // empty only when all four insets are zero, the same test as isViewportBorderless.
    if( border != null && !(border instanceof EmptyBorder) ) {
      final Insets insets = border.getBorderInsets( sp );

      return insets.top == 0 && insets.left == 0 && insets.right == 0 && insets.bottom == 0;
    } else {
      return true;
    }
  }

  @Override
  public void paintBorder( final Component c, final Graphics g, final int x, final int y, final int w, final int h ) {

    if( !(c instanceof JScrollPane) ) {
      return;
    }
    JScrollPane sp = (JScrollPane) c;


    if( sp.getParent() instanceof JSplitPane ) {
      paintSplitPaneBorder( sp, g, x, y, w, h );
      return;
    }

    // Both insets and painting treat a JPanel view with an empty viewport border as borderless.
    if( (null != sp.getViewport()) && sp.getViewport().getView() instanceof JPanel ) {
      if( hasEmptyViewportBorder( sp ) ) {
        return;
      }
    }

    final Color oldColor = g.getColor();

    g.setColor( UIManager.getColor( lookupStrings[0] ) );
    final Border viewportBorder = sp.getViewportBorder();
    int diff = 1;

    // With both bars visible, the line is shortened by the vertical bar's width so it stops at the
    // corner; w = 300 with a 15-pixel bar draws 284 pixels.
    if( (GraphicsUtil.isVisible( sp.getVerticalScrollBar() ) && GraphicsUtil.isVisible( sp.getHorizontalScrollBar() )) ) {
      diff += sp.getVerticalScrollBar().getWidth();
    }
    if( needsBottomLine( sp ) ) {

      // The line sits scrollBottomGap pixels above the bottom, inside the inset getBorderInsets
      // reserved for it.
      GraphicsUtil.paintBottomLine( (Graphics2D) g, x, h - this.scrollBottomGap, w - diff );

      if( repaintFlag == 0 ) {
        g.setColor( oldColor );
        return;
      }
    }

    // Drawn only for a non-empty, non-EmptyBorder viewport border with a bottom inset, across the
    // last row from x = 4 to w - 6.
    if( (viewportBorder != null) && (viewportBorder.getBorderInsets( sp ).bottom > 0) && !(viewportBorder instanceof EmptyBorder) ) {
      g.drawLine( 4, h - 1, w - 6, h - 1 );
    }

    // The caller's colour is put back so later painting with this Graphics is unaffected.
    g.setColor( oldColor );
  }

  private void paintSplitPaneBorder( final JScrollPane sp, final Graphics g, final int x, final int y, final int w, final int h ) {
    Component view = sp.getViewport().getView();
    // The fill is inset 2 pixels at the sides and 1 at the top, and is 3 pixels shorter than the
    // pane, so the delegated border paints over its edges.
    if( (view instanceof JList) || (view instanceof JTree) ) {

      g.setColor( view.getBackground() );
      final Object oldHints = GraphicsUtil.setupRenderingHints( g );
      ((Graphics2D) g).fill( GraphicsUtil.createRoundedRect( sp, 2, 1, sp.getWidth() - 4, sp.getHeight() - 3, FrameColors.getArc() ) );
      GraphicsUtil.restoreRenderingHints( g, oldHints );
    }
    splitPaneBorder.paintBorder( sp, g, x, y, w, h );
  }

  private boolean needsBottomLine( final Component c ) {

    if( !(c instanceof JScrollPane) ) {
      return false;
    }

    JScrollPane sp = (JScrollPane) c;

    // Without the client property under lookupStrings[2], text component views and borderless
    // viewports never get a line. Otherwise the boolean property lookupStrings[1] decides,
    // defaulting to the UIManager boolean lookupStrings[3].
    Object property = sp.getClientProperty( lookupStrings[2] );
    if( property == null && sp.getViewport().getView() instanceof JTextComponent ) {
      return false;
    }

    if( property == null && isViewportBorderless( sp ) ) {
      return false;
    }


    return ClientProperties.getBoolean( sp, lookupStrings[1], UIManager.getBoolean( lookupStrings[3] ) );
  }

  public static boolean isViewportBorderless( final JScrollPane sp ) {
    // Null and any EmptyBorder count as borderless without checking their insets.
    if( (sp.getViewportBorder() == null) || (sp.getViewportBorder() instanceof EmptyBorder) ) {
      return true;
    }

    final Insets insets = sp.getViewportBorder().getBorderInsets( sp );
    return insets.top == 0 && insets.bottom == 0 && insets.left == 0 && insets.right == 0;
  }

  /**
   * Static, so every instance shares one panel border for the split pane case.
   */
  private static Border splitPaneBorder = new DefaultPanelBorder();


  /**
   * Five lookup keys, built once at class initialisation.
   */
  private static final String lookupStrings[];

  static {
    final String[] keys = new String[5];
    keys[0] = decode( "" );
    keys[1] = decode( "" );
    keys[2] = decode( "" );
    keys[3] = decode( "" );
    keys[4] = decode( "" );
    lookupStrings = keys;
  }

  // XOR-decodes a key with the repeating mask
  private static String decode( final String encoded ) {
    // Same XOR scheme as the other borders, with masks repeating every five characters; the result
    // is interned.
    final char[] chars = encoded.toCharArray();
    for( int i = 0; i < chars.length; i++ ) {
      final int mask;
      switch( i % 5 ) {
        case 0:
          mask = 122;
          break;
        case 1:
          mask = 16;
          break;
        case 2:
          mask = 90;
          break;
        case 3:
          mask = 113;
          break;
        default:
          mask = 20;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String( chars ).intern();
  }
}
