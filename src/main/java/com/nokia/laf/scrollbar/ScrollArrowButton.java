/*
 * Paints the arrow buttons at the ends of a scroll bar: a filled backdrop shape, an arrow icon,
 * and a direction-specific border. paint fills the backdrop, draws the arrow, then the border, all
 * with antialiasing on. The backdrop shape and border edges depend on the enclosing JScrollPane,
 * found two parents up: whether it has a visible header, a displayed corner component, or a flat
 * viewport border, and on client-property flags on the scroll bar and the scroll pane. The inner
 * border class shares the enclosing button's direction, arcSize and helper lookups. When
 * DebugFlags.mode is zero, each direction takes only its own branch.
 */
package com.nokia.laf.scrollbar;

import com.nokia.laf.FrameColors;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.util.ClientProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.metal.MetalScrollButton;

public final class ScrollArrowButton extends MetalScrollButton
{
   /**
    * Built once at class initialisation through decode. Uses: index 0 is a scroll-bar flag in
    * hasFlatViewport, 1 a corner key, 2 the header client property, 3 and 6 fill keys, 4 a
    * scroll-pane flag and 5 a scroll-bar flag.
    */
   private static final String[] PROPERTY_KEYS = {
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
   };

   private static final Insets NO_INSETS = new Insets(0, 0, 0, 0);

   /**
    * Both arrow colours are read once in the static block, so later UIManager changes do not reach
    * any button.
    */
   private static Color arrowColor;
   private static Color disabledArrowColor;
   /**
    * Read once when the class loads. The NORTH arrow shape uses arcSize - 1 because it is inset on
    * both axes.
    */
   private static int arcSize = FrameColors.getArcSize();

   static
   {
      arrowColor = UIManager.getColor(decode(""));
      disabledArrowColor = UIManager.getColor(decode(""));
   }

   // XOR-decodes an obfuscated string literal
   private static String decode(String text)
   {
      // The XOR key repeats every five characters, chosen by i % 5, so position 7 uses the same
      // key as position 2.
      char[] chars = text.toCharArray();
      for (int i = 0; i < chars.length; i++)
         {
            int key;
            switch (i % 5)
               {
               case 0:
                  key = 14;
                  break;
               case 1:
                  key = 26;
                  break;
               case 2:
                  key = 68;
                  break;
               case 3:
                  key = 33;
                  break;
               default:
                  key = 77;
                  break;
               }
            chars[i] = (char)(chars[i] ^ key);
         }
      // Interning makes equal keys resolve to one shared String instance.
      return new String(chars).intern();
   }

   /**
    * Passes true as the third argument to MetalScrollButton. Non-opaque because the backdrop may
    * be rounded, or not filled at all, so Swing must paint the ancestors beneath it.
    */
   public ScrollArrowButton(int direction, int size)
   {
      super(direction, size, true);
      setBorder(new ScrollButtonBorder());
      setOpaque(false);
   }

   @Override
   public void paint(Graphics g)
   {
      // The order matters: the backdrop goes first so the arrow and the border are drawn over it.
      // The saved hint is restored last so the caller's Graphics is left as it was received.
      Object rhint = GraphicsUtil.enableAntialiasing(g);
      paintBackdrop(g);
      paintArrowIcon(g);
      paintBorder(g);
      GraphicsUtil.restoreAntialiasing(g, rhint);
   }

   private void paintBackdrop(Graphics g)
   {
      int height = getHeight();
      int width = getWidth();
      // Follows the parent scroll bar's enabled state, not this button's own state.
      g.setColor(getParent().isEnabled() ? NokiaLookAndFeel.getWhite() : NokiaLookAndFeel.getControl());
      JScrollPane scrollPane = findScrollPane(this);
      // getParent() is cast to JComponent, so the parent must be a JComponent or a
      // ClassCastException follows.
      boolean hasCorner = ClientProperties.isSet((JComponent)getParent(), PROPERTY_KEYS[5]);
      boolean flatViewport = ClientProperties.isSet(scrollPane, PROPERTY_KEYS[4]);
      // A null shape means no fill at all; createButtonShape returns null only for EAST or WEST
      // when the corner flag is set.
      Shape shape = createButtonShape(height, width, scrollPane, hasCorner, flatViewport);
      if (shape != null)
         {
            if (isVertical())
               {
                  PaintUtils.fillVerticalBar(this, g, PROPERTY_KEYS[3], shape);
                  // With mode zero, a vertical button gets only the vertical fill. With any other
                  // mode, it also falls through to the horizontal fill.
                  if (DebugFlags.mode == 0)
                     {
                        return;
                     }
               }
            PaintUtils.fillHorizontalBar(this, g, PROPERTY_KEYS[6], shape);
         }
   }

   private boolean isHeaderVisible(JScrollPane scrollPane)
   {
      JComponent header = null;
      if (scrollPane != null)
         {
            header = (JComponent)scrollPane.getClientProperty(PROPERTY_KEYS[2]);
         }

      // A header counts only if it exists, has non-zero height and is visible. With no scroll pane
      // it is never visible.
      if (header != null && header.getHeight() > 0 && header.isVisible())
         {
            return true;
         }
      else
         {
            return false;
         }
   }

   /**
    * Cases are tested in order, and the first match wins. A NORTH button with a displayed corner
    * component gets a full rectangle. Any other direction gets a full rectangle when a header is
    * visible. Otherwise the corner flag picks a shape by flatViewport, and the rest fall to
    * createArrowShape.
    */
   private Shape createButtonShape(int height, int width, JScrollPane scrollPane, boolean hasCorner, boolean flatViewport)
   {
      boolean headerVisible = isHeaderVisible(scrollPane);
      if (getDirection() == SwingConstants.NORTH && hasCornerComponent(scrollPane))
         {
            return new Rectangle2D.Double(0, 0, width, height);
         }
      else if ((getDirection() == SwingConstants.SOUTH || getDirection() == SwingConstants.WEST || getDirection() == SwingConstants.EAST) && headerVisible)
         {
            return new Rectangle2D.Double(0, 0, width, height);
         }
      else if (hasCorner)
         {
            if (getDirection() == SwingConstants.NORTH)
               {
                  // The non-flat rectangle is one pixel short so the bottom row stays unfilled.
                  return flatViewport ? GraphicsUtil.createRoundedShape(this, 0, 0, width, height, arcSize, SwingConstants.SOUTH, SwingConstants.WEST) : new Rectangle2D.Double(0, 0, width, height - 1);
               }
            else if (getDirection() == SwingConstants.SOUTH)
               {
                  // The rounded case starts at y = -1 and is one pixel wider and taller, so its
                  // top and right edges fall outside the button.
                  return flatViewport ? new Rectangle2D.Double(0, 0, width, height) :
                                            GraphicsUtil.createRoundedShape(this, 0, -1, width + 1, height + 1, arcSize, SwingConstants.NORTH,
                                                           SwingConstants.WEST);
               }
            else
               {
                  // EAST and WEST with the corner flag get no backdrop.
                  return null;
               }

         }
      else
         {
            return createArrowShape(width, height);
         }
   }

   private void paintArrowIcon(Graphics g)
   {
      int w = getWidth();
      // The arrow is a quarter of the width, using integer division, so a 17-pixel button gives 4.
      int arrowSize = w / 4;
      Color color = arrowColor;
      chooseColor:
         {
            // Disabled takes the disabled colour. With mode zero, rollover is then skipped, so a
            // disabled button never shows the rollover colour. With another mode, rollover can
            // override it.
            if (!isEnabled())
               {
                  color = disabledArrowColor;
                  if (DebugFlags.mode == 0)
                     {
                        break chooseColor;
                     }
               }
            if (getModel().isRollover())
               {
                  color = FrameColors.getRolloverColor();
               }
         }
      // The icon is sized from the width alone and painted at the origin.
      new ArrowIcon(w, arrowSize, color, getDirection()).paintIcon(this, g, 0, 0);
   }

   @Override
   public Dimension getPreferredSize()
   {
      // A fixed 17 x 17, regardless of the size given to the constructor.
      return new Dimension(17, 17);
   }

   /**
    * Each shape is inset by one pixel on the axis along the bar: x for NORTH and SOUTH, y for EAST
    * and WEST. A flat viewport uses a shape rounded on one side, otherwise on two. For a 17 x 17
    * NORTH button, the shape is (1, 1, 16, 16) with arc arcSize - 1.
    */
   private Shape createArrowShape(int w, int h)
   {
      JScrollPane scrollPane = findScrollPane(this);
      boolean flatViewport = hasFlatViewport(scrollPane);
      int direction = getDirection();
      if (direction == SwingConstants.NORTH)
         {
            return flatViewport ? GraphicsUtil.createSingleRoundedShape(this, 1, 1, w - 1, h - 1, arcSize - 1, SwingConstants.SOUTH) :
                                  GraphicsUtil.createRoundedShape(this, 1, 1, w - 1, h - 1, arcSize - 1, SwingConstants.WEST,
                                                 SwingConstants.SOUTH);
         }
      else if (direction == SwingConstants.SOUTH)
         {
            return flatViewport ? GraphicsUtil.createSingleRoundedShape(this, 1, 0, w - 1, h, arcSize, SwingConstants.NORTH) :
                                  GraphicsUtil.createRoundedShape(this, 1, 0, w - 1, h, arcSize, SwingConstants.WEST, SwingConstants.NORTH);
         }
      else if (direction == SwingConstants.EAST)
         {
            return flatViewport ? GraphicsUtil.createSingleRoundedShape(this, 0, 1, w, h - 1, arcSize, SwingConstants.WEST) :
                                  GraphicsUtil.createRoundedShape(this, 0, 1, w, h - 1, arcSize, SwingConstants.WEST, SwingConstants.NORTH);
         }
      else
         {
            return flatViewport ? GraphicsUtil.createSingleRoundedShape(this, 0, 1, w, h - 1, arcSize, SwingConstants.EAST) :
                                  GraphicsUtil.createRoundedShape(this, 0, 1, w, h - 1, arcSize, SwingConstants.EAST, SwingConstants.NORTH);
         }
   }

   private boolean isVertical()
   {
      return getDirection() == SwingConstants.NORTH || getDirection() == SwingConstants.SOUTH ? true : false;
   }

   private boolean hasCornerComponent(JScrollPane scrollPane)
   {
      // The corner is fetched with PROPERTY_KEYS[1] and counts only if GraphicsUtil reports it
      // displayed.
      if (scrollPane != null && GraphicsUtil.isDisplayed(scrollPane.getCorner(PROPERTY_KEYS[1])))
         {
            return true;
         }
      else
         {
            return false;
         }
   }

   private JScrollPane findScrollPane(Component child)
   {
      // Expects the button and its parent to both have parents. Returns null whenever the
      // grandparent is not a JScrollPane.
      Container container = child.getParent().getParent();
      return container instanceof JScrollPane ? (JScrollPane)container : null;
   }

   private boolean hasFlatViewport(JScrollPane scrollPane)
   {
      // False when the scroll bar carries flag 0 or there is no scroll pane. True when there is no
      // viewport border, or when it is an EmptyBorder, whatever its insets.
      if (!ClientProperties.isSet((JComponent)getParent(), PROPERTY_KEYS[0]) && scrollPane != null)
         {
            Border viewportBorder = scrollPane.getViewportBorder();
            if (viewportBorder != null)
               {
                  Insets insets = viewportBorder.getBorderInsets(scrollPane);
                  if (viewportBorder instanceof EmptyBorder)
                     return true;

                  // SOUTH is false for a JTable view, or when the vertical bar is displayed and
                  // the viewport border has a left inset. Otherwise it is true only with a zero
                  // bottom inset. Other directions are flat only for all-zero insets. For example,
                  // a one-pixel line border on an EAST button gives false.
                  if (getDirection() == SwingConstants.SOUTH)
                     {
                        if (scrollPane.getViewport().getView() instanceof JTable)
                           return false;

                        if ((GraphicsUtil.isDisplayed(scrollPane.getVerticalScrollBar()) && scrollPane.getViewportBorder() != null && scrollPane.getViewportBorder().getBorderInsets(scrollPane).left > 0))
                           return false;

                        if (insets.bottom == 0)
                           return true;
                     }
                  else if (insets.equals(new Insets(0, 0, 0, 0)))
                     return true;

                  return false;
               }

            return true;
         }
      else
         return false;
   }

   /**
    * Non-static, so getDirection and getParent resolve to the enclosing button (AbstractBorder has
    * neither), and the border must be used on the button that created it.
    */
   private class ScrollButtonBorder extends AbstractBorder
   {
      /**
       * Pushes frame edges 1000 pixels past the button, so only the sides meant to show fall
       * inside its bounds. This draws one or two sides of a rounded rectangle.
       */
      private static final int FAR_OFFSET = 1000;

      /**
       * Built once through decodeBorderKey, with its own five-step key cycle.
       */
      private static final String[] BORDER_KEYS = {
         decodeBorderKey(""), decodeBorderKey(""), decodeBorderKey(""), decodeBorderKey(""),
         decodeBorderKey(""), decodeBorderKey(""), decodeBorderKey(""), decodeBorderKey("")
      };

      // XOR-decodes an obfuscated string literal
      private static String decodeBorderKey(String text)
      {
         char[] chars = text.toCharArray();
         for (int i = 0; i < chars.length; i++)
            {
               int key;
               switch (i % 5)
                  {
                  case 0:
                     key = 88;
                     break;
                  case 1:
                     key = 76;
                     break;
                  case 2:
                     key = 88;
                     break;
                  case 3:
                     key = 62;
                     break;
                  default:
                     key = 13;
                     break;
                  }
               chars[i] = (char)(chars[i] ^ key);
            }
         return new String(chars).intern();
      }

      @Override
      public Insets getBorderInsets(Component c, Insets insets)
      {
         int d = DebugFlags.mode;
         // Every side starts at one pixel, and the side named by the direction is widened to two.
         // With mode zero, an EAST or WEST button gets top 1, left 1, bottom 1, right 2. With
         // another mode, branches fall through, so NORTH also gets right 2.
         insets.top = 1;
         insets.left = 1;
         insets.bottom = 1;
         insets.right = 1;
         if (getDirection() == SwingConstants.NORTH)
            {
               insets.top = 2;
               if (d == 0)
                  return insets;
            }
         if (getDirection() == SwingConstants.SOUTH)
            {
               insets.bottom = 2;
               if (d == 0)
                  return insets;
            }
         if (getDirection() == SwingConstants.NORTH_EAST)
            {
               insets.left = 2;
               if (d == 0)
                  return insets;
            }
         insets.right = 2;
         return insets;
      }

      @Override
      public Insets getBorderInsets(Component c)
      {
         // A fresh Insets per call, so callers may change the result.
         return getBorderInsets(c, new Insets(0, 0, 0, 0));
      }

      @Override
      public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
      {
         int d = DebugFlags.mode;
         // Every exit path undoes this translate and restores the colour and the hint, so the
         // caller's Graphics is left as received.
         g.translate(x, y);
         Object orgHint = GraphicsUtil.enableAntialiasing(g);
         Color orgColor = g.getColor();
         Color outerEdgeColor = UIManager.getColor(BORDER_KEYS[4]);
         JScrollPane scrollPane = ScrollArrowButton.this.findScrollPane(c);
         boolean hasTableHeader = scrollPane != null && scrollPane.getViewport().getView() instanceof JTable;
         // getParent here is the button's parent, the scroll bar, not a component of the border.
         boolean hasCorner = ClientProperties.isSet((JComponent)getParent(), BORDER_KEYS[5]);
         // A JTable view takes the table border colour. The corner flag then overrides either
         // choice with the focus colour.
         Color borderColor = hasTableHeader ? GraphicsUtil.getTableBorderColor(scrollPane) : outerEdgeColor;
         g.setColor(outerEdgeColor);
         if (hasCorner)
            {
               borderColor = NokiaLookAndFeel.getFocusColor();
            }
         boolean flatViewport = ScrollArrowButton.this.hasFlatViewport(scrollPane);
         Graphics2D g2 = (Graphics2D)g;
         // Reused and reshaped by the helpers through setFrame, so each must set it before
         // drawing.
         RoundRectangle2D.Double frame = new RoundRectangle2D.Double(x, y, w, h, arcSize, arcSize);
         if (getDirection() == SwingConstants.NORTH)
            {
               paintOuterBorder(c, g2, w, h, frame, outerEdgeColor, scrollPane, borderColor, hasCorner, flatViewport);
               if (d == 0)
                  {
                     g.translate(-x, -y);
                     g.setColor(orgColor);
                     GraphicsUtil.restoreAntialiasing(g, orgHint);
                     return;
                  }
               // Reached only when mode is not zero.
               GraphicsUtil.paintCount++;
            }
         if (getDirection() == SwingConstants.SOUTH)
            {
               paintButtonFrame(c, g2, w, h, frame, outerEdgeColor, scrollPane, hasTableHeader, borderColor, hasCorner, flatViewport);
               if (d == 0)
                  {
                     g.translate(-x, -y);
                     g.setColor(orgColor);
                     GraphicsUtil.restoreAntialiasing(g, orgHint);
                     return;
                  }
            }
         if (getDirection() == SwingConstants.EAST)
            {
               paintUpEdge(g2, scrollPane, w, h, frame, outerEdgeColor, borderColor, flatViewport);
               if (d == 0)
                  {
                     g.translate(-x, -y);
                     g.setColor(orgColor);
                     GraphicsUtil.restoreAntialiasing(g, orgHint);
                     return;
                  }
            }
         if (getDirection() == SwingConstants.WEST)
            {
               paintDownEdge(g2, scrollPane, w, h, frame, outerEdgeColor, borderColor, flatViewport);
            }

         g.translate(-x, -y);
         g.setColor(orgColor);
         GraphicsUtil.restoreAntialiasing(g, orgHint);
      }

      /**
       * Draws with the outer edge colour. With the corner flag it draws the table edge and, with
       * mode zero, stops. Otherwise a displayed corner component selects the left edge, and with a
       * non-zero mode also the inner edge. Without one, only the inner edge is drawn.
       */
      private void paintOuterBorder(Component c, Graphics2D g2, int w, int h, RectangularShape frame, Color outerEdgeColor, JScrollPane scrollPane, Color borderColor, boolean hasCorner, boolean flatViewport)
      {
         int d = DebugFlags.mode;
         g2.setColor(outerEdgeColor);
         if (hasCorner)
            {
               paintTableEdge(g2, scrollPane, w, h, borderColor);
               if (d == 0)
                  {
                     return;
                  }
            }

         if (ScrollArrowButton.this.hasCornerComponent(scrollPane))
            {
               paintLeftEdge(g2, w, h, frame);
               if (d != 0)
                  paintInnerEdge(c, g2, w, h, frame, flatViewport);
            }
         else
            {
               paintInnerEdge(c, g2, w, h, frame, flatViewport);
            }
         // Leaves the border colour set; paintBorder restores the original colour afterwards.
         g2.setColor(borderColor);
      }

      private void paintTableEdge(Graphics2D g2, JScrollPane scrollPane, int w, int h, Color borderColor)
      {
         // The left line uses the outer edge colour set by the caller. Everything after it uses
         // borderColor.
         g2.drawLine(0, 0, 0, h - 1);
         g2.setColor(borderColor);
         // When scroll-pane flag 6 is set, a rounded shape shifted one pixel left and grown by one
         // replaces the right and top lines.
         if (ClientProperties.isSet(scrollPane, BORDER_KEYS[6]))
            {
               g2.draw(GraphicsUtil.createRoundedShape(ScrollArrowButton.this, -1, 0, w + 1, h + 1, arcSize, SwingConstants.SOUTH,
                                      SwingConstants.WEST));
               if (DebugFlags.mode == 0)
                  return;
            }

         g2.drawLine(w - 1, 0, w - 1, h - 1);
         g2.drawLine(0, 0, w - 1, 0);
      }

      private void paintLeftEdge(Graphics2D g2, int w, int h, RectangularShape frame)
      {
         // The left, top and bottom lie far outside, so only the right edge at x = w - 1 falls
         // inside. For w = 17, the frame is (-1000, -1000, 1016, 1017), whose right edge is x =
         // 16.
         frame.setFrame(-FAR_OFFSET, -FAR_OFFSET, w - 1 + FAR_OFFSET, h + 2 * FAR_OFFSET);
         Color orgColor = g2.getColor();
         g2.setColor(UIManager.getColor(BORDER_KEYS[3]));
         g2.draw(frame);
         g2.drawLine(0, 0, 0, h - 1);
         g2.setColor(orgColor);
      }

      private void paintInnerEdge(Component c, Graphics2D g2, int w, int h, RectangularShape frame, boolean flatViewport)
      {
         if (flatViewport)
            {
               // The frame runs 1000 pixels below, so the top, left and right show with rounded
               // top corners but no bottom.
               frame.setFrame(0, 0, w - 1, h + FAR_OFFSET);
               g2.draw(frame);
               if (DebugFlags.mode == 0)
                  return;
            }

         // One pixel taller than the button, so the shape's bottom edge falls just outside.
         Shape buttonFrame = GraphicsUtil.createRoundedShape((JComponent)c, 0, 0, ScrollArrowButton.this.getWidth(),
                                            ScrollArrowButton.this.getHeight() + 1, arcSize, SwingConstants.WEST,
                                            SwingConstants.SOUTH);
         PaintUtils.drawGradientBorder((JComponent)c, g2, BORDER_KEYS[7], buttonFrame);
         // Redraws the left column from y = 1 in the current colour, over the gradient.
         g2.drawLine(0, 1, 0, h - 1);
      }

      private void paintButtonFrame(Component c, Graphics2D g2, int w, int h, RectangularShape frame,
                                           Color outerEdgeColor, JScrollPane scrollPane, boolean hasTableHeader,
                                           Color borderColor, boolean hasCorner, boolean flatViewport)
      {
         int d = DebugFlags.mode;
         // A Color[] of at least two entries is required, since index 1 is read.
         Color handleColor[] = (Color[])UIManager.get(BORDER_KEYS[2]);
         // Starts one pixel above the button, so its top edge is hidden. A visible header replaces
         // it with a plain rectangle.
         Shape buttonFrame = GraphicsUtil.createRoundedShape((JComponent)c, 0, -1, ScrollArrowButton.this.getWidth(),
                                            ScrollArrowButton.this.getHeight() + 1, arcSize, SwingConstants.WEST,
                                            SwingConstants.NORTH);
         if (ScrollArrowButton.this.isHeaderVisible(scrollPane))
            {
               buttonFrame = new Rectangle2D.Double(0, -1, ScrollArrowButton.this.getWidth() - 1,
                                                    ScrollArrowButton.this.getHeight());
            }

         drawFrame:
            {
               if (flatViewport)
                  {
                     // The top lies 1000 pixels above; y + height = h - 1, so the bottom edge
                     // lands on the last row.
                     frame.setFrame(0, -FAR_OFFSET, w - 1, h + FAR_OFFSET - 1);
                     g2.setColor(borderColor);
                     g2.draw(frame);
                     if (d == 0)
                        {
                           break drawFrame;
                        }
                  }

               if (hasTableHeader)
                  {
                     g2.setColor(GraphicsUtil.getTableBorderColor(scrollPane));
                     g2.draw(buttonFrame);
                     if (d == 0)
                        {
                           break drawFrame;
                        }
                  }

               if (hasCorner)
                  {
                     g2.setColor(NokiaLookAndFeel.getFocusColor());
                     if (ClientProperties.isSet(scrollPane, BORDER_KEYS[1]))
                        {
                           // The left and top edges fall at -1, outside the button, leaving the
                           // right and bottom at w - 1 and h - 1.
                           buttonFrame = new Rectangle2D.Double(-1, -1, w, h);
                        }

                     g2.draw(buttonFrame);
                     if (d != 0)
                        {
                           PaintUtils.drawGradientBorderColors((JComponent)c, g2,
                                        new Color[] {UIManager.getColor(BORDER_KEYS[0]), handleColor[1]},
                                        buttonFrame);
                        }
                  }
               else
                  {
                     PaintUtils.drawGradientBorderColors((JComponent)c, g2,
                                  new Color[] {UIManager.getColor(BORDER_KEYS[0]), handleColor[1]}, buttonFrame);
                  }
            }

         g2.setColor(outerEdgeColor);
         // A flat viewport leaves the left column undrawn.
         if (!flatViewport)
            {
               g2.drawLine(0, 0, 0, h - 2);
            }
      }

      private void paintUpEdge(Graphics2D g2, JScrollPane scrollPane, int w, int h, RectangularShape frame,
                                      Color outerEdgeColor, Color borderColor, boolean flatViewport)
      {
         g2.setColor(borderColor);
         if (ScrollArrowButton.this.isHeaderVisible(scrollPane))
            {
               // Starts at x = -1, so the left side is hidden and the right side lands at width -
               // 1.
               g2.drawRect(-1, 0, ScrollArrowButton.this.getWidth(), ScrollArrowButton.this.getHeight() - 1);
            }
         else
            {
               int farOffset = flatViewport ? 0 : FAR_OFFSET;
               // The right edge always lands at w - 1. When not flat, the top is pushed 1000 up,
               // and the outer-colour line below redraws row 0. For a 17 x 17 button that is not
               // flat, the frame is (-1000, -1000, 1016, 1016).
               frame.setFrame(-FAR_OFFSET, -farOffset, w - 1 + FAR_OFFSET, h + farOffset - 1);
               g2.draw(frame);
               if (!flatViewport)
                  {
                     g2.setColor(outerEdgeColor);
                     g2.drawLine(0, 0, w - 2, 0);
                  }
            }

      }

      private void paintDownEdge(Graphics2D g2, JScrollPane scrollPane, int w, int h, RectangularShape frame,
                                        Color outerEdgeColor, Color borderColor, boolean flatViewport)
      {
         g2.setColor(borderColor);
         if (ScrollArrowButton.this.isHeaderVisible(scrollPane))
            {
               // Width equals the button width, so the right edge falls one pixel past the button.
               g2.drawRect(0, 0, ScrollArrowButton.this.getWidth(), ScrollArrowButton.this.getHeight() - 1);
            }
         else
            {
               int farOffset = flatViewport ? 0 : FAR_OFFSET;
               // The left edge stays at x = 0 and the right side lies 1000 pixels away. The top is
               // pushed up only when not flat.
               frame.setFrame(0, -farOffset, w + FAR_OFFSET, h + farOffset - 1);
               g2.draw(frame);
               if (!flatViewport)
                  {
                     g2.setColor(outerEdgeColor);
                     // Starts at x = 1, leaving the left column drawn by the frame.
                     g2.drawLine(1, 0, w - 1, 0);
                  }
            }

      }
   }
}
