/*
 * A single shared Swing label UI paints JLabel text line by line. It supports highlight ranges,
 * shadow-drawn disabled text, a vertical one-character-per-row layout, derived icons and
 * decorations, all chosen by client properties looked up with keys from the static table s.
 * createUI returns the one instance every time. installDefaults lazily fetches the highlight
 * Pattern from UIManager and creates the ComponentDecorator, and installUI and uninstallDefaults
 * attach and detach that decorator. paint and getPreferredSize both split the text into lines,
 * pick the widest line and run layoutText into scratch rectangles held in fields, so the instance
 * expects one layout or paint at a time. Static setters replace the fallbacks used when a label
 * has no client property of its own.
 */
package com.nokia.laf;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalLabelUI;
import javax.swing.text.View;

import com.nokia.laf.table.HeaderPainter;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.LabelTypes;
import com.nokia.widgets.labels.highlight.LabelHighlighter;
import com.nokia.widgets.util.ApproxUtil;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.IconImages;

public class HighlightLabelUI extends MetalLabelUI {

  /**
   * The component argument is ignored and the shared instance is returned, so anything specific to
   * one label must live in that label's client properties rather than in fields here.
   */
  public static ComponentUI createUI(final JComponent c) {
    return HighlightLabelUI.instance;
  }

  /**
   * Protected so subclasses can exist; this class itself only creates the static instance.
   */
  protected HighlightLabelUI() {}

    @Override
    public void installDefaults(final JLabel c) {
        super.installDefaults(c);

        // The Pattern is read once, on the first install for any label, and requires UIManager to
        // hold a Pattern under this key by then. The Matcher starts on empty input and is reset to
        // each line inside paint.
        if(highlightPattern == null) {
            highlightPattern = ((Pattern)UIManager.get(s[2]));
            matcher = highlightPattern.matcher("");
        }

        // One decorator is created and then shared by every label using this UI.
        if(delegate == null) {
            delegate = new ComponentDecorator();
        }
    }

    @Override
    public void installUI(final JComponent c) {
        super.installUI(c);

        // super.installUI calls installDefaults, which creates the delegate, so it is normally set
        // by the time this check runs.
        if(delegate != null) {
            delegate.attach(c);
        }
    }

    @Override
    public void uninstallDefaults(final JLabel c) {
        super.uninstallDefaults(c);

        // Detaching here mirrors the attach done in installUI.
        if(delegate != null) {
            delegate.detach(c);
        }
    }

  @Override
  public void propertyChange(final PropertyChangeEvent pce) {
    final String propName = pce.getPropertyName();

    // Any of these five properties triggers an immediate repaint. If the look and feel's init
    // count is zero, handling stops here and the base class never sees the event; otherwise it
    // continues below.
    if (propName.equals(s[17]) || propName.equals(s[16])
        || propName.equals(s[20])
        || propName.equals(s[19])
        || propName.equals(s[18])) {
      final JLabel lbl = (JLabel)pce.getSource();
      lbl.repaint();

            if(NokiaLookAndFeel.initCount == 0) {
                return;
            }
    }

    super.propertyChange(pce);

    if(pce.getSource() instanceof JComponent) {
        final JComponent jc = (JComponent)pce.getSource();

      // A change to this property re-attaches the decorator to the same component.
      if (propName.equals(s[15]) && delegate != null)
        delegate.attach(jc);

      // When this property changes, the boolean flag s[13] records whether the new value is
      // non-null with a non-empty toString. For example, "" and null give false and "abc" gives
      // true. Setting s[14] to Boolean.TRUE on the label freezes the flag at its current value.
      if (propName.equals(s[21])) {
        final Object pv = pce.getNewValue();

        if(!Boolean.TRUE.equals(jc.getClientProperty(s[14]))) {
            jc.putClientProperty(s[13],
                    pv != null && !pv.toString().isEmpty());
        }
      }
    }
  }

    @Override
    public void update(final Graphics g, final JComponent c) {
        // Opaque labels flagged with s[26] get header painting and then content, returning early.
        // That path skips both the plain fill and GraphicsUtil.paintBackground. Other opaque
        // labels are filled with their background first, and non-opaque ones skip the fill but
        // still get paintBackground.
        if(c.isOpaque()) {
            if(ClientProperties.getBoolean(c, s[26], false)) {
                HeaderPainter.paint(g, c);
                paint(g, c);
                return;
            }

            g.setColor(c.getBackground());
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
        }

        GraphicsUtil.paintBackground(g, c);
        paint(g, c);
    }

    @Override
    public void paint(final Graphics g, final JComponent c) {
        NokiaLookAndFeel.applyRenderingHints(g);

        Rectangle hr;

        final JLabel lbl = (JLabel)c;
        // An optional highlighter stored on the label. Its area hr comes from the third rectangle
        // filled by GraphicsUtil.layoutLabel; paintUnder runs before anything else and paintOver
        // after each text line.
        final LabelHighlighter hl = (LabelHighlighter)lbl.
                getClientProperty(s[10]);

        final FontMetrics fm = g.getFontMetrics();

        if(hl != null) {
            hr = new Rectangle();

            GraphicsUtil.layoutLabel(lbl, fm, new Rectangle(),
                    new Rectangle(), hr, false);

            hl.paintUnder(g, lbl, hr);
        } else
            hr = null;

        final String origText = lbl.getText();

        int lineCount = 1;

        Icon icon = lbl.isEnabled() ? lbl.getIcon() :
            lbl.getDisabledIcon();

        // With neither icon nor text the method returns, but the highlighter's paintUnder has
        // already run by this point.
        if (icon == null && origText == null)
            return;

        final int lineHeight = fm.getHeight(), textLineHeight = fm.getAscent();

        final String[] lines;

        int longestLine = 0;

        // The widest line is chosen by pixel width, and ties keep the earlier line. For lines
        // "ab", "wxyz", "pq", longestLine becomes 1. With null text, lines holds a single null,
        // and that null is what layoutText receives.
        if (origText != null) {
            int maxWidth = 0;

            lines = GraphicsUtil.splitLines(origText);
            lineCount = lines.length;

            for (int i = 0; i < lineCount; i++) {
                int w = SwingUtilities.computeStringWidth(fm, lines[i]);

                if (w > maxWidth) {
                    maxWidth = w;
                    longestLine = i;
                }
            }
        } else
            lines = new String[] {null};

        boolean shadowEnabled = isShadowEnabled(lbl);
        final boolean verticalText = isVerticalText(lbl);
        final boolean highlightEnabled = isHighlightEnabled(lbl);

        // getInsets refills paintInsets in place. A 100x30 label with 2-pixel insets on every side
        // gives paintBounds (2, 2, 96, 26).
        paintInsets = c.getInsets(paintInsets);

        paintBounds.x = paintInsets.left;
        paintBounds.y = paintInsets.top;
        paintBounds.width = c.getWidth() - (paintInsets.left + paintInsets.right);
        paintBounds.height = c.getHeight() - (paintInsets.top + paintInsets.bottom);

        // The output rectangles are cleared so layoutText starts from zero rather than from the
        // previous paint.
        iconBounds.x = iconBounds.y = iconBounds.width = iconBounds.height = 0;
        textBounds.x = textBounds.y = textBounds.width = textBounds.height = 0;

        // For vertical text, the layout measures the repeated separator string, using a height of
        // longest-line length times line height. A 4-character longest line at 16-pixel line
        // height gives 64.
        if (verticalText && origText != null) {
            final String repeatedText = repeatText(lbl, lineCount);

            // vertical text is never painted with a shadow
            shadowEnabled = false;

            layoutText(lbl, fm, repeatedText, icon, paintBounds, iconBounds, textBounds,
                    lines[longestLine].length() * lineHeight, false);
        } else
            layoutText(lbl, fm, lines[longestLine], icon, paintBounds, iconBounds, textBounds, lineHeight * lineCount, shadowEnabled);


        // Icons with a zero width or height are not painted. Flag s[9] takes priority for deriving
        // the icon; s[11] derives the secondary icon only when ApproxUtil is enabled.
        if (icon != null && icon.getIconHeight() > 0 && icon.getIconWidth() > 0) {
            if(ClientProperties.isSet(lbl, s[9]))
                icon = IconImages.deriveIcon(lbl, icon);
            else if(ClientProperties.isSet(lbl, s[11]) &&
                        ApproxUtil.isEnabled())
                icon = IconImages.deriveSecondaryIcon(lbl, icon);

            icon.paintIcon(c, g, iconBounds.x, iconBounds.y);
        }

        if (origText != null) {
            int mnemonic = lbl.getDisplayedMnemonic();
            final int mnemonicIndex = lbl.getDisplayedMnemonicIndex();
            int x = textBounds.x;
            // y is the first baseline, the top of the text bounds plus the font ascent.
            int y = textBounds.y + textLineHeight;
            final int availableWidth = textBounds.width;
            // An HTML View stored under s[12] paints the whole text into textBounds, bypassing
            // per-line drawing, highlighting and the highlighter's paintOver.
            final View htmlView = (View)c.getClientProperty(s[12]);

            if (htmlView != null) {
                htmlView.paint(g, textBounds);
            } else {
                if (verticalText) {
                    final String primaryText = getPrimaryText(lbl);
                    final String separator = getSeparator(lbl);

                    // Each vertical column advances x by primary-text width plus separator width.
                    // Inside a column, each letter is centered on the separator width: a 10-pixel
                    // separator and a 6-pixel letter give an offset of 2.
                    final int primaryTextWidth = fm.stringWidth(primaryText),
                            separatorWidth;
                    final int txtWidth = primaryTextWidth + (separatorWidth =
                            fm.stringWidth(separator));

                    final char letter[] = new char[1];

                    for (int i = 0; i < lineCount; i++) {
                        final String txt = lines[i];
                        final int lineSize = txt.length();

                        // With highlighting on, each column gets its own y from laying out
                        // primaryText with a height of that column's length times line height.
                        // Shorter columns are therefore aligned on their own.
                        if(highlightEnabled) {
                            secondIconRect.x = secondIconRect.y = secondIconRect.width =
                                    secondIconRect.height = 0;
                            secondTextRect.x = secondTextRect.y = secondTextRect.width =
                                    secondTextRect.height = 0;

                            layoutText(lbl, fm, primaryText, icon, paintBounds, secondIconRect, secondTextRect,
                                    lineSize * lineHeight, shadowEnabled);

                            y = secondTextRect.y + textLineHeight;
                        }

                        int letterY = y;

                        for (int idx = 0; idx < lineSize; idx++) {
                            letter[0] = txt.charAt(idx);

                            final String letterStr = new String(letter);

                            final int letterX = (separatorWidth - fm.stringWidth(letterStr)) / 2;

                            // Disabled labels draw through paintShadowText. Once any paint call
                            // reports true, mnemonic is set to 0, so later letters or lines do not
                            // underline it again.
                            if(lbl.isEnabled()) {
                                if(paintText(lbl, g, letterStr, x + letterX, letterY, mnemonic, mnemonicIndex)) {
                                    mnemonic = 0;
                                }
                            } else if(paintShadowText(lbl, g, letterStr, x + letterX, letterY, mnemonic, mnemonicIndex)) {
                                mnemonic = 0;
                            }

                            letterY += lineHeight;
                        }

                        x += txtWidth;
                    }

                } else {
                    // Horizontal lines share x and step y down by one line height each.
                    for (int i = 0; i < lineCount; i++, y += lineHeight) {
                        String txt = lines[i];

                        if(highlightEnabled) {
                            secondIconRect.x = secondIconRect.y = secondIconRect.width =
                                    secondIconRect.height = 0;
                            secondTextRect.x = secondTextRect.y = secondTextRect.width =
                                    secondTextRect.height = 0;

                            // With highlighting on, each line is laid out separately. The string
                            // returned by the layout replaces txt, and its rectangle supplies the
                            // line's own x.
                            txt = layoutText(lbl, fm, txt, icon, paintBounds, secondIconRect, secondTextRect, lineHeight * lineCount, shadowEnabled);

                            x = secondTextRect.x;
                        } else if(shadowEnabled) {
                            // With shadow on and highlighting off, only lines wider than the text
                            // bounds are clipped, with the integer property s[7] passed to
                            // clipText.
                            if(SwingUtilities.computeStringWidth(fm, txt) > availableWidth) {
                                    txt = GraphicsUtil.clipText(txt,
                                            fm, availableWidth, ClientProperties.getInteger(lbl, s[7]).intValue());
                            }
                        }

                        if(lbl.isEnabled()) {
                            // For highlighted labels, the range comes from the int array under
                            // s[5]. The start is clamped to 0..length. A one-element array runs to
                            // the end of the line, and a second element is clamped to the length.
                            // For "abcdef", {3} gives 3..6 and {-2, 10} gives 0..6.
                            if(LabelTypes.HIGHLIGHTED.equals(lbl.
                                  getClientProperty(s[6]))) {
                                int txtStart = 0;
                                int txtEnd = 0;

                                final int[] se = (int[])lbl.
                                      getClientProperty(s[5]);

                                if(se != null && se.length > 0) {
                                    txtStart = Math.max(se[0], 0);
                                    txtStart = Math.min(txtStart, txt.length());

                                    if(se.length == 1) {
                                        txtEnd = txt.length();
                                    } else {
                                        txtEnd = Math.min(se[1], txt.length());
                                    }
                                } else {
                                    // With no array, the first pattern match is searched in the
                                    // unclipped line lines[i], and only its end is clamped to the
                                    // drawn text's length.
                                    matcher.reset(lines[i]);

                                    if(matcher.find()) {
                                        txtStart = matcher.start();
                                        txtEnd = Math.min(matcher.end(), txt.length());
                                    }
                                }

                                if(paintHighlightedText(lbl, g, txt, x, y, mnemonic, mnemonicIndex, txtStart, txtEnd)) {
                                    mnemonic = 0;
                                }
                            } else if(paintText(lbl, g, txt, x, y, mnemonic, mnemonicIndex)) {
                                mnemonic = 0;
                            }
                        } else if(paintShadowText(lbl, g, txt, x, y, mnemonic, mnemonicIndex)) {
                            mnemonic = 0;
                        }

                        // paintOver runs once per drawn line, always with the same area hr.
                        if(hl != null) {
                            hl.paintOver(g, lbl, hr);
                        }
                    }
                }
            }
        }

        // The decoration is painted last, on top of the icon and text, using the icon bounds from
        // the main layout.
        if(ClientProperties.isSet(lbl, s[8])) {
            GraphicsUtil.paintDecoration(g, c, origText, icon,
                    lbl.getHorizontalTextPosition(),
                    paintBounds, iconBounds, lbl.getIconTextGap());
        }
    }

    @Override
    public Dimension getPreferredSize(final JComponent c) {
        final JLabel lbl = (JLabel)c;
        final String text = lbl.getText();

        final Icon icon = lbl.getIcon();
        final Insets ins = lbl.getInsets(insetsCache);
        final Font curFont = lbl.getFont();

        final int xMargin = ins.left + ins.right;
        final int yMargin = ins.top + ins.bottom;

        // With no icon, a missing text or missing font yields just the insets.
        if (icon == null) {
            if (text == null || (text != null && curFont == null)) {
                return new Dimension(xMargin, yMargin);
            }
        }

        // Text is measured when there is no icon or the font is set. An icon with text but no font
        // falls through to the icon-only size at the end.
        if (text != null && (icon == null || curFont != null)) {
            final FontMetrics fm = lbl.getFontMetrics(lbl.getFont());
            final int lineHeight = fm.getHeight();
            final String[] lines = GraphicsUtil.splitLines(text);
            final int lineCount = lines.length;
            String contentText = "";
            int maxWidth = 0;
            final boolean shadowEnabled = isShadowEnabled(lbl);
            final boolean verticalText = isVerticalText(lbl);

            for (int i = 0; i < lineCount; i++) {
                final int w = fm.stringWidth(lines[i]);

                if (w > maxWidth) {
                    contentText = lines[i];
                    maxWidth = w;
                }
            }

            iconRect.x = iconRect.y = iconRect.width = iconRect.height = 0;
            textRect.x = textRect.y = textRect.width = textRect.height = 0;
            viewRect.x = xMargin;
            viewRect.y = yMargin;
            // The view area is made huge so the layout never clips or wraps. The result is the
            // union of icon and text rectangles plus the margins. Text (0,0,40,16) and icon
            // (44,0,16,16) give 60x16, which becomes 64x20 with 2-pixel insets.
            viewRect.height = viewRect.width = Short.MAX_VALUE;

            if(verticalText) {
                // Vertical height uses the character count of the widest line, matching the height
                // paint uses for its main layout.
                layoutText(lbl, fm, repeatText(lbl, lineCount), icon, viewRect, textRect, iconRect, lineHeight * contentText.length(), false);
            } else {
                layoutText(lbl, fm, contentText, icon, viewRect, textRect, iconRect, lineHeight * lineCount, shadowEnabled);
            }

            final int x1 = Math.min(textRect.x, iconRect.x);
            final int x2
                    = Math.max(textRect.x + textRect.width, iconRect.x + iconRect.width);
            final int y1 = Math.min(textRect.y, iconRect.y);
            final int y2 =
                    Math.max(textRect.y + textRect.height, iconRect.y + iconRect.height);
            final Dimension rv = new Dimension(x2 - x1, y2 - y1);

            rv.width += xMargin;
            rv.height += yMargin;
            return rv;
        }

        return new Dimension(icon.getIconWidth() + xMargin,
                             icon.getIconHeight() + yMargin);
    }

    public static void setDefaultHighlight(String defaultHighlight) {
        HighlightLabelUI.defaultHighlight = defaultHighlight;
    }

    public static void setDefaultShadow(String defaultShadow) {
        HighlightLabelUI.defaultShadow = defaultShadow;
    }

    public static void setDefaultText(String defaultText) {
        HighlightLabelUI.defaultText = defaultText;
    }

    public static void setDefaultSeparator(String defaultSeparator) {
        HighlightLabelUI.defaultSeparator = defaultSeparator;
    }

    /**
     * A label's own string property decides by comparison with s[23]. Without one, the static
     * default is compared with s[22], so defaultHighlight must not be null.
     */
    protected boolean isHighlightEnabled(final JLabel lbl) {
        final String prop = (String)lbl.getClientProperty(s[24]);

        return (prop != null)? prop.equals(s[23]) : defaultHighlight.equals(s[22]);
    }

    protected boolean isShadowEnabled(final JLabel lbl) {
        final String prop = (String)lbl.getClientProperty(s[27]);

        return (prop != null)? prop.equals(s[28]) : defaultShadow.equals(s[29]);
    }

    /**
     * Vertical text has no static default: a missing property means horizontal.
     */
    protected boolean isVerticalText(final JLabel lbl) {
        final String prop = (String)lbl.getClientProperty(s[0]);

        return (prop != null)? prop.equals(s[1]) : false;
    }

    /**
     * Labels without their own value fall back to the static default, which setDefaultText can
     * replace.
     */
    protected String getPrimaryText(final JLabel lbl) {
        final String prop = (String)lbl.getClientProperty(s[25]);

        return (prop != null)? prop : defaultText;
    }

    protected String getSeparator(final JLabel lbl) {
        final String prop = (String)lbl.getClientProperty(s[4]);

        return (prop != null)? prop : defaultSeparator;
    }

    /**
     * All layout goes through GraphicsUtil.layoutCompoundLabel with the label's alignments and
     * gap. The caller supplies the text height and shadow flag because multi-line and vertical
     * text measure differently.
     */
    protected String layoutText(final JLabel lbl, final FontMetrics fm, final String text, final Icon icon, final Rectangle viewR, final Rectangle iconR, final Rectangle textR, final int textHeight, final boolean shadow) {
        return GraphicsUtil.layoutCompoundLabel(lbl, fm, text, icon,
                                      lbl.getVerticalAlignment(),
                                      lbl.getHorizontalAlignment(),
                                      lbl.getVerticalTextPosition(),
                                      lbl.getHorizontalTextPosition(), viewR,
                                      iconR, textR,
                                      lbl.getIconTextGap(), textHeight, shadow);
    }

    protected boolean paintText(final JLabel lbl, final Graphics g, final String text, final int x, final int y, final int mnemonic, final int mnemonicIndex) {
        return GraphicsUtil.drawText(lbl, g, text, x, y, mnemonic, mnemonicIndex);
    }

    /**
     * The foreground colour is set first. An empty or inverted range (start at or past end) falls
     * back to plain text drawing.
     */
    protected boolean paintHighlightedText(final JLabel lbl, final Graphics g, final String text, final int x, final int y, final int mnemonic, final int mnemonicIndex, final int txtStart, final int txtEnd) {
        g.setColor(lbl.getForeground());

        if(txtStart >= txtEnd) {
            return paintText(lbl, g, text, x, y, mnemonic, mnemonicIndex);
        }

        return GraphicsUtil.drawHighlightedText(g, text, x, y, mnemonicIndex, txtStart, txtEnd);
    }

    protected boolean paintShadowText(final JLabel lbl, final Graphics g, final String text, final int x, final int y, final int mnemonic, final int mnemonicIndex) {
        // The shadow colour comes from UIManager key s[3] rather than from the label.
        g.setColor(UIManager.getColor(s[3]));

        return GraphicsUtil.drawString(g, text, mnemonic, x, y, -1);
    }

    /**
     * The result places one separator per line, with the primary text between separators and none
     * after the last. Separator "|" with text "ab" and count 3 gives length 3 + 4 = 7, laid out
     * "|ab|ab|"; count 1 gives just the separator.
     */
    protected String repeatText(final JLabel lbl, final int count) {
        final char text[] = getPrimaryText(lbl).toCharArray();
        final int txtLen = text.length;
        final char separator[] = getSeparator(lbl).toCharArray();
        final int sepLen = separator.length;
        // one separator block per line, the primary text between them
        final char result[] = new char[sepLen * count + txtLen * (count - 1)];

        for(int i = 0; i < count; i++) {
            System.arraycopy(separator, 0, result, i * (txtLen + sepLen),
                    sepLen);

            if(i != (count - 1)) {
                System.arraycopy(text, 0, result, (i * (txtLen + sepLen)) + sepLen,
                        txtLen);
            }
        }

        return new String(result);
    }

    /**
     * Scratch geometry reused by getPreferredSize on every call.
     */
    private Rectangle textRect = new Rectangle();
    private Rectangle iconRect = new Rectangle();
    private Rectangle viewRect = new Rectangle();
    private Insets insetsCache = new Insets(0, 0, 0, 0);

    /**
     * Scratch geometry reused by paint for the main layout of each label.
     */
    private Rectangle iconBounds = new Rectangle();
    private Rectangle textBounds = new Rectangle();

    private Rectangle paintBounds = new Rectangle();
    private Insets paintInsets = new Insets(0, 0, 0, 0);

    /**
     * Scratch geometry for the per-line or per-column layouts done when highlighting is on.
     */
    private Rectangle secondIconRect = new Rectangle();
    private Rectangle secondTextRect = new Rectangle();

    protected static final HighlightLabelUI instance = new HighlightLabelUI();

    private ComponentDecorator delegate;
    private Pattern highlightPattern;
    /**
     * One Matcher shared across all labels and reset to each line before searching.
     */
    protected Matcher matcher;

    private static String defaultHighlight;
    private static String defaultShadow;
    private static String defaultSeparator;
    private static String defaultText;

    /**
     * Client-property and UIManager keys, indexed throughout the class and filled once in the
     * static initializer.
     */
    private static final String s[];

  static {
        // All 30 entries go through decode before the static defaults are assigned.
        final String as[] = new String[30];

        for (int i = 0; i < as.length; i++) {
            as[i] = decode("");
        }

        s = as;

        defaultHighlight = decode("");
        defaultShadow = decode("");
        defaultSeparator = "";
        defaultText = " ";
  }

    /** Reverses the XOR masking of the string table. */
    private static String decode(final String masked) {
        final char[] chars = masked.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            // The key character is picked by index modulo 5 from a fixed five-value cycle. XOR is
            // its own inverse, so the same routine both masks and unmasks. Interning makes equal
            // results the same object.
            final int mod = i % 5;
            chars[i] = (char) (chars[i] ^ (mod == 0 ? 54 : mod == 1 ? 92 : mod == 2 ? 116 : mod == 3 ? 62 : 9));
        }

        return new String(chars).intern();
    }
}
