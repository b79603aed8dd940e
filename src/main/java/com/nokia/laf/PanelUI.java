/*
 * Supplies the look-and-feel delegate for panels. It chooses each panel's background color from
 * the UI defaults according to a type client property. It then paints opaque panels with a framed,
 * themed or plain fill, followed by any PanelBorder background and an overlay. A single shared
 * delegate listens to each installed panel's property changes and re-applies the background,
 * opacity or border when certain keys change. A global flags value decides whether the color and
 * paint selections stop at the first match or fall through to later steps.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicPanelUI;
import javax.swing.tree.TreeCellRenderer;

import com.nokia.laf.borders.DefaultPanelBorder;
import com.nokia.laf.borders.PanelBorder;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.LabelTypes;
import com.nokia.widgets.util.ClientProperties;

public class PanelUI extends BasicPanelUI implements PropertyChangeListener {

  /**
   * Every panel gets this one delegate, so the three color fields hold whatever the latest
   * installDefaults call read and are shared by all panels.
   */
  private static PanelUI instance = new PanelUI();

  private Color inactiveColor, activeColor, defaultColor;

  // UI default and client property keys, stored masked
  private static final String[] KEYS;

  static {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
    KEYS = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      KEYS[i] = decode(encoded[i]);
    }
  }

  /**
   * Each character is XORed with one of five masks chosen by its index modulo 5, so indexes 0, 5
   * and 10 share a mask. The result is interned so equals checks against property names compare
   * with one canonical instance.
   */
  private static String decode(String value) {
    char[] chars = value.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 42;
          break;
        case 1:
          mask = 117;
          break;
        case 2:
          mask = 72;
          break;
        case 3:
          mask = 25;
          break;
        default:
          mask = 69;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  protected PanelUI() {
  }

  public static ComponentUI createUI(JComponent component) {
    return instance;
  }

  @Override
  public void installUI(JComponent component) {
    // super.installUI calls installDefaults first, so the colors are loaded before
    // updateBackground reads them.
    super.installUI(component);
    component.addPropertyChangeListener(this);
    updateBackground(component);
  }

  @Override
  public void uninstallUI(JComponent component) {
    super.uninstallUI(component);
    component.removePropertyChangeListener(this);
  }

  @Override
  public void installDefaults(JPanel panel) {
    super.installDefaults(panel);
    inactiveColor = UIManager.getColor(KEYS[2]);
    activeColor = UIManager.getColor(KEYS[1]);
    defaultColor = UIManager.getColor(KEYS[0]);

    // Tree-renderer panels are made opaque, but the PanelBorder check below runs afterwards and
    // wins when both apply.
    if (panel instanceof TreeCellRenderer) {
      panel.setOpaque(true);
    }

    // Panels with a panel border paint their own background through the border
    if (panel.getBorder() instanceof PanelBorder) {
      panel.setOpaque(false);
    }

  }

  @Override
  public void uninstallDefaults(JPanel panel) {
    super.uninstallDefaults(panel);
    inactiveColor = activeColor = defaultColor = null;
  }

  @Override
  public void propertyChange(PropertyChangeEvent event) {
    String name = event.getPropertyName();
    if (name.equals(KEYS[6]) || name.equals(KEYS[7])) {
      // Only a null or UIResource background is recomputed, so a color set explicitly on the panel
      // survives these changes.
      updateBackground((JComponent) event.getSource());
    }
    // On a panel without a PanelBorder, a non-null value here returns early and skips the border
    // check below. With a PanelBorder, the panel turns non-opaque and the flags value decides
    // whether that check still runs.
    if (KEYS[5].equals(event.getPropertyName()) && event.getNewValue() != null) {
      JComponent source = (JComponent) event.getSource();
      if (!(source.getBorder() instanceof PanelBorder)) {
        return;
      }
      source.setOpaque(false);
      if (NokiaLookAndFeel.flags == 0) {
        return;
      }
    }
    // Each change of this property installs a fresh DefaultPanelBorder.
    if (KEYS[8].equals(event.getPropertyName())) {
      ((JComponent) event.getSource()).setBorder(new DefaultPanelBorder());
    }
  }

  /**
   * Replaces the default update, which would only fill an opaque background and call paint. Here
   * every panel also gets its PanelBorder background and overlay before paint.
   */
  @Override
  public void update(Graphics g, JComponent c) {
    int flags = NokiaLookAndFeel.flags;
    painted: {
      if (c.isOpaque()) {
        int type = ClientProperties.getInteger(c, KEYS[3]);
        if (ClientProperties.getBoolean(c, KEYS[4])) {
          PaintUtils.paintFrame(c, g, 1);
          // The area is inset inside the frame: a 100x40 panel gets a shape at (2,1) sized 96x36.
          PaintUtils.paintArea(c, g, GraphicsUtil.createShape(c, 2, 1, c.getWidth() - 4, c.getHeight() - 4));
          // With flags zero, a framed panel skips the background fill below; otherwise the fill is
          // painted over the frame.
          if (flags == 0) {
            break painted;
          }
        }
        // Themed painting applies only to a UIResource background outside a cell renderer pane on
        // a panel that is not of the inactive type. Any other panel gets a plain fill of its
        // background color.
        if (c.getBackground() instanceof UIResource && !(c.getParent() instanceof CellRendererPane)
            && type != LabelTypes.INACTIVE.intValue()) {
          PaintUtils.paintBackground(c, g);
          if (flags != 0) {
            g.setColor(c.getBackground());
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
          }
        } else {
          g.setColor(c.getBackground());
          g.fillRect(0, 0, c.getWidth(), c.getHeight());
        }
      }
    }

    if (c.getBorder() instanceof PanelBorder) {
      PanelBorder border = (PanelBorder) c.getBorder();
      border.paintBorderBackground(g, c);
    }
    GraphicsUtil.paintOverlay(g, c);

    paint(g, c);

  }

  @Override
  public void paint(Graphics g, JComponent c) {
    NokiaLookAndFeel.applyRenderingHints(g);
    super.paint(g, c);
  }

  /**
   * Expects installDefaults to have loaded the colors. With flags zero the first matching type
   * decides the color; otherwise every check runs in order and a later match overwrites an earlier
   * one.
   */
  private void updateBackground(JComponent component) {
    int flags = NokiaLookAndFeel.flags;
    Integer type = ClientProperties.getInteger(component, KEYS[9]);
    Color background = component.getBackground();
    if (background == null || background instanceof UIResource) {
      select: {
        if (type.equals(LabelTypes.DEFAULT)) {
          background = defaultColor;
          if (flags == 0) {
            break select;
          }
        }
        if (type.equals(LabelTypes.ACTIVE)) {
          background = activeColor;
          if (flags == 0) {
            break select;
          }
        }
        if (type.equals(LabelTypes.INACTIVE)) {
          background = inactiveColor;
          if (flags == 0) {
            break select;
          }
        }
        // Worked case: for a toggle panel whose property is Boolean.FALSE, flags zero gives
        // defaultColor and nonzero flags give activeColor. A missing or non-Boolean property gives
        // activeColor either way.
        if (type.equals(LabelTypes.TOGGLE)) {
          Object object = component.getClientProperty(KEYS[10]);
          if (object != null && object instanceof Boolean) {
            boolean active = (Boolean) object;
            background = active ? activeColor : defaultColor;
            if (flags != 0) {
              background = activeColor;
            }
          }
          else {
            background = activeColor;
          }
        }
      }
      component.setBackground(background);
    }
  }
}
