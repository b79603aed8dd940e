package com.nokia.laf;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.RGBImageFilter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.event.SwingPropertyChangeSupport;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class AppLookAndFeel extends javax.swing.plaf.metal.MetalLookAndFeel implements KeyEventPostProcessor, PropertyChangeListener
{
    private static PropertyChangeListener defaultsListener;
    public final static String lookAndFeelName;
    private static int fontSizeDelta;
    private static boolean initialized;
    private static RenderingHints desktopHints;
    private static javax.swing.event.SwingPropertyChangeSupport propertySupport;
    private static javax.swing.JFrame mainFrame;
    public static int flowState;
    private static final String[] strings;

    public static void install()
    {
        try {
            javax.swing.UIManager.setLookAndFeel(com.nokia.laf.AppLookAndFeel.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setMainFrame(javax.swing.JFrame frame) {
        mainFrame = frame;
    }

    public static javax.swing.JFrame getMainFrame() {
        return mainFrame;
    }

    // Maps each pixel to a gray level between the two bounds, keeping its alpha.
    private static class GrayscaleRangeFilter extends RGBImageFilter
    {
        private float offset;
        private float scale;

        GrayscaleRangeFilter(int low, int high)
        {
            // The result ignores x and y, so the filter may be applied to colour map entries
            // instead of every pixel.
            canFilterIndexColorModel = true;
            offset = low;
            scale = ((high - low) / 255.0F);
        }

        public int filterRGB(int x, int y, int rgb) {
            // Luminance weights sum to 1 and the added 0.5 rounds, so a white pixel gives 255.5;
            // with low 100 and high 200 the scale is 100/255 and white maps to 200, black to 100.
            int gray = Math.min(255, (int)((0.2125F * (rgb >> 16 & 0xFF) + 0.7154F * (rgb >> 8 & 0xFF) + 0.0721F * (rgb & 0xFF) + 0.5F) * scale + offset));
            return rgb & 0xFF000000 | gray << 16 | gray << 8 | gray << 0;
        }
    }

    public void initialize()
    {
        super.initialize();
        if (com.nokia.widgets.util.ApproxUtil.isThemeEnabled()) {
            loadThemeProperties();
        }
        // Decorated dialogs match getSupportsWindowDecorations returning true.
        javax.swing.JDialog.setDefaultLookAndFeelDecorated(true);
        propertySupport = new javax.swing.event.SwingPropertyChangeSupport(this);
        setCurrentTheme(new com.nokia.laf.Palette());
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(this);
        // The defaults listener is attached only when defaults exist; uninitialize performs the
        // same check before removing it.
        if (javax.swing.UIManager.getDefaults() != null) {
            javax.swing.UIManager.getDefaults().addPropertyChangeListener(getDefaultsListener());
        }
        javax.swing.UIManager.addPropertyChangeListener(this);

        refreshDesktopHints();
        Toolkit.getDefaultToolkit().addPropertyChangeListener(strings[1], this);

        javax.swing.ToolTipManager.sharedInstance().setDismissDelay(5000);
        javax.swing.ToolTipManager.sharedInstance().setInitialDelay(500);

        KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(new com.nokia.laf.FocusPolicy());
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(strings[0],
                new PropertyChangeListener()
                {
                    @Override
                    public void propertyChange(PropertyChangeEvent evt)
                    {
                        // Skipping FocusPolicy instances stops the replacement below from
                        // retriggering this listener without end.
                        if ((evt.getNewValue() instanceof javax.swing.LayoutFocusTraversalPolicy)
                                && (!(evt.getNewValue() instanceof com.nokia.laf.FocusPolicy))) {
                            // Any plain layout policy set elsewhere is swapped back for
                            // FocusPolicy so the default stays in force.
                            KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(
                                    new com.nokia.laf.FocusPolicy());
                        }
                    }
                });
    }

    public void uninitialize()
    {
        super.uninitialize();
        propertySupport = null;
        // Font sizes return to their base when this look and feel is replaced.
        fontSizeDelta = 0;
        setCurrentTheme(new javax.swing.plaf.metal.DefaultMetalTheme());
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(this);
        javax.swing.UIDefaults defaults = javax.swing.UIManager.getDefaults();
        if (defaults != null) {
            defaults.removePropertyChangeListener(defaultsListener);
        }
        javax.swing.UIManager.removePropertyChangeListener(this);
        Toolkit.getDefaultToolkit().removePropertyChangeListener(strings[1409], this);
    }

    public String getName()
    {
        return strings[1406];
    }

    public String getID()
    {
        return strings[1408];
    }

    public boolean isNativeLookAndFeel()
    {
        return false;
    }

    public boolean getSupportsWindowDecorations()
    {
        return true;
    }

    public String getDescription()
    {
        return strings[1407];
    }

    public boolean isSupportedLookAndFeel()
    {
        return true;
    }

    public static boolean isTextAntialias()
    {
        return initialized;
    }

    public static void setTextAntialias(boolean antialias)
    {
        // The flag is stored even when fixed text rendering leaves the hint unchanged, so
        // isTextAntialias reports the request rather than the hint.
        initialized = antialias;

        if(!com.nokia.widgets.util.ApproxUtil.isFixedTextRendering())
        {
            desktopHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, antialias ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        }
    }

    public static void adjustFontSize(int delta)
    {
        int oldDelta = fontSizeDelta;
        // Deltas accumulate, so two calls of +1 leave fontSizeDelta at 2.
        fontSizeDelta += delta;
        applyFontSizeDelta(delta);
        fireThemeChange(oldDelta);
    }

    public static void setFontSizeDelta(int delta)
    {
        int oldDelta = fontSizeDelta;
        fontSizeDelta = delta;
        // Only the difference is applied: going from delta 2 to 5 resizes fonts by 3, which keeps
        // the total equal to fontSizeDelta.
        applyFontSizeDelta(delta - oldDelta);
        fireThemeChange(oldDelta);
    }

    public static int getFontSizeDelta()
    {
        return fontSizeDelta;
    }

    public static void resetFontSize()
    {
        setFontSizeDelta(0);
    }

    public static int getBaseFontSize()
    {
        // The key must map to a font in UIManager; getFont returns null otherwise.
        return javax.swing.UIManager.getFont(strings[1405])
                .getSize();
    }

    private static void applyFontSizeDelta(int delta)
    {
        // A zero delta returns before the window trees are refreshed.
        if (delta == 0) {
            return;
        }
        javax.swing.UIDefaults defaults = javax.swing.UIManager.getLookAndFeelDefaults();
        Iterator iterator = defaults.keySet()
                .iterator();
        while (iterator.hasNext())
        {
            Object key = iterator.next();
            // Only fonts whose lowercase key ends with this suffix and whose value is a
            // FontUIResource are resized, so fonts set by the application are left alone.
            if (!key.toString().toLowerCase().endsWith(strings[5]))
                continue;
            Object value = defaults.get(key);
            if (!(value instanceof javax.swing.plaf.FontUIResource))
                continue;
            Font font = (Font)value;
            // A 12 point font with delta 2 becomes 14; each call shifts sizes relative to their
            // current value, not to a stored base.
            int size = font.getSize() + delta;

            defaults.put(key, new javax.swing.plaf.FontUIResource(font.deriveFont((float) size)));
        }

        updateAllWindows();
    }

    public static void updateAllWindows()
    {
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++) {
            updateWindowTree(frames[i]);
        }
    }

    private static void updateWindowTree(Window window)
    {
        javax.swing.SwingUtilities.updateComponentTreeUI(window);
        // Frame.getFrames lists only frames, so owned dialogs and windows are reached by recursing
        // through owners.
        Window[] ownedWindows = window.getOwnedWindows();
        for (int i = 0; i < ownedWindows.length; i++) {
            updateWindowTree(ownedWindows[i]);
        }
    }

    public static void applyRenderingHints(java.awt.Graphics graphics)
    {
        // Graphics that are not Graphics2D cannot take hints and are left as they are.
        if ((graphics instanceof java.awt.Graphics2D)) {
            ((Graphics2D)graphics).addRenderingHints(desktopHints);
        }
    }

    protected void initClassDefaults(javax.swing.UIDefaults defaults)
    {
        super.initClassDefaults(defaults);
        String str = strings[1369];
        // putDefaults reads this array as alternating key and value, so entries must stay in
        // pairs; there are 43 pairs.
        defaults.putDefaults(new Object[] {
                strings[1402], strings[1393], strings[1378], strings[1319], strings[1353], strings[1398],
                strings[1363], strings[1400], strings[1364], strings[1357], strings[1374], strings[1391],
                strings[1381], strings[1328], strings[1335], strings[1387], strings[1372], strings[1397],
                strings[1373], strings[1371], strings[1377], strings[1338], strings[1339], strings[1383],
                strings[1326], strings[1336], strings[1334], strings[1323], strings[1395], strings[1356],
                strings[1359], strings[1380], strings[1396], strings[1365], strings[1343], strings[1379],
                strings[1349], strings[1367], strings[1389], strings[1348], strings[1376], strings[1370],
                strings[1375], strings[1404], strings[1352], strings[1358], strings[1350], strings[1325],
                strings[1392], strings[1382], strings[1346], strings[1366], strings[1385], strings[1394],
                strings[1355], strings[1390], strings[1318], strings[1351], strings[1342], strings[1403],
                strings[1327], strings[1332], strings[1360], strings[1322], strings[1347], strings[1386],
                strings[1399], strings[1320], strings[1337], strings[1362], strings[1321], strings[1384],
                strings[1354], strings[1341], strings[1368], strings[1324], strings[1333], strings[1388],
                strings[1331], strings[1401], strings[1345], strings[1361], strings[1330], strings[1329],
                strings[1340], strings[1344] });

        if (com.nokia.laf.util.ControlState.flag != 0) {
            flowState++;
        }
    }
}
