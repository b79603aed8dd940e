/*
 * Builds a Swing look and feel on top of Metal: it fills the UIDefaults with colors, insets,
 * borders, fonts, icons, painters and input maps, taking every key and many values from the shared
 * string table by fixed index. initComponentDefaults, initSystemColorDefaults and
 * initClassDefaults each call the Metal version first and then overwrite entries, and a dark-mode
 * pass runs last so its values win. initialize must run before theme listeners work, because it
 * creates the property support. It also installs the key post-processor, the focus traversal
 * policy and the UIManager, UIDefaults and Toolkit listeners, which uninitialize removes again.
 * Static state holds the font size delta and the desktop rendering hints; changing the delta
 * rewrites font defaults and refreshes every window tree.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.SwingPropertyChangeSupport;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.IconUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

import com.nokia.laf.borders.CheckBorder;
import com.nokia.laf.borders.DividerBorder;
import com.nokia.laf.borders.HeaderBorder;
import com.nokia.laf.borders.IconBorder;
import com.nokia.laf.borders.PaddingBorder;
import com.nokia.laf.borders.PanelBorder;
import com.nokia.laf.borders.RootPaneBorder;
import com.nokia.laf.borders.ScrollPaneBorder;
import com.nokia.laf.borders.SpinnerBorder;
import com.nokia.laf.borders.ThinBorder;
import com.nokia.laf.borders.TitleBorder;
import com.nokia.laf.borders.ToolBarBorder;
import com.nokia.laf.painters.GradientPainter;
import com.nokia.laf.painters.ShapePainter;
import com.nokia.laf.scrollbar.ScrollBarBorder;
import com.nokia.laf.table.HeaderFilterPanel;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.WidgetBorders;
import com.nokia.widgets.icons.BlankIcon;
import com.nokia.widgets.icons.CloseIcon;
import com.nokia.widgets.icons.ColoredIcon;
import com.nokia.widgets.icons.FilterIcon;
import com.nokia.widgets.util.ApproxUtil;
import com.nokia.widgets.util.Messages;

/**
 * Serves both as the look and feel and as two callbacks: initialize registers this instance as a
 * KeyEventPostProcessor with the keyboard focus manager, and as a PropertyChangeListener on
 * UIManager and on a Toolkit desktop property.
 */
public class NokiaLookAndFeel extends MetalLookAndFeel implements
    KeyEventPostProcessor, PropertyChangeListener {

    public static final String lookAndFeelName = "";

    /**
     * Holds the last value passed to setTextAntialias and is read back only by isTextAntialias;
     * the rendering hint itself lives in desktopHints.
     */
    private static boolean textAntialias;

    /**
     * Running total of the point offset applied to every resized font default. adjustFontSize adds
     * to it, setFontSizeDelta replaces it, and uninitialize sets it back to zero. Its old and new
     * values are what theme listeners receive.
     */
    private static int fontSizeDelta;

    /**
     * Static and created lazily by getDefaultsListener, so every instance shares one
     * DefaultsRefresher, bound to whichever instance created it first. initialize adds it to the
     * UIManager defaults and uninitialize removes the same object.
     */
    private static PropertyChangeListener defaultsListener;

    /**
     * Per instance and assigned in initialize; uninitialize removes it under the same property
     * name it was registered with, so initialize must have run first.
     */
    private PropertyChangeListener focusPolicyListener;

    /**
     * Static holder that only setMainFrame writes and getMainFrame reads.
     */
    private static JFrame mainFrame;

    /**
     * Read once at the start of initComponentDefaults; a nonzero value makes that method increment
     * GraphicsUtil.counter at its end.
     */
    public static int initCount;

    /**
     * Consulted in propertyChange when reading the font size system property throws: zero makes
     * the handler return, and any other value lets it go on to the desktop hints check.
     */
    public static int controlMode;

    /**
     * Incremented by initClassDefaults each time ControlState.flag is nonzero.
     */
    public static int flowState;

    public static int useMobileGraphics;

    public static int flags;

    public static int mode;

    public static int DEBUG_ENABLED;

    /**
     * Shared across all instances and built from a null map, so it starts empty.
     * updateDesktopHints replaces its contents with the desktop's hints, setTextAntialias adds the
     * text antialiasing key, and applyRenderingHints merges it into a Graphics2D.
     */
    private static RenderingHints desktopHints = new RenderingHints(null);

    /**
     * Created with this instance as source in initialize and set to null in uninitialize. While it
     * is null, addThemeListener, removeThemeListener and fireThemeChange do nothing, and listeners
     * added before uninitialize are dropped with the old object.
     */
    private static SwingPropertyChangeSupport propertySupport;

    /**
     * Key and value table read by fixed index throughout the class. With 1410 slots, the highest
     * index used, 1409, is still in range.
     */
    private static final String[] strings = new String[1410];

    static {
        // Every slot is filled before any method can read one, so lookups such as
        // strings[3].equals(...) never meet a null from the table.
        Arrays.fill(strings, "");
    }

    /**
     * Maps each pixel to a shade of gray whose level falls between the min and max given to the
     * constructor. Alpha is kept, so transparent parts of an icon stay transparent.
     */
    private static class GrayscaleRangeFilter extends RGBImageFilter {
        private float offset;
        private float scale;

        GrayscaleRangeFilter(int min, int max) {
            // The result depends only on the pixel's color, not on its position, so the filter may
            // be applied to the palette of an indexed image instead of to every pixel.
            canFilterIndexColorModel = true;
            // offset is the gray level for a black pixel and scale squeezes 0..255 into max - min
            // levels; with (180, 245) the scale is 65 / 255, about 0.255.
            offset = min;
            scale = ((float) (max - min)) / 255;
        }

        @Override
        public int filterRGB(int x, int y, int rgb) {
            // The three color channels are unpacked from the default ARGB layout, with red in bits
            // 16 to 23, green in bits 8 to 15 and blue in bits 0 to 7.
            int red = (rgb >> 16) & 0xFF;
            int green = (rgb >> 8) & 0xFF;
            int blue = rgb & 0xFF;
            // luminance mapped into the range [min, max] given to the constructor
            int gray = (int) ((0.2125f * red + 0.7154f * green + 0.0721f * blue + .5f) * scale + offset);
            // The weights add up to 1.0, so white gives (255 + 0.5) * 0.255 + 180, which is about
            // 245.1 and truncates to 245, and black gives about 180.1, which truncates to 180. The
            // cap stops a max above 255 from spilling into the next channel's bits.
            gray = Math.min(255, gray);
            // The mask keeps only the alpha byte of the input, and the same gray value is written
            // into red, green and blue.
            return (rgb & ~0x00ffffff) | (gray << 16) | (gray << 8)
                    | (gray << 0);
        }
    }

    /**
     * Metal's defaults are built first, and then one long array of alternating key and value pairs
     * replaces or adds entries. Several of those values are local objects shared between keys.
     */
    @Override
    protected void initComponentDefaults(UIDefaults table) {
        // The count is captured before any other work so that the check at the end uses the value
        // from the start of this call.
        int initialCount = initCount;
        // putDefaults overwrites existing keys, so Metal's values survive only for keys this array
        // does not list.
        super.initComponentDefaults(table);

        // These objects are created once and stored under several keys, so for example iconTextGap
        // and textIconGap are the same Insets instances in every entry that uses them.
        Icon checkBoxIcon = IconFactory.getCheckBoxIcon();
        InsetsUIResource iconTextGap = new InsetsUIResource(3, 0, 4, 2);
        InsetsUIResource textIconGap = new InsetsUIResource(0, 0, 0, 2);
        Border raisedBorder = NokiaBorders.getRaisedBorder();
        Border sunkenBorder = NokiaBorders.getSunkenBorder();
        Border menuItemBorder = NokiaBorders.getMarginBorder();
        Icon menuItemCheckIcon = IconFactory.getMenuCheckIcon();
        DividerBorder padEdgeDivider = new DividerBorder();
        Border separatorBorder = NokiaBorders.getSeparatorBorder();
        // A 16 by 16 blank placeholder stored under two keys, so those lookups return the same
        // icon object.
        BlankIcon disabledIcon = new BlankIcon(16, 16);
        // UIDefaults calls createValue on every get of an ActiveValue, so each lookup of this key
        // yields a new ActiveValues.Value rather than a shared one.
        UIDefaults.ActiveValue disabledIconActiveValue = new UIDefaults.ActiveValue() {
            @Override
            public Object createValue(UIDefaults table) {
                return new ActiveValues.Value();
            }
        };
        // Panel border on the outside with 3, 5, 2, 5 pixels of empty padding inside; the same
        // instance is stored under two keys.
        BorderUIResource mainCaptionBorder = new BorderUIResource(
            BorderFactory.createCompoundBorder(new PanelBorder(),
                BorderFactory.createEmptyBorder(3, 5, 2, 5)));
        // Two-color pairs parsed from table entries. Because the array objects themselves are
        // stored, keys that share a variable share one array.
        Color[] buttonColors = { GraphicsUtil.parseColor(strings[696]), GraphicsUtil.parseColor(strings[525]) };
        Color[] selectedColors = { GraphicsUtil.parseColor(strings[202]), GraphicsUtil.parseColor(strings[1221]) };
        Color[] disabledSelectedColors = { GraphicsUtil.parseColor(strings[466]),
            GraphicsUtil.parseColor(strings[555]) };
        Color[] rollOverColors = { GraphicsUtil.parseColor(strings[1195]), GraphicsUtil.parseColor(strings[1010]) };
        // The disabled pair is built from ColorUIResource values. alternateDisabledColors is the
        // same array object, not a copy, so both keys see any change to its elements.
        Color[] disabledColors = { new ColorUIResource(238, 238, 238), new ColorUIResource(232, 232, 232) };
        Color[] alternateDisabledColors = disabledColors;
        ColorUIResource white = new ColorUIResource(255, 255, 255);
        Color[] radioSelectedColors = { GraphicsUtil.parseColor(strings[212]), GraphicsUtil.parseColor(strings[25]) };
        // The tool arrays are aliases of the button, selected and radio arrays, so tool buttons
        // and ordinary buttons read the same objects.
        Color[] toolButtonColors = buttonColors;
        Color[] toolSelectedColors = selectedColors;
        Color[] toolRadioColors = radioSelectedColors;
        // Four-color sets for the light, medium and table styles; each has a matching highlight
        // set whose first two entries are the shared white resource.
        Color[] lightGradient = { new ColorUIResource(244, 244, 244), new ColorUIResource(234, 234, 234),
            new ColorUIResource(218, 218, 218), new ColorUIResource(213, 213, 213) };
        Color[] lightHighlight = { white, white, new ColorUIResource(242, 242, 242),
            new ColorUIResource(237, 237, 237) };
        Color[] lightBorder = { new ColorUIResource(204, 204, 204), new ColorUIResource(200, 200, 200),
            new ColorUIResource(180, 180, 180), new ColorUIResource(176, 176, 176) };
        Color[] mediumGradient = { new ColorUIResource(249, 249, 249), new ColorUIResource(235, 235, 235),
            new ColorUIResource(218, 218, 218), new ColorUIResource(208, 208, 208) };
        Color[] mediumHighlight = { white, white, new ColorUIResource(242, 242, 242),
            new ColorUIResource(234, 234, 234) };
        Color[] mediumBorder = { new ColorUIResource(214, 214, 214), new ColorUIResource(200, 200, 200),
            new ColorUIResource(180, 180, 180), new ColorUIResource(174, 174, 174) };
        Color[] tableGradient = { new ColorUIResource(248, 248, 248), new ColorUIResource(235, 235, 235),
            new ColorUIResource(218, 218, 218), new ColorUIResource(211, 211, 211) };
        Color[] tableHighlight = { white, white, new ColorUIResource(242, 242, 242),
            new ColorUIResource(235, 235, 235) };
        Color[] selectedFill = { new ColorUIResource(190, 217, 253), new ColorUIResource(139, 172, 245) };
        Color[] rolloverSelectedFill = { new ColorUIResource(210, 226, 248), new ColorUIResource(183, 202, 244) };
        Color[] warningColors = { new ColorUIResource(255, 240, 0), new ColorUIResource(253, 213, 146) };
        Color[] trackColors = { new ColorUIResource(167, 166, 191), new ColorUIResource(254, 254, 254) };
        // Four references to the brand color, later handed to the gradient and shape painters
        // built for several keys.
        Color[] brandColors = { FrameColors.getBrandColor(), FrameColors.getBrandColor(),
            FrameColors.getBrandColor(), FrameColors.getBrandColor() };
        // Plain Color with alpha 222 rather than ColorUIResource, so the look and feel's
        // installers treat components given these colors as having colors set by the application.
        Color[] selectionFrameColors = { new Color(248, 248, 248, 222), new Color(205, 225, 250, 222),
            new Color(205, 225, 250, 222), new Color(205, 225, 250, 222) };
        Color[] lightTrackColors = { new ColorUIResource(211, 211, 223), white };
        // getResource resolves the table entry relative to this class's package on the classpath.
        ImageIcon resourceIcon = new ImageIcon(NokiaLookAndFeel.class.getResource(strings[856]));
        InsetsUIResource buttonMargin = new InsetsUIResource(4, 5, 3, 5);
        // Starts as null, so the default stored later under strings[1229] falls back to
        // getSystemTextColor unless a usable color is found here.
        ColorUIResource propertyTextColor = null;
        // Any exception while reading or parsing the system property is swallowed, leaving
        // propertyTextColor null; a parse that returns null has the same effect.
        try {
            Color parsed = GraphicsUtil.parseColor(System.getProperty(strings[759]));
            if (parsed != null) {
                propertyTextColor = new ColorUIResource(parsed);
            }
        } catch (Exception ignored) {
        }
        // Seven black colors whose alpha starts at 6 and grows by 9: 6, 15, 24, 33, 42, 51 and 60.
        Color[] shadowRamp = createAlphaRamp(6, 9, 7);
        Color[] faintShadowColors = { new Color(0, 0, 0, 4), new Color(0, 0, 0, 6), new Color(0, 0, 0, 12) };
        ColorUIResource accentColor = new ColorUIResource(GraphicsUtil.parseColor(strings[906]));
        Color matteColor = GraphicsUtil.parseColor(strings[681]);
        ColorUIResource captionColor = new ColorUIResource(GraphicsUtil.parseColor(strings[943]));
        // Eight colors, so this array's length also sets the size of the array that reversedColors
        // is copied into.
        Color[] grayRamp = { GraphicsUtil.alphaColor(5), GraphicsUtil.alphaColor(15), GraphicsUtil.alphaColor(26),
            GraphicsUtil.alphaColor(37), GraphicsUtil.alphaColor(48), GraphicsUtil.alphaColor(60),
            GraphicsUtil.alphaColor(75), GraphicsUtil.alphaColor(92) };
        // createAlphaRamp(7, 9, 8) gives alphas 7, 16, 25, 34, 43, 52, 61 and 70. Arrays.asList
        // returns a view backed by that array, and reversing it gives 70, 61, 52, 43, 34, 25, 16
        // and 7.
        List<Color> reversedRamp = Arrays.asList(createAlphaRamp(7, 9, 8));
        Collections.reverse(reversedRamp);
        // The target array has the list's length of eight, so toArray fills it and returns it. The
        // tail taken next is subList(4, 8), which holds 34, 25, 16 and 7.
        Color[] reversedColors = reversedRamp.toArray(new Color[grayRamp.length]);
        // the last entries of the reversed ramp
        Color[] reversedTail = reversedRamp.subList(4, reversedRamp.size()).toArray(new Color[4]);
        // One alpha shared by the five grays below, so all of them are equally translucent.
        int alpha = 185;
        Color translucentWhite = new Color(255, 255, 255, 170);
        Color lightestGray = new Color(235, 236, 239, alpha);
        Color lighterGray = new Color(229, 230, 232, alpha);
        Color lightGray = new Color(216, 217, 219, alpha);
        Color midGray = new Color(196, 196, 199, alpha);
        Color darkGray = new Color(183, 183, 186, alpha);
        ColorUIResource selectedBackground = new ColorUIResource(GraphicsUtil.parseColor(strings[506]));
        // A negative increment makes the ramp fade: alphas 42, 38, 34 and so on down to 6 for the
        // tenth color. A longer ramp would reach negative alpha, which the Color constructor
        // rejects.
        Color[] menuRamp = createAlphaRamp(42, -4, 10);
        // Like the other ActiveValue, it builds a new HeaderFilterPanel on each lookup, so
        // components never share one panel instance.
        UIDefaults.ActiveValue defaultFilterPanel = new UIDefaults.ActiveValue() {
            @Override
            public Object createValue(UIDefaults table) {
                return new HeaderFilterPanel();
            }
        };
        // The first status color is also wrapped as a ColorUIResource under strings[910], while
        // the array itself is stored under strings[1124].
        Color[] statusColors = { GraphicsUtil.parseColor(strings[1141]), GraphicsUtil.parseColor(strings[76]) };
        ColorUIResource infoColor = new ColorUIResource(GraphicsUtil.parseColor(strings[14]));
        RootPaneBorder rootPaneBorder = new RootPaneBorder();
        // Evaluated once per defaults build: dark mode gives black and any other mode gives white.
        // Switching the mode later has no effect until defaults are rebuilt.
        ColorUIResource contrastColor = ApproxUtil.isDarkMode() ? getBlack() : getWhite();
        // putDefaults reads this array as key, value, key, value, so entries must stay in pairs. A
        // pair whose value is null removes that key, taking out Metal's entry. Values wrapped as
        // UIResource are replaced when the look and feel changes, while plain Color or Insets
        // values are kept by components as if the application had set them. Each LazyInputMap
        // builds its map only on first lookup, from its keystroke and action pairs.
        Object[] uiDefaults = {
            strings[938], NokiaBorders.getButtonBorder(),
            strings[1193], Integer.valueOf(9),
            strings[323], Integer.valueOf(0),
            strings[1109], NokiaBorders.getToggleButtonBorder(),
            strings[1066], FrameColors.foreground,
            strings[785], FrameColors.highlight,
            strings[51], FrameColors.mediumFont,
            strings[343], FrameColors.disabledForeground,
            strings[714], FrameColors.getTextColor(),
            strings[285], Boolean.TRUE,
            strings[125], getFocusColor(),
            strings[55], getFocusColor(),
            strings[418], Integer.valueOf(7),
            strings[1200], FrameColors.getBaseColor(),
            strings[1225], FrameColors.strongForeground,
            strings[992], new ColorUIResource(GraphicsUtil.parseColor(strings[543])),
            strings[816], new ColorUIResource(GraphicsUtil.parseColor(strings[281])),
            strings[221], new ColorUIResource(GraphicsUtil.parseColor(strings[157])),
            strings[669], new ColorUIResource(GraphicsUtil.parseColor(strings[921])),
            strings[897], new Color[] { Color.decode(strings[334]), Color.decode(strings[443]) },
            strings[541], new ColorUIResource(GraphicsUtil.withAlpha(Color.decode(strings[628]), 116)),
            strings[719], new ColorUIResource(GraphicsUtil.withAlpha(Color.decode(strings[850]), 74)),
            strings[723], new ColorUIResource(GraphicsUtil.parseColor(strings[863])),
            strings[650], buttonColors,
            strings[7], buttonColors,
            strings[58], selectedColors,
            strings[1210], rollOverColors,
            strings[454], new Color[] { GraphicsUtil.parseColor(strings[284]), GraphicsUtil.parseColor(strings[406]) },
            strings[524], disabledSelectedColors,
            strings[191], disabledColors,
            strings[820], alternateDisabledColors,
            strings[359], new Color[] { GraphicsUtil.parseColor(strings[450]), GraphicsUtil.parseColor(strings[812]) },
            strings[629], new ColorUIResource(GraphicsUtil.parseColor(strings[753])),
            strings[474], new InsetsUIResource(6, 18, 6, 18),
            strings[303], new InsetsUIResource(9, 22, 9, 22),
            strings[903], new InsetsUIResource(4, 13, 4, 13),
            strings[90], new InsetsUIResource(6, 8, 6, 18),
            strings[264], new InsetsUIResource(9, 12, 9, 22),
            strings[182], new InsetsUIResource(4, 3, 4, 12),
            strings[909], new InsetsUIResource(7, 7, 7, 7),
            strings[1081], new InsetsUIResource(3, 3, 3, 3),
            strings[1009], FrameColors.getHoverColor(),
            strings[382], new Color[] { GraphicsUtil.withAlpha(FrameColors.getBaseColor(), 16),
                GraphicsUtil.withAlpha(FrameColors.getBaseColor(), 30),
                GraphicsUtil.withAlpha(FrameColors.getBaseColor(), 68) },
            strings[744], new Color[] { new Color(0, 0, 0, 8), new Color(0, 0, 0, 14), new Color(0, 0, 0, 37) },
            strings[1110], new Color[] { new Color(0, 0, 0, 8), new Color(0, 0, 0, 28) },
            strings[960], new Color[] { new Color(0, 0, 0, 0), new Color(0, 0, 0, 20) },
            strings[97], new Color[] { GraphicsUtil.withAlpha(FrameColors.getBaseColor(), 16),
                GraphicsUtil.withAlpha(FrameColors.getBaseColor(), 55) },
            strings[16], new Color[] { new Color(0, 0, 0, 7), new Color(0, 0, 0, 14), new Color(0, 0, 0, 28) },
            strings[1065], new Color[] { new Color(0, 0, 0, 6), new Color(0, 0, 0, 16), new Color(0, 0, 0, 32) },
            strings[735], new Color[] { new Color(255, 255, 255, 255), GraphicsUtil.parseColor(strings[1126]) },
            strings[991], new Color[] { GraphicsUtil.parseColor(strings[61]), GraphicsUtil.parseColor(strings[270]) },
            strings[794], new ColorUIResource(GraphicsUtil.parseColor(strings[755])),
            strings[327], Color.decode(strings[795]),
            strings[694], Color.decode(strings[1192]),
            strings[985], Color.decode(strings[776]),
            strings[552], new Color[] { getWhite(), Color.decode(strings[59]) },
            strings[185], new Color[] { new Color(244, 117, 0, 60), new Color(244, 117, 0, 80),
                new Color(244, 117, 0, 100) },
            strings[10], new ColorUIResource(244, 244, 244),
            strings[385], new ColorUIResource(GraphicsUtil.parseColor(strings[70])),
            strings[291], new ColorUIResource(GraphicsUtil.parseColor(strings[1000])),
            strings[177], GraphicsUtil.parseColor(strings[790]),
            strings[713], FrameColors.getBaseColor(),
            strings[336], GraphicsUtil.withAlpha(FrameColors.getBaseColor(), 100),
            strings[1072], GraphicsUtil.parseColor(strings[494]),
            strings[1158], lightestGray,
            strings[704], lighterGray,
            strings[798], lightGray,
            strings[554], midGray,
            strings[378], darkGray,
            strings[380], GraphicsUtil.parseColor(strings[1093]),
            strings[84], new Color[] { GraphicsUtil.parseColor(strings[649]), GraphicsUtil.parseColor(strings[1018]),
                GraphicsUtil.parseColor(strings[468]), GraphicsUtil.parseColor(strings[146]),
                GraphicsUtil.parseColor(strings[670]), GraphicsUtil.parseColor(strings[22]) },
            strings[913], GraphicsUtil.parseColor(strings[526]),
            strings[767], GraphicsUtil.parseColor(strings[1163]),
            strings[226], GraphicsUtil.parseColor(strings[1069]),
            strings[563], GraphicsUtil.parseColor(strings[130]),
            strings[544], GraphicsUtil.parseColor(strings[622]),
            strings[217], GraphicsUtil.parseColor(strings[42]),
            strings[508], GraphicsUtil.parseColor(strings[445]),
            strings[671], GraphicsUtil.parseColor(strings[859]),
            strings[198], GraphicsUtil.parseColor(strings[233]),
            strings[902], translucentWhite,
            strings[438], selectedFill,
            strings[675], rolloverSelectedFill,
            strings[57], NokiaBorders.getCheckBoxBorder(),
            strings[227], Integer.valueOf(0),
            strings[1105], NokiaBorders.getRadioButtonBorder(),
            strings[904], getFocusColor(),
            strings[199], getFocusColor(),
            strings[1183], new Color[] { Color.decode(strings[958]), Color.decode(strings[154]) },
            strings[639], new InsetsUIResource(6, 19, 6, 19),
            strings[299], new InsetsUIResource(4, 13, 4, 13),
            strings[1144], new InsetsUIResource(6, 10, 6, 5),
            strings[224], new InsetsUIResource(3, 5, 3, 5),
            strings[356], new InsetsUIResource(7, 7, 7, 7),
            strings[1088], new InsetsUIResource(3, 3, 3, 3),
            strings[440], new InsetsUIResource(6, 19, 6, 19),
            strings[1097], new InsetsUIResource(3, 13, 3, 13),
            strings[522], new InsetsUIResource(8, 8, 8, 8),
            strings[27], new InsetsUIResource(3, 3, 3, 3),
            strings[168], new Color[] { GraphicsUtil.parseColor(strings[652]), GraphicsUtil.parseColor(strings[272]) },
            strings[82], selectedColors,
            strings[446], disabledSelectedColors,
            strings[26], new Color[] { GraphicsUtil.parseColor(strings[459]), GraphicsUtil.parseColor(strings[631]) },
            strings[391], rollOverColors,
            strings[1057], disabledColors,
            strings[917], new Color[] { GraphicsUtil.parseColor(strings[512]), GraphicsUtil.parseColor(strings[815]) },
            strings[1211], new Color[] { GraphicsUtil.parseColor(strings[19]), GraphicsUtil.parseColor(strings[311]) },
            strings[780], new ColorUIResource(GraphicsUtil.parseColor(strings[81])),
            strings[1035], disabledSelectedColors,
            strings[999], new ColorUIResource(GraphicsUtil.parseColor(strings[283])),
            strings[488], new ColorUIResource(GraphicsUtil.parseColor(strings[481])),
            strings[255], Integer.valueOf(7),
            strings[946], NokiaBorders.getComboBoxBorder(),
            strings[287], new InsetsUIResource(6, 9, 6, 10),
            strings[980], new InsetsUIResource(2, 5, 1, 6),
            strings[1054], new ColorUIResource(GraphicsUtil.parseColor(strings[660])),
            strings[144], new ColorUIResource(GraphicsUtil.parseColor(strings[987])),
            strings[305], FrameColors.getPressedColor(),
            strings[134], new ColorUIResource(GraphicsUtil.parseColor(strings[1125])),
            strings[238], new ColorUIResource(GraphicsUtil.parseColor(strings[458])),
            strings[509], disabledSelectedColors,
            strings[426], new Color[] { GraphicsUtil.parseColor(strings[990]), GraphicsUtil.parseColor(strings[1142]) },
            strings[862], new ColorUIResource(GraphicsUtil.parseColor(strings[1198])),
            strings[268], new ColorUIResource(GraphicsUtil.parseColor(strings[435])),
            strings[892], new ColorUIResource(GraphicsUtil.parseColor(strings[678])),
            strings[645], new ColorUIResource(GraphicsUtil.parseColor(strings[68])),
            strings[549], new Color[] { GraphicsUtil.parseColor(strings[838]), GraphicsUtil.parseColor(strings[396]) },
            strings[1044], new Color[] { GraphicsUtil.parseColor(strings[142]), GraphicsUtil.parseColor(strings[138]) },
            strings[911], new Color[] { GraphicsUtil.parseColor(strings[1026]), GraphicsUtil.parseColor(strings[517]) },
            strings[288], new Color[] { GraphicsUtil.parseColor(strings[181]), GraphicsUtil.parseColor(strings[153]) },
            strings[409], FrameColors.accentStart,
            strings[834], FrameColors.accentEnd,
            strings[925], new ColorUIResource(GraphicsUtil.parseColor(strings[682])),
            strings[568], new Color[] { GraphicsUtil.parseColor(strings[484]), GraphicsUtil.parseColor(strings[1052]) },
            strings[844], selectedColors,
            strings[1099], new Dimension(24, 24),
            strings[583], IconFactory.getToolIcon(),
            strings[766], FrameColors.panelBackground,
            strings[532], Color.decode(strings[230]),
            strings[613], Color.decode(strings[978]),
            strings[487], Color.WHITE,
            strings[1051], BorderFactory.createEmptyBorder(1, 2, 1, 2),
            strings[655], getBlack(),
            strings[547], Integer.valueOf(8),
            strings[370], IconFactory.getOptionIcon(),
            strings[779], IconFactory.getOptionMenuIcon(),
            strings[341], new BorderUIResource.CompoundBorderUIResource(
                new IconBorder(), new BasicBorders.MarginBorder()),
            strings[947], iconTextGap,
            strings[768], textIconGap,
            strings[1022], null,
            strings[219], Integer.valueOf(10),
            strings[431], checkBoxIcon,
            strings[1222], IconFactory.getCheckMenuIcon(),
            strings[392], new BorderUIResource.CompoundBorderUIResource(
                new IconBorder(), new BasicBorders.MarginBorder()),
            strings[584], iconTextGap,
            strings[457], textIconGap,
            strings[456], new EmptyBorder(4, 4, 2, 0) {
                // Paints nothing of its own; its only effect is to add the desktop hints to the
                // Graphics it is given, while its 4, 4, 2, 0 insets still reserve space around the
                // component.
                @Override
                public void paintBorder(Component c, Graphics g, int x, int y,
                    int w, int h) {
                    // Only a Graphics2D takes the hints; other Graphics objects pass through
                    // unchanged.
                    applyRenderingHints(g);
                }
            },
            strings[106], new FontUIResource(FrameColors.regularFont.deriveFont(16.0f)),
            strings[290], FrameColors.mediumFont,
            strings[1171], new FontUIResource(FrameColors.regularFont.deriveFont(20.0f)),
            strings[821], FrameColors.headerColor,
            strings[749], new Color[] { getWhite(), new Color(255, 255, 255, 89) },
            strings[831], new Color[] { GraphicsUtil.parseColor(strings[72]), new Color(255, 255, 255) },
            strings[975], new Color[] { getWhite(), Color.decode(strings[771]) },
            strings[801], null,
            strings[665], null,
            strings[872], Boolean.FALSE,
            strings[302], Integer.valueOf(4),
            strings[973], FrameColors.disabledForeground,
            strings[1049], FrameColors.inactiveForeground,
            strings[89], FrameColors.inactiveForeground,
            strings[869], FrameColors.highlight,
            strings[429], FrameColors.acceleratorColor,
            strings[644], FrameColors.foreground,
            strings[1104], new BorderUIResource.EmptyBorderUIResource(20, 20, 20, 20),
            strings[868], Integer.valueOf(17),
            strings[814], new ColorUIResource(GraphicsUtil.parseColor(strings[180])),
            strings[1213], new ColorUIResource(GraphicsUtil.parseColor(strings[760])),
            strings[320], new Color[] { GraphicsUtil.parseColor(strings[31]), GraphicsUtil.parseColor(strings[582]) },
            strings[707], new Color[] { GraphicsUtil.parseColor(strings[1180]), GraphicsUtil.parseColor(strings[401]) },
            strings[490], new Color[] { GraphicsUtil.parseColor(strings[67]), GraphicsUtil.parseColor(strings[898]) },
            strings[1021], FrameColors.getTextColor(),
            strings[1089], FrameColors.focusFrameColor,
            strings[152], getWhite(),
            strings[439], getControlShadow(),
            strings[773], FrameColors.getTextColor(),
            strings[1177], FrameColors.highlight,
            strings[159], FrameColors.foreground,
            strings[1042], GraphicsUtil.parseColor(strings[83]),
            strings[54], GraphicsUtil.parseColor(strings[415]),
            strings[734], new ColorUIResource(GraphicsUtil.parseColor(strings[1156])),
            strings[156], new ColorUIResource(GraphicsUtil.parseColor(strings[833])),
            strings[876], new DimensionUIResource(12, 12),
            strings[467], accentColor,
            strings[1050], getControl(),
            strings[361], FrameColors.borderColor,
            strings[383], FrameColors.highlight,
            strings[564], FrameColors.foreground,
            strings[1134], getFocusColor(),
            strings[979], FrameColors.getTextColor(),
            strings[802], new ColorUIResource(GraphicsUtil.parseColor(strings[417])),
            strings[160], FrameColors.getBackgroundColor(),
            strings[762], FrameColors.selectionColor,
            strings[945], FrameColors.getBackgroundColor(),
            strings[394], accentColor,
            strings[754], new Color[] { GraphicsUtil.parseColor(strings[335]), GraphicsUtil.parseColor(strings[225]) },
            strings[498], FrameColors.inactiveForeground,
            strings[1123], FrameColors.highlight,
            strings[41], FrameColors.getBackgroundColor(),
            strings[799], FrameColors.foreground,
            strings[546], lightGradient,
            strings[1108], lightHighlight,
            strings[634], lightBorder,
            strings[952], mediumGradient,
            strings[40], mediumHighlight,
            strings[774], mediumBorder,
            strings[880], new Color[] { GraphicsUtil.parseColor(strings[748]), GraphicsUtil.parseColor(strings[88]) },
            strings[1113], Integer.valueOf(4),
            strings[75], Integer.valueOf(4),
            strings[729], Boolean.FALSE,
            strings[249], GraphicsUtil.parseColor(strings[1161]),
            strings[686], new Color[] { new Color(255, 255, 255, 255), GraphicsUtil.parseColor(strings[1046]) },
            strings[599], Boolean.TRUE,
            strings[184], new ScrollPaneBorder(),
            strings[363], new ScrollBarBorder(),
            strings[499], new BorderUIResource(BorderFactory.createEmptyBorder()),
            strings[830], new Color[] { GraphicsUtil.parseColor(strings[280]), GraphicsUtil.parseColor(strings[803]) },
            strings[455], GraphicsUtil.parseColor(strings[250]),
            strings[722], GraphicsUtil.parseColor(strings[172]),
            strings[364], createAlphaRamp(10, 16, 4),
            strings[485], new Color[] { GraphicsUtil.parseColor(strings[574]), GraphicsUtil.parseColor(strings[539]) },
            strings[1055], defaultFilterPanel,
            strings[608], NokiaBorders.getTableHeaderBorder(),
            strings[1178], grayRamp,
            strings[437], reversedColors,
            strings[1173], reversedTail,
            strings[444], selectedBackground,
            strings[229], GraphicsUtil.parseColor(strings[957]),
            strings[825], getWhite(),
            strings[404], selectedBackground,
            strings[984], Integer.valueOf(8),
            strings[483], menuItemBorder,
            strings[841], getControlTextFont(),
            strings[886], buttonMargin,
            strings[32], FrameColors.regularFont,
            strings[1136], new ColorUIResource(Color.decode(strings[1147])),
            strings[1013], new ColorUIResource(Color.decode(strings[1003])),
            strings[71], "+",
            strings[307], getWhite(),
            strings[165], new ColorUIResource(141, 174, 245),
            strings[589], new ColorUIResource(GraphicsUtil.parseColor(strings[308])),
            strings[322], new ColorUIResource(123, 165, 225),
            strings[667], new ColorUIResource(19, 43, 78),
            strings[118], new ColorUIResource(123, 165, 225),
            strings[11], new ColorUIResource(GraphicsUtil.parseColor(strings[672])),
            strings[493], disabledIcon,
            strings[1168], selectedBackground,
            strings[248], Integer.valueOf(8),
            strings[941], getWhite(),
            strings[251], menuItemCheckIcon,
            strings[1206], menuItemBorder,
            strings[697], getControlTextFont(),
            strings[240], buttonMargin,
            strings[536], FrameColors.mediumFont,
            strings[209], FrameColors.mediumFont,
            strings[912], selectedBackground,
            strings[846], Integer.valueOf(8),
            strings[1027], getWhite(),
            strings[1062], IconFactory.getArrowIcon(),
            strings[1230], menuItemBorder,
            strings[247], getControlTextFont(),
            strings[192], buttonMargin,
            strings[638], FrameColors.mediumFont,
            strings[201], FrameColors.mediumFont,
            strings[395], selectedBackground,
            strings[259], NokiaBorders.getPopupMenuBorder(),
            strings[411], new InsetsUIResource(4, 3, 3, 3),
            strings[260], Integer.valueOf(-1),
            strings[890], Integer.valueOf(0),
            strings[875], Integer.valueOf(-5),
            strings[1179], Boolean.TRUE,
            strings[705], getControlTextFont(),
            strings[241], disabledIcon,
            strings[1002], IconFactory.getExpandIcon(),
            strings[346], FrameColors.getBaseColor(),
            strings[116], getWhite(),
            strings[403], getWhite(),
            strings[245], NokiaBorders.getListBorder(),
            strings[422], FrameColors.getTextColor(),
            strings[806], FrameColors.shadowColor,
            strings[405], GraphicsUtil.parseColor(strings[1008]),
            strings[866], getWhite(),
            strings[910], new ColorUIResource(statusColors[0]),
            strings[1045], NokiaBorders.getTabbedPaneBorder(),
            strings[756], new DimensionUIResource(19, 6),
            strings[23], Boolean.TRUE,
            strings[594], new ColorUIResource(245, 240, 171),
            strings[163], captionColor,
            strings[324], new ColorUIResource(GraphicsUtil.parseColor(strings[464])),
            strings[848], raisedBorder,
            strings[188], new InsetsUIResource(4, 6, 4, 8),
            strings[465], new InsetsUIResource(1, 3, 1, 3),
            strings[874], new InsetsUIResource(0, 3, 1, 6),
            strings[1016], new ColorUIResource(GraphicsUtil.parseColor(strings[826])),
            strings[360], new ColorUIResource(GraphicsUtil.parseColor(strings[562])),
            strings[101], FrameColors.foreground,
            strings[786], new ColorUIResource(GraphicsUtil.parseColor(strings[139])),
            strings[510], FrameColors.panelBackground,
            strings[167], new ColorUIResource(GraphicsUtil.parseColor(strings[690])),
            strings[656], new ColorUIResource(GraphicsUtil.parseColor(strings[588])),
            strings[63], new Color[] { GraphicsUtil.parseColor(strings[461]), GraphicsUtil.parseColor(strings[313]) },
            strings[300], new ColorUIResource(GraphicsUtil.parseColor(strings[434])),
            strings[135], Boolean.FALSE,
            strings[205], new IconUIResource(resourceIcon),
            strings[893], warningColors,
            strings[166], getFocusColor(),
            strings[765], new ColorUIResource(GraphicsUtil.parseColor(strings[489])),
            strings[447], new ColorUIResource(GraphicsUtil.parseColor(strings[164])),
            strings[596], new UIDefaults.LazyInputMap(new Object[] { strings[928], strings[944], strings[793],
                strings[453], strings[1175], strings[950], strings[312], strings[1111], strings[102], strings[35],
                strings[630], strings[496], strings[64], strings[651], strings[579], strings[1106], strings[572],
                strings[151], strings[1207], strings[828], strings[763], strings[602], strings[659], strings[315],
                strings[954], strings[282], strings[451], strings[781], strings[1025], strings[183], strings[715],
                strings[843], strings[399], strings[352], strings[257], strings[421], strings[858], strings[916],
                strings[914], strings[1127], strings[724], strings[110], strings[1090], strings[338], strings[1228],
                strings[407], strings[46], strings[1118], strings[1170], strings[1122], strings[503], strings[788],
                strings[1075], strings[379], strings[698], strings[934] }),
            strings[791], new Color[] { GraphicsUtil.parseColor(strings[646]) },
            strings[1199], new Color[] { GraphicsUtil.parseColor(strings[28]) },
            strings[948], new ColorUIResource(GraphicsUtil.parseColor(strings[1096])),
            strings[85], new ColorUIResource(GraphicsUtil.parseColor(strings[663])),
            strings[295], new InsetsUIResource(3, 6, 4, 6),
            strings[615], new ColorUIResource(GraphicsUtil.parseColor(strings[884])),
            strings[885], sunkenBorder,
            strings[397], new InsetsUIResource(3, 6, 4, 6),
            strings[486], new InsetsUIResource(0, 3, 1, 6),
            strings[531], raisedBorder,
            strings[585], FrameColors.fieldBackground,
            strings[720], FrameColors.foreground,
            strings[994], getFocusColor(),
            strings[575], captionColor,
            strings[721], new SpinnerBorder(),
            strings[818], Boolean.TRUE,
            strings[310], getFocusColor(),
            strings[235], new ColorUIResource(GraphicsUtil.parseColor(strings[969])),
            strings[1047], new InsetsUIResource(1, 0, 3, 2),
            strings[1137], FrameColors.highlight,
            strings[817], Boolean.valueOf(true),
            strings[632], new ColorUIResource(Color.decode(strings[569])),
            strings[104], new ColorUIResource(Color.decode(strings[347])),
            strings[1232], new ColorUIResource(Color.decode(strings[301])),
            strings[412], FrameColors.markerColor,
            strings[350], FrameColors.markerShadow,
            strings[293], GraphicsUtil.parseColor(strings[592]),
            strings[339], GraphicsUtil.parseColor(strings[497]),
            strings[1151], GraphicsUtil.parseColor(strings[274]),
            strings[746], contrastColor,
            strings[537], new CompoundBorder(new ToolBarBorder(), new BasicBorders.MarginBorder()),
            strings[1091], new CompoundBorder(new PaddingBorder(8, 8, 8, 8), null),
            strings[674], NokiaBorders.getToolBarBorder(),
            strings[1128], new Insets(0, 1, 0, 4),
            strings[643], toolButtonColors,
            strings[179], toolSelectedColors,
            strings[716], toolRadioColors,
            strings[77], new Color[] { new Color(0, 0, 0, 8), new Color(0, 0, 0, 23), new Color(0, 0, 0, 40) },
            strings[598], BorderFactory.createEmptyBorder(5, 3, 5, 11),
            strings[1131], BorderFactory.createEmptyBorder(5, 3, 5, 26),
            strings[195], BorderFactory.createEmptyBorder(1, 4, 2, 19),
            strings[263], BorderFactory.createEmptyBorder(5, 3, 5, 0),
            strings[1191], BorderFactory.createEmptyBorder(1, 5, 2, 4),
            strings[1201], BorderFactory.createEmptyBorder(0, 2, 0, 0),
            strings[535], BorderFactory.createEmptyBorder(1, 5, 1, 24),
            strings[728], BorderFactory.createEmptyBorder(5, 10, 5, 4),
            strings[362], BorderFactory.createEmptyBorder(3, 5, 3, 4),
            strings[345], BorderFactory.createEmptyBorder(3, 2, 3, 3),
            strings[126], BorderFactory.createEmptyBorder(3, 1, 3, 16),
            strings[640], BorderFactory.createEmptyBorder(3, 5, 3, 5),
            strings[905], BorderFactory.createEmptyBorder(5, 3, 5, 16),
            strings[933], BorderFactory.createEmptyBorder(0, 3, 0, 16),
            strings[354], new ColorUIResource(GraphicsUtil.parseColor(strings[410])),
            strings[121], FrameColors.menuBackground,
            strings[1129], FrameColors.highlight,
            strings[614], FrameColors.foreground,
            strings[113], FrameColors.highlight,
            strings[685], FrameColors.disabledForeground,
            strings[208], new GradientPainter(brandColors),
            strings[529], new CompoundBorder(new ToolBarBorder(), new BasicBorders.MarginBorder()),
            strings[1224], IconFactory.getOpenIcon(),
            strings[873], IconFactory.getClosedIcon(),
            strings[1116], IconFactory.getLeafIcon(),
            strings[38], Integer.valueOf(3),
            strings[687], Integer.valueOf(0),
            strings[1203], new ColorUIResource(GraphicsUtil.parseColor(strings[463])),
            strings[752], new Insets(0, 0, 0, 12),
            strings[1189], new Insets(1, 0, 0, 1),
            strings[1150], NokiaBorders.getMenuItemBorder(),
            strings[1048], BorderFactory.createEmptyBorder(),
            strings[114], new PaddingBorder(),
            strings[1064], new ColorUIResource(172, 172, 172),
            strings[955], new ColorUIResource(GraphicsUtil.parseColor(strings[232])),
            strings[1139], new ColorUIResource(GraphicsUtil.parseColor(strings[523])),
            strings[710], contrastColor,
            strings[725], FrameColors.disabledForeground,
            strings[1117], FrameColors.foreground,
            strings[1011], FrameColors.selectionColor,
            strings[500], separatorBorder,
            strings[52], FrameColors.getTextColor(),
            strings[1227], new ColorUIResource(new Color(255, 255, 255)),
            strings[970], new ColorUIResource(new Color(245, 245, 245)),
            strings[196], new ColorUIResource(GraphicsUtil.parseColor(strings[578])),
            strings[864], new ColorUIResource(128, 128, 128),
            strings[1036], getCurrentTheme().getControlTextFont(),
            strings[513], new Color[] { GraphicsUtil.parseColor(strings[733]), GraphicsUtil.parseColor(strings[623]) },
            strings[402], Color.decode(strings[845]),
            strings[918], new ColorUIResource(GraphicsUtil.parseColor(strings[103])),
            strings[953], menuRamp,
            strings[653], createAlphaRamp(32, -3, 10),
            strings[107], FrameColors.trackColor,
            strings[351], FrameColors.lineColor,
            strings[929], new FontUIResource(FrameColors.regularFont.deriveFont(Font.BOLD)),
            strings[796], Color.decode(strings[626]),
            strings[712], FrameColors.mediumFont,
            strings[1229], propertyTextColor != null ? propertyTextColor : getSystemTextColor(),
            strings[718], FrameColors.titleColor,
            strings[839], new ColorUIResource(GraphicsUtil.parseColor(strings[750])),
            strings[21], new FontUIResource(FrameColors.regularFont.deriveFont(40.0f)),
            strings[452], new FontUIResource(FrameColors.alternateFont.deriveFont(21.0f)),
            strings[384], new FontUIResource(FrameColors.regularFont.deriveFont(18.0f)),
            strings[891], new FontUIResource(FrameColors.regularFont.deriveFont(14.0f)),
            strings[1212], new FontUIResource(FrameColors.regularFont),
            strings[50], new FontUIResource(FrameColors.alternateFont.deriveFont(12.0f)),
            strings[1157], new FontUIResource(FrameColors.regularFont.deriveFont(12.0f).deriveFont(Font.BOLD)),
            strings[376], FrameColors.mediumFont,
            strings[527], Pattern.compile(strings[673]),
            strings[1004], FrameColors.getTextColor(),
            strings[33], new ColorUIResource(GraphicsUtil.parseColor(strings[119])),
            strings[981], getBlack(),
            strings[633], getWhite(),
            strings[711], getBlack(),
            strings[939], NokiaBorders.getTextFieldBorder(),
            strings[482], IconFactory.getCollapsedIcon(),
            strings[321], IconFactory.getExpandedIcon(),
            strings[811], new ColorUIResource(121, 121, 121),
            strings[92], new Color[] { GraphicsUtil.parseColor(strings[349]), GraphicsUtil.parseColor(strings[161]) },
            strings[1181], new ColorUIResource(GraphicsUtil.parseColor(strings[365])),
            strings[1182], new ColorUIResource(GraphicsUtil.parseColor(strings[371])),
            strings[178], new ColorUIResource(GraphicsUtil.parseColor(strings[870])),
            strings[742], new Color[] { Color.WHITE, Color.decode(strings[540]) },
            strings[331], Color.decode(strings[553]),
            strings[73], Boolean.TRUE,
            strings[581], Boolean.FALSE,
            strings[570], getCurrentTheme().getControlTextFont(),
            strings[1174], FrameColors.regularFont,
            strings[1107], NokiaBorders.getTextAreaBorder(),
            strings[851], FrameColors.lineColor,
            strings[13], new Color[] { GraphicsUtil.parseColor(strings[136]), GraphicsUtil.parseColor(strings[1138]) },
            strings[276], new ColorUIResource(new Color(0, 0, 0, 90)),
            strings[1184], new ColorUIResource(new Color(0, 0, 0, 30)),
            strings[1205], new ColorUIResource(46, 186, 24),
            strings[1130], new Color(255, 255, 255, 190),
            strings[158], Integer.valueOf(30),
            strings[105], Integer.valueOf(8010),
            strings[819], NokiaBorders.getSpinnerBorder(),
            strings[304], BorderFactory.createEmptyBorder(),
            strings[420], new Color[] { FrameColors.getBrandColor().darker(),
                ApproxUtil.isDarkMode() ? FrameColors.getBrandColor().brighter() : Color.decode(strings[706]) },
            strings[993], new ColorUIResource(GraphicsUtil.parseColor(strings[261])),
            strings[648], new Color[] { new Color(0, 0, 0, 6), new Color(0, 0, 0, 13), new Color(0, 0, 0, 27),
                new Color(0, 0, 0, 52) },
            strings[747], FrameColors.titleColor,
            strings[1006], new ColorUIResource(GraphicsUtil.parseColor(strings[566])),
            strings[375], FrameColors.titleColor,
            strings[932], FrameColors.mediumFont,
            strings[504], FrameColors.lineColor,
            strings[538], mainCaptionBorder,
            strings[1039], new ColorUIResource(GraphicsUtil.parseColor(strings[296])),
            strings[764], mainCaptionBorder,
            strings[220], FrameColors.selectionColor,
            strings[1162], new BorderUIResource(WidgetBorders.getDefaultBorder()),
            strings[824], separatorBorder,
            strings[699], new FontUIResource(FrameColors.regularFont.deriveFont(14.0f)),
            strings[635], getSystemTextColor(),
            strings[94], new IconUIResource(FilterIcon.getFilterIcon()),
            strings[894], new IconUIResource(FilterIcon.getClearIcon()),
            strings[1169], new IconUIResource(FilterIcon.getSearchIcon()),
            strings[132], getControlInfo(),
            strings[758], getControlInfo(),
            strings[53], getControlInfo(),
            strings[676], null,
            strings[65], getBlack(),
            strings[600], new BorderUIResource(BorderFactory.createEmptyBorder(3, 3, 2, 3)),
            strings[1007], Integer.valueOf(6),
            strings[964], Integer.valueOf(7),
            strings[366], getCurrentTheme().getControlInfo(),
            strings[827], getWhite(),
            strings[49], new ColorUIResource(146, 145, 140),
            strings[637], FrameColors.getBackgroundColor(),
            strings[91], FrameColors.getTextColor(),
            strings[12], IconFactory.getHorizontalThumbIcon(),
            strings[809], IconFactory.getVerticalThumbIcon(),
            strings[20], new Dimension(200, 21),
            strings[326], new Dimension(21, 200),
            strings[277], new ColorUIResource(166, 202, 240),
            strings[143], new ColorUIResource(68, 144, 223),
            strings[155], new ColorUIResource(56, 128, 224),
            strings[316], FrameColors.getBrandColor(),
            strings[559], new ImageIcon(IconFactory.class.getResource(strings[1001])),
            strings[425], new ImageIcon(IconFactory.class.getResource(strings[150])),
            strings[516], new ImageIcon(IconFactory.class.getResource(strings[695])),
            strings[430], new ImageIcon(IconFactory.class.getResource(strings[1015])),
            strings[542], new ImageIcon(IconFactory.class.getResource(strings[1216])),
            strings[1204], new ImageIcon(IconFactory.class.getResource(strings[1023])),
            strings[1196], new ImageIcon(IconFactory.class.getResource(strings[357])),
            strings[1149], new ImageIcon(IconFactory.class.getResource(strings[1185])),
            strings[36], new ImageIcon(IconFactory.class.getResource(strings[344])),
            strings[115], new ImageIcon(IconFactory.class.getResource(strings[664])),
            strings[1145], new ImageIcon(IconFactory.class.getResource(strings[8])),
            strings[1038], new ImageIcon(IconFactory.class.getResource(strings[120])),
            strings[775], Color.decode(strings[995]),
            strings[1017], Color.decode(strings[1164]),
            strings[386], FrameColors.getSelectionBackground(),
            strings[738], GraphicsUtil.withAlpha(FrameColors.getSelectionBackground(), 160),
            strings[604], Color.decode(strings[416]),
            strings[253], FrameColors.disabledForeground,
            strings[666], new Color[] { Color.decode(strings[131]), Color.decode(strings[1167]) },
            strings[1078], new Color[] { Color.decode(strings[1190]), Color.decode(strings[1070]) },
            strings[17], new Color[] { GraphicsUtil.parseColor(strings[853]), GraphicsUtil.parseColor(strings[278]) },
            strings[701], new Color[] { GraphicsUtil.parseColor(strings[907]), GraphicsUtil.parseColor(strings[286]) },
            strings[96], FrameColors.inactiveForeground,
            strings[772], FrameColors.foreground,
            strings[29], FrameColors.borderColor,
            strings[330], new Color[] { new Color(0, 0, 0, 6), new Color(0, 0, 0, 17), new Color(0, 0, 0, 28) },
            strings[1103], Color.decode(strings[567]),
            strings[237], GraphicsUtil.parseColor(strings[243]),
            strings[204], FrameColors.regularFont,
            strings[93], Boolean.TRUE,
            strings[545], new InsetsUIResource(0, 0, 0, 0),
            strings[684], getFocusColor(),
            strings[610], new InsetsUIResource(4, 10, 0, 10),
            strings[997], new ColorUIResource(GraphicsUtil.parseColor(strings[800])),
            strings[87], new InsetsUIResource(1, 10, 1, 9),
            strings[122], new InsetsUIResource(1, 1, 0, 1),
            strings[428], new InsetsUIResource(3, 0, 3, 0),
            strings[573], new InsetsUIResource(3, 0, 0, 4),
            strings[1053], FrameColors.disabledForeground,
            strings[962], new InsetsUIResource(3, 3, 5, 4),
            strings[737], new ColorUIResource(233, 233, 233),
            strings[66], tableGradient,
            strings[1152], tableHighlight,
            strings[847], NokiaBorders.getTreeBorder(),
            strings[789], new UIDefaults.LazyInputMap(new Object[] { strings[298], strings[587], strings[1102],
                strings[807], strings[883], strings[129], strings[972], strings[1194], strings[1120], strings[677],
                strings[739], strings[69], strings[968], strings[956], strings[197], strings[861], strings[244],
                strings[398], strings[1155], strings[211], strings[642], strings[329], strings[1061], strings[926],
                strings[388], strings[550] }),
            strings[223], new Color[] { GraphicsUtil.parseColor(strings[216]), GraphicsUtil.parseColor(strings[190]) },
            strings[1186], new Color[] { GraphicsUtil.parseColor(strings[30]), GraphicsUtil.parseColor(strings[297]) },
            strings[436], new Color(0, 0, 0, 5),
            strings[1063], new ColorUIResource(GraphicsUtil.parseColor(strings[703])),
            strings[1034], new ColorUIResource(GraphicsUtil.parseColor(strings[976])),
            strings[234], getControlInfo(),
            strings[1115], infoColor,
            strings[726], Color.decode(strings[1032]),
            strings[1176], infoColor,
            strings[901], FrameColors.menuBackground,
            strings[888], FrameColors.foreground,
            strings[624], new ColorUIResource(GraphicsUtil.parseColor(strings[419])),
            strings[832], new ColorUIResource(GraphicsUtil.parseColor(strings[855])),
            strings[959], infoColor,
            strings[871], infoColor,
            strings[269], GraphicsUtil.parseColor(strings[895]),
            strings[617], new ColorUIResource(GraphicsUtil.withAlpha(Color.decode(strings[966]), 180)),
            strings[294], Color.decode(strings[823]),
            strings[148], new ColorUIResource(230, 230, 230),
            strings[215], new ColorUIResource(Color.decode(strings[528])),
            strings[867], infoColor,
            strings[782], getCurrentTheme().getControlInfo(),
            strings[597], new Color(0, 0, 0, 13),
            strings[709], padEdgeDivider,
            strings[127], padEdgeDivider,
            strings[206], getCurrentTheme().getControlInfo(),
            strings[511], FrameColors.highlight,
            strings[400], FrameColors.disabledForeground,
            strings[368], contrastColor,
            strings[332], FrameColors.getBrandColor(),
            strings[228], FrameColors.getBrandColor(),
            strings[34], new ColorUIResource(238, 238, 238),
            strings[1214], new ColorUIResource(230, 230, 230),
            strings[1223], new ColorUIResource(GraphicsUtil.parseColor(strings[935])),
            strings[306], new ColorUIResource(GraphicsUtil.parseColor(strings[732])),
            strings[476], Color.decode(strings[641]),
            strings[1087], new ColorUIResource(GraphicsUtil.parseColor(strings[289])),
            strings[478], new ColorUIResource(GraphicsUtil.parseColor(strings[480])),
            strings[586], FrameColors.logoColor,
            strings[887], new BorderUIResource(new EmptyBorder(0, 0, 0, 13)),
            strings[605], new ColorUIResource(GraphicsUtil.parseColor(strings[1040])),
            strings[408], FrameColors.focusFrameColor,
            strings[1086], FrameColors.highlight,
            strings[787], new GradientPainter.Inner(brandColors),
            strings[449], new BorderUIResource.CompoundBorderUIResource(
                new HeaderBorder(), new BasicBorders.MarginBorder()),
            strings[390], Color.decode(strings[967]),
            strings[414], new ColorUIResource(GraphicsUtil.parseColor(strings[317])),
            strings[48], new ColorUIResource(Color.decode(strings[1020])),
            strings[983], Color.decode(strings[479]),
            strings[908], new ColorUIResource(Color.decode(strings[1135])),
            strings[442], new ColorUIResource(Color.decode(strings[920])),
            strings[679], NokiaBorders.getSplitPaneBorder(),
            strings[609], FrameColors.mediumFont,
            strings[625], FrameColors.disabledForeground,
            strings[757], new Color[] { GraphicsUtil.parseColor(strings[1005]), GraphicsUtil.parseColor(strings[797]) },
            strings[657], FrameColors.menuBackground,
            strings[473], FrameColors.highlight,
            strings[822], getBlack(),
            strings[900], FrameColors.focusFrameColor,
            strings[381], new ThinBorder(),
            strings[937], padEdgeDivider,
            strings[460], FrameColors.highlight,
            strings[761], FrameColors.lineColor,
            strings[607], FrameColors.highlight,
            strings[145], new TitleBorder(),
            strings[292], NokiaBorders.getInternalFrameBorder(),
            strings[783], new ShapePainter.Fill(brandColors),
            strings[692], getFocusColor(),
            strings[507], FrameColors.disabledForeground,
            strings[1076], Messages.getString(strings[743]),
            strings[988], new ShapePainter.Fill(brandColors),
            strings[246], new ShapePainter.Fill(brandColors),
            strings[1082], selectionFrameColors,
            strings[462], faintShadowColors,
            strings[387], new Color[] { new Color(0, 0, 0, 5), new Color(0, 0, 0, 9), new Color(0, 0, 0, 18) },
            strings[603], new ColorUIResource(GraphicsUtil.parseColor(strings[6])),
            strings[521], Color.decode(strings[601]),
            strings[922], Color.decode(strings[100]),
            strings[62], new ColorUIResource(GraphicsUtil.parseColor(strings[731])),
            strings[784], Integer.valueOf(7),
            strings[393], Boolean.FALSE,
            strings[741], infoColor,
            strings[1031], Integer.valueOf(4),
            strings[355], Integer.valueOf(25),
            strings[778], Integer.valueOf(19),
            strings[770], new BorderUIResource.LineBorderUIResource(new Color(141, 174, 245)),
            strings[927], new UIDefaults.LazyValue() {
                // A LazyValue is created on its first lookup and then stored in the table in its
                // place, so unlike an ActiveValue, later lookups return the same icon.
                @Override
                public Object createValue(UIDefaults table) {
                    // The two sort icon keys differ only by the boolean passed to createSortIcon.
                    return IconFactory.createSortIcon(true);
                }
            },
            strings[730], new UIDefaults.LazyValue() {
                @Override
                public Object createValue(UIDefaults table) {
                    return IconFactory.createSortIcon(false);
                }
            },
            strings[520], new UIDefaults.LazyValue() {
                // Creation of the busy icon is deferred until a component first asks for this key.
                @Override
                public Object createValue(UIDefaults table) {
                    return IconFactory.createBusyIcon();
                }
            },
            strings[1068], new IconUIResource(new BlankIcon(0, 0)),
            strings[309], new IconUIResource(new BlankIcon(0, 0)),
            strings[1209], getBlack(),
            strings[1101], Boolean.FALSE,
            strings[810], new ColorUIResource(198, 216, 252),
            strings[558], new ColorUIResource(198, 216, 252),
            strings[1172], new InsetsUIResource(0, 2, 0, 0),
            strings[367], new Color(FrameColors.getBrandColor().getRGB()),
            strings[1234], new Color(FrameColors.getBrandColor().getRGB()),
            strings[961], contrastColor,
            strings[740], FrameColors.getBrandColor(),
            strings[942], new BorderUIResource(BorderFactory.createEmptyBorder(1, 6, 0, 4)),
            strings[689], GraphicsUtil.parseColor(strings[618]),
            strings[896], GraphicsUtil.parseColor(strings[519]),
            strings[1092], NokiaBorders.getOptionPaneBorder(),
            strings[175], new CheckBorder(),
            strings[353], new CheckBorder(),
            strings[1231], disabledIconActiveValue,
            strings[377], new GradientPainter.Inner(brandColors),
            strings[1220], contrastColor,
            strings[1060], new BorderUIResource(BorderFactory.createEmptyBorder()),
            strings[1085], new ColorUIResource(GraphicsUtil.parseColor(strings[213])),
            strings[502], new ColorUIResource(GraphicsUtil.parseColor(strings[829])),
            strings[471], GraphicsUtil.parseColor(strings[515]),
            strings[112], Integer.valueOf(83),
            strings[86], new UIDefaults.LazyInputMap(new Object[] { strings[1030], strings[231], strings[700],
                strings[80], strings[745], strings[612], strings[37], strings[1029] }),
            strings[1041], Integer.valueOf(79),
            strings[491], new ColoredIcon(18, 18, GraphicsUtil.loadIcon(strings[982]), 0),
            strings[1121], new ColoredIcon(18, 18, GraphicsUtil.loadIcon(strings[680]), 0),
            strings[448], new ColoredIcon(18, 18, FilterIcon.getDateIcon(), 0),
            strings[936], new ColoredIcon(18, 18, GraphicsUtil.loadIcon(strings[133]), 0),
            strings[556], new ColoredIcon(18, 18, GraphicsUtil.loadIcon(strings[140]), 0),
            strings[200], new IconUIResource(FilterIcon.getMenuIcon()),
            strings[548], makeIcon(getClass(), strings[580]),
            strings[99], makeIcon(getClass(), strings[620]),
            strings[472], new ColoredIcon(16, 16, GraphicsUtil.loadIcon(strings[433]), 0),
            strings[203], makeIcon(getClass(), strings[1100]),
            strings[971], new Color(0, 0, 0, 3),
            strings[595], raisedBorder,
            strings[477], new InsetsUIResource(6, 6, 5, 6),
            strings[98], new InsetsUIResource(1, 6, 2, 6),
            strings[170], FrameColors.fieldBackground,
            strings[1160], FrameColors.foreground,
            strings[1140], captionColor,
            strings[271], IconFactory.createStateIcon(strings[1187], strings[514], strings[1166], strings[1218]),
            strings[187], IconFactory.createStateIcon(strings[1079], strings[1059], strings[1056], strings[777]),
            strings[557], IconFactory.createStateIcon(strings[495], strings[147], strings[769], strings[74]),
            strings[1033], IconFactory.createStateIcon(strings[60], strings[427], strings[1028], strings[441]),
            strings[854], new ColorUIResource(213, 213, 218),
            strings[837], FrameColors.getBackgroundColor(),
            strings[505], Boolean.FALSE,
            strings[214], Integer.valueOf(160),
            strings[1146], trackColors,
            strings[137], lightTrackColors,
            strings[328], NokiaBorders.getEditorPaneBorder(),
            strings[551], FrameColors.panelBackground,
            strings[813], Boolean.FALSE,
            strings[1133], Boolean.FALSE,
            strings[931], Boolean.FALSE,
            strings[840], Boolean.FALSE,
            strings[369], new CloseIcon(),
            strings[333], makeIcon(getClass(), strings[256]),
            strings[109], makeIcon(getClass(), strings[424]),
            strings[616], makeIcon(getClass(), strings[470]),
            strings[111], FrameColors.panelBackground,
            strings[358], FrameColors.panelBackground,
            strings[691], new Color[] { GraphicsUtil.parseColor(strings[176]), GraphicsUtil.parseColor(strings[836]) },
            strings[267], shadowRamp,
            strings[314], FrameColors.disabledForeground,
            strings[857], new Color[] { GraphicsUtil.parseColor(strings[1159]), GraphicsUtil.parseColor(strings[560]) },
            strings[1226], new Color[] { GraphicsUtil.parseColor(strings[222]), GraphicsUtil.parseColor(strings[963]) },
            strings[9], new Color[] { GraphicsUtil.parseColor(strings[252]), GraphicsUtil.parseColor(strings[373]) },
            strings[998], Color.decode(strings[1067]),
            strings[949], new Color[] { FrameColors.getBrandColor(), FrameColors.getBrandColor().brighter(),
                Color.decode(strings[1077]) },
            strings[940], getCurrentTheme().getControlTextFont().deriveFont(14.0f),
            strings[611], new BorderUIResource.MatteBorderUIResource(16, 16, 0, 16, matteColor),
            strings[627], rootPaneBorder,
            strings[1233], rootPaneBorder,
            strings[727], rootPaneBorder,
            strings[561], rootPaneBorder,
            strings[501], rootPaneBorder,
            strings[1012], rootPaneBorder,
            strings[576], rootPaneBorder,
            strings[518], new BorderUIResource.MatteBorderUIResource(16, 16, 0, 16, matteColor),
            strings[877], new Color[] { new Color(0, 0, 0, 3), new Color(0, 0, 0, 8), new Color(0, 0, 0, 15),
                new Color(0, 0, 0, 24), new Color(0, 0, 0, 34), new Color(0, 0, 0, 42), new Color(0, 0, 0, 52),
                new Color(0, 0, 0, 62), new Color(0, 0, 0, 74), new Color(0, 0, 0, 86) },
            strings[193], new Color[] { GraphicsUtil.parseColor(strings[860]), GraphicsUtil.parseColor(strings[996]) },
            strings[372], new Color[] { GraphicsUtil.parseColor(strings[1071]), GraphicsUtil.parseColor(strings[45]) },
            strings[977], new Color[] { GraphicsUtil.parseColor(strings[423]), GraphicsUtil.parseColor(strings[1112]) },
            strings[805], new Color[] { new Color(216, 140, 125), new Color(216, 140, 125) },
            strings[1084], new Color[] { GraphicsUtil.parseColor(strings[590]), GraphicsUtil.parseColor(strings[1148]) },
            strings[1119], new Color[] { GraphicsUtil.parseColor(strings[44]), GraphicsUtil.parseColor(strings[852]) },
            strings[24], new ColorUIResource(GraphicsUtil.parseColor(strings[621])),
            strings[1124], statusColors,
            strings[881], Boolean.TRUE,
            strings[15], Boolean.TRUE,
            strings[1132], Color.decode(strings[95]),
            strings[1219], Color.decode(strings[318]),
            strings[658], new Color[] { Color.decode(strings[1037]), Color.decode(strings[593]) },
            strings[236], new Color[] { Color.decode(strings[647]), Color.decode(strings[47]) },
            strings[1074], Integer.valueOf(22),
            strings[668], Integer.valueOf(5),
            strings[492], null,
            strings[702], Color.decode(strings[56]),
            strings[186], Color.decode(strings[923]),
            strings[636], new Color[] { GraphicsUtil.parseColor(strings[1095]), GraphicsUtil.parseColor(strings[571]),
                Color.decode(strings[173]) },
            strings[986], new Color[] { GraphicsUtil.parseColor(strings[849]), GraphicsUtil.parseColor(strings[266]),
                Color.decode(strings[654]) },
            strings[619], new UIDefaults.LazyInputMap(new Object[] { strings[469], strings[1073], strings[879],
                strings[1165], strings[717], strings[1217], strings[889], strings[325], strings[262], strings[1094],
                strings[1098], strings[693], strings[1208], strings[591], strings[736], strings[924], strings[1024],
                strings[965], strings[43], strings[865], strings[989], strings[1114], strings[1154], strings[432],
                strings[348], strings[930], strings[1058], strings[606], strings[273], strings[534], strings[337],
                strings[899], strings[210], strings[275], strings[342], strings[683], strings[123], strings[141],
                strings[174], strings[1188], strings[577], strings[149], strings[239], strings[878], strings[279],
                strings[218], strings[108], strings[128], strings[951], strings[207], strings[842], strings[1083],
                strings[169], strings[1143], strings[117], strings[1080], strings[808], strings[389], strings[1197],
                strings[661], strings[530], strings[919], strings[1019], strings[662], strings[340], strings[1215],
                strings[1014], strings[533], strings[792], strings[124], strings[78], strings[882], strings[475],
                strings[171], strings[751], strings[565], strings[1153], strings[79], strings[162], strings[688],
                strings[254], strings[413], strings[374], strings[39], strings[319], strings[835], strings[18],
                strings[189], strings[915], strings[265], strings[242], strings[974], strings[1202], strings[194],
                strings[708], strings[1043], strings[804], strings[258] }) };
        try {
            // putDefaults installs every pair in one call and fires a single defaults change.
            table.putDefaults(uiDefaults);
            // The dark-mode values are written after the base set, so for any key in both, the
            // dark value wins.
            if (ApproxUtil.isDarkMode()) {
                putThemeDefaults(table);
            }

        } catch (RuntimeException exception) {
            throw exception;
        }

        // Compares against the count captured before super ran.
        if (initialCount != 0)
            ++GraphicsUtil.counter;

    }

   /**
    * Listens for changes on the UIManager defaults and reinstalls the icon defaults unless the
    * entry under key already holds a UIResource. It is an inner class so that it can call
    * installIconDefaults on the instance that created it through getDefaultsListener.
    */
   protected class DefaultsRefresher implements PropertyChangeListener
   {
      /**
       * Built once when the class is initialized and used as the lookup key in propertyChange.
       */
      private static final String key;

      static
      {
         // XOR-decodes the stored key
         final char[] chars = "".toCharArray();
         final int length = chars.length;
         int index = 0;
         while (index < length)
         {
            int mask;
            // Each character is XORed with a mask that cycles through five values by position:
            // positions 0, 5, 10 and so on use the first mask, positions 1, 6, 11 use the second,
            // and so on.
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
         }
         // Interning makes this key the same String object as any equal constant used elsewhere.
         key = new String(chars).intern();
      }

      /**
       * Runs on every defaults change, whatever the property name.
       */
      public void propertyChange(PropertyChangeEvent evt)
      {
	 // A UIResource value under key means the look and feel's own value is still in place, so
	 // nothing is reinstalled.
	 if (UIManager.get(key) instanceof UIResource)
	    return;
	 // installIconDefaults writes into the same defaults table this listener watches, so the write
	 // raises another event that arrives back here, and the UIResource check decides whether that
	 // repeat does more work.
	 installIconDefaults();
      }
   }


   /**
    * a focus policy that skips components excluded by client property
    */
   private static class FocusPolicy extends LayoutFocusTraversalPolicy
   {
      /**
       * The two client property keys read by accept, built in the static block below.
       */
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
	    while (index < length)
	    {
	       int mask;
	       // Same scheme as the key above, with a different cycle of five masks, applied to each
	       // stored name in turn.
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
	    }
	    names[n] = new String(chars).intern();
	 }
	 // Index 0 is the key that removes a component from traversal, and index 1 is the key that
	 // keeps it from being the default component.
	 classNames = names;
      }
      /**
       * True only while getDefaultComponent is running, so accept can tell whether it is being
       * asked on behalf of a default-component search.
       */
      private boolean inDefaultComponent = false;

      @Override
      public Component getDefaultComponent(Container aContainer)
      {
	 // super.getDefaultComponent calls accept for each candidate, so the flag must be set before
	 // that call and cleared after it.
	 inDefaultComponent = true;
	 final Component def = super.getDefaultComponent(aContainer);
	 inDefaultComponent = false;
	 return def;
      }

      @Override
      protected boolean accept(Component aComponent)
      {
	 // Components that are not JComponents have no client properties and go straight to the layout
	 // policy's own test.
	 if (aComponent instanceof JComponent)
	 {
	    final JComponent jc = (JComponent) aComponent;
	    // Only an explicit Boolean.FALSE excludes a component, so a missing property (null) or
	    // TRUE keeps it. Components reported hidden by OrientationUtils are excluded as well.
	    if (Boolean.FALSE.equals(jc.getClientProperty(classNames[0]))
		  || com.nokia.widgets.util.OrientationUtils.isHidden(jc))
	       return false;
	    // Unlike the first key, this one applies only while the default component is chosen, so
	    // such a component can still be reached with Tab.
	    if (inDefaultComponent
		  && Boolean.TRUE.equals(jc.getClientProperty(classNames[1])))
	       return false;
	 }
	 // The layout policy still applies its usual checks for visibility, displayability, enabled
	 // state and focusability.
	 return super.accept(aComponent);
      }

   }
   /**
    * Metal's system colors are set first and then selected entries are replaced. The resulting
    * values are ColorUIResource, a theme color or a FrameColors value.
    */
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
      // Light themes get black here and every other theme gets white.
      table.put(strings[1250], com.nokia.widgets.util.ApproxUtil.isLightTheme() ? getBlack() : getWhite());
      table.put(strings[1251], getCurrentTheme().getControlInfo());
      table.put(strings[1254], new ColorUIResource(GraphicsUtil
            .color(strings[1239])));
   }

   /**
    * Selected and unselected disabled icons are rendered the same way.
    */
   @Override
   public Icon getDisabledSelectedIcon(JComponent component, Icon icon) {
      return getDisabledIcon(component, icon);
   }

   /**
    * renders disabled icons as light gray versions of the original.
    */
   @Override
   public Icon getDisabledIcon(JComponent component, Icon icon) {
      // A null icon stays null, so callers can pass a button's missing icon directly.
      if (icon == null) {
         return null;
      }
      // An icon with no area has nothing to filter and is returned as it was.
      if (icon.getIconHeight() > 0 && icon.getIconWidth() > 0) {
         final Image image;
         // An ImageIcon's image is used directly; any other icon is first painted into an image
         // through ImageUtil.toImage.
         if (icon instanceof ImageIcon) {
            image = ((ImageIcon) icon).getImage();
         } else {
            image = com.nokia.widgets.util.ImageUtil.toImage(component, icon);
         }
         // The range 180 to 245 turns black pixels into gray 180 and white pixels into gray 245,
         // giving a light, low-contrast version of the icon.
         final FilteredImageSource source = new FilteredImageSource(
               image.getSource(), new GrayscaleRangeFilter(180, 245));
         // A new image and icon are built on every call, not cached. Wrapping the result as a
         // UIResource marks it as supplied by the look and feel.
         return new IconUIResource(new ImageIcon(Toolkit
               .getDefaultToolkit().createImage(source)));
      }
      // Reached only for icons whose width or height is not positive.
      return icon;
   }
   
   /**
    * override error beep and feedback to also flash the control.
    */
   @Override
   public void provideErrorFeedback(Component component) {
      // The text field flashes and then beeps. Returning here skips the base feedback, which would
      // beep a second time.
      if (component instanceof com.nokia.widgets.text.FeedbackTextField) {
         ((com.nokia.widgets.text.FeedbackTextField)
               component).flash();         
         Toolkit.getDefaultToolkit().beep();
         return;
      }
      // For a spinner, only a DefaultEditor whose text field is a FeedbackTextField gets the flash
      // and beep. Spinners with any other editor return silently, without even a beep.
      if (component instanceof JSpinner) {
         final JComponent spinnerEditor = ((JSpinner)component)
               .getEditor();
         if (!(spinnerEditor instanceof JSpinner.DefaultEditor)) {
            return;
         }
         final JSpinner.DefaultEditor dec =
            (JSpinner.DefaultEditor) spinnerEditor;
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
      // Every other component gets the feedback inherited from the base look and feel.
      super.provideErrorFeedback(component);
   }

   /**
    * forwards key events of an editing table to the text field of
    * a combo box or spinner cell editor.
    */
   public boolean postProcessKeyEvent(final KeyEvent event) {
      // Runs after normal dispatch for every key event. Only unconsumed events whose source is a
      // JTable are handled, and every path returns false, so later post-processors still see the
      // event.
      if (!(!event.isConsumed() &&
         event.getSource() instanceof JTable)) return false;
      final JTable table = (JTable)event.getSource();
      // The table must be visible, editing and focused. Its client property under strings[1258]
      // turns forwarding off only when it is exactly Boolean.FALSE; null or TRUE leaves it on.
      if (!table.isVisible() || !table.isEditing() ||
         !table.isFocusOwner() ||
         Boolean.FALSE.equals(
               table.getClientProperty(strings[1258])
            )) return false;
      // isEditing has already confirmed an editor component is installed, so this value is
      // non-null here.
      final JComponent editor =
            (JComponent)table.getEditorComponent();
      // Only editable combo boxes have a text editor to receive keys. redispatchEvent delivers the
      // event to that component without running the focus manager's usual processing again.
      if (editor instanceof JComboBox) {
         final JComboBox combo = (JComboBox)editor;
         if (!combo.isEditable()) return false;
         final Component c =
            combo.getEditor().getEditorComponent();
         if (c == null) return false;
         KeyboardFocusManager.getCurrentKeyboardFocusManager()
               .redispatchEvent(c, event);
         return false;
      }
      // A spinner's DefaultEditor forwards to its text field. An editor that is itself a
      // JTextField gets the event directly, and any other editor gets nothing.
      if (editor instanceof JSpinner) {
         final Component spinnerEditor = ((JSpinner) editor)
               .getEditor();
         if (spinnerEditor instanceof JSpinner.DefaultEditor) {
            final JSpinner.DefaultEditor dec =
               (JSpinner.DefaultEditor) spinnerEditor;
            KeyboardFocusManager.getCurrentKeyboardFocusManager()
               .redispatchEvent(dec.getTextField(), event);
            return false;
         }
         if (spinnerEditor instanceof JTextField) {
            KeyboardFocusManager.getCurrentKeyboardFocusManager()
                  .redispatchEvent((JTextField) spinnerEditor, event);
         }
      }
      return false;
   }

   /**
    * Handles two kinds of events: the lookAndFeel change on UIManager whose new value is this
    * instance, and the Toolkit desktop property registered in initialize.
    */
   @Override
   public void propertyChange(PropertyChangeEvent event) {
      // When this look and feel has just become active, the font size system property, if present,
      // sets the delta; a value of "2" gives setFontSizeDelta(2).
      if (strings[3].equals(event.getPropertyName())
            && event.getNewValue() == this) {
         try {
            final String property = System.getProperty(strings[2]);
            if (property != null) {
               setFontSizeDelta(Integer.valueOf(property).intValue());
            }
            // A successful read returns even when the property is absent, so that event never
            // reaches the hints check.
            return;
         } catch (Exception e) {
            // A value that is not a number throws NumberFormatException. With controlMode 0 the
            // handler stops; otherwise it falls through to the desktop hints check.
            if (controlMode == 0) {
               return;
            }
         }
      }
      // A desktop rendering property change reloads the shared hints.
      if (strings[4].equals(event.getPropertyName())) {
         updateDesktopHints();
      }
   }

   /**
    * Copies the desktop's rendering hints into desktopHints, but only when the property is a Map
    * and desktop antialiasing is enabled. Otherwise the previous hints stay as they were.
    */
   private static void updateDesktopHints() {
      final Object desktopProperty =
            Toolkit.getDefaultToolkit().getDesktopProperty(strings[1259]);
      if (desktopProperty instanceof Map
            && com.nokia.widgets.util.ApproxUtil.isDesktopAntialiasing()) {
         // Clearing first drops keys from an earlier load that the new map lacks. It also drops
         // the text antialiasing key added by setTextAntialias.
         desktopHints.clear();
         desktopHints.putAll((Map) desktopProperty);
      }
   }

   /**
    * The int form of firePropertyChange sends nothing when the old and new values are equal, so a
    * change that leaves the delta the same notifies no listener.
    */
   private static void fireThemeChange(int oldDelta) {
      if (propertySupport != null) {
         propertySupport.firePropertyChange(strings[1317], oldDelta, fontSizeDelta);
      }
   }
   
   /**
    * Dark-mode overrides written over the base defaults. The integers autobox to Integer and one
    * value is a String from the table; the trailing comma still leaves the array in key and value
    * pairs.
    */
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
   
   /**
    * Builds icon pairs and writes them into the UIManager defaults rather than into a table passed
    * in. New icon objects are created on every call.
    */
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
	    // putDefaults on this table fires the defaults change that DefaultsRefresher listens for.
	    final UIDefaults t = UIManager.getDefaults();

	    // When there is no defaults table, the icons are simply not installed.
	    if (t != null) {
	       t.putDefaults(icons);
	    }
   }
   /**
    * Created on the first call and then reused. Because the field is static, later instances get
    * the refresher bound to the first instance.
    */
   protected PropertyChangeListener getDefaultsListener() {
       if (defaultsListener == null) {
           defaultsListener = new DefaultsRefresher();
       }
       return defaultsListener;
   }
   /**
    * Adds a listener for font size delta changes, but only between initialize and uninitialize; at
    * other times the call is silently ignored.
    */
   public static void addThemeListener(PropertyChangeListener pcl) {
      if (propertySupport != null) {
         propertySupport.addPropertyChangeListener(pcl);
      }
   }
   /**
    * Has no effect while propertySupport is null, which also covers listeners already dropped by
    * uninitialize.
    */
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
      // Alpha is not clamped, so start + increment * (count - 1) must stay within 0..255 or the
      // Color constructor throws IllegalArgumentException. A count of zero yields an empty array.
      // For example, (10, 16, 4) gives 10, 26, 42 and 58.
      final Color[] ret = new Color[count];
      for (int i = 0; i < ret.length; i++) {
         ret[i] = new Color(0, 0, 0, start + (increment * i));
      }
      return ret;
   }

/**
 * The resource is found relative to the Messages class and the loaded properties are passed to
 * Messages.load. An IOException is printed and otherwise ignored, leaving Messages as it was.
 */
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

    /**
     * Setting the look and feel by class name makes UIManager create a new instance by reflection
     * and then call initialize and getDefaults on it. Any failure is printed and the current look
     * and feel stays in place.
     */
    public static void install()
    {
        try {
            javax.swing.UIManager.setLookAndFeel(NokiaLookAndFeel.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Simple static setter with no checks; null is accepted.
     */
    public static void setMainFrame(javax.swing.JFrame frame) {
        mainFrame = frame;
    }

    public static javax.swing.JFrame getMainFrame() {
        return mainFrame;
    }


    /**
     * UIManager calls initialize before getDefaults, so everything set up here, including the
     * theme and messages, is in place when the init*Defaults methods run.
     */
    public void initialize()
    {
        super.initialize();
        // Loading the messages here makes Messages.getString in initComponentDefaults see them.
        if (com.nokia.widgets.util.ApproxUtil.isThemeEnabled()) {
            loadThemeProperties();
        }
        // Decorated dialogs match getSupportsWindowDecorations returning true.
        javax.swing.JDialog.setDefaultLookAndFeelDecorated(true);
        // A new support object on each initialize, with this instance as the event source.
        propertySupport = new javax.swing.event.SwingPropertyChangeSupport(this);
        // MetalLookAndFeel's static color and font getters read the current theme, so it must be
        // set before the defaults that call getFocusColor, getWhite and similar methods are built.
        setCurrentTheme(new com.nokia.laf.Palette());
        // Makes postProcessKeyEvent see every key event, so table editors can forward keys.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(this);
        // The defaults listener is attached only when defaults exist; uninitialize performs the
        // same check before removing it.
        if (javax.swing.UIManager.getDefaults() != null) {
            javax.swing.UIManager.getDefaults().addPropertyChangeListener(getDefaultsListener());
        }
        // Delivers the lookAndFeel change whose new value is this instance, which propertyChange
        // uses to read the font size property.
        javax.swing.UIManager.addPropertyChangeListener(this);

        // The hints are read once now, so they are filled before the first desktop property change
        // arrives.
        updateDesktopHints();
        // Desktop property changes under this name reach propertyChange, which reloads the hints.
        Toolkit.getDefaultToolkit().addPropertyChangeListener(strings[1], this);

        // These tooltip timings, 5000 ms before a tip is dismissed and 500 ms before it appears,
        // apply to the shared ToolTipManager for the whole application.
        javax.swing.ToolTipManager.sharedInstance().setDismissDelay(5000);
        javax.swing.ToolTipManager.sharedInstance().setInitialDelay(500);

        // Makes FocusPolicy the default traversal policy for all containers that do not set their
        // own.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(new FocusPolicy());
        focusPolicyListener =
                new PropertyChangeListener()
                {
                    @Override
                    public void propertyChange(PropertyChangeEvent evt)
                    {
                        // Skipping FocusPolicy instances stops the replacement below from
                        // retriggering this listener without end.
                        if ((evt.getNewValue() instanceof javax.swing.LayoutFocusTraversalPolicy)
                                && (!(evt.getNewValue() instanceof FocusPolicy))) {
                            // Any plain layout policy set elsewhere is swapped back for
                            // FocusPolicy so the default stays in force.
                            KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(
                                    new FocusPolicy());
                        }
                    }
                };
        // Listens only for the property named by strings[0], the name uninitialize uses to remove
        // it.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(strings[0],
                focusPolicyListener);
    }

    /**
     * Undoes initialize: clears the theme state and detaches the post-processor and the listeners
     * that initialize added.
     */
    public void uninitialize()
    {
        super.uninitialize();
        // Dropping the support object discards every registered theme listener.
        propertySupport = null;
        // Font sizes return to their base when this look and feel is replaced.
        fontSizeDelta = 0;
        // Restores Metal's default theme so a Metal look and feel installed next does not keep
        // this palette.
        setCurrentTheme(new javax.swing.plaf.metal.DefaultMetalTheme());
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(this);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener(strings[0],
                focusPolicyListener);
        javax.swing.UIDefaults defaults = javax.swing.UIManager.getDefaults();
        if (defaults != null) {
            // Removes the same shared refresher object that initialize added.
            defaults.removePropertyChangeListener(defaultsListener);
        }
        javax.swing.UIManager.removePropertyChangeListener(this);
        Toolkit.getDefaultToolkit().removePropertyChangeListener(strings[1409], this);
    }

    /**
     * Display name taken from the string table.
     */
    public String getName()
    {
        return strings[1406];
    }

    /**
     * Identifier taken from the string table.
     */
    public String getID()
    {
        return strings[1408];
    }

    /**
     * Returning false tells UIManager this is not the platform's native look and feel.
     */
    public boolean isNativeLookAndFeel()
    {
        return false;
    }

    /**
     * Returning true allows frames and dialogs to use decorations painted by the look and feel,
     * which initialize turns on for dialogs.
     */
    public boolean getSupportsWindowDecorations()
    {
        return true;
    }

    public String getDescription()
    {
        return strings[1407];
    }

    /**
     * UIManager.setLookAndFeel throws UnsupportedLookAndFeelException when this is false, so
     * returning true lets the look and feel install on any platform.
     */
    public boolean isSupportedLookAndFeel()
    {
        return true;
    }

    /**
     * Reports the last requested value, which may differ from the hint actually stored.
     */
    public static boolean isTextAntialias()
    {
        return textAntialias;
    }

    public static void setTextAntialias(boolean antialias)
    {
        // The flag is stored even when fixed text rendering leaves the hint unchanged, so
        // isTextAntialias reports the request rather than the hint.
        textAntialias = antialias;

        // When text rendering is fixed, the stored hint keeps whatever value it already had.
        if(!com.nokia.widgets.util.ApproxUtil.isFixedTextRendering())
        {
            desktopHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, antialias ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        }
    }

    /**
     * Adds to the current total, resizes fonts by the given step only, and then tells theme
     * listeners the old and new totals.
     */
    public static void adjustFontSize(int delta)
    {
        int oldDelta = fontSizeDelta;
        // Deltas accumulate, so two calls of +1 leave fontSizeDelta at 2.
        fontSizeDelta += delta;
        // Only the step is applied, because the fonts already carry the earlier total.
        applyFontSizeDelta(delta);
        // With a delta of zero the old and new totals are equal, so no event is sent.
        fireThemeChange(oldDelta);
    }

    /**
     * Replaces the total instead of adding to it.
     */
    public static void setFontSizeDelta(int delta)
    {
        int oldDelta = fontSizeDelta;
        fontSizeDelta = delta;
        // Only the difference is applied: going from delta 2 to 5 resizes fonts by 3, which keeps
        // the total equal to fontSizeDelta.
        applyFontSizeDelta(delta - oldDelta);
        // Listeners receive the old total and the new total.
        fireThemeChange(oldDelta);
    }

    public static int getFontSizeDelta()
    {
        return fontSizeDelta;
    }

    /**
     * Setting the delta to zero applies the negative of the current total; from a total of 3,
     * fonts shrink by 3.
     */
    public static void resetFontSize()
    {
        setFontSizeDelta(0);
    }

    /**
     * Returns the size currently stored under the key, which already includes the delta if
     * applyFontSizeDelta resized that entry.
     */
    public static int getBaseFontSize()
    {
        // The key must map to a font in UIManager; getFont returns null otherwise.
        return javax.swing.UIManager.getFont(strings[1405])
                .getSize();
    }

    /**
     * Shifts the size of matching font defaults by delta and then refreshes every window so
     * components pick up the new fonts.
     */
    private static void applyFontSizeDelta(int delta)
    {
        // A zero delta returns before the window trees are refreshed.
        if (delta == 0) {
            return;
        }
        // Only the look and feel's own defaults are walked. Values the application put through
        // UIManager.put are kept in a separate table and stay untouched.
        javax.swing.UIDefaults defaults = javax.swing.UIManager.getLookAndFeelDefaults();
        // Iterating over a copy of the keys lets the loop write back into the table while it
        // walks.
        Iterator iterator = new java.util.ArrayList(defaults.keySet())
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

            // The new value is again a FontUIResource, so the next call still recognizes it and
            // resizes it once more.
            defaults.put(key, new javax.swing.plaf.FontUIResource(font.deriveFont((float) size)));
        }

        // Windows are refreshed once, after every font has been changed.
        updateAllWindows();
    }

    /**
     * Frame.getFrames lists every frame the application created, including invisible ones, so each
     * of them gets its UI rebuilt.
     */
    public static void updateAllWindows()
    {
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++) {
            updateWindowTree(frames[i]);
        }
    }

    /**
     * updateComponentTreeUI reinstalls the UI delegates of the window and all of its children, so
     * they read the current defaults again.
     */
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

    /**
     * addRenderingHints merges the shared hints into the graphics' existing hints; keys absent
     * from desktopHints keep their current values.
     */
    public static void applyRenderingHints(java.awt.Graphics graphics)
    {
        // Graphics that are not Graphics2D cannot take hints and are left as they are.
        if ((graphics instanceof java.awt.Graphics2D)) {
            ((Graphics2D)graphics).addRenderingHints(desktopHints);
        }
    }

    /**
     * Metal's delegate mappings come first, and then these pairs replace or add the UI class for
     * each component type.
     */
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

        // Counts how many times the class defaults were built while ControlState.flag was nonzero.
        if (com.nokia.laf.util.ControlState.flag != 0) {
            flowState++;
        }
    }
}
