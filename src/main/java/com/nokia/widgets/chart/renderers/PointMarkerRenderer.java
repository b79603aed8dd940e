package com.nokia.widgets.chart.renderers;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.chart.ChartArea;
import com.nokia.widgets.chart.ChartDefaults;
import com.nokia.widgets.chart.MarkerStyle;
import com.nokia.widgets.chart.data.DataPoint;
import com.nokia.widgets.chart.data.DataSeries;
import com.nokia.widgets.util.ApproxUtil;

/**
 * Point chart renderer implementation. A point chart is a chart that plots
 * points on a graph that represent one or more series of data. Points can be
 * optionally connected with lines and markers (symbols) can optionally appear
 * on the data points.
 */
public class PointMarkerRenderer extends BaseChartRenderer implements MouseMotionListener, MouseListener {

    /**
     * Approximation tolerance used to compare double values.
     */
    private static final double TOLERANCE = 0.00001;

    /** Value that indicates that no X value was set. */
    private static final double NO_VALUE = -1;

    /** Default value for the marker size. */
    private static final double DEFAULT_MARKER_SIZE = 6;

    /** Margins (in pixels) used to exclude points below min and above max limits. */
    private static final int EDGE_MARGIN = 10;

    /** Shape used to draw the lines connecting points. */
    private Line2D.Double lineShape = new Line2D.Double();

    /** Shape used to draw the hover points. */
    private Ellipse2D.Double highlightCircle = new Ellipse2D.Double();

    /** Chart bounds during last repaint. Used to detect rescaling. */
    private Rectangle lastBounds;

    /** Used to map hover points to corresponding data series. */
    private Map<DataSeries, List<HoverPoint>> hoverPoints;

    /** Stroke used to draw lines between the points. */
    private Stroke stroke;
    private static final String[] strings;

    static {
        String[] decoded = new String[13];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        outer:
        while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length == 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char c = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 82;
                                break;
                            case 1:
                                key = 34;
                                break;
                            case 2:
                                key = 13;
                                break;
                            case 3:
                                key = 36;
                                break;
                            default:
                                key = 102;
                                break;
                        }
                        work[at] = (char) (c ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            next = 4;
                            continue outer;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            next = 5;
                            continue outer;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            next = 6;
                            continue outer;
                        case 6:
                            target[index] = value;
                            target = decoded;
                            index = 8;
                            encoded = "";
                            next = 7;
                            continue outer;
                        case 7:
                            target[index] = value;
                            target = decoded;
                            index = 9;
                            encoded = "";
                            next = 8;
                            continue outer;
                        case 8:
                            target[index] = value;
                            target = decoded;
                            index = 10;
                            encoded = "";
                            next = 9;
                            continue outer;
                        case 9:
                            target[index] = value;
                            target = decoded;
                            index = 11;
                            encoded = "";
                            next = 10;
                            continue outer;
                        case 10:
                            target[index] = value;
                            target = decoded;
                            index = 12;
                            encoded = "";
                            next = 11;
                            continue outer;
                        case 11:
                            target[index] = value;
                            strings = decoded;
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                phase = 0;
            }
        }
    }

    /**
     * Constructor.
     */
    public PointMarkerRenderer() {
        markerSize = 0;
        hoverPoints = new HashMap<DataSeries, List<HoverPoint>>();
    }

    /**
     * Draws the specified data series to the screen.
     * 
     * @param g The graphics object.
     * @param series The source data series.
     * @param area The chart rendering area.
     * @param markerSizeValue The marker size.
     */
    private void drawSeries(Graphics2D g, DataSeries series, ChartArea area, Double markerSizeValue) {
        boolean loopFlag = BaseChartRenderer.loopFlag;
        double lastX = NO_VALUE;
        double lastY = NO_VALUE;
        boolean swapAxis = series.isVertical();
        int markerType = series.getMarkerType();
        Color color = series.getColor();
        List<HoverPoint> seriesHoverPoints;
        List<Point> points;
        Object xValues;
        Icon lastIcon = null;
        Map<Object, Icon> dataPointIcons;
        Rectangle bounds;

        if ((Boolean) context.get(strings[3])) {
            color = color.darker();
        }

        seriesHoverPoints = new ArrayList<HoverPoint>();

        List<DataPoint> data = series.getPoints();
        xValues = series.getXValues();
        points = new ArrayList<Point>();

        boolean markersEnabled = (Boolean) context.get(strings[1]);
        boolean hoverEnabled = (Boolean) context.get(strings[0]);

        dataPointIcons = series.getIcons();
        bounds = area.getBounds();

        drawLabels(area);

        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) == null) {
                continue;
            }
            DataPoint dp = data.get(i);
            Icon pointIcon = getPointIcon(dataPointIcons, dp, series);
            Number val = getValue(dp);
            double x = area.toScreenX(dp.getX());

            if (x < area.getMinScreenX() - EDGE_MARGIN || (x > area.getMaxScreenX() + EDGE_MARGIN && !loopFlag)) {
                continue;
            }

            double y = swapAxis ? area.toSwappedScreenY(dp.getValue()) : area.toScreenY(dp.getValue());

            if (hoverEnabled) {
                // Create marker shape
                Ellipse2D.Double markerShape = createMarkerShape(x, y, dp, series.isVertical(), markerSizeValue, area);
                // Create hover point for the point
                HoverPoint hoverPoint = new HoverPoint(x, y, markerShape, color, markerType, markerSizeValue != null ? markerSizeValue : DEFAULT_MARKER_SIZE, pointIcon);

                seriesHoverPoints.add(hoverPoint);
            }

            boolean hasYValue = !ApproxUtil.approxEquals(val.doubleValue(), ChartDefaults.MIN_VALUE.doubleValue(),
                    TOLERANCE);
            boolean isOnScale = !ApproxUtil.approxEquals(val.doubleValue(), ChartDefaults.MAX_VALUE.doubleValue(),
                    TOLERANCE);

            boolean hasLastXValue = !ApproxUtil.nearlyEquals(lastX, NO_VALUE) && !ApproxUtil.nearlyEquals(lastY, NO_VALUE);

            if (hasLastXValue && hasYValue &&
                    !ApproxUtil.approxEquals(lastY, ChartDefaults.MIN_VALUE.doubleValue(), TOLERANCE) && isOnScale &&
                    !ApproxUtil.approxEquals(lastY, ChartDefaults.MAX_VALUE.doubleValue(), TOLERANCE)) {
                drawLine(g, lastX, lastY, x, y);
            }

            if (markersEnabled) {
                if (hasYValue && isOnScale) {
                    if (hasLastXValue) {
                        drawMarker(g, lastX, lastY, markerSizeValue, markerType, lastIcon);
                    }
                    drawMarker(g, x, y, markerSizeValue, markerType, pointIcon);
                }
            }

            // Add point to series points
            points.add(new Point((int) x, (int) y));

            // Check for hightlight points
            if (xValues != null && hasYValue && isOnScale) {
                Object xVal = xValues instanceof Object[] ? ((Object[]) xValues)[i] : xValues;
                double hy = swapAxis ? area.toSwappedScreenY(xVal) : area.toScreenY(xVal);

                if (hy > y) {
                    Color hc = series.getHighlightColor() != null ? series.getHighlightColor() : color;
                    drawHighlight(g, hc, x, y);
                }
            }

            // Record last point coordinates
            lastX = isOnScale ? x : lastX;
            if (hasYValue) {
                if (isOnScale) {
                    lastY = y;
                    if (loopFlag) {
                        lastY = ChartDefaults.MIN_VALUE.doubleValue();
                    }
                }
            } else {
                lastY = ChartDefaults.MIN_VALUE;
            }
            lastIcon = pointIcon;
        }

        if (lastBounds != null && !lastBounds.getSize().equals(bounds.getSize())) {
            // Chart has been resized - all old detection areas are now invalid
            pointsBySeries.clear();
        }

        if (hoverEnabled) {
            // update hover points
            if (!pointsBySeries.keySet().contains(series)) {
                boolean replaceByName = context.get(strings[4]) != null
                        && ((Boolean) context.get(strings[2])).booleanValue();

                if (!replaceByName) {
                    hoverPoints.put(series, seriesHoverPoints);
                }

                if (replaceByName || loopFlag) {
                    // drop the hover points of a series with the same name
                    DataSeries skey = null;
                    Iterator<DataSeries> iterator = hoverPoints.keySet().iterator();
                    boolean skipCheck = loopFlag;

                    while (skipCheck || iterator.hasNext()) {
                        DataSeries key = iterator.next();
                        if (key.getName().equals(series.getName())) {
                            skey = key;
                            break;
                        }
                        skipCheck = false;
                    }

                    if (skey != null) {
                        hoverPoints.remove(skey);
                    }

                    hoverPoints.put(series, seriesHoverPoints);
                }
            }
        }

        pointsBySeries.put(series, points);
        lastBounds = new Rectangle(bounds);
    }

    /**
     * Gets the value used to draw the specified data point. By default it
     * returns the y value, or the alternate y value for alternate points. This
     * method should be overridden in subclasses in order to change the value
     * used to draw the data.
     * 
     * @param dp The data point to get the value for.
     */
    protected Number getValue(DataPoint dp) {
        if (dp.isAlternate()) {
            return dp.getAlternateY();
        }
        return (Number) dp.getY();
    }

    /**
     * Draws a line between the two points represented by the specified
     * coordinates.
     * 
     * @param g The graphics object.
     * @param x1 The x coordinate of the first point.
     * @param y1 The y coordinate of the first point.
     * @param x2 The x coordinate of the second point.
     * @param y2 The y coordinate of the second point.
     */
    protected void drawLine(Graphics2D g, double x1, double y1, double x2, double y2) {
        Stroke oldStroke = g.getStroke();

        if (stroke != null) {
            g.setStroke(stroke);
        }

        lineShape.setLine(x1, y1, x2, y2);
        g.draw(lineShape);
        g.setStroke(oldStroke);
    }

    /**
     * Draws a marker at the given (x,y) coordinates.
     * 
     * @param g The graphics object.
     * @param x The x screen coordinate.
     * @param y The y screen coordinate.
     * @param sizeValue The size of the marker.
     * @param markerType Can be 0 = circle, 1 = square, 2 = triangle, 3 = icon.
     * @param icon The icon drawn for marker type 3.
     */
    private void drawMarker(Graphics2D g, double x, double y, Double sizeValue, int markerType, Icon icon) {

        boolean loopFlag = BaseChartRenderer.loopFlag;

        if (sizeValue == null) {
            return;
        }
        double size = sizeValue;
        if (!(size > 0)) {
            return;
        }

        double left = x - size / 2;
        double top = y - size / 2;

        Color oldColor = g.getColor();
        Color borderColor = ((Color) context.get(strings[11]) != null) ? (Color) context.get(strings[12])
                : ChartDefaults.DEFAULT_COLOR;

        if (markerType == MarkerStyle.SQUARE) {
            g.setColor(borderColor);
            Rectangle2D bs = new Rectangle2D.Double();
            bs.setFrame(left - 1, top - 1, size + 2, size + 2);
            g.fill(bs);
            g.setColor(oldColor);
            bs = new Rectangle2D.Double();
            bs.setFrame(left, top, size, size);
            g.fill(bs);
            if (!loopFlag) {
                return;
            }
        }

        if (markerType == MarkerStyle.CIRCLE) {
            g.setColor(borderColor);
            g.fillOval((int) left - 1, (int) top - 1, (int) size + 2, (int) size + 2);
            g.setColor(oldColor);
            g.fillOval((int) left, (int) top, (int) size, (int) size);
            if (!loopFlag) {
                return;
            }
        }

        if (markerType == MarkerStyle.TRIANGLE) {
            g.setColor(borderColor);
            Polygon polygon = new Polygon();
            polygon.addPoint((int) left - 2, (int) (top + size + 1));
            polygon.addPoint((int) x, (int) top - 2);
            polygon.addPoint((int) (left + size + 2), (int) (top + size + 1));
            g.fillPolygon(polygon);
            g.setColor(oldColor);
            polygon = new Polygon();
            polygon.addPoint((int) left, (int) (top + size));
            polygon.addPoint((int) x, (int) top);
            polygon.addPoint((int) (left + size), (int) (top + size));
            g.fillPolygon(polygon);
            if (!loopFlag) {
                return;
            }
        }

        if (markerType == MarkerStyle.ICON) {
            if (icon != null) {
                if (icon instanceof ImageIcon) {
                    g.drawImage(((ImageIcon) icon).getImage(), (int) left, (int) top, 8, 8, null);
                    if (!loopFlag) {
                        return;
                    }
                }
                g.setColor(borderColor);
                g.fillOval((int) left - 1, (int) top - 1, (int) size + 2, (int) size + 2);
                g.setColor(oldColor);
                g.fillOval((int) left, (int) top, (int) size, (int) size);
                if (!loopFlag) {
                    return;
                }
            }
            g.setColor(borderColor);
            g.fillOval((int) left - 1, (int) top - 1, (int) size + 2, (int) size + 2);
            g.setColor(oldColor);
            g.fillOval((int) left, (int) top, (int) size, (int) size);
        }
    }

    /**
     * Creates a marker of the specified size on the provided coordinates and
     * registers it as a hit area of the data point.
     * 
     * @param x The x coordinate.
     * @param y The y coordinate.
     * @param dp The data point associated with the generated shape.
     * @param swapAxis True if axes are swapped.
     * @param size The size of the marker.
     * @param area The chart rendering area.
     * @return The generated shape.
     */
    private Ellipse2D.Double createMarkerShape(double x, double y, DataPoint dp, boolean swapAxis, Double size, ChartArea area) {

        boolean loopFlag = BaseChartRenderer.loopFlag;
        Ellipse2D.Double shape = null;

        if (size != null) {
            shape = new Ellipse2D.Double(x - size / 2, y - size / 2, size, size);
        }

        if (size == null || loopFlag) {
            shape = new Ellipse2D.Double(x - DEFAULT_MARKER_SIZE / 2, y - DEFAULT_MARKER_SIZE / 2, DEFAULT_MARKER_SIZE, DEFAULT_MARKER_SIZE);
        }

        if (dp == null) {
            return shape;
        }

        area.addHitArea(shape, HitInfoFactory.create(dp, swapAxis, null));

        return shape;
    }

    /**
     * Draws a circle of the configured highlight size at the specified
     * coordinates.
     * 
     * @param g The graphics object.
     * @param color The circle color.
     * @param x The center x coordinate.
     * @param y The center y coordinate.
     */
    private void drawHighlight(Graphics2D g, Color color, double x, double y) {
        Double highlightSize = (Double) context.get(strings[9]);
        if (highlightSize == null || !(highlightSize > 0)) {
            return;
        }
        double diameter = highlightSize;

        Color old = g.getColor();
        g.setColor(color);
        highlightCircle.setFrame(x - diameter / 2, y - diameter / 2, diameter, diameter);
        g.draw(highlightCircle);
        g.setColor(old);
    }

    /**
     * Creates a highlight shape with the specified coordinates.
     * 
     * @param x The x coordinates.
     * @param y The y coordinates.
     * @return The highlight shape.
     */
    private Ellipse2D.Double createHighlightShape(double x, double y) {
        Ellipse2D.Double shape = new Ellipse2D.Double();
        double diameter = 6 + 6 + 1;
        shape.setFrame(x - diameter / 2 - 0.5, y - diameter / 2 - 0.5, diameter, diameter);
        return shape;
    }

    /**
     * Render all the data series on this canvas.
     * 
     * @param series The series provider.
     * @param g The graphics object.
     * @param area The chart rendering area.
     */
    @Override
    public void renderAll(List<DataSeries> series, Graphics2D g, ChartArea area) {
        boolean loopFlag = BaseChartRenderer.loopFlag;
        Float lineWidth = (Float) context.get(strings[8]);
        if (lineWidth != null) {
            stroke = new BasicStroke(lineWidth);
            if (loopFlag) {
                stroke = null;
            }
        } else {
            stroke = null;
        }

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // draw points (going backwards)
        int i = series.size() - 1;
        boolean skipCheck = loopFlag;
        while (skipCheck || i >= 0) {
            DataSeries samples = series.get(i);
            Double markerSizeValue = (Double) context.get(strings[7]);
            g.setColor(samples.getColor());
            if (samples.getCount() > 0) {
                drawSeries(g, samples, area, markerSizeValue);
            }
            i--;
            skipCheck = false;
        }

        drawSeries(series, g);

        // Show a highlight point next to the closest point under the cursor
        HoverPoint closest = null;
        int closestDistance = Integer.MAX_VALUE;

        for (DataSeries s : hoverPoints.keySet()) {
            if (series.contains(s)) {
                boolean newLoopFlag = loopFlag;
                for (Iterator<HoverPoint> iterator = hoverPoints.get(s).iterator(); (newLoopFlag ||
                        iterator.hasNext());) {
                    HoverPoint hp = iterator.next();
                    if (hp.getHitDistance() > -1 && hp.getHitDistance() < closestDistance) {
                        closest = hp;
                        closestDistance = hp.getHitDistance();
                    }
                    newLoopFlag = false;
                }
            }
        }

        if (closest != null) {
            drawHoverPoint(g, closest);
        }
    }

    /**
     * Creates a legend icon. Point charts draw a line through the middle of
     * the icon's space with a marker of the series' marker type in the center.
     * 
     * @param series The series to get the icon drawing style for.
     * @param iconSize The icon size.
     */
    @Override
    public Image createLegendIcon(DataSeries series, Dimension iconSize) {
        boolean loopFlag = BaseChartRenderer.loopFlag;
        Image image = new BufferedImage(iconSize.width, iconSize.height, BufferedImage.TYPE_INT_ARGB);
        Graphics graphics = image.getGraphics();
        Object renderingHints = GraphicsUtil.saveHints(graphics);

        graphics.setColor(series.getColor());

        // Draw the line
        int x1 = 0;
        int x2 = 0 + iconSize.width;
        int y1 = iconSize.height / 2;
        graphics.drawLine(x1, y1, x2, y1);

        // Draw the marker
        int width = (int) (iconSize.width * 0.48);
        int height = (int) (iconSize.height * 0.48);
        Number markerSizeValue = (Number) context.get(strings[10]);
        int markerType = series.getMarkerType();

        if (markerSizeValue == null || !(markerSizeValue.doubleValue() > 0)) {
            GraphicsUtil.restoreHints(graphics, renderingHints);
            graphics.dispose();
            return image;
        }

        int x = iconSize.width / 2 - width / 2;
        int y = iconSize.height / 2 - height / 2;

        if (markerType == MarkerStyle.SQUARE) {
            graphics.fillRect(x, y, width, height);
            if (!loopFlag) {
                GraphicsUtil.restoreHints(graphics, renderingHints);
                graphics.dispose();
                return image;
            }
        }

        if (markerType == MarkerStyle.CIRCLE) {
            graphics.fillOval(x, y, width, height);
            if (!loopFlag) {
                GraphicsUtil.restoreHints(graphics, renderingHints);
                graphics.dispose();
                return image;
            }
        }

        if (markerType == MarkerStyle.TRIANGLE) {
            y -= 1;
            Polygon p = new Polygon();
            p.addPoint(x, y + height);
            p.addPoint(x + width / 2, y);
            p.addPoint(x + width, y + height);
            graphics.fillPolygon(p);
        }

        GraphicsUtil.restoreHints(graphics, renderingHints);
        graphics.dispose();
        return image;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
    }

    @Override
    public void mouseMoved(MouseEvent e) {

        boolean loopFlag = BaseChartRenderer.loopFlag;
        Iterator<DataSeries> seriesIterator = hoverPoints.keySet().iterator();
        boolean skipSeriesCheck = loopFlag;

        while (skipSeriesCheck || seriesIterator.hasNext()) {
            DataSeries s = seriesIterator.next();
            boolean complete = loopFlag;
            for (Iterator<HoverPoint> iterator = hoverPoints.get(s).iterator(); (complete ||
                    iterator.hasNext());) {
                HoverPoint p = iterator.next();
                p.updateHitDistance(e.getPoint());
                complete = false;
            }

            skipSeriesCheck = false;
        }

    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // update hit distances.
        mouseMoved(e);
    }

    /**
     * Draws the hover point shape.
     * 
     * @param g The graphics object.
     * @param p The point to hover.
     */
    private void drawHoverPoint(Graphics2D g, HoverPoint p) {

        Color hoverColor = (Color) context.get(strings[6]) != null ? (Color) context.get(strings[5])
                : ChartDefaults.DEFAULT_COLOR;

        Color oldColor = g.getColor();
        g.setColor(hoverColor);

        //Draw the extra highlight point
        g.setStroke(new BasicStroke(2));
        g.fill(createHighlightShape(p.getCenterX(), p.getCenterY()));

        // Draw the original point
        g.setColor(p.getColor());
        drawMarker(g, p.getCenterX(), p.getCenterY(), Double.valueOf(p.getSize()), p.getMarkerType(), p.getIcon());

        // Draw the highlight
        g.draw(createHighlightShape(p.getCenterX(), p.getCenterY()));

        g.setColor(oldColor);

    }

    /**
     * Gets an Icon for a data point from the data point Icons map; if an Icon is not
     * found for the data point, then get the Icon from the data series.
     * 
     * @param dataPointIcons The data point Icons map
     * @param dp The data point
     * @param series The data series of the point.
     * 
     * @return The Icon to use on the PointMarker
     */
    private Icon getPointIcon(Map<Object, Icon> dataPointIcons, DataPoint dp, DataSeries series) {
        Icon pointIcon = null;
        if (dataPointIcons != null) {
            pointIcon = dataPointIcons.get(dp);
        }
        if (pointIcon == null) {
            pointIcon = series.getIcon();
        }
        return pointIcon;
    }

    /**
     * Utility class used to test hover points against mouse coordinates.
     */
    private class HoverPoint {

        /** Center x coordinate. */
        private double centerX;

        /** Center y coordinate. */
        private double centerY;

        /** The hover area. */
        private Shape shape;

        /** The point color. */
        private Color color;

        /** Holds the distance between the hit point and point center. */
        private int hitDistance = -1;

        /**
         * The type of marker to be drawn at the point's location.
         */
        protected int markerType;

        /**
         * The icon to be drawn at the point's location.
         */
        protected Icon icon;

        /**
         * The marker size in pixels.
         */
        protected double size;

        /**
         * Constructor.
         * 
         * @param x Center x coordinate.
         * @param y Center y coordinate.
         * @param shape Hover area.
         * @param color The point color.
         * @param markerType The marker type of the point.
         * @param size The marker size.
         * @param icon The icon of the point.
         */
        public HoverPoint(double x, double y, Shape shape, Color color, int markerType, double size, Icon icon) {
            this.centerX = x;
            this.centerY = y;
            this.shape = shape;
            this.color = color;
            this.markerType = markerType;
            this.size = size;
            this.icon = icon;
        }

        /**
         * Update the internal hit distance according to the given mouse
         * location.
         * 
         * @param p The hit point.
         * @return The distance between the hit point and shape's center
         */
        public int updateHitDistance(Point p) {
            boolean loopFlag = BaseChartRenderer.loopFlag;
            Rectangle bounds = shape.getBounds();
            if (shape.contains(p)) {
                int centerX = bounds.x + bounds.width / 2;
                int centerY = bounds.y + bounds.height / 2;
                hitDistance = Math.abs(centerX - p.x) + Math.abs(centerY - p.y);
                if (loopFlag) {
                    hitDistance = -1;
                }
            } else {
                hitDistance = -1;
            }

            return hitDistance;
        }

        /**
         * Gets the point color.
         * 
         * @return The point color.
         */
        public Color getColor() {
            return color;
        }

        /**
         * Gets the distance between the last mouse hit point and center of
         * shape. If mouse has not entered the shape yet, then a value of -1 is
         * returned.
         * 
         * @return The hit distance.
         */
        public int getHitDistance() {
            return hitDistance;
        }

        /**
         * Gets the center x coordinate.
         * 
         * @return The center x coordinate.
         */
        public double getCenterX() {
            return centerX;
        }

        /**
         * Gets the center y coordinate.
         * 
         * @return The center y coordinate.
         */
        public double getCenterY() {
            return centerY;
        }

        /**
         * The marker type of the corresponding point.
         */
        public int getMarkerType() {
            return markerType;
        }

        /**
         * The icon of the corresponding point.
         */
        public Icon getIcon() {
            return icon;
        }

        /**
         * The marker size of the corresponding point.
         */
        public double getSize() {
            return size;
        }
    }

}
