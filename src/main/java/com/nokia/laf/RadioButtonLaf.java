/*
 * Sizes and paints radio buttons as a Swing UI delegate built on the Metal radio-button UI, with
 * one instance serving every button. Install hooks enable rollover, read settings under
 * getPropertyPrefix() joined to entries of keys, and keep a status monitor on the button as a
 * client property for uninstall. update draws the background and then calls paint, which lays out
 * icon and text with SwingUtilities.layoutCompoundLabel and passes the rectangles to paintIcon and
 * paintText. Several branches depend on the shared flowState value.
 */
package com.nokia.laf;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.metal.MetalRadioButtonUI;
import javax.swing.text.View;

import com.nokia.laf.painters.BackgroundPainter;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.ListenerRegistry;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.text.status.ComponentStatusMonitor;
import com.nokia.widgets.util.OrientationUtils;

public class RadioButtonLaf
  extends MetalRadioButtonUI
{
  private static final RadioButtonLaf instance = new RadioButtonLaf();

  public static ComponentUI createUI(JComponent component)
  {
    return instance;
  }

  /**
   * Metal defaults run first and are then overridden. Rollover is forced on so that paintIcon can
   * reach the rollover icons. The prefix and the key are concatenated with no separator.
   */
  public void installDefaults(AbstractButton btn)
  {
    super.installDefaults(btn);
    btn.setRolloverEnabled(true);
    GraphicsUtil.configureButton(btn);
    btn.setIconTextGap(UIManager.getInt(new StringBuilder(String.valueOf(getPropertyPrefix())).append(keys[1]).toString()));
    GraphicsUtil.installProperties(btn, getPropertyPrefix());

    // The monitor is stored on the button itself, because the shared delegate has no per-button
    // fields.
    btn.putClientProperty(keys[2], ComponentStatusMonitor.forButton(btn));
  }

  protected void uninstallDefaults(AbstractButton button)
  {
    super.uninstallDefaults(button);
    // release runs only when a monitor is stored under keys[7]; after that, the keys[6] property
    // is set to null either way.
    ComponentStatusMonitor componentstatusmonitor = (ComponentStatusMonitor)button.getClientProperty(keys[7]);
    if(componentstatusmonitor != null)
      componentstatusmonitor.release(button);
    button.putClientProperty(keys[6], null);
  }

  /**
   * Buttons with text or child components keep the Metal size. Otherwise the size is the icon plus
   * insets, so a 16x16 icon with insets of 2 on every side gives 20x20. If neither the button nor
   * UIManager supplies an icon, the Metal size is used.
   */
  public Dimension getPreferredSize(JComponent content)
  {
    AbstractButton btn = (AbstractButton)content;
    String text = btn.getText();
    if(content.getComponentCount() > 0 ||
       text != null && text.length() > 0)
    {
      return super.getPreferredSize(content);
    } else
    {
      Icon icon = btn.getIcon();
      if(icon == null)
      {
        // The fallback icon is chosen by orientation: keys[9] for right-to-left buttons and
        // keys[8] otherwise.
        icon = UIManager.getIcon(new StringBuilder(String.valueOf(getPropertyPrefix())).append(OrientationUtils.isRightToLeft(btn) ? keys[9] : keys[8]).toString());
      }
      if(icon == null)
        return super.getPreferredSize(content);
      else
      {
        int iconw = icon.getIconWidth();
        int iconh = icon.getIconHeight();
        Insets insets = btn.getInsets();
        int prefw = iconw + (insets.left + insets.right);
        int prefh = iconh + (insets.top + insets.bottom);

        return new Dimension(prefw, prefh);
      }
    }
  }

  public void update(Graphics graphics, JComponent jc)
  {
    int flowState = NokiaLookAndFeel.flowState;
    if(jc.isOpaque())
    {
      // Inside a CellRendererPane, such as a list or table renderer, the Metal update path runs
      // and none of the background steps below are used.
      if(jc.getParent() instanceof CellRendererPane)
      {
        super.update(graphics, jc);
        return;
      }
      // A UIResource background, set by the look and feel rather than by the application, is drawn
      // by PaintUtils. When flowState is zero, paint follows at once and the BackgroundPainter and
      // fill steps are skipped.
      if(jc.getBackground() instanceof UIResource)
      {
        PaintUtils.paintBackground(jc, graphics);
        if(flowState == 0)
        {
          paint(graphics, jc);
          return;
        }
      }
      // A background that is also a BackgroundPainter is prepared and then paints itself at the
      // full component size. Any other color becomes a plain rectangle fill.
      if(jc.getBackground() instanceof BackgroundPainter)
      {
        BackgroundPainter bp = (BackgroundPainter)jc.getBackground();

        bp.prepare(graphics, jc);
        bp.paint(graphics, jc, jc.getWidth(), jc.getHeight());
        if(flowState != 0)
        {
          graphics.setColor(jc.getBackground());
          graphics.fillRect(0, 0, jc.getWidth(), jc.getHeight());
        }
      } else
      {
        graphics.setColor(jc.getBackground());
        graphics.fillRect(0, 0, jc.getWidth(), jc.getHeight());
      }
    }
    paint(graphics, jc);
  }

  protected void installListeners(AbstractButton abstractbutton)
  {
    BasicButtonListener basicbuttonlistener = createButtonListener(abstractbutton);
    if(basicbuttonlistener != null)
    {
      if(!OrientationUtils.isReadOnly(abstractbutton))
      {
        abstractbutton.addMouseListener(basicbuttonlistener);
        abstractbutton.addMouseMotionListener(basicbuttonlistener);
        abstractbutton.addFocusListener(basicbuttonlistener);
      }
      abstractbutton.addPropertyChangeListener(basicbuttonlistener);
      abstractbutton.addChangeListener(basicbuttonlistener);
    }

    ListenerRegistry.getInstance().register(abstractbutton);
  }

  protected void uninstallListeners(AbstractButton button)
  {
    super.uninstallListeners(button);
    ListenerRegistry.getInstance().unregister(button);
  }

  /**
   * Synchronized on the shared instance, so paints of different buttons run one at a time. Because
   * focus painting is switched off here, the isFocusPainted check in paintText fails on calls that
   * come from this method.
   */
  public synchronized void paint(Graphics g, JComponent c)
  {
    NokiaLookAndFeel.applyRenderingHints(g);
    AbstractButton button = (AbstractButton)c;
    button.setFocusPainted(false);
    Dimension size = c.getSize();

    g.setFont(c.getFont());
    FontMetrics fm = g.getFontMetrics();

    Rectangle vr = new Rectangle(size);
    Rectangle ir = new Rectangle();
    Rectangle tr = new Rectangle();

    // Insets shrink the view rectangle. A 100x20 button with insets top 2, left 4, bottom 2, right
    // 4 gives x=4, y=2, width 100-(4+4)=92 and height 20-(2+2)=16.
    Insets insets = c.getInsets();
    vr.x += insets.left;
    vr.y += insets.top;
    vr.width -= insets.right + vr.x;
    vr.height -= insets.bottom + vr.y;

    // If the button has no icon of its own, a UIManager icon sizes the layout: keys[3] for
    // left-to-right, and keys[4] for right-to-left when flowState is zero.
    Icon icon = button.getIcon();
    if(icon == null)
    {
      if(OrientationUtils.isRightToLeft(button))
      {
        icon = UIManager.getIcon(new StringBuilder(String.valueOf(getPropertyPrefix())).append(keys[4]).toString());
        if(NokiaLookAndFeel.flowState != 0)
          icon = UIManager.getIcon(new StringBuilder(String.valueOf(getPropertyPrefix())).append(keys[3]).toString());
      } else
        icon = UIManager.getIcon(new StringBuilder(String.valueOf(getPropertyPrefix())).append(keys[3]).toString());
    }

    // Fills ir and tr in place and returns the text, clipped with an ellipsis when it does not fit
    // in vr.
    String text = SwingUtilities.layoutCompoundLabel(c, fm, button.getText(), icon, button.getVerticalAlignment(), button.getHorizontalAlignment(), button.getVerticalTextPosition(), button.getHorizontalTextPosition(), vr, ir, tr, button.getIconTextGap());

    paintIcon(g, button, ir);
    paintText(g, button, text, tr, fm, ir);
  }

  /**
   * With a button icon and flowState zero, the first matching state picks the variant: disabled
   * (disabled-selected or disabled), pressed and armed (pressed, else selected), selected
   * (rollover-selected, else selected), then rollover. A null variant falls back to the plain
   * icon. Without a button icon, right-to-left buttons draw the keys[5] icon and other buttons
   * draw the Metal default icon.
   */
  protected void paintIcon(Graphics g, AbstractButton b, Rectangle iconRect)
  {
    int flowState = NokiaLookAndFeel.flowState;
    ButtonModel model = b.getModel();
    Icon icon = b.getIcon();
    if(icon != null)
    {
      selection:
      {
        if(!model.isEnabled())
        {
          if(model.isSelected())
          {
            icon = b.getDisabledSelectedIcon();
            if(flowState == 0)
              break selection;
          }
          icon = b.getDisabledIcon();
          if(flowState == 0)
            break selection;
        }
        if(model.isPressed() && model.isArmed())
        {
          icon = b.getPressedIcon();
          if(icon != null)
            break selection;
          icon = b.getSelectedIcon();
          if(flowState == 0)
            break selection;
        }
        if(model.isSelected())
        {
          if(b.isRolloverEnabled() && model.isRollover())
          {
            icon = b.getRolloverSelectedIcon();
            if(icon != null)
              break selection;
            icon = b.getSelectedIcon();
            if(flowState == 0)
              break selection;
          }
          icon = b.getSelectedIcon();
          if(flowState == 0)
            break selection;
        }
        if(b.isRolloverEnabled() && model.isRollover())
          icon = b.getRolloverIcon();
      }
      if(icon == null)
        icon = b.getIcon();

      icon.paintIcon(b, g, iconRect.x, iconRect.y);
      if(flowState == 0)
        return;
    }
    if(OrientationUtils.isRightToLeft(b))
    {
      // The result is used without a null check, so the keys[5] icon must be defined in UIManager
      // for right-to-left buttons.
      UIManager.getIcon(new StringBuilder(String.valueOf(getPropertyPrefix())).append(keys[5]).toString()).paintIcon(b, g, iconRect.x, iconRect.y);
      if(flowState == 0)
        return;
    }
    getDefaultIcon().paintIcon(b, g, iconRect.x, iconRect.y);
  }

  /**
   * A View stored under keys[0] renders the text itself. Otherwise the string is drawn with its
   * baseline at textRect.y plus the font ascent.
   */
  protected void paintText(Graphics g, AbstractButton b, String text, Rectangle textRect, FontMetrics fm, Rectangle iconRect)
  {
    int flowState = NokiaLookAndFeel.flowState;
    if(text != null)
    {
      View v = (View)b.getClientProperty(keys[0]);
      if(v != null)
      {
        v.paint(g, textRect);
        if(flowState == 0)
          return;
      }
      // Disabled buttons get index -1, so no mnemonic character is underlined.
      int mnemonicIndex = b.isEnabled() ? b.getDisplayedMnemonicIndex() : -1;
      if(b.getModel().isEnabled())
      {
        g.setColor(b.getForeground());
        BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, textRect.x, textRect.y + fm.getAscent());
        if(flowState != 0)
        {
          g.setColor(getDisabledTextColor());
          BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, textRect.x, textRect.y + fm.getAscent());
        }
      } else
      {
        g.setColor(getDisabledTextColor());
        BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, textRect.x, textRect.y + fm.getAscent());
      }
      if(b.hasFocus() && b.isFocusPainted())
      {
        paintFocusRing(g, b, textRect, iconRect);
      }
    }
  }

  /**
   * When the text rectangle is empty, the ring sits one pixel outside the icon. Otherwise it runs
   * from 3 pixels left of the text to 2 pixels past its right edge and is clipped to the button's
   * own area. For example, text at x=2 with width 50 gives x=-1 and width 55, which is clipped to
   * x=0 and width 54.
   */
  private void paintFocusRing(Graphics g, AbstractButton b, Rectangle textRect, Rectangle iconRect)
  {
    if(textRect.width <= 0 || textRect.height <= 0)
      {GraphicsUtil.drawFocusRect(g, iconRect.x - 1, iconRect.y - 1, iconRect.width + 2, iconRect.height + 2);
      return;}

    Rectangle ringRect = new Rectangle(textRect.x - 3, textRect.y, textRect.width + 5, textRect.height + 1);
    Rectangle bounds = b.getBounds();
    // Moved to the origin because painting happens in component coordinates, not in parent
    // coordinates.
    bounds.y = 0;
    bounds.x = 0;
    ringRect = ringRect.intersection(bounds);
    GraphicsUtil.drawFocusRect(g, ringRect.x, ringRect.y, ringRect.width, ringRect.height);
    if(NokiaLookAndFeel.flowState != 0)
      GraphicsUtil.drawFocusRect(g, iconRect.x - 1, iconRect.y - 1, iconRect.width + 2, iconRect.height + 2);
  }

  /**
   * Holds the property and client-property keys used by index throughout this class; filled once
   * by the static initializer.
   */
  private static final String keys[];

  static
  {
    keys = new String[] {
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode("")
    };
  }

  // Stored strings are XOR-masked with a repeating five-value key
  private static String decode(String encoded)
  {
    // XORs each character with a mask picked by its position modulo five, so index 6 gives 6 % 5 =
    // 1 and mask 26. intern returns the canonical shared String.
    char[] chars = encoded.toCharArray();
    int i = 0;
    while (i < chars.length)
    {
      int mask;
      switch(i % 5)
      {
        case 0:
          mask = 24;
          break;
        case 1:
          mask = 26;
          break;
        case 2:
          mask = 58;
          break;
        case 3:
          mask = 21;
          break;
        default:
          mask = 5;
          break;
      }
      chars[i] = (char)(chars[i] ^ mask);
      i++;
    }
    return new String(chars).intern();
  }
}
