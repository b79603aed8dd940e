/*
 * Lays out a Swing chart from a title, three axis labels, a plot panel, an optional legend and an
 * optional zoom toolbar in one GridBagLayout, and keeps them in step with a list of SeriesModel
 * entries and an optional DataSet. Data arrives through setDataSet, setGraphModels or
 * addGraphModel; these attach each series renderer to this panel, refresh the legend and repaint
 * the plot. Property, axis and title changes go through rebuild, which re-creates every child from
 * the shared properties map when automatic repaint is on, so buildLayout must have run before any
 * label, legend or plot method is used. Mouse handling adds a right-click export menu (CSV file,
 * clipboard text, image) and drag-to-zoom along the x axis, with earlier views kept on a stack
 * that undoZoom restores.
 */
package com.nokia.widgets.chart.impl;

import com.nokia.laf.NokiaLookAndFeel;

import com.nokia.widgets.chart.AxisFactory;
import com.nokia.widgets.chart.ChartContext;
import com.nokia.widgets.chart.ChartDataSet;
import com.nokia.widgets.chart.ChartDefaults;
import com.nokia.widgets.chart.ChartExporter;
import com.nokia.widgets.chart.ChartRenderer;
import com.nokia.widgets.chart.data.DataPoint;
import com.nokia.widgets.chart.data.DataSeries;
import com.nokia.widgets.chart.data.DataSet;
import com.nokia.widgets.chart.data.DataSetListener;
import com.nokia.widgets.chart.data.RenderedDataSeries;
import com.nokia.widgets.labels.LabelComponent;
import com.nokia.widgets.util.IconImages;
import com.nokia.laf.util.GraphicsUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import javax.accessibility.AccessibleContext;
import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * This is the main panel for the graph. It contains the title, y-axis label, plot panel, x-axis label,
 * y-right axis label and legend.
 */
public class ChartPanel extends JPanel implements ChartContext, ChartExporter, PropertyChangeListener, DataSetListener, ClipboardOwner, MouseListener, MouseMotionListener {

	/**
	 * Holds either a String, which addTitle turns into a JLabel on the first layout and stores
	 * back here, or a Component that is added as is; any other object adds no title.
	 */
	private Object title;

	/**
	 * The axis slots match the position codes used by setAxis and getAxis: 2 is the x axis, 0 the
	 * left y axis and 1 the right y axis.
	 */
	private AxisModel xAxisModel;
	private AxisModel yLeftAxisModel;
	private AxisModel yRightAxisModel;
	/**
	 * Ordered list that drives the legend and the series lookups by id; getGraphModels returns
	 * this same list object, so callers that change it bypass the legend refresh.
	 */
	private List<SeriesModel> graphModels = new ArrayList<SeriesModel>();

	/**
	 * Outer legend panel that buildLayout places in the grid; updateLegend hides it together with
	 * legendContainer when there is nothing to show.
	 */
	private JPanel legendPanel;
	/**
	 * Inner container whose children are taken to be LegendItem instances; updateLegend,
	 * clearChart and setEditingEnabled all walk its children.
	 */
	private JPanel legendContainer;

	private Border emptyBorder = BorderFactory.createEmptyBorder();

	/**
	 * Re-created by every buildLayout call, so a reference to an earlier plot panel no longer
	 * belongs to the layout after rebuild.
	 */
	private PlotPanel plotPanel;

	/**
	 * These labels are also re-created by each buildLayout; the axis-model setters only change the
	 * text of the current instances.
	 */
	private JLabel xAxisLabel;
	private AxisLabel yLeftAxisLabel;
	private AxisLabel yRightAxisLabel;

	/**
	 * Chart settings keyed by entries of strings; initDefaults seeds it, setChartProperties and
	 * setProperty write to it, and layout and mouse code cast its values to Boolean, Color,
	 * Insets, Font, String or Integer, so a value of another type makes those reads throw
	 * ClassCastException.
	 */
	private Map properties = new HashMap();
	/**
	 * Gates rebuild; it is also passed as the listen flag when zooming and undoing a zoom install
	 * a new data set.
	 */
	private boolean automaticRepaint = true;
	private ChartRenderer customRenderer;
	/**
	 * LegendItem instances from the last layoutLegendItems run, used by propertyChange to restyle
	 * them.
	 */
	private List legendItems = new ArrayList();

	/**
	 * replaceGraphModels always swaps in a fresh DataSet holding the models' series; the
	 * setDataSet overloads then overwrite it with the caller's set.
	 */
	private DataSet dataSet;
	/**
	 * Default renderer for series that carry none: onSeriesAdded and onSeriesChanged use it, and
	 * mouse moves are forwarded to it.
	 */
	private ChartRenderer dataRenderer;
	/**
	 * Renderers of the current graph models; as a HashSet it holds a renderer shared by several
	 * series only once, so such a renderer receives one forwarded mouse move per event.
	 */
	private Set<ChartRenderer> renderers;
	private boolean stacked = true;

	private ColorSwatch colorSwatch;

	/**
	 * Built on the first right-click and reused afterwards.
	 */
	private JPopupMenu contextMenu;

	/**
	 * Set by mouseDragged on the first drag event and cleared by zoomToSelection, so one drag
	 * records one start point.
	 */
	private boolean dragging;

	private Point dragStart;

	/**
	 * Each zoom pushes the view it replaces; a non-empty stack also shows the toolbar and changes
	 * the right-legend alignment in buildLayout.
	 */
	private Stack<ZoomState> zoomHistory = new Stack<ZoomState>();

	private JPanel toolbar;

	/**
	 * Create a new ChartPanel with the chart's configurations
	 * 
	 * @param title       chart's title
	 * @param xAxisModel  config for the x axis
	 * @param yLeftModel  config for the y left axis
	 * @param yRightModel config for the y right axis
	 * @param properties  config properties
	 */
	public ChartPanel(Object title, AxisModel xAxisModel, AxisModel yLeftModel, AxisModel yRightModel, Map properties) {
		// The second argument asks Swing for a double-buffered panel.
		super(new GridBagLayout(), true);
		this.title = title;
		this.xAxisModel = xAxisModel;
		this.yLeftAxisModel = yLeftModel;
		this.yRightAxisModel = yRightModel;
		
		renderers = new HashSet<ChartRenderer>();

		// Defaults go in first so that caller properties merged next override them, and both must
		// be present before buildLayout reads them.
		initDefaults();
		if (properties != null) {
			setChartProperties(properties);
		}
		
		buildLayout();
		
		// In this class only the constructor registers the panel on the axis models, so models set
		// later through the setters or setAxis do not report changes here.
		if (this.xAxisModel != null) {
			this.xAxisModel.addChangeListener(this);
		}
		if (this.yLeftAxisModel != null) {
			this.yLeftAxisModel.addChangeListener(this);
		}
		if (this.yRightAxisModel != null) {
			this.yRightAxisModel.addChangeListener(this);
		}
		
		// Only the mouse listener goes on this panel; the motion listener is attached to the plot
		// panel in buildLayout, so drag and move coordinates are relative to the plot.
		addMouseListener(this);
	}

	/**
	 * Create a new ChartPanel with the chart's configurations
	 * 
	 * @param title       chart's title
	 * @param xAxisModel  config for the x axis
	 * @param yLeftModel  config for the y left axis
	 * @param yRightModel config for the y right axis
	 */
	public ChartPanel(Object title, AxisModel xAxisModel, AxisModel yLeftModel, AxisModel yRightModel) {
		// With no property map, only the defaults from initDefaults apply.
		this(title, xAxisModel, yLeftModel, yRightModel, null);
	}

	/**
	 * Reset the plot panel to contain no graph models
	 */
	public void reset() {
		// clearChart empties the models and detaches listeners before the plot view itself is
		// reset.
		this.clearChart();
		plotPanel.resetView();
	}

	/**
	 * Replace the axes with ones matching the value types of the first data
	 * point of the given data set.
	 * 
	 * @param dataSet the data set
	 */
	public void updateAxes(DataSet dataSet) {
		// Needs at least one series with at least one point; only the first point of the first
		// series decides the axis types for the whole set.
		if (dataSet.getSeries().size() > 0 && dataSet.getSeries().get(0).getPointCount() > 0) {
			DataPoint dp = dataSet.getSeries().get(0).getPoints().get(0);
			if (dp != null) {
				// With sentinel false, the first type that matches ends this block and control
				// moves on to the x axis; for example a Double y value yields a number axis, a
				// Long an integer axis, and an Integer or String a category axis because only Long
				// reaches the integer branch.
				yAxis:
				{
					if (dp.getY() instanceof Double || dp.getY() instanceof Float) {
						// The new axis keeps the current label text, read from the label component
						// rather than from the old axis model.
						setAxis(AxisFactory.createNumberAxis(0, this.yLeftAxisLabel.getText(), dataSet.getYValues()));
						if (!sentinel) break yAxis;
					}

					if (dp.getY() instanceof Date) {
						setAxis(AxisFactory.createDateAxis(0, this.yLeftAxisLabel.getText(), dataSet.getYValues()));
						if (!sentinel) break yAxis;
					}

					if (dp.getY() instanceof Long) {
						setAxis(AxisFactory.createIntegerAxis(0, this.yLeftAxisLabel.getText(), dataSet.getYValues()));
						if(sentinel) setAxis(AxisFactory.createCategoryAxis(0, this.yLeftAxisLabel.getText(), dataSet.getYValues()));

					} else {
						setAxis(
							AxisFactory.createCategoryAxis(0, this.yLeftAxisLabel.getText(), dataSet.getYValues())
						);
					}
				}
				
				// The x axis is chosen the same way at position 2; since every setAxis call
				// rebuilds the layout, one updateAxes call rebuilds twice, once per axis.
				if (dp.getX() instanceof Double || dp.getX() instanceof Float) {
					setAxis(AxisFactory.createNumberAxis(2, this.xAxisLabel.getText(), dataSet.getXValues()));
					if(!sentinel) return;
				}

				if (dp.getX() instanceof Date) {
					setAxis(AxisFactory.createDateAxis(2, this.xAxisLabel.getText(), dataSet.getXValues()));
					if(!sentinel) return;
				}

				if (dp.getX() instanceof Long) {
					setAxis(AxisFactory.createIntegerAxis(2, this.xAxisLabel.getText(), dataSet.getXValues()));
					if(!sentinel) return;
				}

				
				setAxis(
					AxisFactory.createCategoryAxis(2, this.xAxisLabel.getText(), dataSet.getXValues())
				);
			}
			
		}
		
	}
	
	/**
	 * Replace the list of graph models with the given graph models.
	 * 
	 * @param models
	 */
	public void setGraphModels(List<SeriesModel> models) {
		// Detaches from the caller-supplied data set and drops the default renderer, so later
		// series events no longer reach this panel.
		if (dataSet != null) {
			dataSet.removeListener(this);
			dataSet = null;
			dataRenderer = null;
		}
		// replaceGraphModels installs a fresh internal DataSet holding the models' series, so
		// later addGraphModel calls append to that set.
		replaceGraphModels(models);
	}

	/**
	 * Set/replace the current data set.
	 * 
	 * @param dataSet  the data set
	 * @param stacked  add graph models in a stacked manner?
	 * @param renderer the default renderer for the data series
	 * @param listen   register this panel as a listener of the data set
	 */
	public void setDataSet(DataSet dataSet, boolean stacked, ChartRenderer renderer, boolean listen) {
		// The old set stops notifying this panel before it is replaced.
		if (this.dataSet != null) {
			this.dataSet.removeListener(this);
		}

		// Every series becomes a SeriesModel sharing the same stacked flag and renderer.
		Iterator iterator = dataSet.getSeries().iterator();
		List models = new ArrayList();
		for (boolean first = sentinel; first || iterator.hasNext(); first = false) {
			DataSeries series = (DataSeries)iterator.next();
			models.add(new SeriesModel(series, stacked, renderer));
		}

		// replaceGraphModels assigns a new internal DataSet, so the caller's set must be stored
		// after this call or it would be overwritten.
		replaceGraphModels(models);

		this.dataSet = dataSet;
		this.dataRenderer = renderer;
		this.stacked = stacked;

		// With listen false, later changes to the set are not reflected until the next setDataSet.
		if (listen) {
			this.dataSet.addListener(this);
		}
	}

	/**
	 * Set/replace the current data set. Individual data series must be an
	 * instance of <code>RenderedDataSeries</code> or they will be ignored.
	 * 
	 * @param dataSet the data set
	 * @param stacked use a stacked bar graph?
	 * @param listen  register this panel as a listener of the data set
	 */
	public void setDataSet(DataSet dataSet, boolean stacked, boolean listen) {
		if (this.dataSet != null) {
			this.dataSet.removeListener(this);
		}

		// Unlike the other overload, each series keeps its own renderer and the default renderer
		// field is left unchanged.
		Iterator iterator = dataSet.getSeries().iterator();
		List models = new ArrayList();
		for (boolean first = sentinel; first || iterator.hasNext(); first = false) {
			Object element = iterator.next();
			// Elements that are not RenderedDataSeries get no model, so they appear neither in the
			// legend nor in the renderer set.
			if (element instanceof RenderedDataSeries) {
				RenderedDataSeries series = (RenderedDataSeries)element;
				models.add(new SeriesModel(series, stacked, series.getRenderer()));
			}
		}

		replaceGraphModels(models);

		this.dataSet = dataSet;
		this.stacked = stacked;

		if (listen) {
			this.dataSet.addListener(this);
		}
	}

	/**
	 * Add a new graph model to the graph
	 */
	public void addGraphModel(SeriesModel model) {
		// The renderer gets this panel as its context before the plot repaints with it.
		model.getRenderer().attach(this);

		graphModels.add(model);

		updateLegend();
		plotPanel.repaint();

		// The series is also appended to the current data set, keeping the set and the model list
		// in step.
		if (dataSet != null) {
			dataSet.addSeries(model.getSeries());
		}
	}

	/**
	 * Remove a <code>SeriesModel</code> from the chart
	 */
	public void removeGraphModel(String id) {
		// Models are matched by id, which onSeriesRemoved takes from the series name, so ids and
		// series names must agree for removal to work.
		Iterator i = graphModels.iterator();
		for (boolean first = sentinel; first || i.hasNext(); first = false) {
			SeriesModel gm = (SeriesModel)i.next();
			if (gm.getId().equals(id)) {
				// With sentinel false the loop breaks right after removing, so the iterator is not
				// advanced over a list changed behind its back, which would throw
				// ConcurrentModificationException.
				graphModels.remove(gm);
				if(!sentinel) break;
			}
		}

		// Unlike addGraphModel, the series stays in dataSet and its renderer stays in renderers.
		updateLegend();
		plotPanel.repaint();
	}

	/**
	 * Set the x axis configuration model
	 * 
	 * @param xAxisModel the axis model
	 */
	public void setXAxisModel(AxisModel xAxisModel) {
		// Updates only the label text and the plot panel's model; there is no rebuild and no
		// change listener is registered on the new model.
		this.xAxisModel = xAxisModel;
		if (xAxisModel != null) {
			xAxisLabel.setText(xAxisModel.getLabel());
			if(sentinel) xAxisLabel.setText("");
		} else {
			xAxisLabel.setText("");
		}
		plotPanel.setXAxisModel(xAxisModel);
	}

	/**
	 * Set the y left axis configuration model
	 * 
	 * @param yLeftModel the axis model
	 */
	public void setYLeftAxisModel(AxisModel yLeftModel) {
		this.yLeftAxisModel = yLeftModel;
		if (yLeftModel != null) {
			yLeftAxisLabel.setText(yLeftModel.getLabel());
			if(sentinel) yLeftAxisLabel.setText("");
		} else {
			yLeftAxisLabel.setText("");
		}
		plotPanel.setYLeftAxisModel(yLeftModel);
	}

	/**
	 * Set the y right axis configuration model
	 * 
	 * @param yRightModel the axis model
	 */
	public void setYRightAxisModel(AxisModel yRightModel) {
		this.yRightAxisModel = yRightModel;
		if (yRightModel != null) {
			yRightAxisLabel.setText(yRightModel.getLabel());
			if(sentinel) yRightAxisLabel.setText("");
		} else {
			yRightAxisLabel.setText("");
		}
		plotPanel.setYRightAxisModel(yRightModel);
	}

	/**
	 * Set the custom renderer
	 * 
	 * @param customRenderer the custom renderer
	 */
	public void setCustomRenderer(ChartRenderer customRenderer) {
		this.customRenderer = customRenderer;
	}

	/**
	 * Get the custom renderer
	 * 
	 * @return the custom renderer
	 */
	public ChartRenderer getCustomRenderer() {
		return customRenderer;
	}

	/**
	 * Get the list of <code>SeriesModel</code>s
	 * 
	 * @return the list of <code>SeriesModel</code>s
	 */
	public List<SeriesModel> getGraphModels() {
		return graphModels;
	}

	/**
	 * Set the properties of the chart
	 * 
	 * @param properties
	 */
	public void setChartProperties(Map properties) {
		// Merges over existing entries without rebuilding, unlike setProperty; a null map makes
		// HashMap.putAll throw NullPointerException, which the constructor avoids by checking
		// first.
		this.properties.putAll(properties);
	}

	/**
	 * Get the value for one of the properties of the Chart
	 * 
	 * @param key the property key
	 */
	public Object getProperty(Object key) {
		return properties.get(key);
	}

	/**
	 * Enable or disable the plot panel graphs
	 * 
	 * @param graphPaintingEnabled boolean to set for graph painting
	 */
	public void setGraphPaintingEnabled(boolean graphPaintingEnabled) {
		// Repaints only when painting is switched on; switching off waits for the next repaint.
		plotPanel.setGraphPaintingEnabled(graphPaintingEnabled);
		if (graphPaintingEnabled) {
			plotPanel.repaint();
		}
	}

	/**
	 * Get the accessible context for the plot panel
	 * 
	 * @return the accessible context
	 */
	public AccessibleContext getPlotAccessibleContext() {
		// Returns null until buildLayout has created the plot panel.
		return (plotPanel == null) ? null : plotPanel.getAccessibleContext();
	}

	/**
	 * Enable or disable editing
	 * 
	 * @param enabled enable editing?
	 */
	public void setEditingEnabled(boolean enabled) {
		// Children of the legend container that are not LegendItem instances are skipped.
		for(int i = 0; (sentinel && i == 0) || i < legendContainer.getComponents().length; i++) {
			Component c = legendContainer.getComponents()[i];
			if (c instanceof LegendItem) {
				((LegendItem)c).setEditingEnabled(enabled);
			}
		}
	}

	public void repaintPlot() {
		plotPanel.repaint();
	}

	public void rebuild() {
		// With automatic repaint off this does nothing, and setAutomaticRepaintEnabled(true) later
		// performs the pending rebuild.
		if (automaticRepaint) {
			// All children are dropped and re-created from the properties map; updateLegend is
			// needed afterwards because the new legend container starts empty.
			removeAll();
			buildLayout();
			updateLegend();
			plotPanel.repaint();
			repaint();
		}
	}

	protected void updateLegend() {
		// The legend is hidden when there are no models or when the Boolean under strings[30] is
		// false; that entry must be present, since unboxing a missing value throws
		// NullPointerException.
		if (graphModels.isEmpty() || !((Boolean)properties.get(ChartPanel.strings[30])).booleanValue()) {
			legendPanel.setBorder(null);
			legendContainer.setVisible(false);
			legendPanel.setVisible(false);
			if(!sentinel) return;
		}

		// release the current legend items
		for(int i = 0; (sentinel && i == 0) || i < legendContainer.getComponentCount(); i++) {
			LegendItem legendItem = (LegendItem)legendContainer.getComponent(i);
			legendItem.dispose();
		}
		
		legendContainer.removeAll();
		layoutLegendItems();
		// The empty border is applied only when the Boolean under strings[31] is true; otherwise
		// the previous border, possibly null from a hidden state, stays.
		if (((Boolean)properties.get(ChartPanel.strings[31])).booleanValue()) {
			legendPanel.setBorder(emptyBorder);
		}
		legendContainer.setVisible(true);
		legendPanel.setVisible(true);

		// revalidate makes the layout pick up the new items before they are repainted.
		legendPanel.revalidate();
		legendPanel.repaint();
	}

	protected void replaceGraphModels(List<SeriesModel> models) {
		// Both collections are cleared first so renderers of discarded models stop receiving mouse
		// events.
		graphModels.clear();
		renderers.clear();
		graphModels.addAll(models);
		dataSet = new DataSet();
		// Each renderer is attached and collected, and each series is added to the fresh internal
		// DataSet in model order.
		for(int i = 0; (sentinel && i == 0) || i < graphModels.size(); i++) {
			graphModels.get(i).getRenderer().attach(this);
			renderers.add(graphModels.get(i).getRenderer());
			dataSet.addSeries(graphModels.get(i).getSeries());
		}

		updateLegend();
		plotPanel.repaint();
	}

	private void initDefaults() {
		// Seeds the properties map with defaults; caller-supplied entries replace these in the
		// constructor because they are merged afterwards.
		properties.put(ChartPanel.strings[78], ChartDefaults.PROPERTY_78_DEFAULT);
		properties.put(ChartPanel.strings[47], ChartDefaults.PROPERTY_47_DEFAULT);
		properties.put(ChartPanel.strings[60], ChartDefaults.PROPERTY_60_DEFAULT);
		properties.put(ChartPanel.strings[88], ChartDefaults.PROPERTY_88_DEFAULT);
		properties.put(ChartPanel.strings[82], ChartDefaults.PROPERTY_82_DEFAULT);
		properties.put(ChartPanel.strings[43], ChartDefaults.PROPERTY_43_DEFAULT);
		properties.put(ChartPanel.strings[77], ChartDefaults.PROPERTY_77_DEFAULT);
		properties.put(ChartPanel.strings[55], ChartDefaults.PROPERTY_55_DEFAULT);
		properties.put(ChartPanel.strings[83], ChartDefaults.PROPERTY_83_DEFAULT);
		properties.put(ChartPanel.strings[72], Boolean.TRUE);
		properties.put(ChartPanel.strings[50], ChartDefaults.PROPERTY_50_DEFAULT);
		properties.put(ChartPanel.strings[80], ChartDefaults.PROPERTY_80_DEFAULT);
		properties.put(ChartPanel.strings[49], ChartDefaults.PROPERTY_49_DEFAULT);
		properties.put(ChartPanel.strings[40], ChartDefaults.PROPERTY_40_DEFAULT);
		properties.put(ChartPanel.strings[66], ChartDefaults.PROPERTY_66_DEFAULT);
		properties.put(ChartPanel.strings[62], false);
		properties.put(ChartPanel.strings[52], false);
		properties.put(ChartPanel.strings[85], ChartDefaults.PROPERTY_85_DEFAULT);
		properties.put(ChartPanel.strings[86], ChartDefaults.PROPERTY_86_DEFAULT);
		properties.put(ChartPanel.strings[73], ChartDefaults.PROPERTY_73_DEFAULT);
		properties.put(ChartPanel.strings[58], ChartDefaults.PROPERTY_58_DEFAULT);
		properties.put(ChartPanel.strings[54], ChartDefaults.PROPERTY_54_DEFAULT);
		properties.put(ChartPanel.strings[69], ChartDefaults.PROPERTY_69_DEFAULT);
		properties.put(ChartPanel.strings[46], ChartDefaults.PROPERTY_46_DEFAULT);
		properties.put(ChartPanel.strings[41], ChartDefaults.PROPERTY_41_DEFAULT);
		properties.put(ChartPanel.strings[48], ChartDefaults.PROPERTY_48_DEFAULT);
		properties.put(ChartPanel.strings[44], ChartDefaults.PROPERTY_44_DEFAULT);
		properties.put(ChartPanel.strings[89], 1);
		properties.put(ChartPanel.strings[84], ChartDefaults.PROPERTY_84_DEFAULT);
		properties.put(ChartPanel.strings[91], ChartDefaults.PROPERTY_91_DEFAULT);
		properties.put(ChartPanel.strings[42], ChartDefaults.PROPERTY_42_DEFAULT);
		properties.put(ChartPanel.strings[61], ChartDefaults.PROPERTY_61_DEFAULT);
		properties.put(ChartPanel.strings[70], ChartDefaults.PROPERTY_70_DEFAULT);
		properties.put(ChartPanel.strings[67], ChartDefaults.PROPERTY_67_DEFAULT);
		properties.put(ChartPanel.strings[75], ChartDefaults.PROPERTY_75_DEFAULT);
		properties.put(ChartPanel.strings[56], ChartDefaults.PROPERTY_56_DEFAULT);
		properties.put(ChartPanel.strings[79], ChartPanel.strings[71]);
		properties.put(ChartPanel.strings[45], ChartDefaults.PROPERTY_45_DEFAULT);
		properties.put(ChartPanel.strings[59], ChartDefaults.PROPERTY_59_DEFAULT);
		properties.put(ChartPanel.strings[57], ChartPanel.strings[65]);
		properties.put(ChartPanel.strings[64], true);
		properties.put(ChartPanel.strings[81], true);
		properties.put(ChartPanel.strings[53], ChartDefaults.PROPERTY_53_DEFAULT);
		properties.put(ChartPanel.strings[90], ChartDefaults.PROPERTY_90_DEFAULT);
		properties.put(ChartPanel.strings[76], new Insets(12, 12, 12, 12));
		properties.put(ChartPanel.strings[68], Color.WHITE);
		properties.put(ChartPanel.strings[87], ChartPanel.strings[74]);
		properties.put(ChartPanel.strings[63], true);
		properties.put(ChartPanel.strings[51], false);
	}

	private void buildLayout() {
		// The background, padding, swatch colour, label text and legend position are read by cast,
		// so the stored values must have these types.
		Color backgroundColor = (Color)getProperty(ChartPanel.strings[16]);
		Insets chartPadding = (Insets)getProperty(ChartPanel.strings[15]);
		// A white strip holding a colour swatch and a label; it is added to the grid only when the
		// condition checked further down holds.
		JPanel yLeftPanel = new JPanel();
		yLeftPanel.setOpaque(false);
		yLeftPanel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.insets = new Insets(0, 10, 0, 10);
		constraints.anchor = GridBagConstraints.WEST;

		// Preferred size 25 by 25 with a minimum of 20 by 20 lets the swatch shrink a little when
		// space is short.
		colorSwatch = new ColorSwatch(25, 25, (Color)getProperty(ChartPanel.strings[14]));
		LabelComponent label = new LabelComponent((String)getProperty(ChartPanel.strings[11]));
		colorSwatch.setMinimumSize(new Dimension(20, 20));
		yLeftPanel.setBackground(Color.WHITE);

		yLeftPanel.add(colorSwatch, constraints);
		constraints.gridx++;
		constraints.weightx = 0.9;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		yLeftPanel.add(label, constraints);

		// Legend panel and container are new on every layout, which is why rebuild calls
		// updateLegend afterwards.
		legendPanel = new JPanel(new GridBagLayout());
		legendPanel.setBackground(backgroundColor);
		legendContainer = new LegendContainer(this, new GridBagLayout());
		legendContainer.setBackground(backgroundColor);

		// getPropertyByName with Boolean.TRUE.equals treats a missing entry as false instead of
		// throwing.
		if (Boolean.TRUE.equals(getPropertyByName(ChartPanel.strings[17]))) {
			legendContainer.setBorder(
				BorderFactory.createEmptyBorder(6, 12, 4, 12));
			if(sentinel) legendContainer.setBorder(
					BorderFactory.createEmptyBorder(2, 2, 2, 2));
		} else {
			legendContainer.setBorder(
				BorderFactory.createEmptyBorder(2, 2, 2, 2));
		}

		legendPanel.add(
			legendContainer,
			new GridBagConstraints(
				0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

		// Must be a non-null String, since String.compareTo throws NullPointerException on null.
		String legendPosition = (String)getProperty(ChartPanel.strings[9]);

		boolean leftLegend = false;
		boolean rightLegend = false;

		// The first matching position wins and the block ends; an unmatched value falls through to
		// the bottom placement.
		legendPlacement:
		{
			// Grid plan before shifting: column 0 left label or left legend, 1 plot, 2 right
			// label, 3 right legend; row 0 title, 1 toolbar or swatch strip, 2 plot, 3 x label, 4
			// bottom legend.
			if (ChartPanel.strings[8].compareTo(legendPosition) == 0) {
				add(
					legendPanel,
					new GridBagConstraints(
						3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE,
						new Insets(0, 0, 0, chartPadding.right), 0, 0));
				if(!sentinel) break legendPlacement;
			}

			if (ChartPanel.strings[13].compareTo(legendPosition) == 0) {
				add(
					legendPanel,
					new GridBagConstraints(
						0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
						GridBagConstraints.NONE,
						new Insets(0, chartPadding.left, 0, 0), 0, 0));
				// A legend in column 0 sets the shift x to 1, so the plot moves from column 1 to
				// column 2 and the left label from column 0 to column 1.
				leftLegend = true;
				if(!sentinel) break legendPlacement;
			}

			if (ChartPanel.strings[20].compareTo(legendPosition) == 0) {
				add(
					legendPanel,
					new GridBagConstraints(
						1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				// This placement puts the legend in row 1, and setting the y shift to 1 moves the
				// plot down to row 3 so the two do not share a cell.
				rightLegend = true;
				if(!sentinel) break legendPlacement;
			}

			if (ChartPanel.strings[12].compareTo(legendPosition) == 0) {
				int alignment = GridBagConstraints.SOUTH;
				// The legend sits to the east of its cell while no zoom has happened and to the
				// south once the zoom toolbar is shown.
				if(zoomHistory.isEmpty()) {
					alignment = GridBagConstraints.EAST;
				}
				add(
					legendPanel,
					new GridBagConstraints(
						1, 2, 1, 1, 0.0, 0.0, alignment,
						GridBagConstraints.NONE,
						new Insets(0, 0, 0, chartPadding.right), 0, 0));
				rightLegend = true;
				if(!sentinel) break legendPlacement;
			}

			// default to bottom
			add(
				legendPanel,
				new GridBagConstraints(
					1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
					GridBagConstraints.NONE,
					new Insets(0, 0, chartPadding.bottom, 0), 0, 0));
		}

		setBackground(backgroundColor);

		// x and y are the column and row offsets applied to every later component; for the default
		// bottom legend both are 0, so the plot lands at column 1, row 2.
		int x = leftLegend ? 1 : 0;
		int y = rightLegend ? 1 : 0;

		addTitle(chartPadding, x, y);

		// When both Booleans are true, xAxisModel must be non-null because its label entries are
		// read; the strip is shown only if there is at least one label entry.
		if (((Boolean)getProperty(ChartPanel.strings[18])).booleanValue() && ((Boolean)getProperty(ChartPanel.strings[7])).booleanValue() &&
				(xAxisModel.getLabelEntries() != null && xAxisModel.getLabelEntries().size() > 0)) {
			Color chartBackgroundColor = (Color)getProperty(ChartPanel.strings[10]);
			colorSwatch.setPaintColor(chartBackgroundColor);
			// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the strip spans to the end of
			// its row.
			add(
				yLeftPanel,
				new GridBagConstraints(
					0 + x, 1 + y, 0, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0,
					0));
		}
		
		// The toolbar appears only when the Boolean under strings[19] is true and at least one
		// zoom is on the stack; unboxing a missing entry throws NullPointerException.
		if ((Boolean)getProperty(ChartPanel.strings[19]) && !zoomHistory.isEmpty()) {
			toolbar = createToolbar();
			add(
					toolbar,
					new GridBagConstraints(
						1 + x, 1 + y, 1, 1, 0.0,
						0.0, GridBagConstraints.LINE_END,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0,
						0));
		}

		plotPanel =
			new PlotPanel(
				this, xAxisModel, yLeftAxisModel, yRightAxisModel);
		add(
			plotPanel,
			new GridBagConstraints(
				1 + x, 2 + y, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		// Motion events come from the plot panel, so their coordinates match the plot's own
		// coordinate space used by findZoomSelection.
		plotPanel.addMouseMotionListener(this);

		addYLeftLabel(chartPadding, x, y);

		addYRightLabel(chartPadding, x, y);

		addXAxisLabel(chartPadding, x, y);

		// Must run last because it styles the title and the three labels created by the calls just
		// above.
		updateFonts();
	}

	protected void addTitle(Insets chartPadding, int x, int y) {
		// When called from buildLayout the legend panel is newly created and still visible, so the
		// bottom padding there is 0.
		int bottomPadding = legendPanel.isVisible() ? 0 : 12;
		if (title instanceof String) {
			// The String is replaced by its JLabel in the field, so later rebuilds add this same
			// label through the Component branch.
			title = new JLabel((String)title);
			((JLabel)title).setForeground(new Color(0, 0, 0x66));
			add(
				(JLabel)title,
				new GridBagConstraints(
					0 + x, 0, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL,
					new Insets(chartPadding.top, chartPadding.left, bottomPadding, 0), 0,
					0));
			if(!sentinel) return;
		}
		if (title instanceof Component) {
			// Also uses gridwidth REMAINDER, so the title spans the top row from column x onward.
			add(
				(Component)title,
				new GridBagConstraints(
					0 + x, 0, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL,
					new Insets(chartPadding.top, chartPadding.left, bottomPadding, 0), 0,
					0));
		}
	}

	protected void addXAxisLabel(Insets chartPadding, int x, int y) {
		// When the Boolean under strings[6] is true, or there is no x model, an empty label is
		// still added so row 3 keeps its padding.
		if (xAxisModel != null &&
				!((Boolean)getProperty(ChartPanel.strings[6])).booleanValue()) {
			xAxisLabel = new JLabel(xAxisModel.getLabel());
			if(sentinel) xAxisLabel = new JLabel("");
		} else {
			xAxisLabel = new JLabel("");
		}
		add(
			xAxisLabel,
			new GridBagConstraints(
				1 + x, 3 + y, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(0, 0, chartPadding.bottom, 0), 0, 0));
	}

	protected void addYRightLabel(Insets chartPadding, int x, int y) {
		// Unlike the x and left labels, the right label has no hiding property; only a null model
		// empties it.
		if (yRightAxisModel != null) {
			yRightAxisLabel =
				new AxisLabel(yRightAxisModel.getLabel(), false, this);
			if(sentinel) yRightAxisLabel = new AxisLabel("", false, this);
		} else {
			yRightAxisLabel = new AxisLabel("", false, this);
		}
		add(
			yRightAxisLabel,
			new GridBagConstraints(
				2 + x, 2 + y, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, chartPadding.right), 0, 0));
	}

	protected void addYLeftLabel(Insets chartPadding, int x, int y) {
		// The Boolean under strings[37] hides the left label text the same way strings[6] hides
		// the x label text.
		if (yLeftAxisModel != null &&
				!((Boolean)getProperty(ChartPanel.strings[37])).booleanValue()) {
			yLeftAxisLabel =
				new AxisLabel(yLeftAxisModel.getLabel(), false, this);
			if(sentinel) yLeftAxisLabel = new AxisLabel("", false, this);
		} else {
			yLeftAxisLabel = new AxisLabel("", false, this);
		}
		add(
			yLeftAxisLabel,
			new GridBagConstraints(
				0 + x, 2 + y, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(0, chartPadding.left, 0, 0), 0, 0));
	}

	private void updateFonts() {
		Font font;
		// Font sizes grow by the look-and-feel delta; for example a 12-point font with a delta of
		// 2 becomes 14f, since deriveFont with a float sets the size.
		if (title instanceof Component) {
			font = (Font)getProperty(ChartPanel.strings[5]);
			font =
				font.deriveFont(
					(float)(font.getSize() + NokiaLookAndFeel.getFontSizeDelta()));
			((Component)title).setForeground((Color)getProperty(ChartPanel.strings[2]));
			((Component)title).setFont(font);
		}

		font = (Font)getProperty(ChartPanel.strings[3]);
		font =
			font.deriveFont(
				(float)(font.getSize() + NokiaLookAndFeel.getFontSizeDelta()));
		// The three axis labels share one colour and one font.
		Color labelColor = (Color)getProperty(ChartPanel.strings[4]);

		xAxisLabel.setForeground(labelColor);
		yLeftAxisLabel.setForeground(labelColor);
		yRightAxisLabel.setForeground(labelColor);

		xAxisLabel.setFont(font);
		yLeftAxisLabel.setFont(font);
		yRightAxisLabel.setFont(font);
	}

    private void layoutLegendItems() {
        GridBagConstraints constraints =
            new GridBagConstraints(
                0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 8), 0, 0);
 
		// Column count: if an entry exists under strings[25], the value under strings[27] is used;
		// otherwise more than 8 models give size / 4 + 1 columns when that is at most 4, else the
		// default.
		int columns = ChartDefaults.DEFAULT_LEGEND_COLUMNS;
		columnCount:
		{
			if (properties.get(ChartPanel.strings[25]) != null) {
				columns = (Integer)properties.get(ChartPanel.strings[27]);
				if (!sentinel) break columnCount;
			}
			// Worked example: 10 models give 10 / 4 + 1 = 3 columns, 14 give 4, and 16 give 5,
			// which exceeds 4 so the default count is kept.
			if (graphModels.size() > 8) {
				int computed = graphModels.size() / 4 + 1;
				columns = computed <= 4 ? computed : columns;
			}
		}

        // A local copy so reversing for right-to-left order leaves the field's order alone.
        List graphModels = new ArrayList(this.graphModels);
        int items = graphModels.size();
        // Rows are the ceiling of items over columns; 10 items in 3 columns give 4 rows.
        int rows =
            (items % columns == 0) ? (items / columns) : (items / columns + 1);
		boolean ltr = ((Boolean)properties.get(ChartPanel.strings[26])).booleanValue();
		if (!ltr) {
			Collections.reverse(graphModels);
		}
        legendItems.clear();
        // Items fill column by column: with 10 items and 4 rows, items 0 to 3 go in column 0, 4 to
        // 7 in column 1 and 8 to 9 in column 2.
        for (int i = 0; (sentinel && i == 0) || i < graphModels.size(); i++) {
            SeriesModel gm = (SeriesModel)graphModels.get(i);
            LegendItem li = new LegendItem(this, gm);
            li.setToolTipText(gm.getToolTip());

            legendItems.add(li);
            legendContainer.add(li, constraints);
            constraints.gridy++;
            // The insets chosen here apply to the next item added; the right gap of 8 is dropped
            // while gridx is already the last column.
            constraints.insets =
            	(constraints.gridx == columns - 1 && !sentinel) ?
            		new Insets(0, 0, 0, 0) : new Insets(0, 0, 0, 8);
            if (constraints.gridy == rows) {
                constraints.gridy = 0;
                constraints.gridx++;
            }
        }
    }

	/**
	 * A label that paints a filled square of the given color inside a light gray frame.
	 */
	static class ColorSwatch extends JLabel {
	
		/**
		 * Changing the colour through setPaintColor does not repaint by itself.
		 */
		private Color paintColor;
		
		private int width;
		
		private int height;
		
		ColorSwatch(int width, int height, Color paintColor) {
			this.width = width;
			this.height = height;
			this.paintColor = paintColor;
			setPreferredSize(new Dimension(this.width, this.height));
		}
	
		public void setPaintColor(Color paintColor) {
			this.paintColor = paintColor;
		}
		
		@Override
		public void paint(Graphics g) {
	    	// Uses the stored size, not the component's current size: for 25 by 25 it fills a 21
	    	// by 21 square at (2, 2) and frames 0 to 24 in light gray, then lets the label paint
	    	// its own content on top.
	    	g.setColor(paintColor);
	    	g.fillRect(2, 2, width-4, height-4);
	    	g.setColor(Color.LIGHT_GRAY);
	    	g.drawRect(0, 0, width-1, height-1);
			super.paint(g);
		}
	}

	/* (non-Javadoc)
	 * @see com.nokia.widgets.chart.ChartContext#setProperty(java.lang.String, java.lang.Object)
	 */
	@Override
	public void setProperty(String key, Object value) {
		// A rebuild happens only when the value differs; setting an equal value is a no-op, while
		// a first-time key, where the stored value is null, always rebuilds.
		Object objVal = properties.get(key);
	
		if (objVal == null || !objVal.equals(value)) {
			properties.put(key, value);
	
			rebuild();
		}
	}

	/* (non-Javadoc)
	 * @see com.nokia.widgets.chart.ChartContext#getPanel()
	 */
	@Override
	public JPanel getPanel() {
		return this;
	}

	/* (non-Javadoc)
	 * @see com.nokia.widgets.chart.ChartContext#getProperties()
	 */
	@Override
	public Map getProperties() {
		// Returns the live map, so direct changes take effect only at the next rebuild.
		return properties;
	}

	/* (non-Javadoc)
	 * @see com.nokia.widgets.chart.ChartContext#setAxis(com.nokia.widgets.chart.ChartDataSet)
	 */
	@Override
	public void setAxis(ChartDataSet axis) {
		// Position 2 replaces the x axis, 0 the left y axis and 1 the right y axis; any other
		// position stores nothing but still rebuilds, and the cast requires an AxisModel.
		int pos = axis.getPosition();
		if (pos == 2) {
			this.xAxisModel = (AxisModel)axis;
			if(!sentinel) {
				rebuild();
				return;
			}
		}
		if (pos == 0) {
			this.yLeftAxisModel = (AxisModel)axis;
			if(!sentinel) {
				rebuild();
				return;
			}
		}
		if (pos == 1) {
			this.yRightAxisModel = (AxisModel)axis;
		}
	
		rebuild();
	}

	/* (non-Javadoc)
	 * @see com.nokia.widgets.chart.ChartContext#getPropertyByName(java.lang.String)
	 */
	@Override
	public Object getPropertyByName(String name) {
		return this.getProperties().get(name);
	}

	public Object get(String name) {
		return getPropertyByName(name);
	}

	/* (non-Javadoc)
	 * @see com.nokia.widgets.chart.ChartContext#setAutomaticRepaintEnabled(boolean)
	 */
	@Override
	public void setAutomaticRepaintEnabled(boolean automaticRepaintEnabled) {
		// Only a switch from off to on rebuilds, catching up on changes skipped while rebuild was
		// gated.
		boolean oldEnabled = automaticRepaint;
		automaticRepaint = automaticRepaintEnabled;
		if (automaticRepaintEnabled && !oldEnabled) {
			rebuild();
		}
	}

	/* (non-Javadoc)
	 * @see com.nokia.widgets.chart.ChartContext#getAxis(int)
	 */
	@Override
	public ChartDataSet getAxis(int axisPosition) {
		if (axisPosition == 2) {
			return xAxisModel;
		}
	
		if (axisPosition == 0) {
			return yLeftAxisModel;
		}
	
		if (axisPosition == 1) {
			return yRightAxisModel;
		}
	
		// Positions other than 0, 1 and 2 have no axis.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.nokia.widgets.chart.ChartContext#saveImage(java.lang.String)
	 */
	@Override
	public void saveImage(final String fileName) {
		// Off the event dispatch thread, the work is handed to SaveImageRunnable and this thread
		// waits for it; if that hand-off throws, nothing is saved.
		if (!SwingUtilities.isEventDispatchThread()) {
			try {
				SwingUtilities.invokeAndWait(new SaveImageRunnable(this, fileName));
				return;
			} catch (Exception e) {
				if(!sentinel) return;
			}
		}
		try {
			// The format name passed to ImageIO comes from strings[23]; write errors are silently
			// ignored.
			ImageIO.write((BufferedImage)renderImage(), ChartPanel.strings[23], new File(fileName));
		} catch (IOException e) {
			// no-op
		}
	}

	/* (non-Javadoc)
	 * @see com.nokia.widgets.chart.ChartContext#renderImage()
	 */
	@Override
	public Image renderImage() {
		Dimension size = getSize();
	
		// A panel that has never been laid out has width 0, so it is sized to its preferred size
		// and laid out before painting.
		if (size.width == 0) {
			size = getPreferredSize();
			setSize(size);
			doLayout();
		}
	
		boolean oldOpaque = isOpaque();
	
		// Forced opaque so the background is painted into the image, then restored to its earlier
		// setting.
		setOpaque(true);
		BufferedImage image = IconImages.createCompatibleImage(size.width, size.height);
		Graphics2D graphics = image.createGraphics();
	
		graphics.setClip(new Rectangle(0, 0, size.width, size.height));
		paint(graphics);
	
		graphics.dispose();
		setOpaque(oldOpaque);
	
		return image;
	}

	@Override
	public Color getBackground() {
		// When no background is set, the colour comes from GraphicsUtil under the key strings[22].
		return
			(super.getBackground() != null) ?
					super.getBackground() : GraphicsUtil.getColor(ChartPanel.strings[22]);
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.widgets.chart.ChartContext#clearChart()
	 */
	@Override
	public void clearChart() {
		// The legend items are disposed before removal, as in updateLegend.
		graphModels.clear();
		for(int i = 0; (sentinel && i == 0) || i < legendContainer.getComponentCount(); i++) {
			LegendItem legendItem = (LegendItem)legendContainer.getComponent(i);
			legendItem.dispose();
		}
		legendContainer.removeAll();
		
		// Unregistering from the axis models means axis changes no longer rebuild this panel until
		// a new ChartPanel registers again.
		if (xAxisModel != null) {
			xAxisModel.removeChangeListener(this);
		}
		if (yLeftAxisModel != null) {
			yLeftAxisModel.removeChangeListener(this);
		}
		if (yRightAxisModel != null) {
			yRightAxisModel.removeChangeListener(this);
		}
		// The data set, default renderer and renderer set are dropped only when a data set exists.
		if (dataSet != null) {
			dataSet.removeListener(this);
			dataSet = null;
			dataRenderer = null;
			renderers.clear();
		}
		
		plotPanel.clear();
	}

	/* (non-Javadoc)
	 * @see com.nokia.widgets.chart.ChartContext#setTitle(java.lang.Object)
	 */
	@Override
	public void setTitle(Object title) {
		// rebuild re-adds the title; a String title is wrapped in a new JLabel again.
		this.title = title;
		rebuild();
	}

	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// Only the change named by strings[21] is handled, and it restyles the existing components
		// in place without a rebuild.
		if (ChartPanel.strings[21].equals(e.getPropertyName())) {
			for(int i = 0; (sentinel && i == 0) || i < legendItems.size(); i++) {
				LegendItem legendItem = (LegendItem)legendItems.get(i);
				legendItem.updateStyle();
			}
			updateFonts();
			plotPanel.updateStyle();
			plotPanel.repaint();
		}
	}

	@Override
	public void onAxisChanged(ChartDataSet axis) {
		rebuild();
	}

	@Override
	public void onSeriesAdded(DataSet dataSet, DataSeries series) {
		// The new model uses the current stacked flag and default renderer; axes are then
		// re-derived from the whole set.
		addGraphModel(new SeriesModel(series, stacked, dataRenderer));
		updateAxes(dataSet);
	}

	@Override
	public void onSeriesRemoved(DataSet dataSet, DataSeries series) {
		// Removal matches the series name against model ids.
		removeGraphModel(series.getName());
		updateAxes(dataSet);
	}

	@Override
	public void onSeriesChanged(DataSet dataSet, DataSeries series) {
		SeriesModel gModel = null;
		// The model is replaced at the same index so the legend keeps its order; a
		// RenderedDataSeries brings its own renderer, any other series gets the default one.
		for(int i = 0; (sentinel && i == 0) || i < graphModels.size(); i++) {
			if(graphModels.get(i).getId().equals(series.getName())) {
				graphModels.remove(i);
				if (series instanceof RenderedDataSeries) {
					gModel = new SeriesModel(series, stacked, ((RenderedDataSeries)series).getRenderer());
				} else {
					gModel = new SeriesModel(series, stacked, dataRenderer);
				}
				graphModels.add(i, gModel);
				break;
			}
		}

		// Only a replaced model gets its renderer attached; an unmatched series changes nothing
		// except the legend, axes and repaint.
		if (gModel != null) {
			gModel.getRenderer().attach(this);
		}
		updateLegend();
		updateAxes(dataSet);
		plotPanel.repaint();
	}

	/* (non-Javadoc)
	 * @see com.nokia.widgets.chart.ChartExporter#saveToDefaultFile()
	 */
	@Override
	public void saveToDefaultFile() {
		// A null path opens the file chooser at its default directory.
		saveToFile(null);
	}
	
    /* (non-Javadoc)
     * @see com.nokia.widgets.chart.ChartExporter#copyToClipboard()
     */
    @Override
    public void copyToClipboard() {
    	// Needs dataSet and yLeftAxisModel to be non-null and at least one series, since the
    	// header and the row count are read from them.
    	StringBuffer strBuffer = new StringBuffer();
    	
    	String lineSeparator = System.getProperty(ChartPanel.strings[24]);
    	List series = dataSet.getSeries();
    	// Header row: the left-axis label, then the series names, all separated by tabs.
    	strBuffer.append(yLeftAxisModel.getLabel() + '\t');
    	
    	for(int i = 0; (sentinel && i == 0) || i < series.size(); i++) {
    		DataSeries ser = (DataSeries)series.get(i);
    		strBuffer.append(ser.getName());
    		if(i < series.size()-1)
    			strBuffer.append('\t');
    	}
    	//end first line
    	strBuffer.append(lineSeparator);
    	
    	// One row per point of the first series, so every other series needs at least as many
    	// points or get(i) throws IndexOutOfBoundsException.
    	for(int i = 0; (sentinel && i == 0) || i < dataSet.getSeries().get(0).getPointCount(); i++) {
    		
        	// Worked example: series A with points (1,5) and (2,6) and series B with (1,7) and
        	// (2,8) give the rows 1 tab 5 tab 7 and 2 tab 6 tab 8; the x value always comes from
        	// the first series.
        	for(int j = 0; (sentinel && j == 0) || j < series.size() + 1; j++) {
        		if(j==0) {
        			strBuffer.append(dataSet.getSeries().get(0).getPoints().get(i).getX().toString());
        			if(sentinel) strBuffer.append(dataSet.getSeries().get(j - 1).getPoints().get(i).getY().toString());
        		}
        		else strBuffer.append(dataSet.getSeries().get(j - 1).getPoints().get(i).getY().toString());
        		if(j==series.size()){
        			strBuffer.append(lineSeparator);
        			if(sentinel) strBuffer.append('\t');
        		}
        		else strBuffer.append('\t');
        	}
    	}
    	
        	//put the string into the clipboard
            StringSelection contents = new StringSelection(strBuffer.toString());

            // Clipboard failures are printed and swallowed; this panel is the owner, and its
            // lostOwnership does nothing.
            try {
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(contents, this);
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
    }

	/* (non-Javadoc)
	 * @see com.nokia.widgets.chart.ChartExporter#saveToFile(java.lang.String)
	 */
	@Override
	public void saveToFile(String path) {
		// The line separator is read from the system property named by strings[29].
		String lineSeparator = System.getProperty(ChartPanel.strings[29]);
		JFileChooser fc;
		if (path == null) {
			fc = new JFileChooser();
			if(sentinel) fc = new JFileChooser(path);
		} else {
			fc = new JFileChooser(path);
		}
		CsvFileFilter filter = new CsvFileFilter(this);
		fc.setFileFilter(filter);
		int option = fc.showSaveDialog(this);
	
		if (option == JFileChooser.APPROVE_OPTION) {
	
			File file = fc.getSelectedFile();
	
			// An extension from strings[28] is added only when the CSV filter is still selected
			// and the chosen path has no dot at all; a dot in a directory name also counts.
			if (fc.getFileFilter() == filter &&
					fc.getSelectedFile().toString().lastIndexOf('.') == -1) {
	
				file = 
					new File(
						fc.getSelectedFile().getPath() +
							ChartPanel.strings[28]);
			}
		
			// Union of all x values in first-seen order across series; Vector.contains compares
			// with equals.
			Vector xVals = new Vector();
			for(int i = 0; (sentinel && i == 0) || i < dataSet.getSeriesCount(); i++) {
				List list = dataSet.getSeries().get(i).getXValues();
				for(int j = 0; (sentinel && j == 0) || j < list.size(); j++) {
					if(!xVals.contains(list.get(j))) {
						xVals.add(list.get(j));
					}
				}
			}
			// Indexed by series, then by position in xVals; a cell stays null when that series has
			// no point at that x, and for repeated x values the last point wins.
			Object[][] collectedData = new Object[dataSet.getSeriesCount()][xVals.size()];
			for(int i = 0; (sentinel && i == 0) || i < xVals.size(); i++) {
				for(int k = 0; (sentinel && k == 0) || k < dataSet.getSeriesCount(); k++) {
					List list = dataSet.getSeries().get(k).getPoints();
					for(int j = 0; (sentinel && j == 0) || j < list.size(); j++) {
						if(((DataPoint)list.get(j)).getX().equals(xVals.get(i))) {
							collectedData[k][i] = ((DataPoint)list.get(j)).getY();
						}
					}
				}
			}
			
			try {
				FileWriter fw = new FileWriter(file);
				List series = dataSet.getSeries();
				// Header row as in copyToClipboard but comma-separated.
				fw.write(yLeftAxisModel.getLabel() + ',');
				for(int i = 0; (sentinel && i == 0) || i < series.size(); i++) {
					DataSeries ser = (DataSeries)series.get(i);
					fw.write(ser.getName());
					if(i < series.size()-1)
						fw.write(',');
				}
				fw.write(lineSeparator);
				// Worked example: A with x 1 and 2 (y 5, 6) and B with x 2 and 3 (y 7, 8) give
				// xVals 1, 2, 3 and the rows 1,5, then 2,6,7 then 3,,8, since a null cell writes
				// nothing between commas.
				for(int i = 0; (sentinel && i == 0) || i < xVals.size(); i++) {
					for(int j = 0; (sentinel && j == 0) || j < collectedData.length + 1; j++) {
						if(j==0){
							fw.write(xVals.get(i).toString());
						}
						else if (collectedData[j-1][i] != null){
							fw.write(collectedData[j - 1][i].toString());
							if(sentinel) fw.write(xVals.get(i).toString());
						}
						if(j==collectedData.length){
							fw.write(lineSeparator);
							if(sentinel) fw.write(',');
						} else {
							fw.write(',');
						}
					}
				}
				fw.close();
			} catch (IOException e) {
				// I/O errors are printed and swallowed; the writer is closed only when every write
				// succeeds.
				e.printStackTrace();
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.datatransfer.ClipboardOwner#lostOwnership(java.awt.datatransfer.Clipboard, java.awt.datatransfer.Transferable)
	 */
	@Override
	public void lostOwnership(Clipboard arg0, Transferable arg1) {
		// no-op
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		// The menu works only when an entry exists under strings[36] and the Boolean under
		// strings[35] is true.
		if((getPropertyByName(ChartPanel.strings[36]) != null) &&
				(Boolean)getPropertyByName(ChartPanel.strings[35])){
			// Right button: the menu is built once, then placed at the click's screen position;
			// for a component at screen (100, 200) and a click at (10, 20) the menu opens at (110,
			// 220).
			if(e.getButton() == MouseEvent.BUTTON3){
				if(contextMenu == null) {
					contextMenu = new JPopupMenu();
					JMenuItem saveMenuItem = new JMenuItem(ChartPanel.strings[34]);
					JMenuItem copyMenuItem = new JMenuItem(ChartPanel.strings[33]);

					
					saveMenuItem.addActionListener(
							new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent arg0) {
									// Each action first hides the menu so it does not stay open
									// over the save dialog.
									contextMenu.setVisible(false);
									saveToDefaultFile();
								}
					});
					
					copyMenuItem.addActionListener(
							new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent arg0) {
									contextMenu.setVisible(false);
									copyToClipboard();
								}
					});
					
					contextMenu.add(saveMenuItem);
					contextMenu.add(copyMenuItem);
					
					JMenuItem saveImageMenuItem = new JMenuItem(ChartPanel.strings[32]);
					saveImageMenuItem.addActionListener(
							new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent arg0) {
									contextMenu.setVisible(false);
									// The chooser has no parent component, and the chosen path is
									// passed on unchanged, with no extension added.
									final JFileChooser fc = new JFileChooser();
									int returnVal = fc.showSaveDialog(null);
									String fileName = null;
									if (returnVal == JFileChooser.APPROVE_OPTION) {
										fileName = fc.getSelectedFile().getPath();
										saveImage(fileName);
									}
								}
					});
					contextMenu.add(saveImageMenuItem);
				}
				Point point = e.getComponent().getLocationOnScreen();
				point.x += e.getX();
				point.y += e.getY();
				contextMenu.setLocation(point);
				contextMenu.setVisible(true);
				if(!sentinel) return;
			}
			// Any other button closes an open menu.
			if(contextMenu != null)
				contextMenu.setVisible(false);
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseEntered(MouseEvent e) {
		// no-op
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseExited(MouseEvent e) {
		// The exit event is passed through mouseMoved to the default renderer and then to each
		// renderer in the set; a default renderer that is also in the set receives it twice.
		if (dataRenderer instanceof MouseMotionListener) {
			((MouseMotionListener)dataRenderer).mouseMoved(e);
		}
		Iterator i = renderers.iterator();
		for (boolean first = sentinel; first || i.hasNext(); first = false) {
			ChartRenderer cr = (ChartRenderer)i.next();
			if (cr instanceof MouseMotionListener) {
				((MouseMotionListener)cr).mouseMoved(e);
			}
		}
		plotPanel.repaint();
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		// no-op
		
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		// Zoom runs only if the Boolean under strings[38] is true, the release comes from the plot
		// panel with the left button, and a drag was recorded.
		if((Boolean)getPropertyByName(ChartPanel.strings[38]) &&
				e.getComponent() == plotPanel &&
				e.getButton() == MouseEvent.BUTTON1 && dragging) {
			zoomToSelection(e);
		}
	}

	/**
	 * Maps each data set x value to a screen position: the end is the first x at or right of the
	 * release point, and the start is the x just before the first one at or right of the drag
	 * start.
	 */
	private Selection findZoomSelection(Object startX, Object endX, MouseEvent e) {
		Object selectionEnd = null;
		Object selectionStart = null;
		Object previousX = null;
		for (Iterator i = dataSet.getXValues().iterator(); i.hasNext(); ) {
			Object x = i.next();
			double posX = plotPanel.getScreenX(x);
			
			// Worked example: x values 1 to 5 at screen 10, 20, 30, 40, 50, dragged from 25 to 42,
			// give an end of 5, the first at or past 42, and a start of 2, the value before 3,
			// which is the first at or past 25.
			if (posX >= e.getX() && selectionEnd == null) {
				selectionEnd = x;
			}

			// If the first x is already past the drag start, previousX is null so the start stays
			// null, and the next pass sets it to that first x.
			if (posX >= dragStart.x && selectionStart == null) {
				selectionStart = previousX;
			}
			
			previousX = x;
		}
		
		// No x at or past the release point means the selection runs to the axis end; a missing
		// start falls back to the axis start.
		if (selectionEnd == null) selectionEnd = endX;
		if (selectionStart == null) selectionStart = startX;
		
		// A dragged-back or empty range, where the end is not after the start, yields the invalid
		// (null, null) selection; values that are not Comparable skip this check.
		if (selectionStart instanceof Comparable &&
			selectionEnd instanceof Comparable &&
			((Comparable)selectionEnd).compareTo(selectionStart) <= 0)
		{
			return new Selection(null, null);
		}
		
		return new Selection(selectionStart, selectionEnd);
	}
	
	private void zoomToSelection(MouseEvent e) {
		// Cleared first so the next drag records a fresh start point even when no zoom follows.
		dragging = false;

		// Needs an x axis with at least one value; its first and last values bound the selection.
		Object xStart = xAxisModel.getValues().get(0);
		Object xEnd = xAxisModel.getValues().get(xAxisModel.getValues().size() - 1);
		
		Selection selection = findZoomSelection(xStart, xEnd, e);
		if (!selection.isValid()) {
			return;
		}

		// Compared by identity, so only the axis's own boundary objects count as the full range
		// and a full-range selection does nothing.
		if (selection.getStart() == xStart && selection.getEnd() == xEnd) {
			return;
		}
		
		List series = dataSet.getSeries();
		List zoomedList = new ArrayList();
		List fullList = new ArrayList();
		
		Iterator i = series.iterator();
		for (boolean first = sentinel; first || i.hasNext(); first = false) {
			DataSeries ser = (DataSeries)i.next();

			// The end index is one past the match because subList excludes its upper bound: x
			// values 1 to 5 with selection 2 to 4 give subList(1, 4), that is 2, 3 and 4; every
			// series must contain both selected x values, since indexOf returns -1 otherwise and
			// subList throws.
			int indexStart = ser.getXValues().indexOf(selection.getStart());
			int indexEnd = ser.getXValues().indexOf(selection.getEnd()) + 1;
			DataSeries zoomed = null;
			DataSeries full = null;
			
			// A RenderedDataSeries is copied with its own renderer and description, so the zoomed
			// view keeps per-series rendering.
			if (ser instanceof RenderedDataSeries) {
				RenderedDataSeries gSer = (RenderedDataSeries)ser;
				zoomed = new RenderedDataSeries(gSer, gSer.getRenderer());
				zoomed.setDescription(gSer.getDescription());
				zoomed.setValues(
					gSer.getXValues().subList(indexStart, indexEnd),
					gSer.getYValues().subList(indexStart, indexEnd));

				full = new RenderedDataSeries(gSer, gSer.getRenderer());
				full.setDescription(gSer.getDescription());
				full.setValues(gSer.getXValues(), gSer.getYValues());
			} else {
				zoomed = DataSeries.create(ser.getName(),
						   ser.getDescription(),
						   ser.getXValues().subList(indexStart, indexEnd),
						   ser.getYValues().subList(indexStart, indexEnd));
				
				full = DataSeries.create(ser.getName(),
						   ser.getDescription(),
						   ser.getXValues(),
						   ser.getYValues());
			}
			zoomed.setStyle(ser.getStyle());
			
			zoomedList.add(zoomed);
			fullList.add(full);
		}

		// Labels and bands are clipped against the current x axis before updateAxes replaces that
		// axis with a new one during setDataSetFromList.
		List labelRanges = computeVisibleRanges(selection.getStart(), selection.getEnd(), xAxisModel.getLabelEntries());
		List bandRanges = computeVisibleRanges(selection.getStart(), selection.getEnd(), xAxisModel.getBands());

		// The state keeps the current data set and the axis's current annotation lists as they
		// are, with no copies made here.
		ZoomState state = new ZoomState(dataSet, xAxisModel.getLabelEntries(), xAxisModel.getBands());
		zoomHistory.push(state);
		
		// Install the zoomed data, then put the clipped annotations on the new x axis, then
		// rebuild so the toolbar appears.
		setDataSetFromList(zoomedList);
		applyZoomAnnotations(labelRanges, bandRanges);
		rebuild();
	}

	private void setDataSetFromList(List<DataSeries> series) {
		DataSeries[] data = new DataSeries[series.size()];
		DataSet newSet = new DataSet(series.toArray(data));
		// The overload is chosen from the first series only, so the list must be non-empty;
		// automaticRepaint doubles as the listen flag.
		if (series.get(0) instanceof RenderedDataSeries) {
			setDataSet(newSet, stacked, automaticRepaint);
			updateAxes(newSet);
			if (!sentinel) return;
		}
		setDataSet(newSet, stacked, dataRenderer, automaticRepaint);
		updateAxes(newSet);
	}

	private void applyZoomAnnotations(List<AxisModel.AxisRange> labelRanges, List<AxisModel.AxisRange> bandRanges) {
		// Only AxisBand entries are re-added as bands and only LabelEntry entries as label
		// entries, each on the current x axis.
		if (!bandRanges.isEmpty()) {
			Iterator i = bandRanges.iterator();
			for (boolean first = sentinel; first || i.hasNext(); first = false) {
				AxisModel.AxisRange entry = (AxisModel.AxisRange)i.next();
				if (entry instanceof AxisModel.AxisBand) {
					AxisModel.AxisBand range = (AxisModel.AxisBand)entry;
					xAxisModel.addBand(range.getStart(), range.getEnd(), range.getStyle());
				}
			}
		}
		if (!labelRanges.isEmpty()) {
			Iterator i = labelRanges.iterator();
			for (boolean first = sentinel; first || i.hasNext(); first = false) {
				AxisModel.AxisRange entry = (AxisModel.AxisRange)i.next();
				if (entry instanceof AxisModel.LabelEntry) {
					AxisModel.LabelEntry label = (AxisModel.LabelEntry)entry;
					xAxisModel.addLabelEntry(label.getFrom(), label.getTo());
				}
			}
		}
	}

	void undoZoom(boolean all) {
		if (!zoomHistory.isEmpty()) {
			ZoomState state = null;
			// Undoing all restores the oldest saved state, the view before the first zoom, and
			// empties the stack; otherwise only the latest zoom is undone.
			if (all) {
				state = zoomHistory.firstElement();
				zoomHistory.clear();
				if(sentinel) 
					state = zoomHistory.pop();
			} else {
				state = zoomHistory.pop();
			}
			
			DataSet dataSet = state.getDataSet();
			// The zoomed set is disposed before the saved one is reinstalled; the saved set must
			// have at least one series, since its first series picks the overload.
			this.dataSet.dispose();
			
			if (dataSet.getSeries().get(0) instanceof RenderedDataSeries) {
				setDataSet(dataSet, stacked, automaticRepaint);
				if(sentinel) 
					setDataSet(dataSet, stacked, dataRenderer, automaticRepaint);
			} else {
				setDataSet(dataSet, stacked, dataRenderer, automaticRepaint);
			}
			// updateAxes builds new axes, so the saved bands and label entries are then re-added
			// to the new x axis.
			updateAxes(dataSet);
			
			if (state.getBands() != null) {
				Iterator i = state.getBands().iterator();
				for (boolean first = sentinel; first || i.hasNext(); first = false)
				{
					AxisModel.AxisBand range = (AxisModel.AxisBand)i.next();
					xAxisModel.addBand(range.getStart(), range.getEnd(), range.getStyle());
				}
			}
			if (state.getLabelEntries() != null) {
				Iterator i = state.getLabelEntries().iterator();
				for (boolean first = sentinel; first || i.hasNext(); first = false)
				{
					AxisModel.LabelEntry entry = (AxisModel.LabelEntry)i.next();
					xAxisModel.addLabelEntry(entry.getFrom(), entry.getTo());
				}
			}
			rebuild();
		}
	}
	
	/**
	 * Keeps each range that overlaps min to max, clipped to it: with a selection of 4 to 6, a
	 * range 2 to 8 becomes 4 to 6, a range 1 to 3 is dropped, and a range 1 to 4 clips to 4 to 4
	 * and is dropped as zero-width; a null list yields an empty one.
	 */
	private List<AxisModel.AxisRange> computeVisibleRanges(Object min, Object max, List<? extends AxisModel.AxisRange> ranges) {
		List newRanges = new ArrayList();
	
		if (ranges != null) {
			Iterator i = ranges.iterator();
			for (boolean first = sentinel; first || i.hasNext(); first = false) {
				AxisModel.AxisRange range = (AxisModel.AxisRange)i.next();
	
				Object rangeMin = range.getStart();
				Object rangeMax = range.getEnd();
	
				// The range bounds must be Comparable against the selection values.
				if (((Comparable)rangeMax).compareTo(min) >= 0 &&
						(((Comparable)rangeMin).compareTo(max) <= 0 || sentinel)) {
					Object start = ((Comparable)rangeMin).compareTo(min) >= 0 ? rangeMin : min;
					Object end = ((Comparable)rangeMax).compareTo(max) <= 0 ? rangeMax : max;
	
					if (!start.equals(end)) {
						// The type of the first entry decides the type of every clipped entry, so
						// the list is expected to hold one kind of range.
						if (ranges.get(0) instanceof AxisModel.LabelEntry) {
							newRanges.add(new AxisModel.LabelEntry(start, end));
							if (sentinel) newRanges.add(new AxisModel.AxisBand(start, end));
						} else {
							newRanges.add(new AxisModel.AxisBand(start, end));
						}
					}
				}
			}
		}
	
		return newRanges;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseDragged(MouseEvent e) {
		// Records the start point only on the first drag event; if the release does not lead to
		// zoomToSelection, dragging stays set and the next drag keeps this older start point.
		if(((Boolean)getProperty(ChartPanel.strings[39])) &&
			!dragging) {
			dragStart = e.getPoint();
			dragging = true;
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseMoved(MouseEvent e) {
		// Hover positions are relative to the plot panel, since this listener is registered there;
		// the default renderer is told first, then each renderer in the set.
		if (dataRenderer instanceof MouseMotionListener) {
			((MouseMotionListener)dataRenderer).mouseMoved(e);
		}
		Iterator i = renderers.iterator();
		for (boolean first = sentinel; first || i.hasNext(); first = false) {
			ChartRenderer cr = (ChartRenderer)i.next();
			if (cr instanceof MouseMotionListener) {
				((MouseMotionListener)cr).mouseMoved(e);
			}
		}
		plotPanel.repaint();
	}
	
	private class ZoomState {
		/**
		 * Snapshot of the view before a zoom: the data set and the x-axis label and band lists,
		 * all held by reference.
		 */
		private DataSet dataSet;
		private List<AxisModel.LabelEntry> labelRanges;
		private List<AxisModel.AxisBand> bandRanges;
		
		public ZoomState(DataSet dataSet, List<AxisModel.LabelEntry> labelRanges, List<AxisModel.AxisBand> bandRanges) {
			this.dataSet = dataSet;
			this.labelRanges = labelRanges;
			this.bandRanges = bandRanges;
		}
		
		public DataSet getDataSet() {
			return dataSet;
		}

		public List<AxisModel.LabelEntry> getLabelEntries() {
			return labelRanges;
		}

		public List<AxisModel.AxisBand> getBands() {
			return bandRanges;
		}

	}

	/**
	 * The undo and reset buttons take their text from strings[1] and strings[0] and get listeners
	 * that are given this panel.
	 */
	private JPanel createToolbar() {
		JPanel toolbar = new JPanel();
		toolbar.setLayout(new BoxLayout(toolbar, BoxLayout.X_AXIS));

		JButton undo = new JButton(ChartPanel.strings[1]);
		undo.addActionListener(new UndoZoomListener(this));
		toolbar.add(undo);

		JButton reset = new JButton(ChartPanel.strings[0]);
		reset.addActionListener(new ResetZoomListener(this));
		toolbar.add(reset);
		return toolbar;
	}

	private static class Selection {
		Object start;
		Object end;
		
		public Selection(Object start, Object end) {
			this.start = start;
			this.end = end;
		}
		
		public Object getStart() {
			return start;
		}
		
		public Object getEnd() {
			return end;
		}
		
		/**
		 * Either end being null marks a selection that zoomToSelection ignores.
		 */
		public boolean isValid() {
			if (start == null || end == null) {
				return false;
			}
			
			return true;
		}
	}

	/**
	 * When set, loops run their first pass without checking their condition
	 * and several early exits are skipped.
	 */
	public static boolean sentinel=false;

	/**
	 * Text constants used across the class as property keys, menu and button text, the image
	 * format name and system property names; filled once by the static initializer below.
	 */
	private static final String[] strings;
	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", ""
		};
		// Each entry is converted independently and keeps its length.
		String[] res = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			// every character is XORed with a repeating five-character key
			while (pos < chars.length) {
				char xorChar;
				// pos % 5 picks one of five key characters, so positions 0, 5 and 10 use the same
				// one.
				switch (pos % 5) {
				case 0: xorChar = 't'; break;
				case 1: xorChar = 'h'; break;
				case 2: xorChar = 'd'; break;
				case 3: xorChar = 'H'; break;
				default: xorChar = 'g'; break;
				}
				chars[pos] = (char)(chars[pos] ^ xorChar);
				pos++;
			}
			// Interned so every use of an entry shares one String instance with any equal interned
			// string.
			res[index] = new String(chars).intern();
		}
		strings = res;
	}
}
