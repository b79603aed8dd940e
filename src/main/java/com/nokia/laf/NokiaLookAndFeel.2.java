package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.event.SwingPropertyChangeSupport;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.IconUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

import com.nokia.laf.util.GraphicsUtil;

/**
 * Metal based look and feel with the Nokia theme colors, icons, disabled
 * icon rendering and table editor key handling.
 */
public class NokiaLookAndFeel extends MetalLookAndFeel implements KeyEventPostProcessor,
		PropertyChangeListener
{
   protected class DefaultsRefresher implements PropertyChangeListener
   {
      private static final String key;

      static
      {
         // XOR-decodes the stored key
         final char[] chars = "".toCharArray();
         final int length = chars.length;
         int index = 0;
         do
         {
            int mask;
            switch (index % 5)
            {
            case 0:
               mask = 43;
               break;
            case 1:
               mask = 121;
               break;
            case 2:
               mask = 100;
               break;
            case 3:
               mask = 1;
               break;
            default:
               mask = 9;
               break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
         } while (index < length);
         key = new String(chars).intern();
      }

      public void propertyChange(PropertyChangeEvent evt)
      {
	 if (UIManager.get(key) instanceof UIResource)
	    return;
	 installIconDefaults();
      }
   }

   private static class GrayscaleRangeFilter extends RGBImageFilter
   {
      private float scale;
      private float offset;

      GrayscaleRangeFilter(int low, int high)
      {
         canFilterIndexColorModel = true;
         offset = low;
         scale = (high - low) / 255f;
      }

      @Override
      public int filterRGB(int x, int y, int rgb)
      {
         // luminance weighted gray level, mapped into the range and capped at 255
         int gray = Math.min(255,
               (int) ((0.2125f * ((rgb >> 16) & 0xff) + 0.7154f
                     * ((rgb >> 8) & 0xff) + 0.0721f * ((rgb >> 0) & 0xff) + 0.5f)
                     * scale + offset));

         return (rgb & 0xff000000) | (gray << 16) | (gray << 8) | (gray << 0);
      }
   }

   /**
    * a focus policy that skips components excluded by client property
    */
   private static class FocusPolicy extends LayoutFocusTraversalPolicy
   {
      private static final String[] classNames;

      static
      {
	 // XOR-decodes the stored client property keys
	 final String[] names = new String[2];
	 final String[] encoded = { "", "" };
	 for (int n = 0; n < encoded.length; n++)
	 {
	    final char[] chars = encoded[n].toCharArray();
	    final int length = chars.length;
	    int index = 0;
	    do
	    {
	       int mask;
	       switch (index % 5)
	       {
	       case 0:
		  mask = 50;
		  break;
	       case 1:
		  mask = 57;
		  break;
	       case 2:
		  mask = 118;
		  break;
	       case 3:
		  mask = 117;
		  break;
	       default:
		  mask = 67;
		  break;
	       }
	       chars[index] = (char) (chars[index] ^ mask);
	       index++;
	    } while (index < length);
	    names[n] = new String(chars).intern();
	 }
	 classNames = names;
      }
      private boolean inDefaultComponent = false;

      @Override
      public Component getDefaultComponent(Container aContainer)
      {
	 inDefaultComponent = true;
	 final Component def = super.getDefaultComponent(aContainer);
	 inDefaultComponent = false;
	 return def;
      }

      @Override
      protected boolean accept(Component aComponent)
      {
	 if (aComponent instanceof JComponent)
	 {
	    final JComponent jc = (JComponent) aComponent;
	    if (Boolean.FALSE.equals(jc.getClientProperty(classNames[0]))
		  || com.nokia.widgets.util.OrientationUtils.isHidden(jc))
	       return false;
	    if (inDefaultComponent
		  && Boolean.TRUE.equals(jc.getClientProperty(classNames[1])))
	       return false;
	 }
	 return super.accept(aComponent);
      }

   }
   protected void initSystemColorDefaults(UIDefaults table)
   {
      super.initSystemColorDefaults(table);
      table.put(strings[1245], new ColorUIResource(GraphicsUtil
            .color(strings[1249])));
      table.put(strings[1235], getCurrentTheme().getControlInfo());
      table.put(strings[1253], FrameColors.darkShadow);
      table.put(strings[1237], getWhite());
      table.put(strings[1238], getControlInfo());
      table.put(strings[1256], new ColorUIResource(Color
            .decode(strings[1257])));
      table.put(strings[1248], FrameColors.foreground);
      table.put(strings[1242], FrameColors.accent());
      table.put(strings[1252], FrameColors.inactive);
      table.put(strings[1244], FrameColors.inactiveText);
      table.put(strings[1247], FrameColors.background());
      table.put(strings[1240], getWhite());
      table.put(strings[1246], FrameColors.disabled);
      table.put(strings[1241], FrameColors.menuBackground());
      table.put(strings[1236], FrameColors.menuForeground);
      table.put(strings[1255], FrameColors.selectionForeground);
      table.put(strings[1243], FrameColors.selectionBackground());
      table.put(strings[1250], com.nokia.widgets.util.ApproxUtil.isLightTheme() ? getBlack() : getWhite());
      table.put(strings[1251], getCurrentTheme().getControlInfo());
      table.put(strings[1254], new ColorUIResource(GraphicsUtil
            .color(strings[1239])));
   }

   @Override
   public Icon getDisabledSelectedIcon(JComponent component, Icon icon) {
      return getDisabledIcon(component, icon);
   }

   /**
    * renders disabled icons as light gray versions of the original.
    */
   @Override
   public Icon getDisabledIcon(JComponent component, Icon icon) {
      if (icon == null) {
         return null;
      }
      if (icon.getIconHeight() > 0 && icon.getIconWidth() > 0) {
         final Image image;
         if (icon instanceof ImageIcon) {
            image = ((ImageIcon) icon).getImage();
         } else {
            image = com.nokia.widgets.util.ImageUtil.toImage(component, icon);
         }
         final FilteredImageSource source = new FilteredImageSource(
               image.getSource(), new GrayscaleRangeFilter(180, 245));
         return new IconUIResource(new ImageIcon(Toolkit
               .getDefaultToolkit().createImage(source)));
      }
      return icon;
   }
   
   /**
    * override error beep and feedback to also flash the control.
    */
   @Override
   public void provideErrorFeedback(Component component) {
      if (component instanceof com.nokia.widgets.text.FeedbackTextField) {
         ((com.nokia.widgets.text.FeedbackTextField)
               component).flash();         
         Toolkit.getDefaultToolkit().beep();
         return;
      }
      if (component instanceof JSpinner) {
         final JComponent ec = ((JSpinner)component)
               .getEditor();
         if (!(ec instanceof JSpinner.DefaultEditor)) {
            return;
         }
         final JSpinner.DefaultEditor dec =
            (JSpinner.DefaultEditor) ec;
         if (!(dec.getTextField() instanceof
               com.nokia.widgets.text.
                  FeedbackTextField)) {
            return;
         }
         ((com.nokia.widgets.text.FeedbackTextField)
               dec.getTextField()).flash();         
         Toolkit.getDefaultToolkit().beep();
         return;
      }
      super.provideErrorFeedback(component);
   }

   /**
    * forwards key events of an editing table to the text field of
    * a combo box or spinner cell editor.
    */
   public boolean postProcessKeyEvent(final KeyEvent event) {
      if (!(!event.isConsumed() &&
         event.getSource() instanceof JTable)) return false;
      final JTable src = (JTable)event.getSource();
      if (!src.isVisible() || !src.isEditing() ||
         !src.isFocusOwner() ||
         Boolean.FALSE.equals(
               src.getClientProperty(strings[1258])
            )) return false;
      final JComponent o =
            (JComponent)src.getEditorComponent();
      if (o instanceof JComboBox) {
         final JComboBox combo = (JComboBox)o;
         if (!combo.isEditable()) return false;
         final Component c =
            combo.getEditor().getEditorComponent();
         if (c == null) return false;
         KeyboardFocusManager.getCurrentKeyboardFocusManager()
               .redispatchEvent(c, event);
         return false;
      }
      if (o instanceof JSpinner) {
         final Component oc = ((JSpinner) o)
               .getEditor();
         if (oc instanceof JSpinner.DefaultEditor) {
            final JSpinner.DefaultEditor dec =
               (JSpinner.DefaultEditor) oc;
            KeyboardFocusManager.getCurrentKeyboardFocusManager()
               .redispatchEvent(dec.getTextField(), event);
            return false;
         }
         if (oc instanceof JTextField) {
            final JTextField editField = ((JTextField) oc);
            KeyboardFocusManager.getCurrentKeyboardFocusManager()
                  .redispatchEvent(editField, event);
         }
      }
      return false;
   }

   @Override
   public void propertyChange(PropertyChangeEvent event) {
      if (strings[3].equals(event.getPropertyName())
            && event.getNewValue() == this) {
         try {
            final String property = System.getProperty(strings[2]);
            if (property != null) {
               setFontSizeDelta(Integer.valueOf(property).intValue());
            }
            return;
         } catch (Exception e) {
            if (controlMode == 0) {
               return;
            }
         }
      }
      if (strings[4].equals(event.getPropertyName())) {
         updateDesktopHints();
      }
   }

   private static void updateDesktopHints() {
      final Object desktopProperty =
            Toolkit.getDefaultToolkit().getDesktopProperty(strings[1259]);
      if (desktopProperty instanceof Map
            && com.nokia.widgets.util.ApproxUtil.isDesktopAntialiasing()) {
         desktopHints.clear();
         desktopHints.putAll((Map) desktopProperty);
      }
   }

   private static void fireThemeChange(int oldDelta) {
      if (propertySupport != null) {
         propertySupport.firePropertyChange(strings[1317], oldDelta, fontSizeDelta);
      }
   }
   
   private void putThemeDefaults(UIDefaults table) {
      table.putDefaults( new Object[] {
   strings[1269], new Color(255, 164, 39),
   strings[1291], new Color(242, 145, 48),
   strings[1263], new Color[] {
      GraphicsUtil.color(strings[1297]), GraphicsUtil.color(strings[1266])},
   strings[1278], new Color[] {new Color(110, 110, 110),
         com.nokia.widgets.util.ColorScheme.textColor()},
   strings[1275], 17,
   strings[1296], 8,
   strings[1283], strings[1288],
   strings[1295],
         new Color[] {new Color(244, 117, 0, 15),
            new Color(244, 117, 0, 40),
            new Color(244, 117, 0, 80)},
   strings[1270],
         GraphicsUtil.color(strings[1271]),
   strings[1285],
         GraphicsUtil.color(strings[1268]),
   strings[1264], FrameColors.shading,
   strings[1260], getBlack(),
   strings[1279], new Color[] {
         GraphicsUtil.color(strings[1289]),
         GraphicsUtil.color(strings[1267])},
   strings[1290], new ColorUIResource(GraphicsUtil.color(strings[1277])),
   strings[1272],
         GraphicsUtil.withAlpha(GraphicsUtil.color(strings[1298]),41),
   strings[1273],
         new Color[] { Color.decode(strings[1301]),
            Color.decode(strings[1282]) },
   strings[1292],
         new ColorUIResource(255,130,0),
   strings[1276], new ColorUIResource(
         GraphicsUtil.color(strings[1284])),
   strings[1293], new ColorUIResource(
         GraphicsUtil.color(strings[1281])),
   strings[1286], new Color[]
         {
      com.nokia.widgets.util.ColorScheme.light(),
      com.nokia.widgets.util.ColorScheme.medium(),
      com.nokia.widgets.util.ColorScheme.dark() },
   strings[1274], new Color[] {
         GraphicsUtil.color(strings[1287]),
         GraphicsUtil.color(strings[1265])},
   strings[1299], new Color[] {
            GraphicsUtil.color(strings[1294]),
         GraphicsUtil.color(strings[1262]) },
   strings[1280], 
   GraphicsUtil.withAlpha(FrameColors.selectionBackground(),170),
   strings[1300], 
      new Color[] {
      GraphicsUtil.withAlpha(FrameColors.accent(),16),
      GraphicsUtil.withAlpha(FrameColors.accent(),30),
      GraphicsUtil.withAlpha(FrameColors.accent(),68)},
   strings[1261], getWhite(),
      });
   }
   
   protected void installIconDefaults() {      
	    Object[] icons = new Object[] {
	       strings[1302], new com.nokia.widgets.icons.ArrowIcon(16, 6,
	             getFocusColor(), 7),
	       strings[1312], new com.nokia.widgets.icons.ArrowIcon(
	             16, 6,  getFocusColor(), 3),
	       strings[1305], com.nokia.widgets.icons.FilterIcon.create(),
	       strings[1313],
	            ThemeIcons.create(strings[1306], strings[1310], strings[1307]),
	       strings[1311], GraphicsUtil.loadIcon(strings[1309]),
	       strings[1304], makeIcon(getClass(),
	             strings[1308]),
	       strings[1314], makeIcon(getClass(),
	             strings[1315]),
	       strings[1303], com.nokia.widgets.icons.FilterIcon.createSelected()};
	    final UIDefaults t = UIManager.getDefaults();

	    if (t != null) {
	       t.putDefaults(icons);
	    }
   }
   
   public final static String lookAndFeelName;
   protected PropertyChangeListener getDefaultsListener() {
       if (defaultsListener == null) {
           defaultsListener = new DefaultsRefresher();
       }
       return defaultsListener;
   }
   public static void addThemeListener(PropertyChangeListener pcl) {
      if (propertySupport != null) {
         propertySupport.addPropertyChangeListener(pcl);
      }
   }
   public static void removeThemeListener(PropertyChangeListener pcl) {
      if (propertySupport != null) {
         propertySupport.removePropertyChangeListener(pcl);
      }
   }
   
   /**
    * Creates count black colors whose alpha starts at start and grows
    * by increment for each following color.
    */
   public static Color[] createAlphaRamp(int start,
         int increment, int count) {
      final Color[] ret = new Color[count];
      for (int i = 0; i < ret.length; i++) {
         ret[i] = new Color(0, 0, 0, start + (increment * i));
      }
      return ret;
   }

private void loadThemeProperties() {
   try {
         final InputStream is =
            com.nokia.widgets.util.Messages.class
                  .getResourceAsStream(strings[1316]);
         final Properties props = new Properties();
         props.load(is);
         is.close();
         com.nokia.widgets.util.Messages.load(props);
      } catch (final IOException e1) {
         e1.printStackTrace();
      }
   }
private static boolean initialized;
   private static int fontSizeDelta;

   private final static String[] strings;

   private static RenderingHints desktopHints;

   private static PropertyChangeListener defaultsListener;
   private static SwingPropertyChangeSupport propertySupport;

   private static JFrame mainFrame;

   public static int controlMode;
}
