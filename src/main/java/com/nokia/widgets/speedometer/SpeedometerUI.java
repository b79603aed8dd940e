/*
 * installUI keeps the gauge and listens to its property changes, each of which revalidates and
 * repaints it; uninstallUI clears that reference, so it must run on the instance that was
 * installed. paint derives one centre and radius from the insets and passes them down in a fixed
 * order, face first and pointer last, so the needle covers ticks and text. Values turn into angles
 * only through angle, which maps the minimum to the gauge's minimum angle and the maximum to its
 * maximum angle.
 */
package com.nokia.widgets.speedometer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RadialGradientPaint;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.laf.util.GraphicsUtil;

/**
 * UI delegate of {@link SpeedometerGauge}: paints the round dial with its outer glow, the scale arc,
 * the major and minor ticks with their labels, the text, the current value and the pointer, all from
 * the gauge's getters. Angles are in radians, clockwise on screen from the 3 o'clock position.
 *
 * @param <T> the Number type of the gauge
 */
public class SpeedometerUI<T extends Number> extends ComponentUI implements PropertyChangeListener
{
    /** Read by the gauge's constructor; it stays false. */
    public static boolean countingEnabled;

    /**
     * Width in pixels of the glow ring outside the face.
     */
    private static final int GLOW = 12;
    /**
     * Major tick length inward from the scale radius; it also sets the label inset and the
     * pointer's reach.
     */
    private static final int MAJOR_TICK = 12;
    private static final int MINOR_TICK = 6;

    private SpeedometerGauge<T> gauge;

    @Override
    public void installUI(JComponent c)
    {
        // Unchecked cast: installing this UI on any other component throws ClassCastException.
        gauge = (SpeedometerGauge<T>) c;
        gauge.addPropertyChangeListener(this);
    }

    @Override
    public void uninstallUI(JComponent c)
    {
        // Needs a prior installUI on this instance, or gauge is null and this throws.
        gauge.removePropertyChangeListener(this);
        gauge = null;
    }

    /** Any change of the gauge may change the dial. */
    public void propertyChange(PropertyChangeEvent evt)
    {
        // revalidate is needed besides repaint because a new radius changes the preferred size.
        gauge.revalidate();
        gauge.repaint();
    }

    @Override
    public Dimension getPreferredSize(JComponent c)
    {
        Insets in = c.getInsets();
        // Diameter plus insets: radius 50 with 2-pixel insets on each side gives 104 by 104.
        int d = 2 * gauge.getRadius();
        return new Dimension(d + in.left + in.right, d + in.top + in.bottom);
    }

    @Override
    public void paint(Graphics g, JComponent c)
    {
        Insets in = c.getInsets();
        int w = c.getWidth() - in.left - in.right;
        int h = c.getHeight() - in.top - in.bottom;
        // The dial shrinks to fit: radius 100 in a 150 by 120 inner area draws with r = 60.
        double r = Math.min(gauge.getRadius(), Math.min(w, h) / 2.0);
        // Nothing is painted when the component has no room or the radius is not positive.
        if (r <= 0)
        {
            return;
        }
        double cx = in.left + w / 2.0;
        double cy = in.top + h / 2.0;
        // Painting on a copy keeps the antialiasing hints, strokes and fonts out of the caller's
        // Graphics.
        Graphics2D g2 = (Graphics2D) g.create();
        GraphicsUtil.enableAntialiasing(g2);
        GraphicsUtil.enableTextAntialiasing(g2);

        paintFace(g2, cx, cy, r);
        // The scale lies inside the face's rim by the gauge's inner margin.
        double scale = r - gauge.getInnerMargin();
        paintScale(g2, cx, cy, scale);
        paintText(g2, cx, cy, r);
        // The needle's tip reaches the middle of the major ticks.
        paintPointer(g2, cx, cy, scale - MAJOR_TICK / 2.0);
        g2.dispose();
    }

    private void paintFace(Graphics2D g2, double cx, double cy, double r)
    {
        Color fg = gauge.getForeground();
        if (gauge.isShowOuterGlow())
        {
            double gr = r + GLOW;
            // The gradient starts at the face's edge: with r = 60 the first stop is 60/72, about
            // 0.83, so alpha fades from 90 to 0 across the 12-pixel ring; the face filled next
            // covers the inner part.
            g2.setPaint(new RadialGradientPaint((float) cx, (float) cy, (float) gr,
                    new float[] { (float) (r / gr), 1f },
                    new Color[] { GraphicsUtil.withAlpha(fg, 90), GraphicsUtil.withAlpha(fg, 0) }));
            g2.fill(new Ellipse2D.Double(cx - gr, cy - gr, 2 * gr, 2 * gr));
        }
        Ellipse2D face = new Ellipse2D.Double(cx - r, cy - r, 2 * r, 2 * r);
        g2.setColor(gauge.getBackground());
        g2.fill(face);
        g2.setColor(GraphicsUtil.withAlpha(fg, 120));
        g2.setStroke(new BasicStroke(2f));
        g2.draw(face);
    }

    private void paintScale(Graphics2D g2, double cx, double cy, double scale)
    {
        double min = gauge.getMinimum().doubleValue();
        double max = gauge.getMaximum().doubleValue();
        double from = gauge.getMinAngle();
        double to = gauge.getMaxAngle();
        g2.setColor(gauge.getForeground());
        g2.setStroke(new BasicStroke(2f));
        // Arc2D counts degrees counter-clockwise, so both angles are negated to match clockwise
        // screen radians: minimum 0.75π and maximum 2.25π give start -135 and extent -270.
        g2.draw(new Arc2D.Double(cx - scale, cy - scale, 2 * scale, 2 * scale,
                -Math.toDegrees(from), -Math.toDegrees(to - from), Arc2D.OPEN));

        Number spacing = gauge.getTickSpacing();
        // Without an explicit spacing the range is split evenly: 0 to 200 with 10 major ticks
        // gives 20 per tick.
        double major = spacing != null ? spacing.doubleValue() : (max - min) / gauge.getMajorTickCount();
        Number minorSpacing = gauge.getMinorTickSpacing();
        // Minor spacing defaults likewise: 20 with 5 minor ticks gives 4.
        double minor = minorSpacing != null ? minorSpacing.doubleValue() : major / gauge.getMinorTickCount();

        if (gauge.isPaintMinorTicks())
        {
            g2.setStroke(new BasicStroke(1f));
            // Minor ticks go first with a thinner stroke, so major ticks paint over them where
            // they meet.
            for (int i = 0; i <= steps(min, max, minor); i++)
            {
                paintTick(g2, cx, cy, scale, MINOR_TICK, angle(min + i * minor));
            }
        }
        g2.setStroke(new BasicStroke(2f));
        g2.setFont(gauge.getFont());
        FontMetrics fm = g2.getFontMetrics();
        // i runs up to steps inclusive, so both ends get a tick when the spacing divides the
        // range.
        for (int i = 0; i <= steps(min, max, major); i++)
        {
            double v = min + i * major;
            double a = angle(v);
            if (gauge.isPaintMajorTicks())
            {
                paintTick(g2, cx, cy, scale, MAJOR_TICK, a);
            }
            if (gauge.isPaintLabels())
            {
                String label = gauge.formatTickLabel(v);
                double lw = fm.stringWidth(label);
                // keeps the label's box clear of the tick whatever its direction
                double lr = scale - MAJOR_TICK - 4 - Math.abs(Math.cos(a)) * lw / 2
                        - Math.abs(Math.sin(a)) * fm.getAscent() / 2;
                // At a = 0 a 20-pixel-wide label with scale 80 sits at lr = 80 - 12 - 4 - 10 = 54,
                // the ascent term being zero.
                drawCentered(g2, fm, label, cx + lr * Math.cos(a), cy + lr * Math.sin(a));
            }
        }
    }

    private static int steps(double min, double max, double spacing)
    {
        // The 1e-9 lets a quotient a hair under a whole number, such as 9.999999999999998, floor
        // to 10; zero or negative spacing yields 0, so only the tick at the minimum is drawn.
        return spacing > 0 ? (int) Math.floor((max - min) / spacing + 1e-9) : 0;
    }

    private static void paintTick(Graphics2D g2, double cx, double cy, double scale, int length, double a)
    {
        double cos = Math.cos(a);
        double sin = Math.sin(a);
        // Each tick runs inward from the scale radius by its length, along the angle's direction.
        g2.draw(new Line2D.Double(cx + scale * cos, cy + scale * sin,
                cx + (scale - length) * cos, cy + (scale - length) * sin));
    }

    private void paintText(Graphics2D g2, double cx, double cy, double r)
    {
        g2.setColor(gauge.getForeground());
        String text = gauge.getText();
        if (text != null && text.length() > 0)
        {
            g2.setFont(gauge.getTextFont());
            // The text sits a third of the radius above the centre, the value half the radius
            // below.
            drawCentered(g2, g2.getFontMetrics(), text, cx, cy - r / 3);
        }
        if (gauge.isValueIsDisplayed())
        {
            g2.setFont(gauge.getCurrentValueFont());
            // Shows the raw value, not the clamped one the pointer uses.
            drawCentered(g2, g2.getFontMetrics(), gauge.formatValue(gauge.getValue().doubleValue()), cx,
                    cy + r / 2);
        }
    }

    private void paintPointer(Graphics2D g2, double cx, double cy, double length)
    {
        double min = gauge.getMinimum().doubleValue();
        double max = gauge.getMaximum().doubleValue();
        // Clamping keeps the pointer on the scale: a value past the maximum rests at the maximum
        // angle.
        double a = angle(Math.max(min, Math.min(max, gauge.getValue().doubleValue())));
        GeneralPath needle = new GeneralPath();
        // The needle is built along +x with its tip at length and a short tail behind; translate
        // and rotate then turn it about the centre to angle a.
        needle.moveTo(length, 0);
        needle.lineTo(0, 4);
        needle.lineTo(-length / 8, 2);
        needle.lineTo(-length / 8, -2);
        needle.lineTo(0, -4);
        needle.closePath();

        Graphics2D p = (Graphics2D) g2.create();
        p.translate(cx, cy);
        p.rotate(a);
        p.setColor(gauge.getPointerColor());
        p.fill(needle);
        // The hub covers the needle's base; the small circle in the background colour turns it
        // into a ring.
        p.fill(new Ellipse2D.Double(-8, -8, 16, 16));
        p.setColor(gauge.getBackground());
        p.fill(new Ellipse2D.Double(-3, -3, 6, 6));
        p.dispose();
    }

    /** The angle of the value on the scale. */
    private double angle(double value)
    {
        double min = gauge.getMinimum().doubleValue();
        double max = gauge.getMaximum().doubleValue();
        // An empty or reversed range maps every value to the minimum angle; range 0 to 200, value
        // 50 and angles 0.75π to 2.25π give f = 0.25 and 1.125π.
        double f = max > min ? (value - min) / (max - min) : 0;
        return gauge.getMinAngle() + f * (gauge.getMaxAngle() - gauge.getMinAngle());
    }

    private static void drawCentered(Graphics2D g2, FontMetrics fm, String s, double x, double y)
    {
        // x moves left by half the width, and the baseline sits half of ascent minus descent below
        // y, centring the glyphs vertically on the point.
        g2.drawString(s, (float) (x - fm.stringWidth(s) / 2.0), (float) (y + (fm.getAscent() - fm.getDescent()) / 2.0));
    }
}
