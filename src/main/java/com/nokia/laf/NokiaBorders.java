/*
 * Supplies the look and feel's Swing borders through static getters, each of which builds its
 * border on the first call and keeps it in a static field so later calls return that same
 * instance. Most getters wrap a painting border and a margin border in a compound border, so the
 * component's own margin sits inside the painted edge; several getters simply delegate to another
 * getter. The nested border classes work out insets from component type, client properties,
 * orientation and NokiaLookAndFeel.initCount, then paint with GraphicsUtil and colours from
 * UIManager and FrameColors. The key names they look up come from string tables decoded once by
 * unmask. ShadowBorder and WindowShadowCache share the single cache returned by getShadowCache,
 * whose screen captures are drawn under window shadows.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.RectangularShape;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.JWindow;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.table.JTableHeader;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.tabbutton.ToggleTabPanel;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.OrientationUtils;

public class NokiaBorders {
  private static Border cellBorder;
  private static Border popupBorder;
  private static Border toggleBorder;
  private static Border outlineBorder;
  private static Border themeBorder;

  private static Border raisedBorder;
  private static Border sunkenBorder;
  private static Border flatBorder;
  private static Border emptyCompoundBorder;
  private static Border defaultButtonBorder;
  private static Border shadowBorder;
  private static Border emptyBorder;
  private static Border twoLineBorder;
  private static Border menuItemBorder;
  private static Border marginBorder;
  private static Border separatorBorder;
  private static Border tableHeaderBorder;
  private static Border spacingBorder;
  private static Border tabBorder;
  private static Border textFieldBorder;
  private static NokiaBorders.WindowShadowCache shadowCache;
  private static Border tableBorder;
  private static Border backgroundBorder;
  private static Border buttonShadowBorder;
  private static Border roundedOutlineBorder;

  private static Border focusBorder;
  private static Border progressBarBorder;
  private static Border internalFrameBorder;
  private static Border blackOutlineBorder;
  private static Border toggleButtonBorder;
  private static Border comboBoxBorder;
  private static Border plainBorder;
  private static Border optionPaneBorder;
  
  /**
   * Every member is static, and the private constructor keeps the class from being instantiated.
   */
  private NokiaBorders() {
  }

  // strings are stored masked: every char is xor-ed with a repeating cycle of five values
  private static String[] unmask(String[] masked, int k0, int k1, int k2, int k3, int k4) {
    // The result array has the same length as the input and keeps its order, so callers index it
    // exactly as they index the masked literals; an empty input string yields an empty result.
    String[] result = new String[masked.length];

    for (int index = 0; index < masked.length; index++) {
      char[] chars = masked[index].toCharArray();

      for (int pos = 0; pos < chars.length; pos++) {
        int key;
        // The key cycles with the character position, so for example position 7 takes k2 because 7
        // % 5 is 2. XOR is its own inverse, so masking a string with the same five keys would give
        // back the input.
        switch (pos % 5) {
          case 0:
            key = k0;
            break;
          case 1:
            key = k1;
            break;
          case 2:
            key = k2;
            break;
          case 3:
            key = k3;
            break;
          default:
            key = k4;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ key);
      }

      // Interning makes equal decoded strings share one instance, so they also work as
      // identity-compared keys.
      result[index] = new String(chars).intern();
    }

    return result;
  }

  /**
   * The static fields have no locking, so two threads calling a getter at the same time could each
   * build an instance. The outer ButtonBorder paints the edge and the inner MarginBorder adds the
   * button's margin inside it; getButtonBorder returns this same instance.
   */
  public static Border getCellBorder() {
    if (cellBorder == null) {
      cellBorder = new BorderUIResource.CompoundBorderUIResource(new com.nokia.laf.borders.ButtonBorder(), new BasicBorders.MarginBorder());
    }

    return cellBorder;
  }

  public static Border getBlackOutlineBorder() {
    if (blackOutlineBorder == null) {
      blackOutlineBorder = new BlackOutlineBorder();
    }
    
    return blackOutlineBorder;
  }
  
  
  public static Border getInternalFrameBorder() {
    if (internalFrameBorder == null) {
      internalFrameBorder = new BorderUIResource(new InternalFrameBorder());
    }
    
    return internalFrameBorder;
  }

  public static Border getFocusBorder() {
    if (focusBorder == null) {
      focusBorder = new FocusBorder();
    }
    
    return focusBorder;
  }

  
  /**
   * SegmentedButtonBorder is private to this class, so this getter is the way outside code obtains
   * it.
   */
  public static Border getPopupBorder() {
    if (popupBorder == null) {
      popupBorder = new BorderUIResource.CompoundBorderUIResource(new SegmentedButtonBorder(), new BasicBorders.MarginBorder());
    }

    return popupBorder;
  }

  public static Border getToggleBorder() {
    if (toggleBorder == null) {
      toggleBorder = new BorderUIResource.CompoundBorderUIResource(new com.nokia.widgets.toggle.ToggleBorder(), new BasicBorders.MarginBorder());
    }

    return toggleBorder;
  }

  public static Border getOutlineBorder() {
    if (outlineBorder == null) {
      outlineBorder = new BorderUIResource(new com.nokia.laf.borders.MenuPopupBorder());
    }

    return outlineBorder;
  }

  public static Border getProgressBarBorder() {
    if (progressBarBorder == null) {
      progressBarBorder = new ProgressBarBorder();
    }

    return progressBarBorder;
  }

  /**
   * A plain CompoundBorder is not a UIResource, so Swing UI delegates treat this border as set by
   * the application and keep it when the look and feel is reinstalled, unlike the BorderUIResource
   * wrappers used elsewhere.
   */
  public static Border getButtonShadowBorder() {
    if (buttonShadowBorder == null) {
      buttonShadowBorder = new CompoundBorder(new ButtonShadowBorder(), new BasicBorders.MarginBorder());
    }
    
    return buttonShadowBorder;
  }

  public static Border getRoundedOutlineBorder() {
    if (roundedOutlineBorder == null) {
      roundedOutlineBorder = new CompoundBorder(new RoundedOutlineBorder(), new BasicBorders.MarginBorder());
    }
    
    return roundedOutlineBorder;
  }

  public static Border getThemeBorder() {
    if (themeBorder == null) {
      themeBorder = new BorderUIResource(com.nokia.widgets.IconFactory.createLineBorder(FrameColors.getFrameBorderColor()));
    }

    return themeBorder;
  }

  public static Border getEmptyBorder() {
    if (emptyBorder == null) {
      emptyBorder = BorderFactory.createEmptyBorder();
    }

    return emptyBorder;
  }

  /**
   * Maps each Color to its line border. Color equality compares the RGBA value, so equal colours
   * share one border; entries are never removed, and the raw map is unsynchronized.
   */
  private static Map borderCache = new HashMap();

  /**
   * InternalFrameBorder calls this on every paint, so the cache keeps repaints from creating a new
   * border each time.
   */
  public static Border getColorBorder(Color color) {
    if (!borderCache.containsKey(color)) {
      borderCache.put(color, new BorderUIResource(com.nokia.widgets.IconFactory.createLineBorder(color)));
    }

    return (Border) borderCache.get(color);
  }

  public static Border getRaisedBorder() {
    if (raisedBorder == null) {
      raisedBorder = new BorderUIResource.CompoundBorderUIResource(new com.nokia.laf.borders.TextComponentBorder(), new BasicBorders.MarginBorder());
    }

    return raisedBorder;
  }

  public static Border getSunkenBorder() {
    if (sunkenBorder == null) {
      sunkenBorder = new BorderUIResource.CompoundBorderUIResource(new com.nokia.laf.borders.SunkenBorder(), new BasicBorders.MarginBorder());
    }

    return sunkenBorder;
  }

  public static Border getFlatBorder() {
    if (flatBorder == null) {
      flatBorder = new BorderUIResource.CompoundBorderUIResource(new com.nokia.laf.borders.FlatBorder(), new BasicBorders.MarginBorder());
    }

    return flatBorder;
  }

  public static Border getEmptyCompoundBorder() {
    if (emptyCompoundBorder == null) {
      emptyCompoundBorder = new CompoundBorder(BorderFactory.createEmptyBorder(), new BasicBorders.MarginBorder());
    }

    return emptyCompoundBorder;
  }

  public static Border getDefaultButtonBorder() {
    if (defaultButtonBorder == null) {
      defaultButtonBorder = BorderFactory.createCompoundBorder(new com.nokia.laf.borders.DefaultButtonBorder(), new BasicBorders.MarginBorder());
    }

    return defaultButtonBorder;
  }

  public static Border getShadowBorder() {
    if (shadowBorder == null) {
      // Building the ShadowBorder also sets the shared shadow cache's capture size to the default
      // corner size of 3.
      shadowBorder = new CompoundBorder(new ShadowBorder(), getEmptyBorder());
    }

    return shadowBorder;
  }

  public static Border getMenuItemBorder() {
    if (menuItemBorder == null) {
      menuItemBorder = new BorderUIResource.CompoundBorderUIResource(new MenuBorder(), new BasicBorders.MarginBorder());
    }

    return menuItemBorder;
  }

  public static Border getMarginBorder() {
    if (marginBorder == null) {
      marginBorder = new BorderUIResource(new BasicBorders.MarginBorder());
    }

    return marginBorder;
  }

  public static Border getTwoLineBorder() {
    if (twoLineBorder == null) {
      twoLineBorder = new TwoLineBorder();
    }

    return twoLineBorder;
  }

  public static Border getSeparatorBorder() {
    if (separatorBorder == null) {
      separatorBorder = new BorderUIResource(new SeparatorBorder());
    }

    return separatorBorder;
  }

  public static Border getTableHeaderBorder() {
    if (tableHeaderBorder == null) {
      // Uses the same border class as getToggleButtonBorder, but as a separate instance with its
      // own compound wrapper.
      tableHeaderBorder = new BorderUIResource.CompoundBorderUIResource(new ToggleButtonBorder(), new BasicBorders.MarginBorder());
    }

    return tableHeaderBorder;
  }

  public static Border getSpacingBorder() {
    if (spacingBorder == null) {
      // The inner ButtonMarginBorder supplies 6 or 3 pixels of padding, or the button's own
      // margin, instead of the plain MarginBorder used by most getters.
      spacingBorder = new BorderUIResource.CompoundBorderUIResource(new ToolBarButtonBorder(), new ButtonMarginBorder());
    }

    return spacingBorder;
  }

  public static Border getTabBorder() {
    if (tabBorder == null) {
      tabBorder = new BorderUIResource.CompoundBorderUIResource(new TopLineBorder(), new BasicBorders.MarginBorder());
    }

    return tabBorder;
  }

  public static Border getTextFieldBorder() {
    if (textFieldBorder == null) {
      // Pads the text 3 pixels left and right inside the 2-pixel RaisedBorder, so a field gets 5
      // pixels of horizontal inset in total.
      textFieldBorder = new BorderUIResource.CompoundBorderUIResource(new NokiaBorders.RaisedBorder(), new EmptyBorder(0, 3, 0, 3));
    }

    return textFieldBorder;
  }

  /**
   * One cache serves the whole application; every ShadowBorder reads and configures this same
   * instance.
   */
  public static NokiaBorders.WindowShadowCache getShadowCache() {
    if (shadowCache == null) {
      shadowCache = new NokiaBorders.WindowShadowCache();
    }

    return shadowCache;
  }

  public static Border getTableBorder() {
    if (tableBorder == null) {
      tableBorder = new TableBorder();
    }

    return tableBorder;
  }

  public static Border getBackgroundBorder() {
    if (backgroundBorder == null) {
      backgroundBorder = new BorderUIResource.CompoundBorderUIResource(new BackgroundBorder(), new EmptyBorder(0, 3, 0, 3));
    }

    return backgroundBorder;
  }

  public static Border getButtonBorder() {
    return getCellBorder();
  }

  public static Border getToggleButtonBorder() {
    if (toggleButtonBorder == null) {
      toggleButtonBorder = new BorderUIResource.CompoundBorderUIResource(new ToggleButtonBorder(), new BasicBorders.MarginBorder());
    }

    return toggleButtonBorder;
  }

  public static Border getCheckBoxBorder() {
    return getMarginBorder();
  }

  public static Border getRadioButtonBorder() {
    return getMarginBorder();
  }

  // combo boxes and spinners share one text field border
  public static Border getComboBoxBorder() {
    if (comboBoxBorder == null) {
      comboBoxBorder = new BorderUIResource(new com.nokia.laf.borders.TextComponentBorder());
    }

    return comboBoxBorder;
  }

  public static Border getPopupMenuBorder() {
    return getOutlineBorder();
  }

  // lists, trees and split panes share one plain empty border
  public static Border getListBorder() {
    if (plainBorder == null) {
      plainBorder = new BorderUIResource(BorderFactory.createEmptyBorder());
    }

    return plainBorder;
  }

  public static Border getTabbedPaneBorder() {
    return getTabBorder();
  }

  public static Border getToolBarBorder() {
    return getSpacingBorder();
  }

  public static Border getTextAreaBorder() {
    return getRaisedBorder();
  }

  public static Border getSpinnerBorder() {
    return getComboBoxBorder();
  }

  public static Border getTreeBorder() {
    return getListBorder();
  }

  public static Border getSplitPaneBorder() {
    return getListBorder();
  }

  public static Border getOptionPaneBorder() {
    if (optionPaneBorder == null) {
      optionPaneBorder = new BorderUIResource.EmptyBorderUIResource(10, 10, 12, 10);
    }

    return optionPaneBorder;
  }

  public static Border getEditorPaneBorder() {
    return getRaisedBorder();
  }

  private static class BlackOutlineBorder extends AbstractBorder  {
    public BlackOutlineBorder() {
    }
    
    /**
     * Like the other single-argument overloads in this class, this delegates with a fresh zeroed
     * Insets, so the two-argument version holds all the logic.
     */
    public Insets getBorderInsets(Component c) {
      return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }
    
    /**
     * Reserves exactly one pixel on each side, which is the space that paintBorder fills.
     */
    public Insets getBorderInsets(Component c, Insets insets) {
      insets.right  = insets.left = insets.bottom = insets.top = 1;
      
      return insets;
    }
    
    public void paintBorder(Component component, Graphics g, int x, int y, int w, int h) {
      g.setColor(Color.BLACK);
      // Draws one pixel in from the origin with the size reduced by two, leaving the corner pixels
      // unpainted.
      GraphicsUtil.drawFrameWithoutCorners(g, 1, 1, w - 2, h - 2);
    }
    
    
  }
  
  private static class FocusBorder extends com.nokia.laf.borders.InsetBorder {

    public FocusBorder() {
      // These base insets apply to non-desktop orientations; getBorderInsets replaces them with 4
      // vertical and 6 horizontal for desktop components.
      super(new Insets(6, 9, 6, 11));
      
      
    }
    
    public Insets getBorderInsets(Component c) {
      return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }
    
    public Insets getBorderInsets(Component c, Insets insets) {
      if (OrientationUtils.isDesktop(c)) {
        insets.right = 6;
        insets.left = 6;
        insets.top = 4;
        insets.bottom = 4;
        
        return insets;
      }
      
      return super.getBorderInsets(c, insets);
    }
    
    public void paintBorder(Component component, Graphics g, int x, int y, int w, int h) {
      g.setColor(NokiaLookAndFeel.getCurrentTheme().getFocusColor());
      // The rectangle is one pixel wide and covers the whole border area, although the insets
      // reserve several pixels per side.
      g.drawRect(x, y, w - 1, h -1);
    }
    
  }
  
  private static class InternalFrameBorder extends AbstractBorder {
    
    public Insets getBorderInsets(Component c) {
      return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }
    
    /**
     * Reserves 2 pixels on the left, right and bottom but only 1 on top, which leaves room for the
     * extra inner lines drawn when the frame is active.
     */
    public Insets getBorderInsets(Component c, Insets insets) {
      insets.bottom = 2;
      insets.top = 1;
      insets.left = 2;
      insets.right = 2;

      return insets;
    }
    
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
      // The cast assumes this border is installed only on JInternalFrame. A null component casts
      // to null and falls through to the inactive outline.
      JInternalFrame frame = (JInternalFrame) c;
      // Translating first lets every drawing call below use coordinates relative to (0, 0); the
      // matching translate back at the end restores the caller's origin.
      g.translate(x, y);

      Color oldColor = g.getColor();

      if ((frame != null) && (frame.isSelected() && frame.isEnabled())) {
        // An active frame gets the frame border colour outline, plus inner lines at x = 1 down the
        // left and at y = h - 2 along the bottom. When initCount is non-zero, the inactive outline
        // is then painted over the first outline.
        getColorBorder(FrameColors.getFrameBorderColor()).paintBorder(c, g, 0, 0, w, h);
        g.setColor(FrameColors.frameInnerLeftColor);
        g.drawLine(1, 1, 1, h - 2);
        g.setColor(FrameColors.frameInnerBottomColor);
        g.drawLine(2, h - 2, w - 2, h - 2);
        if (NokiaLookAndFeel.initCount != 0) {
          getColorBorder(FrameColors.getInactiveFrameColor()).paintBorder(c, g, 0, 0, w, h);
        }
      } else {
        getColorBorder(FrameColors.getInactiveFrameColor()).paintBorder(c, g, 0, 0, w, h);
      }

      g.translate(-x, -y);
      g.setColor(oldColor);
    }
  }

  private static class ProgressBarBorder extends AbstractBorder implements UIResource {
    /**
     * Client property keys decoded once per class load; index 2 is read with a default of true,
     * and index 0 enables the extra right and bottom space.
     */
    private static final String[] strings = unmask(new String[] {"", "", ""}, 7, 86, 48, 2, 94);

    public Insets getBorderInsets(Component c) {
      return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    public Insets getBorderInsets(Component c, Insets insets) {
      insets.top = insets.right = insets.left = insets.bottom = 0;

      JProgressBar progressBar = (JProgressBar) c;

      // Vertical bars get no insets at all, so the text space described below applies only to
      // horizontal bars.
      if (progressBar.getOrientation() == JProgressBar.VERTICAL) {
        return insets;
      }
      
      boolean condition1 = ClientProperties.getBoolean(progressBar, strings[2], true);
      
      FontMetrics fm = progressBar.getFontMetrics(progressBar.getFont());
      
      // When the property at index 2 is false, space for one line of text is reserved above the
      // bar: with a font height of 16 the top inset becomes 19.
      if (!condition1) {
        insets.top += fm.getHeight() + 3;
      }
      
      if (ClientProperties.getBoolean(progressBar, strings[0])) {
        if (condition1) {
          // With the default property value, the right inset is 5 pixels plus the width of the
          // index 1 string in the bar's font. When initCount is zero, the method returns here
          // without any bottom inset.
          insets.right = 5 + progressBar.getFontMetrics(progressBar.getFont()).stringWidth(strings[1]);
          
          if (NokiaLookAndFeel.initCount == 0) {
            return insets;
          }
        }
        
        // Otherwise room goes below the bar: a font of height 16 and descent 4 gives a bottom
        // inset of 6 + 4 + 16 = 26.
        insets.bottom = 6 + fm.getDescent() + fm.getHeight();
      }
      
      return insets;
    }
  }

  private static class ButtonShadowBorder extends com.nokia.laf.borders.InsetBorder {
    
    public ButtonShadowBorder() {
      super(new Insets(1, 1, 1, 1));
      
    }
    
    public void paintBorder(Component component, Graphics g, int x, int y, int w, int h) {
      // The cast assumes the border is installed only on JButton; getButtonShadowBorder builds
      // this border for that use.
      JButton button = (JButton) component;
      ButtonModel model = button.getModel();
      boolean pressedArmed = model.isPressed() && model.isArmed();

      ColorUIResource white = NokiaLookAndFeel.getWhite();
      ColorUIResource topColor;
      ColorUIResource bottomColor;
      
      // Pressed and armed gives a dark top edge and a white bottom edge for a sunken look. When
      // initCount is non-zero it goes back to the raised white and shadow colours.
      if (pressedArmed) {
        topColor = NokiaLookAndFeel.getControlDarkShadow();
        bottomColor = white;

        if (NokiaLookAndFeel.initCount != 0) {
          topColor = white;
          bottomColor = FrameColors.raisedEdgeShadowColor;
        }
      } else {
        topColor = white;
        bottomColor = FrameColors.raisedEdgeShadowColor;
      }

      GraphicsUtil.draw3DRect(g, topColor, bottomColor, x, y, w - 1, h - 1);
      
      g.setColor(bottomColor);
      // Draws a single extra pixel in the bottom colour at the component's bottom-left corner.
      g.drawLine(0, h - 1, 0, h - 1);
    }
  }

  private static class RoundedOutlineBorder extends com.nokia.laf.borders.InsetBorder {
    private static final String strings = unmask(new String[] {""}, 104, 77, 106, 54, 75)[0];
    
    public RoundedOutlineBorder() {
      super(new Insets(1, 1, 1, 1));
      
    }
    
    public void paintBorder(Component component, Graphics g, int x, int y, int w, int h) {
      JComponent jc = (JComponent) component;
      
      // A disabled component gets no outline, although its 1-pixel insets are still reserved.
      if (!jc.isEnabled())
        return;
      
      
      g.setColor(UIManager.getColor(strings));

      // The rectangle starts 1000 pixels left of x and ends at x + w - 1. Only its top and bottom
      // lines and its rounded right end (radius 10) fall inside the component, so it reads as a
      // shape open on the left.
      RectangularShape shapeHolder = GraphicsUtil.createRoundedRect(jc
                                                    , x - 1000
                                                    , 1
                                                    , w + 999
                                                    , h - 2
                                                    , 10);
      
      Graphics2D g2d = (Graphics2D) g;
      
      g2d.draw(shapeHolder);
    }
  }

  private static class BackgroundBorder extends com.nokia.laf.borders.InsetBorder {

    public BackgroundBorder() {
      super(new Insets(2, 2, 2, 2));
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      // Fills the corners outside the rounded shape with the parent's background, so the component
      // must have a parent when it is painted.
      GraphicsUtil.fillOuterCorners(g, c.getParent().getBackground(), x, y, width, height);
    }
  }

  private static class TableBorder extends AbstractBorder implements UIResource {
    /**
     * UIManager colour keys: index 2 for the bottom corner pixels, index 1 for the side and top
     * lines, and indexes 0 and 3 for the bottom line of an empty table.
     */
    private static final String[] strings = unmask(new String[] {"", "", "", ""}, 29, 70, 72, 122, 14);
    private static Insets emptyInsets = new Insets(0, 0, 0, 0);

    public Insets getBorderInsets(Component c) {
      return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    /**
     * Non-table components get 1 pixel on the left, right and bottom and none on top.
     */
    public Insets getBorderInsets(Component component, Insets insets) {
      insets.right = 1;
      insets.left = 1;
      insets.bottom = 1;

      insets.top = 0;
      
      if (!(component instanceof JTable)) {
        return insets;
      }
      
      // A table inside a viewport reserves no space and returns the shared emptyInsets object
      // instead of the argument; paintBorder draws nothing in this case either.
      if (component.getParent() instanceof JViewport) {
        insets.right = insets.left = insets.bottom = insets.top = 0;
        
        return emptyInsets;
      }
      
      JTable table = (JTable) component;

      // A table without a header needs its own top line, so it reserves 1 pixel on top.
      if (table.getTableHeader() == null) {
        insets.top = 1;
        
        return insets;
      }
      
      JTableHeader tableHeader = table.getTableHeader();

      // A header that is visible, has a non-zero size and is displayable already gives the table
      // its top edge, so the top inset stays 0 when initCount is zero. When initCount is non-zero,
      // or the header is not showing, the top inset becomes 1.
      if (tableHeader.isVisible() && tableHeader.getHeight() > 0 && tableHeader.getWidth() > 0 && tableHeader.isDisplayable()) {
        insets.top = 0;
        
        if (NokiaLookAndFeel.initCount == 0) {
          return insets;
        }
      }
      
      insets.top = 1;
      
      return insets;
    }

    public void paintBorder(Component component, Graphics g, int x, int y, int w, int h) {
      int bottomY = h - 1;
      int rightX = w - 1;
      // nothing is painted when the table sits inside a viewport
      if (component.getParent() instanceof JViewport) {
        return;
      }

      // cache original state that we tamper
      g.translate(x, y);
      // The antialiasing state and the colour are saved here and restored at the end, so the
      // caller's Graphics is unchanged after painting.
      Object originalRenderingHints = GraphicsUtil.enableAntialiasing(g);
      Color savedColor = g.getColor();

      // bottom corner pixels
      g.setColor(UIManager.getColor(strings[2]));
      g.fillRect(0, bottomY, 1, 1);
      g.fillRect(rightX, bottomY, 1, 1);

      // paint side lines
      g.setColor(UIManager.getColor(strings[1]));
      g.drawLine(0, 0, 0, bottomY);
      g.drawLine(rightX, 0, rightX, bottomY);

      // paint top line
      if (getBorderInsets(component, new Insets(0, 0, 0, 0)).top > 0) {
        // Reuses getBorderInsets with a fresh Insets so the top line is drawn exactly when a top
        // pixel was reserved, for example for a table without a header.
        g.drawLine(0, 0, rightX, 0);
      }

      // if there is no table row paint the bottom line
      JTable table = component instanceof JTable ? (JTable) component : null;

      // An empty table draws its own bottom line. The colour key depends on the table's left inset
      // and on initCount.
      if (table != null && table.getRowCount() == 0) {
        if (table.getInsets().left > 0) {
          g.setColor(UIManager.getColor(strings[0]));
          
          if (NokiaLookAndFeel.initCount != 0) {
            g.setColor(UIManager.getColor(strings[3]));
          }
        } else {
          g.setColor(UIManager.getColor(strings[3]));
        }

        g.drawLine(0, bottomY, rightX, bottomY);
      }

      // restore original state
      g.translate(-x, -y);
      GraphicsUtil.restoreAntialiasing(g, originalRenderingHints);
      g.setColor(savedColor);
    }
  }

  private static class TopLineBorder extends AbstractBorder {

    public Insets getBorderInsets(Component c) {
      return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    /**
     * No paintBorder override exists, so the inherited AbstractBorder paints nothing; this border
     * only reserves 2 pixels on each side and 1 on top.
     */
    public Insets getBorderInsets(Component c, Insets insets) {
      insets.right = insets.left = 2;
      insets.top = 1;
      insets.bottom = 0;
      return insets;
    }
  }

  private static class RaisedBorder extends com.nokia.laf.borders.InsetBorder {
    public RaisedBorder() {
      super(new Insets(2, 2, 2, 2));

    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      // The outer 1-pixel frame and the inner 3D rectangle one pixel in together fill the 2-pixel
      // insets on every side.
      GraphicsUtil.drawRect(g, FrameColors.getFrameBorderColor(), x, y, width - 1, height - 1);
      GraphicsUtil.draw3DRect(g, NokiaLookAndFeel.getWhite(), FrameColors.raisedEdgeShadowColor, x + 1, y + 1, width - 3, height - 3);
    }
  }

  /**
   * Holds screen strips captured under a window's bottom and right edges, which ShadowBorder draws
   * before its translucent shadow lines. Both images are null until a capture succeeds and after
   * clear.
   */
  public static class WindowShadowCache {
    private BufferedImage bottomShadow;
    private BufferedImage rightShadow;
    private int shadowSize;
    private Component capturedWindow;
    private Point capturedLocation;

    public void clear() {
      // Only the images are reset; the recorded window and location stay as they were.
      bottomShadow = rightShadow = null;
    }

    public Image getRightShadow() {
      return rightShadow;
    }

    public Image getBottomShadow() {
      return bottomShadow;
    }

    public void setShadowSize(int s) {
      // Each ShadowBorder constructor calls this, so the size of the most recently built
      // ShadowBorder is the one used for later captures.
      shadowSize = s;
    }

    public void captureShadow(JWindow window) {
      try {
        // new Robot throws when the environment does not allow screen capture, for example a
        // headless one; the outer catch then clears both images.
        Robot robot = new Robot();
        int x = window.getX();
        int y = window.getY();
        Dimension d = window.getPreferredSize();

        // Uses the preferred size, not the current size. A window at (100, 50) with preferred size
        // 200x120 and shadow size 3 captures (100, 167, 200, 3) for the bottom strip and (297, 50,
        // 3, 117) for the right strip.
        bottomShadow = robot.createScreenCapture(new Rectangle(x, y + d.height - shadowSize, d.width, shadowSize));

        // A shadow size of 0 gives a zero-sized rectangle, which createScreenCapture rejects with
        // IllegalArgumentException, so both images end up cleared.
        rightShadow = robot.createScreenCapture(new Rectangle(x + d.width - shadowSize, y, shadowSize, d.height - shadowSize));

        Point location = new Point(x, y);
        try {
          // The images have already been replaced by this point; the comparison only decides
          // whether the window and location are recorded.
          if (window.equals(capturedWindow) && location.equals(capturedLocation)) {
            return;
          }
        } catch (Exception e) {
          throw e;
        }

        capturedWindow = window;
        capturedLocation = location;
      } catch (Exception e) {
        clear();
      }

    }
  }

  public static class ToggleButtonBorder extends com.nokia.laf.borders.ButtonBorder {
    private static final String strings = unmask(new String[] {""}, 80, 66, 31, 35, 35)[0];

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      if (!(c instanceof AbstractButton)) {
        return;
      }
      
      AbstractButton b = (AbstractButton) c;
      // A button counts as being in a toolbar when its client property under the decoded key is
      // Boolean.TRUE or when its parent is a JToolBar.
      boolean inToolbar = Boolean.TRUE.equals(b.getClientProperty(strings)) || c.getParent() instanceof JToolBar;
      
      if (!inToolbar) {
        super.paintBorder(c, g, x, y, width, height);
      } else {
        ButtonModel model = b.getModel();
        boolean pressedArmed = model.isPressed() && model.isArmed();

        // Inside a toolbar the button border shows only on rollover or while pressed and armed, so
        // idle toolbar buttons look flat.
        if (model.isRollover() || pressedArmed) {
          super.paintBorder(c, g, x, y, width, height);
        }
      }
    }
  }

  private static class ButtonMarginBorder extends EmptyBorder {
    private ButtonMarginBorder() {
      super(6, 6, 6, 6);
    }

    public Insets getBorderInsets(Component c) {
      return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    /**
     * A missing margin or a look-and-feel (UIResource) margin gets 3 pixels per side on desktop
     * components and the constructor's 6 otherwise. Either branch returns when initCount is zero.
     * An application-set margin is copied unchanged.
     */
    public Insets getBorderInsets(Component c, Insets insets) {
      int margin = NokiaLookAndFeel.initCount;
      Insets userMargin = null;
      
      if (c instanceof AbstractButton) {
        userMargin = ((AbstractButton) c).getMargin();
      }

      if ((userMargin == null || userMargin instanceof UIResource)) {
        if (OrientationUtils.isDesktop(c)) {
          insets.right = 3;
          insets.left = 3;
          insets.top = 3;
          insets.bottom = 3;
          
          if (margin == 0) {
            return insets;
          }
        }
        
        insets.right = this.right;
        insets.left = this.left;
        insets.top = this.top;
        insets.bottom = this.bottom;
        
        if (margin == 0) {
          return insets;
        }
      }
      
      insets.right = userMargin.right;
      insets.left = userMargin.left;
      insets.top = userMargin.top;
      insets.bottom = userMargin.bottom;

      return insets;
    }
  }

  /**
   * Reserves cornerSize pixels on the bottom and right only, where the shadow is drawn; the top
   * and left get no space.
   */
  public static class ShadowBorder extends com.nokia.laf.borders.InsetBorder {
    private static final int MAX_ALPHA = 160;
    private static final int ALPHA_STEP = 40;
    private int cornerSize;

    public ShadowBorder() {
      this(3);
    }

    public ShadowBorder(int cornerSize) {
      super(new Insets(0, 0, cornerSize, cornerSize));
      this.cornerSize = cornerSize;
      NokiaBorders.getShadowCache().setShadowSize(cornerSize);

    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      int i = NokiaLookAndFeel.initCount;
      g.translate(x, y);

      // The captured screen strips are drawn first, so the translucent lines below blend over what
      // was behind the window; when the cache is empty they are skipped.
      if (NokiaBorders.getShadowCache().getBottomShadow() != null) {
        g.drawImage(NokiaBorders.getShadowCache().getBottomShadow(), x, y + height - cornerSize, c);
      }

      if (NokiaBorders.getShadowCache().getRightShadow() != null) {
        g.drawImage(NokiaBorders.getShadowCache().getRightShadow(), x + width - cornerSize, y, c);
      }

      g.setColor(makeColor(MAX_ALPHA));
      int alphaStepper = 0;
      int offset = cornerSize;
      // The first pass always runs when initCount is zero, and after that the loop repeats while
      // offset is at least 0. With cornerSize 3 it runs for offsets 3, 2, 1 and 0.
      boolean checkOffset = i == 0;

      // one shadow line per step, fading towards the outer edge
      while (!checkOffset || offset >= 0) {
        checkOffset = true;

        // Each step with offset below 4 lowers the alpha by 40 before drawing, so for cornerSize 3
        // the lines get alpha 120, 80, 40 and 0. The starting alpha of 160 is drawn only for
        // offsets of 4 or more.
        if (offset < 4) {
          alphaStepper++;
          int a = MAX_ALPHA - alphaStepper * ALPHA_STEP;

          if (a < 0) {
            a = 0;
          }
        
          g.setColor(makeColor(a));
        }
        
        // The bottom line, a short connecting segment and the right line each move one pixel
        // outward per step. Their inner ends shift by alphaStepper, so fainter lines start further
        // from the corner.
        g.drawLine(alphaStepper + (cornerSize - 1), height - offset, width - offset - 2, height - offset);
        g.drawLine(width - offset - 1, height - offset, width - offset - 1, height - offset - 1);
        g.drawLine(width - offset, alphaStepper + (cornerSize - 1), width - offset, height - offset - 1);
        --offset;
      }
    }

    private Color makeColor(int alpha) {
      // Keeps the RGB of FrameColors.windowShadowColor and replaces its alpha; a new Color is
      // created on each call.
      return new Color(FrameColors.windowShadowColor.getRed(), FrameColors.windowShadowColor.getGreen(), FrameColors.windowShadowColor.getBlue(), alpha);
    }
  }

  private static class MenuBorder extends AbstractBorder {
    private static int arrowSize = 14;
    private static final String[] strings = unmask(new String[] {"", ""}, 35, 26, 97, 18, 41);

    public Insets getBorderInsets(Component c) {
      return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    /**
     * The cast assumes the border is installed only on JMenu. A top-level menu gets 2 on top, 0 at
     * the bottom, 7 on the left and the full arrow size of 14 on the right; the method returns
     * these when initCount is zero. Other menus, and any menu when initCount is non-zero, get no
     * insets.
     */
    public Insets getBorderInsets(Component c, Insets insets) {
      if (((JMenu) c).isTopLevelMenu()) {
        insets.bottom = insets.top = 2;
        insets.bottom = 0;
        insets.right = arrowSize;
        insets.left = arrowSize / 2;
        if (NokiaLookAndFeel.initCount == 0) {
          return insets;
        }
      }
      
      insets.bottom = insets.right = insets.left = insets.top = 0;
      return insets;
    }

    public void paintBorder(Component component, Graphics g, int x, int y, int w, int h) {
      JMenu menu = (JMenu) component;
      ButtonModel model = menu.getModel();
      
      if (!menu.isTopLevelMenu()) {
        return;
      }
      
      // Painting needs a top-level menu that is armed, selected or rolled over and whose popup is
      // showing; otherwise the border draws nothing.
      if (!(model.isArmed() || model.isSelected() || model.isRollover()) || !menu.isPopupMenuVisible()) {
        return;
      }
      
      Object oldRenderingHints = GraphicsUtil.enableAntialiasing(g);
      Color[] menuPopupColors = (Color[]) UIManager.get(strings[0]);

      // The shadow is drawn 1000 pixels taller than the menu, so it runs off the bottom and its
      // lower edge never shows, leaving the sides open toward the popup below.
      GraphicsUtil.paintShadow((Graphics2D) g, menuPopupColors, new Insets(1, 4, 8, 4),
                     x, y, w - arrowSize / 2, h + 1000, arrowSize);

      g.setColor(menu.getBackground());

      GeneralPath closingArrow = new GeneralPath();

      // The path goes down the left side, along the bottom, and back to the start with a quadratic
      // curve whose control point is the bottom-left corner, giving a wedge with a straight left
      // side and bottom.
      closingArrow.moveTo(0.0F, 0.0F);
      closingArrow.lineTo(0.0F, (float) arrowSize);
      closingArrow.lineTo((float) arrowSize, (float) arrowSize);
      closingArrow.quadTo(0.0F, (float) arrowSize, 0.0F, 0.0F);

      // Places the wedge at the bottom-right corner: a menu 60 wide and 20 high puts its origin at
      // (49, 6).
      AffineTransform location = AffineTransform.getTranslateInstance(w - arrowSize + 3, h - arrowSize);

      closingArrow.transform(location);

      Color[] arrowColors = (Color[]) UIManager.get(strings[1]);
      GraphicsUtil.setGradientPaint((Graphics2D) g, arrowColors, w - 11, h - 7, 16, 9);

      ((Graphics2D) g).fill(closingArrow);
      GraphicsUtil.restoreAntialiasing(g, oldRenderingHints);
    }
  }

  public static class ToolBarButtonBorder extends NokiaBorders.SegmentedButtonBorder {
    private static final String strings = unmask(new String[] {""}, 34, 108, 16, 19, 4)[0];

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      if (!(c instanceof AbstractButton)) {
        return;
      }
      
      AbstractButton b = (AbstractButton) c;
      boolean inToolbar = Boolean.TRUE.equals(b.getClientProperty(strings)) || c.getParent() instanceof JToolBar;
      
      if (!inToolbar) {
        super.paintBorder(c, g, x, y, width, height);
      } else {
        ButtonModel model = b.getModel();
        boolean pressedArmed = model.isPressed() && model.isArmed();
        boolean isOver = model.isRollover();
        boolean selected = model.isSelected();

        // Unlike ToggleButtonBorder, a selected toolbar button also keeps its border while idle,
        // so toggled toolbar buttons stay visibly pressed.
        if (isOver || pressedArmed || selected) {
          super.paintBorder(c, g, x, y, width, height);
        }
      }
    }
  }

  private static class SegmentedButtonBorder extends com.nokia.laf.borders.ButtonBorder {
    /**
     * Client property and UIManager keys decoded once; the methods below pick entries by index,
     * for example index 17 for the shape property and 16 for the position property.
     */
    private static final String[] strings = unmask(new String[] {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", ""}, 35, 83, 104, 12, 87);

    private SegmentedButtonBorder() {
    }

    public Insets getBorderInsets(Component c) {
      return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    public Insets getBorderInsets(Component component, Insets insets) {
      int margin = NokiaLookAndFeel.initCount;
      // The ButtonBorder insets are the answer for non-JComponents and for components whose
      // integer property at index 23 is missing or 0.
      Insets defaultInsets = super.getBorderInsets(component, insets);
      
      if (!(component instanceof JComponent)) {
        return defaultInsets;
      }
      
      JComponent jc = (JComponent) component;
      boolean notBox = ClientProperties.getInteger(jc, strings[23], Integer.valueOf(0)).intValue() == 0;
      
      // Only when initCount is zero is the placement property checked; the first match sets bottom
      // 1, the second sets top and bottom 1, the third sets top 1, and each writes into the insets
      // argument.
      if (margin == 0) {
        if (notBox) {
          return defaultInsets;
        }

        Object placement = jc.getClientProperty(strings[26]);
        boolean displayLabel = strings[24].equals(placement);
        boolean iconOnly = strings[22].equals(placement);
        boolean displayToolTip = strings[25].equals(placement);

        if (displayLabel) {
          insets.bottom = 1;
          if (margin == 0) {
            return insets;
          }
        }
        
        if (iconOnly) {
          insets.top = 1;
          insets.bottom = 1;
          if (margin == 0) {
            return insets;
          }
        }
        
        if (displayToolTip) {
          insets.top = 1;
        }
        return insets;
      }
      
      return defaultInsets;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
      int m = NokiaLookAndFeel.initCount;
      Graphics2D g2d = (Graphics2D) g;
      AbstractButton button = (AbstractButton) c;
      ButtonModel model = button.getModel();

      Object position = button.getClientProperty(strings[16]);
      boolean pressedArmed = model.isPressed() && model.isArmed();
      boolean selected = model.isSelected();
      boolean over = model.isRollover();
      boolean focused = button.isFocusOwner() && button.isFocusPainted();
      // The button is treated as sitting in a tab panel when its position property equals either
      // of two table keys; paintPressedState then skips the pressed lines.
      boolean inTabPanel = strings[19].equals(position) || strings[18].equals(position);
      Object shape = button.getClientProperty(strings[17]);
      boolean box = strings[15].equals(shape);
      boolean leftCap = strings[11].equals(shape);
      boolean rightCap = strings[13].equals(shape);

      // A missing integer property under index 14 counts as 0, which means text-only and changes
      // how far the painted shape is stretched.
      boolean isTextOnly = ClientProperties.getInteger(button, strings[14], Integer.valueOf(0)).intValue() == 0;
      UIManager.getColor(strings[20]);
      Color background;
      
      // An enabled button takes its state colour from getButtonColor. When initCount is non-zero,
      // or the button is disabled, the inactive frame colour is used instead.
      if (model.isEnabled()) {
        background = getButtonColor(position, pressedArmed, selected, over, focused);

        if (m != 0) {
          background = FrameColors.getInactiveFrameColor();
        }
      } else {
        background = FrameColors.getInactiveFrameColor();
      }

      int w = button.getWidth();
      int h = button.getHeight();
      int px = 0;
      int py = 0;
      int lineX = 0;
      // dw is the length of the pressed-state line drawn from lineX, starting from the full width
      // minus one.
      int dw = width - 1;
      int capExtent = 12;

      // widen the painted area past the edges that join a neighbouring segment
      segment: {
        // Stretching a side by 1000 or 12 pixels pushes the rounded corners on that side outside
        // the component, so segments placed next to each other join with square edges. For a
        // text-only box of width 80 the width grows by 1000 and the line runs from x 5 for 74
        // pixels.
        if (box) {
          if (isTextOnly) {
            w += 1000;
            lineX = 5;
            dw -= lineX;

            if (m == 0) {
              break segment;
            }
          }

          h += capExtent;
          lineX = 5;
          dw -= lineX;

          if (m == 0) {
            break segment;
          }
        }

        // A text-only left cap extends 1000 pixels past both left and right; otherwise it extends
        // 12 pixels above and below.
        if (leftCap) {
          if (isTextOnly) {
            px -= 1000;
            w += 2000;

            if (m == 0) {
              break segment;
            }
          }

          py -= capExtent;
          h += 2 * capExtent;

          if (m == 0) {
            break segment;
          }
        }

        // A text-only right cap extends only leftward; otherwise it extends 12 pixels upward.
        // Either way the line shortens by 5 pixels on desktop and 6 elsewhere.
        if (rightCap) {
          if (isTextOnly) {
            px -= 1000;
            w += 1000;
            dw -= OrientationUtils.isDesktop(button) ? 5 : 6;

            if (m == 0) {
              break segment;
            }
          }

          py -= capExtent;
          h += capExtent;
          dw -= OrientationUtils.isDesktop(button) ? 5 : 6;

          if (m != 0) {
            lineX += 6;
            dw -= 12;
          }
        } else {
          lineX += 6;
          dw -= 12;
        }
      }

      paintPressedState(g, model, pressedArmed, selected, inTabPanel, box, isTextOnly, w, lineX, dw);

      // A null state colour means the button is pressed or selected with no matching position key,
      // and then the UIManager gradient fills it; otherwise one solid colour is used.
      if (background == null) {
        GraphicsUtil.fillRoundedGradient(g, button, px, py, w, h, (Color[]) UIManager.get(strings[12]));
        if (m != 0) {
          GraphicsUtil.fillRoundedGradient(g, button, px, py, w, h, new Color[] {
                           background});
        }
      } else {
        GraphicsUtil.fillRoundedGradient(g, button, px, py, w, h, new Color[] {
                         background});
      }

      // The focus highlight is drawn over the fill, and the tab edge lines come last so they stay
      // on top of both.
      paintFocusFill(x, y, width, height, g2d, button, box, leftCap, rightCap, isTextOnly);

      paintTabState(button, g, height, background, box, leftCap, rightCap, isTextOnly);
    }

    private static Color getButtonColor(Object position, boolean pressedArmed, boolean selected, boolean over, boolean focused) {
      // The checks run in priority order: rollover, then painted focus, then the idle colour, then
      // a colour chosen by position key. A pressed or selected button with an unmatched position
      // gets null.
      if (over) {
        return FrameColors.getRolloverColor();
      }

      if (focused) {
        return UIManager.getColor(strings[6]);
      }

      if (!pressedArmed && !selected) {
        return UIManager.getColor(strings[7]);
      }

      if (strings[9].equals(position)) {
        return UIManager.getColor(strings[10]);
      }

      if (strings[5].equals(position)) {
        return UIManager.getColor(strings[8]);
      }

      return null;
    }

    private void paintPressedState(Graphics g, ButtonModel model, boolean pressedArmed, boolean selected, boolean inTabPanel, boolean box, boolean isTextOnly, int w, int lineX, int dw) {
      int m = NokiaLookAndFeel.initCount;
      // Tab-panel buttons and buttons that are neither pressed nor selected draw nothing here.
      if (!inTabPanel && (pressedArmed || selected)) {
        if (model.isEnabled()) {

          if (isTextOnly) {

            g.setColor(UIManager.getColor(strings[1]));
            // Text-only buttons get two lines at y 2 and y 3, the second reaching one pixel
            // further left and two further right. The method returns after them when initCount is
            // zero.
            g.drawLine(lineX, 2, lineX + dw, 2);

            g.setColor(UIManager.getColor(strings[4]));
            g.drawLine(lineX - 1, 2 + 1, lineX + dw + 1 + 1, 2 + 1);

            if (m == 0) {
              return;
            }
          }

          // A box moves the shadow lines down 1 and in 2 on each side. For width 80 a box draws x
          // 4..73 at y 2 and x 4..75 at y 3, while a non-box draws x 2..77 at y 1 and x 2..76 at y
          // 2.
          int shadowPressedY = box ? 1 : 0;
          int shadowPressedX = box ? 2 : 0;

          g.setColor(UIManager.getColor(strings[0]));
          g.drawLine(2 + shadowPressedX, 1 + shadowPressedY, w - 3 - 2 * shadowPressedX, 1 + shadowPressedY);

          g.setColor(UIManager.getColor(strings[3]));
          if (box) {

            g.drawLine(2 + shadowPressedX, 2 + shadowPressedY, w - 1 - 2 * shadowPressedX, 2 + shadowPressedY);

            if (m == 0) {
              return;
            }
          }
          g.drawLine(2 + shadowPressedX, 2 + shadowPressedY, w - 4 - 2 * shadowPressedX, 2 + shadowPressedY);

          if (m == 0) {
            return;
          }
        }
        
        // A disabled pressed or selected button gets a single line in the index 2 colour across
        // the stretched line span.
        g.setColor(UIManager.getColor(strings[2]));
        g.drawLine(lineX, 2, lineX + dw, 2);
      }
    }

    private void paintTabState(AbstractButton b, Graphics g, int h, Color background, boolean box, boolean leftCap, boolean rightCap, boolean isTextOnly) {
      ButtonModel model = b.getModel();
      boolean over = model.isRollover();

      boolean focused = b.isFocusOwner() && b.isFocusPainted();
      
      // Edges use the state colour, or the frame border colour when the gradient fill was used.
      g.setColor((background == null) ? (FrameColors.getFrameBorderColor()) : background);
      int w = b.getWidth();
      
      // Boxes and left caps have a right-hand neighbour, and caps are the tab ends. Text-only
      // buttons get vertical edges; the others get horizontal edges, and when initCount is
      // non-zero text-only buttons get both.
      boolean isMiddle = (leftCap || box);
      boolean isTabbed = leftCap || rightCap;

      if (isTextOnly) {
        paintSideLines(b, g, h, over, focused, w, isMiddle, isTabbed);
        if (NokiaLookAndFeel.initCount == 0) {
          return;
        }
      }

      paintTopLine(b, g, h, over, focused, w, isMiddle, isTabbed);
    }

    protected void paintTopLine(AbstractButton b, Graphics g, int h, boolean over, boolean focused, int w, boolean isMiddle, boolean isTabbed) {
      
      if (isMiddle) {
        if (over) {
          g.drawLine(2, h - 1, w - 3, h - 1);
        }

        // The focus line is drawn only when rollover has not already drawn it (or initCount is
        // non-zero) and isInTabbedPane agrees.
        if ((!over || NokiaLookAndFeel.initCount != 0) && focused && isInTabbedPane(b)) {
          g.drawLine(2, h - 1, w - 3, h - 1);
        }
      }
      
      if (isTabbed) {
        // A selected tab end draws its top edge in the first colour of the UIManager array at
        // index 21.
        if (b.isSelected()) {
          Color[] selectedEdgeColors = (Color[]) UIManager.get(strings[21]);

          g.setColor(selectedEdgeColors[0]);
        }
        g.drawLine(2, 0, w - 3, 0);
      }
    }

    protected void paintSideLines(AbstractButton b, Graphics g, int h, boolean over, boolean focused, int w, boolean isMiddle, boolean isTabbed) {
      if (isMiddle) {
        if (over) {
          // The right edge runs from y 1 to h - 4, so it stops short of the bottom corner area.
          g.drawLine(w - 1, 1, w - 1, h - 4);
        }

        if ((!over || NokiaLookAndFeel.initCount != 0) && focused && isInTabbedPane(b)) {
          g.drawLine(w - 1, 1, w - 1, h - 4);
        }
      }
      
      if (isTabbed) {
        
        g.drawLine(0, 1, 0, h - 4);
      }
    }
    
    private boolean isInTabbedPane(AbstractButton b) {
      Container parent = b.getParent();
      
      // Returns false outside a ToggleTabPanel, and also when the panel reports the next button as
      // rolled over. The cast assumes the panel contains JToggleButtons.
      if (parent instanceof ToggleTabPanel) {
        return !((ToggleTabPanel) parent).isNextRollover((JToggleButton) b);
      }
      
      return false;
    }

    /**
     * Stretches the focus rectangle by 1000 pixels past each joined edge, following the same shape
     * rules as the fill stretching in paintBorder, so the highlight's rounded ends fall outside
     * the component.
     */
    private void paintFocusFill(int x, int y, int width, int height, Graphics2D g2d, AbstractButton b, boolean box, boolean leftCap, boolean rightCap, boolean isTextOnly) {
      int m = NokiaLookAndFeel.initCount;
      int fx = x;
      int fy = y;
      int fw = width;
      int fh = height;

      if (!b.isEnabled()) {
        return;
      }

      // A text-only box stretches right, and other boxes stretch down; each returns once painted
      // when initCount is zero.
      if (box) {

        if (isTextOnly) {
          fw += 1000;
          if (m == 0) {
            GraphicsUtil.paintFocusHighlight(g2d, b, fx, fy, fw, fh);
            return;
          }
        }

        fh += 1000;
        if (m == 0) {
          GraphicsUtil.paintFocusHighlight(g2d, b, fx, fy, fw, fh);
          return;
        }

      }

      if (leftCap) {

        if (isTextOnly) {
          fx -= 1000;
          fw += 1000 + 1000;
          if (m == 0) {
            GraphicsUtil.paintFocusHighlight(g2d, b, fx, fy, fw, fh);
            return;
          }

        }

        fy -= 1000;
        fh += 1000 + 1000;
        if (m == 0) {
          GraphicsUtil.paintFocusHighlight(g2d, b, fx, fy, fw, fh);
          return;
        }

      }

      // A text-only right cap stretches left, and other right caps stretch up; a button with no
      // shape property paints its plain bounds.
      if (rightCap) {
        if (isTextOnly) {
          fx -= 1000;
          fw += 1000;

          if (m != 0) {
            fy -= 1000;
            fh += 1000;
          }
        } else {
          fy -= 1000;
          fh += 1000;
        }
      }

      GraphicsUtil.paintFocusHighlight(g2d, b, fx, fy, fw, fh);
    }
  }

  private static class TwoLineBorder extends com.nokia.laf.borders.InsetBorder {
    private Color topColor;
    private Color bottomColor;
    private static final String[] strings = unmask(new String[] {"", ""}, 119, 41, 74, 22, 49);

    public TwoLineBorder() {
      // Reserves 2 pixels at the bottom for the two lines and 16 on the right, which is left
      // unpainted.
      super(new Insets(0, 0, 2, 16));

    }

    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
      // The colours are read from UIManager once, on the first paint, and reused afterwards. The
      // single shared instance therefore does not follow later UIManager colour changes.
      if (topColor == null) {
        topColor = UIManager.getColor(strings[0]);
        bottomColor = UIManager.getColor(strings[1]);
      }
      
      Color savedColor = g.getColor();

      g.translate(x, y);
      g.setColor(topColor);
      // The two lines fill exactly the 2-pixel bottom inset: the top colour at h - 2 and the
      // bottom colour at h - 1.
      g.drawLine(0, h - 2, w - 1, h - 2);
      g.setColor(bottomColor);
      g.drawLine(0, h - 1, w - 1, h - 1);
      g.translate(-x, -y);
      g.setColor(savedColor);
    }
  }

  private static class SeparatorBorder extends com.nokia.laf.borders.InsetBorder {

    public SeparatorBorder() {
      super(new Insets(0, 0, 2, 0));
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
      // Like TwoLineBorder, this fills its 2-pixel bottom inset with two lines, but reads the
      // separator colours on every paint and offsets by x and y directly instead of translating.
      g.setColor(NokiaLookAndFeel.getSeparatorForeground());
      g.drawLine(x, y + h - 2, x + w - 1, y + h - 2);
      g.setColor(NokiaLookAndFeel.getSeparatorBackground());
      g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
    }
  }
}
