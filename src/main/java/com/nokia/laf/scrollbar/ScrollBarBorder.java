package com.nokia.laf.scrollbar;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JScrollBar;
import javax.swing.SwingConstants;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Scroll bar border: one line on the side that faces the scrolled content
 * (left of a vertical bar, top of a horizontal one).
 */
public class ScrollBarBorder extends AbstractBorder implements UIResource
{
   public Insets getBorderInsets(Component c, Insets insets)
   {
      final boolean horizontal = isHorizontal(c);
      insets.top = horizontal ? 1 : 0;
      insets.left = horizontal ? 0 : 1;
      insets.bottom = 0;
      insets.right = 0;
      return insets;
   }

   public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
   {
      g.setColor(MetalLookAndFeel.getControlShadow());
      if (isHorizontal(c))
      {
         g.drawLine(x, y, x + w - 1, y);
      }
      else
      {
         g.drawLine(x, y, x, y + h - 1);
      }
   }

   private static boolean isHorizontal(Component c)
   {
      return ((JScrollBar) c).getOrientation() == SwingConstants.HORIZONTAL;
   }
}
