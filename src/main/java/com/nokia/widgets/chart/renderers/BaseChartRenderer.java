/*
 * Base chart renderer that binds to a chart context, then draws label text, per-series point
 * markers and dashed highlight lines. attach must run before any drawing method, because it sets
 * the context, the helper, the empty point map and the visibility flag that those methods read.
 * Every context lookup uses a key taken from a static string table that is filled once when the
 * class loads. drawSeries draws only the series present as keys in pointsBySeries, pairing each
 * stored screen point with the data point at the same index.
 */
package com.nokia.widgets.chart.renderers;

import com.nokia.widgets.chart.ChartRenderer;
import com.nokia.widgets.chart.PointPainter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.text.InternationalFormatter;

import com.nokia.widgets.chart.ChartArea;
import com.nokia.widgets.chart.ChartContext;
import com.nokia.widgets.chart.ChartDataSet;
import com.nokia.widgets.chart.MarkerStyle;
import com.nokia.widgets.chart.data.DataSeries;
import com.nokia.widgets.chart.impl.label.LabelEntry;
import com.nokia.widgets.util.ApproxUtil;

public abstract class BaseChartRenderer implements ChartRenderer {
    protected ChartHelper helper;
    
    protected ChartContext context;

    /**
     * Screen points per series. drawSeriesPoints reads series.getPoints().get(j) for each index j
     * here, so a list must not be longer than its series' data points.
     */
    protected Map<DataSeries, List<Point>> pointsBySeries;
    
    protected int markerSize = 5;
    
    /**
     * Shared stroke one pixel wide; the single-element dash array gives equal dashes and gaps of 5
     * units.
     */
    private static Stroke dashStroke = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[] {5}, 0);
    
    /**
     * One line object is reset and reused for every highlight line instead of being allocated per
     * draw.
     */
    private Line2D.Double line = new Line2D.Double();

	private boolean visible;
    
    @Override
    public void attach(ChartContext context) {
        this.context = context;
        helper = new ChartHelper(this.context);
        pointsBySeries = new HashMap<DataSeries, List<Point>>();
        // The context value is cast to Boolean and unboxed, so a missing entry throws
        // NullPointerException.
        visible = (Boolean)this.context.get(string(5));
    }
    
    protected boolean isVisible() {
		return visible;
	}

    protected void drawLabels(ChartArea area) {
        if (isVisible()) {
            ChartDataSet dataSet = context.getAxis(2);
            // Labels are skipped when the dataset has none or the context flag is off; the flag
            // unboxes like the one in attach.
            if (dataSet.getLabels() == null || !(Boolean) context.get(string(7))) {
                return;
            }
            for (int i = 0; i < dataSet.getLabels().size(); i++) {
                LabelEntry entry = (LabelEntry) dataSet.getLabels().get(i);
                // The context default is used unless the entry carries its own label text.
                String text = (String) context.get(string(6));
                if (entry.getLabel() != null && entry.getLabel().getText() != null) {
                    text = entry.getLabel().getText().toString();
                }
                text = formatLabel(dataSet, entry, text);
                area.drawText(entry.getX(), entry.getY(), text);
            }
        }
    }

    private String formatLabel(ChartDataSet dataSet, LabelEntry entry, String text) {
        // With a formatter, x and y go through valueToString into format 0. A ParseException, or
        // no formatter at all, passes the raw x and y into format 1 instead; the text comes first
        // in both.
        InternationalFormatter formatter = dataSet.getFormatter();
        if (formatter != null) {
            try {
                text = String.format(string(0), text, formatter.valueToString(entry.getX()), formatter.valueToString(entry
                        .getY()));

            } catch (ParseException e) {
                text = String.format(string(1), text, entry.getX(), entry.getY());
            }

        } else {
            text = String.format(string(1), text, entry.getX(), entry.getY());
        }
        return text;
    }
    
    protected void drawSeries(List<DataSeries> series, Graphics2D graphics) {
        if ((Boolean) context.get(string(4)) == false) {
            return;
        }
        // This walks the map keys and ignores the series argument; HashMap order leaves the order
        // in which series are drawn unspecified.
        for (Iterator<DataSeries> i = pointsBySeries.keySet().iterator(); i.hasNext();) {
            DataSeries s = i.next();
            drawSeriesPoints(s, pointsBySeries.get(s), graphics);
        }
    }
    
    protected void drawSeriesPoints(DataSeries series, List<Point> points, Graphics2D graphics) {
        // A marker set on the series overrides the context default.
        MarkerStyle markerStyle = series.getMarker() != null ? series.getMarker() : (MarkerStyle) context.get(string(3));
        PointPainter painter = (PointPainter) context.get(string(2));
        
        // The colour is restored after the loop, but not in a finally block, so an exception from
        // the painter leaves the series colour set.
        Color savedColor = graphics.getColor();
        graphics.setColor(series.getColor());
        for (int j = 0; j < points.size(); j++) {
            Point point = points.get(j);
            painter.draw(series.getPoints().get(j), graphics, (int) point.getX(), (int) point.getY(), markerStyle);
        }
        graphics.setColor(savedColor);
    }


    public int getMarkerSize() {
        return markerSize;
    }
    
    @Override
    public void onSeriesChanged(List<DataSeries> series) {
    }
    
    @Override
    public void drawLines(List<DataSeries> series, Graphics2D g, ChartArea area) {
        for (int i = 0; i < series.size(); i++) {
            DataSeries s = series.get(i);
            if (s.getHighlightValue() != null) {
                // The colour is set before the array check, so a skipped Object[] value still
                // changes g's colour.
                g.setColor(s.getHighlightColor() != null ? s.getHighlightColor() : s.getColor());
                if (s.getHighlightValue() instanceof Object[]) {
                    continue;
                }
                // Horizontal series scale on Y, others on X; either way the result becomes the y
                // of a horizontal line. With bounds x=10 and width=200, the line runs from (10,v)
                // to (210,v).
                double value = s.isHorizontal() ? area.scaleY(s.getHighlightValue()) : area.scaleX(s.getHighlightValue());
                if (ApproxUtil.isNear(value, area.getBounds().y + area.getBounds().height)) {//skip the line when it lies on the bottom edge of the area
                    continue;
                }

                // The stroke is swapped only around each dashed line, so callers keep their own
                // stroke.
                Stroke savedStroke = g.getStroke();
                g.setStroke(dashStroke);

                line.setLine(area.getBounds().x, value, area.getBounds().x + area.getBounds().width, value);
                g.draw(line);
                g.setStroke(savedStroke);
            }
        }
    }

	public static boolean loopFlag = false;

	private static final String[] strings;

	static {
		// string(i) indexes this table, so only indices 0 to 7 are valid; any other index throws
		// ArrayIndexOutOfBoundsException.
		String[] encoded = {"", "", "", "", "", "", "", ""};
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			strings[n] = decode(encoded[n]);
		}
	}

	// Restores a string constant masked with a five-value XOR key.
	private static String decode(String value) {
		final char[] d = value.toCharArray();
		for (int idx = 0; idx < d.length; idx++) {
			// The key is picked by position mod 5, so it repeats every five characters; index 7
			// uses the key for case 2.
			switch (idx % 5) {
			case 0:
				d[idx] = (char) (d[idx] ^ 63);
				break;
			case 1:
				d[idx] = (char) (d[idx] ^ 126);
				break;
			case 2:
				d[idx] = (char) (d[idx] ^ 15);
				break;
			case 3:
				d[idx] = (char) (d[idx] ^ 114);
				break;
			default:
				d[idx] = (char) (d[idx] ^ 88);
			}
		}
		// Interning makes equal results share one instance.
		return new String(d).intern();
	}

	private static String string(int index) {
		return strings[index];
	}
}
