// Replacement for the charting library's series renderer (not served by a registry): how one series is drawn.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
	int color;
	float lineWidth = 1;
	boolean showLegendItem = true;
	PointStyle pointStyle;
	float pointStrokeWidth = 1;

	public void setColor(int color) {
		this.color = color;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	// Every point lies inside the drawn range here, so the bounding points are always shown.
	public void setDisplayBoundingPoints(boolean display) {
	}

	public void setShowLegendItem(boolean show) {
		this.showLegendItem = show;
	}

	public void setPointStyle(PointStyle pointStyle) {
		this.pointStyle = pointStyle;
	}

	public void setPointStrokeWidth(float width) {
		this.pointStrokeWidth = width;
	}
}
