package com.nokia.widgets.rollingcounter;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.painters.ProjectionOp;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.util.ApproxUtil;
import com.nokia.widgets.util.IconImages;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.plaf.ComponentUI;

/**
 * This class provides the UI delegate for <code>RollingCounter</code>.
 * 
 * <h5>Paint Routine:</h5> Painting of the RollingCounter is done in three phases:
 * <ol>
 * <li>in the first phase the moving numbers, the labels and icons belonging to them, are painted onto a temporal buffer. the
 * fade effect is also applied.</li>
 * <li>in the second phase the buffer is drawn, stretched by a projection operation if circle projection is enabled.</li>
 * <li>at the last phase the side fades, the border and the pointer arrows are painted if enabled.</li>
 * </ol>
 * 
 * <h5>Animation:</h5> The animation is initiated by {@link #propertyChange(PropertyChangeEvent)}, which computes the
 * <code>stepSize</code> from the pixel distance between the old value and the new value of the counter and restarts the
 * animation timer. {@link #actionPerformed(ActionEvent)} then moves <code>currentOffset</code> towards the new value.
 * 
 * 
 * @param <T>
 *            the value type
 */
public class RollingCounterUI<T extends Number> extends ComponentUI implements ActionListener, PropertyChangeListener {
    /** Step size in pixels */
    private int stepSize = 3; // in pixels
    private static final Color borderColor = Color.decode(decode(""));
    private RollingCounter<T> counter;

    private static ArrowIcon pointerTop = new ArrowIcon(10, 5, new Color(0, 0, 200, 50));
    private static ArrowIcon pointerBottom = new ArrowIcon(10, 5, new Color(0, 0, 200, 50), 1);
    private static Color accentColor = new Color(18, 65, 145);
    private Timer animationTimer = new Timer(6, this);

    /** The last painted position. */
    private int currentOffset = -1;

    private BufferedImage buffer;

    private BufferedImage borderImage;

    /** Projection transformation */
    private ProjectionOp projection = null;

    private Color[] fadeColors = {
            GraphicsUtil.withAlpha(accentColor, 18),
            GraphicsUtil.withAlpha(accentColor, 255) };
    private Color[] edgeColors = {
            GraphicsUtil.withAlpha(accentColor, 60),
            GraphicsUtil.withAlpha(accentColor, 0) };

    private int cachedHeight;

    private double lastUpdateTime = System.currentTimeMillis();

    /** Property names. */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("") };

    @Override
    public void installUI(JComponent comp) {
        counter = (RollingCounter<T>) comp;
        animationTimer.setRepeats(true);

        super.installUI(comp);

        counter.addPropertyChangeListener(this);
    }

    @Override
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
        animationTimer.stop();
        counter.removePropertyChangeListener(this);
        counter = null;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        GraphicsUtil.enableAntialiasing(g);
        Insets insets = c.getInsets();
        int width = counter.getWidth() - (insets.left + insets.right);
        int height = counter.getHeight() - (insets.top + insets.bottom);

        g.setColor(counter.getBackground());
        g.fillRoundRect(insets.left, insets.top, width, height, 20, 20);

        paintDigits(g, insets.top, insets.left, width, height);
        paintFrame(g, insets, width, height);
    }

    /**
     * Paints the pointer arrows and attaches border image to graphics. The pointer arrows can be hidden by setting 'showPointer'
     * property. The border image is cached and only recreated when dimension of the counter changes.
     * 
     * @param to
     *            the Graphics
     * @param insets
     *            the Insets
     * @param areaW
     *            the width
     * @param areaH
     *            the height
     */
    private void paintFrame(Graphics to, Insets insets, int areaW, int areaH) {
        if (borderImage == null || borderImage.getWidth() != areaW || borderImage.getHeight() != areaH) {
            borderImage = IconImages.createImage(areaW, areaH);
            Graphics2D g2 = borderImage.createGraphics();

            GraphicsUtil.enableAntialiasing(g2);

            if (counter.isDimmedEdges()) {
                // paint side fades
                paintFades(g2, edgeColors, areaW + 1, areaH + 1);
            }

            // paint border
            g2.setColor(borderColor);
            g2.drawRoundRect(0, 0, areaW - 1, areaH - 1, 20, 20);

            // render arrows
            if (counter.isShowPointer()) {
                paintPointers(g2, areaW, areaH);
            }

            g2.dispose();
        }

        to.drawImage(borderImage, insets.left, insets.top, null);
    }

    /**
     * Paints the pointer arrows on the border.
     * 
     * @param g2
     *            the graphics of the image buffer
     * @param width
     *            the width
     * @param height
     *            the height
     */
    private void paintPointers(Graphics2D g2, int width, int height) {
        // paint top and bottom marker arrows
        pointerTop.paintIcon(counter, g2, width / 2 - pointerTop.getIconWidth() / 2, -2);
        pointerBottom.paintIcon(counter, g2, width / 2 - pointerTop.getIconWidth() / 2, height - pointerTop.getIconHeight() + 1);
    }

    /**
     * Paints the digits of the number counter.
     * 
     * @param to
     *            the Graphics to paint to.
     */
    private void paintDigits(Graphics to, int y, int x, int contentW, int contentH) {
        int flag = RollingCounter.controlFlag;
        int fadeWidth = (int) (0.33 * contentW);

        // prepare graphics configuration
        GraphicsUtil.enableTextAntialiasing(to);
        NokiaLookAndFeel.applyRenderingHints(to);
        to.setColor(counter.getForeground());

        Font font = counter.getFont();
        to.setFont(font);

        FontMetrics fm = null;

        // calculate a buffer width where the animated stuff is drawn to
        // it has to hold the maximum screen width increased by projection offset
        double projectionDepth = 0.5 * (contentW - fadeWidth);
        int bufferWidth = counter.isCircleProjection()
                ? (int) (fadeWidth + projectionDepth * Math.PI)
                : contentW;
        Graphics2D g2;

        if (needsNewBuffer(contentH, bufferWidth)) {
            buffer = IconImages.createImage(bufferWidth, contentH);
            g2 = buffer.createGraphics();
        } else { // else reuse the old
            g2 = buffer.createGraphics();
            Composite prevComposite = g2.getComposite();
            g2.setComposite(AlphaComposite.Clear);
            // clear the buffer
            g2.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
            g2.setComposite(prevComposite);
        }

        Insets insets = counter.getInsets();

        g2.setFont(font);
        g2.setColor(counter.getForeground());

        int labelBaseLine = insets.top + counter.getInnerMargin() + font.getSize() - 2;
        fm = g2.getFontMetrics();

        // animated position while rolling, otherwise the position of the current value
        int currentOffset = animationTimer.isRunning() ? this.currentOffset : valueToX(counter.getValue().doubleValue());
        int startX = currentOffset - bufferWidth / 2;
        int endX = currentOffset + bufferWidth / 2;

        NokiaLookAndFeel.applyRenderingHints(g2);
        GraphicsUtil.enableTextAntialiasing(g2);
        g2.translate(-currentOffset + bufferWidth / 2.0, 0);

        int firstIndex = Math.max(0, xToIndex(startX) - 1);
        int lastIndex = xToIndex(endX) + 1;

        double firstNumber = counter.getMinimum().doubleValue();
        double step = counter.getStep().doubleValue();
        int stepSpacing = counter.getStepSpacing();

        double labelValue = firstNumber + firstIndex * step;
        boolean paintLabels = counter.isPaintLabels();

        // with the control flag set, the first step is painted without checking the range
        for (int i = firstIndex; i <= lastIndex || (flag != 0 && i == firstIndex); i++) {
            int labelX = (i + 1 ) * stepSpacing;
            if (paintLabels) {
                String label = counter.formatValue(labelValue);
                g2.drawString(label, (int) (labelX - fm.getStringBounds(label, g2).getWidth() / 2), labelBaseLine);
            }

            Icon icon = counter.getIconAt(labelValue);

            if (icon != null) {
                icon.paintIcon(counter, g2, labelX - icon.getIconWidth() / 2, paintLabels
                        ? labelBaseLine + 6
                        : contentH / 2 - icon.getIconHeight() / 2);
            }
            labelValue += step;
        }

        g2.translate(startX, 0);
        // fade sides;
        GraphicsUtil.enableAntialiasing(g2);
        g2.setComposite(AlphaComposite.DstIn);
        if (counter.isDimmedEdges()) {
            paintFades(g2, fadeColors, bufferWidth, contentH);
        }

        buffer.flush();
        g2.dispose();

        if (counter.isCircleProjection()) {
            if (projection == null || !ApproxUtil.approxEquals(projectionDepth, projection.getDepth(), 0.01)
                    || !ApproxUtil.approxEquals(fadeWidth, projection.getCenterWidth(), 0.01)
                    || buffer.getHeight() != cachedHeight) {
                projection = new ProjectionOp(projectionDepth, fadeWidth);
                cachedHeight = buffer.getHeight();
            }

            ((Graphics2D) to).drawImage(buffer, projection, x, y);
            if (flag == 0) {
                return;
            }
        }

        // copy buffer to destination
        to.drawImage(buffer, x, y, null);
    }

    /**
     * @param contentH
     *            the required buffer height
     * @param bufferWidth
     *            the required buffer width
     * 
     * @return <code>true</code> if the buffer is missing or has another size
     */
    private boolean needsNewBuffer(int contentH, int bufferWidth) {
        if (buffer == null || buffer.getWidth() != bufferWidth || buffer.getHeight() != contentH) {
            return true;
        }

        return false;
    }

    /**
     * Calculates the X coordinate of the asked value.
     * 
     * @param value
     *            the value whose X-coordinate is needed
     * 
     * @return the X-coordinate of the value if painted
     */
    private int valueToX(double value) {
        double step = counter.getStep().doubleValue();
        double start = counter.getMinimum().doubleValue();
        double end = counter.getMaximum().doubleValue();
        int stepSpacing = counter.getStepSpacing();
        int repeatCount = (int) (Math.floor((end - start) / step) + 1);
        return stepSpacing + (int) ((repeatCount - 1) * stepSpacing / (end - start) * (value - start));
    }

    private int xToIndex(double xValue) {
        return (int) Math.floor(xValue / counter.getStepSpacing());
    }

    /**
     * Paints the fades to the given graphics.
     * 
     * @param to the graphics to paint to
     * @param fadeColors the gradient colors
     * @param areaW the width of the area
     * @param areaH the height of the area
     */
    private void paintFades(Graphics to, Color[] fadeColors, int areaW, int areaH) {
        // draw the 'fades'
        int fadeW = areaW / 3;
        Shape shape1 = GraphicsUtil.createRoundedShape(counter, 0, 0, fadeW, areaH, 22, 3, false);
        Shape shape2 = GraphicsUtil
                    .createRoundedShape(counter, areaW - fadeW - 1, 0, fadeW + 1, areaH, 22, 7, false);

        PaintUtils.fillGradient(counter, to, fadeColors, shape1);
        PaintUtils.fillGradient(counter, to, new Color[] { fadeColors[1], fadeColors[0] }, shape2);
    }

    /**
     * Returns the calculated preferred size based on preferred size of the label and icon to be shown.
     * 
     * @param c
     *            the JComponent instance to determine insets
     * @return the Dimension instance represending the preferred size
     */
    @Override
    public Dimension getPreferredSize(JComponent c) {
        final Font font = counter.getFont();

        int w = 0;
        int h = 0;

        h = 2 * counter.getInnerMargin() + (counter.isPaintLabels()
                ? font.getSize()
                : 0); // inner margins + label height

        // ask icon size for some number
        Icon icon = counter.getIconAt(counter.getMinimum().doubleValue());

        if (icon != null) {
            h += icon.getIconHeight() + 2;
        }

        w = 2 * counter.getStepSpacing();

        Insets insets = c.getInsets();

        if (insets != null) {
            w += insets.left + insets.right;
            h += insets.top + insets.bottom;
        }

        return new Dimension(w, h);
    }

    /**
     * Moves <code>currentOffset</code> one step towards the position of the current value and stops the animation
     * when the position is reached.
     * 
     * @param e
     *            the timer event
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        int flag = RollingCounter.controlFlag;
        Number value = counter.getValue();

        if (stepSize > 0) {
            if (currentOffset + stepSize < valueToX(value.doubleValue())) {
                currentOffset += stepSize;
                if (flag == 0) {
                    counter.repaint();
                    return;
                }
            }

            animationTimer.stop();
            if (flag == 0) {
                counter.repaint();
                return;
            }
        }

        if (counter.isAnimateBackwardRolling()) {
            if (currentOffset + stepSize > valueToX(value.doubleValue())) {
                currentOffset += stepSize;

                if (flag != 0) {
                    animationTimer.stop();
                }
            } else {
                animationTimer.stop();
            }
        }

        counter.repaint();
    }

    /**
     * Starts the rolling animation when the value changes, and invalidates cached images when appearance properties
     * change.<br/><br/> For a value change the pixel distance between old value and new value is determined and turned
     * into the <code>stepSize</code>. The {@link #animationTimer} is then restarted and
     * {@link #actionPerformed(ActionEvent)} moves the viewport towards the new value.
     * 
     * @param evt
     *            the property change event
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {

        if (STRINGS[1].equals(evt.getPropertyName())) {
            // current value -> desired value
            currentOffset = valueToX(((Number) evt.getOldValue()).doubleValue());
            int desiredOffset = valueToX(((Number) evt.getNewValue()).doubleValue());
            int offset = counter.isAnimateBackwardRolling()
                    ? desiredOffset - currentOffset
                    : Math.abs(desiredOffset - currentOffset);

            double absSpeed = offset >= 0 
            		? Math.max(3, offset / 40.0)
            		: Math.min(-3, offset / 40.0);
            		
            int numberOfSteps = 3;

            stepSize = (int) (counter.isInterpolateRollingSpeed()
                    ? (offset / numberOfSteps != 0 ? offset / numberOfSteps : offset)
                    : absSpeed);

            long timeMillis = System.currentTimeMillis();
            double elapsed = timeMillis - lastUpdateTime;

            if (counter.isInterpolateRollingSpeed()) {
                animationTimer.setDelay((int) (elapsed / numberOfSteps));
            }

            lastUpdateTime = timeMillis;

            animationTimer.restart();
        }

        if (STRINGS[5].equals(evt.getPropertyName())
                || STRINGS[3].equals(evt.getPropertyName())
                || STRINGS[4].equals(evt.getPropertyName())
                || STRINGS[2].equals(evt.getPropertyName())) {
            projection = null;

            // invalidate cached buffers
            if (STRINGS[6].equals(evt.getPropertyName())) {
                buffer = null;
                borderImage = null;
            }

            counter.revalidate();
            counter.repaint();
        }

        if (STRINGS[0].equals(evt.getPropertyName())) {
            borderImage = null;
            counter.revalidate();
            counter.repaint();
        }
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
