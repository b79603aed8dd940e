/*
 * Draws the highlight lines of two series with PointMarkerRenderer. One series gives its highlight
 * as an Object array and the other as a single Integer. The test checks that a pixel on the middle
 * row of a 100-pixel area was painted.
 */
package com.nokia.widgets.chart;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.nokia.widgets.chart.data.DataSeries;
import com.nokia.widgets.chart.impl.AxisModel;
import com.nokia.widgets.chart.renderers.PointMarkerRenderer;

public class ChartTest {

	/**
	 * Both axes of the series hold 0, 5 and 10. The style uses blue circle markers and draws the
	 * highlight in red.
	 */
	private static DataSeries series(String name, Object highlight) {
		List<Integer> values = Arrays.asList(0, 5, 10);
		DataSeries series = DataSeries.create(name, name, values, values);
		series.setStyle(new MarkerStyle(Color.BLUE, MarkerStyle.CIRCLE, null, highlight, Color.RED, false));
		return series;
	}

	@Test
	public void highlightLinesAreDrawnForEverySeries() {
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
		// The same model with the values 0, 5 and 10 serves as both axes of a 100 by 100 area.
		AxisModel axis = new AxisModel(0, "", Arrays.asList(0, 5, 10), null);
		ChartArea area = new ChartArea(image.createGraphics(), new Rectangle(0, 0, 100, 100), axis, axis);
		List<DataSeries> series = Arrays.asList(series("a", new Object[] { 5 }), series("b", 5));
		new PointMarkerRenderer().drawLines(series, image.createGraphics(), area);
		// Only checks that something was drawn at x 2 on row 50.
		assertTrue(image.getRGB(2, 50) >>> 24 != 0);
	}
}
