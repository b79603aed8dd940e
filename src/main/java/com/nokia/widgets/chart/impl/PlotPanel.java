package com.nokia.widgets.chart.impl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

import com.nokia.widgets.chart.ChartArea;
import com.nokia.widgets.chart.ChartRenderer;
import com.nokia.widgets.chart.data.DataSeries;

/**
 * The plot of a chart panel: axes with their values, marked x ranges and the
 * series drawn by their renderers. Mouse presses, releases and clicks go on to
 * the panel, which zooms on a drag; the dragged range is shown meanwhile.
 * Points under the mouse show their hit info as a tooltip.
 */
public class PlotPanel extends JComponent {

	private static final int LEFT = 50;
	private static final int SIDE = 12;
	private static final int BOTTOM = 22;
	private static final Color BAND_COLOR = new Color(0xE8, 0xEE, 0xF6);
	private static final Color RANGE_COLOR = new Color(0xF2, 0xF2, 0xE4);
	private static final Color SELECTION_COLOR = new Color(0x33, 0x66, 0xCC, 0x40);

	private ChartPanel panel;
	private AxisModel xAxis;
	private AxisModel yLeftAxis;
	private AxisModel yRightAxis;
	private boolean graphPaintingEnabled = true;
	private ChartArea area;
	private Map<ChartRenderer, List<DataSeries>> lastSeries = new HashMap<ChartRenderer, List<DataSeries>>();
	private Point pressPoint;
	private Rectangle selection;

	public PlotPanel(ChartPanel panel, AxisModel xAxis, AxisModel yLeftAxis, AxisModel yRightAxis) {
		this.panel = panel;
		this.xAxis = xAxis;
		this.yLeftAxis = yLeftAxis;
		this.yRightAxis = yRightAxis;
		setPreferredSize(new Dimension(400, 250));
		updateStyle();
		addMouseListener(panel);
		MouseAdapter selector = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				pressPoint = e.getPoint();
			}

			public void mouseDragged(MouseEvent e) {
				if (pressPoint != null) {
					Rectangle r = getPlotBounds();
					selection = new Rectangle(Math.min(pressPoint.x, e.getX()), r.y, Math.abs(e.getX() - pressPoint.x), r.height);
					repaint();
				}
			}

			public void mouseReleased(MouseEvent e) {
				pressPoint = null;
				resetView();
			}
		};
		addMouseListener(selector);
		addMouseMotionListener(selector);
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	public void setXAxisModel(AxisModel axis) {
		xAxis = axis;
		repaint();
	}

	public void setYLeftAxisModel(AxisModel axis) {
		yLeftAxis = axis;
		repaint();
	}

	public void setYRightAxisModel(AxisModel axis) {
		yRightAxis = axis;
		repaint();
	}

	public void setGraphPaintingEnabled(boolean enabled) {
		graphPaintingEnabled = enabled;
	}

	/** Takes the font and colour of labels from the look and feel. */
	public void updateStyle() {
		setFont(UIManager.getFont("Label.font"));
		setForeground(UIManager.getColor("Label.foreground"));
	}

	/** Drops the drag selection. */
	public void resetView() {
		selection = null;
		repaint();
	}

	/** Forgets what was drawn: hit areas and the series each renderer was given. */
	public void clear() {
		area = null;
		lastSeries.clear();
		repaint();
	}

	/** @return the screen x of an x axis value */
	public double getScreenX(Object x) {
		Rectangle r = getPlotBounds();
		return r.x + xAxis.toFraction(x) * r.width;
	}

	private Rectangle getPlotBounds() {
		int right = yRightAxis != null ? LEFT : SIDE;
		return new Rectangle(LEFT, SIDE, Math.max(0, getWidth() - LEFT - right), Math.max(0, getHeight() - SIDE - BOTTOM));
	}

	public String getToolTipText(MouseEvent e) {
		Object info = area != null ? area.getHitInfo(e.getPoint()) : null;
		return info != null ? info.toString() : null;
	}

	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		Rectangle r = getPlotBounds();
		if (xAxis != null) {
			paintRanges(g2, r, xAxis.getBands(), BAND_COLOR);
			paintRanges(g2, r, xAxis.getLabelEntries(), RANGE_COLOR);
		}
		g2.setColor(getForeground());
		g2.drawLine(r.x, r.y, r.x, r.y + r.height);
		g2.drawLine(r.x, r.y + r.height, r.x + r.width, r.y + r.height);
		paintValues(g2, r, xAxis);
		paintValues(g2, r, yLeftAxis);
		paintValues(g2, r, yRightAxis);
		area = null;
		if (graphPaintingEnabled && xAxis != null && yLeftAxis != null) {
			area = new ChartArea(g2, r, xAxis, yLeftAxis);
			Map<ChartRenderer, List<DataSeries>> byRenderer = new LinkedHashMap<ChartRenderer, List<DataSeries>>();
			for (SeriesModel model : panel.getGraphModels()) {
				if (!byRenderer.containsKey(model.getRenderer())) {
					byRenderer.put(model.getRenderer(), new ArrayList<DataSeries>());
				}
				byRenderer.get(model.getRenderer()).add(model.getSeries());
			}
			for (Map.Entry<ChartRenderer, List<DataSeries>> e : byRenderer.entrySet()) {
				if (!e.getValue().equals(lastSeries.get(e.getKey()))) {
					e.getKey().onSeriesChanged(e.getValue());
				}
				e.getKey().drawLines(e.getValue(), g2, area);
				e.getKey().renderAll(e.getValue(), g2, area);
			}
			lastSeries = byRenderer;
		}
		if (selection != null) {
			g2.setColor(SELECTION_COLOR);
			g2.fill(selection);
		}
		g2.dispose();
	}

	private void paintRanges(Graphics2D g, Rectangle r, List<? extends AxisModel.AxisRange> ranges, Color color) {
		for (AxisModel.AxisRange range : ranges) {
			int x1 = (int) (r.x + xAxis.toFraction(range.getStart()) * r.width);
			int x2 = (int) (r.x + xAxis.toFraction(range.getEnd()) * r.width);
			Object style = range instanceof AxisModel.AxisBand ? ((AxisModel.AxisBand) range).getStyle() : null;
			g.setPaint(style instanceof Paint ? (Paint) style : color);
			g.fillRect(Math.min(x1, x2), r.y, Math.abs(x2 - x1), r.height);
		}
	}

	/** Writes the axis values along the axis, leaving out those that would overlap. */
	private void paintValues(Graphics2D g, Rectangle r, AxisModel axis) {
		if (axis == null) {
			return;
		}
		FontMetrics fm = g.getFontMetrics();
		int last = Integer.MIN_VALUE;
		for (Object value : axis.getValues()) {
			String text = axis.format(value);
			double f = axis.toFraction(value);
			int w = fm.stringWidth(text);
			if (axis.getPosition() == 2) {
				int x = (int) (r.x + f * r.width) - w / 2;
				if (x > last) {
					g.drawString(text, x, r.y + r.height + fm.getAscent() + 4);
					last = x + w + 8;
				}
			} else {
				int y = (int) (r.y + r.height - f * r.height);
				if (last == Integer.MIN_VALUE || y <= last - fm.getHeight()) {
					int x = axis.getPosition() == 0 ? r.x - w - 4 : r.x + r.width + 4;
					g.drawString(text, x, y + fm.getAscent() / 2);
					last = y;
				}
			}
		}
	}
}
