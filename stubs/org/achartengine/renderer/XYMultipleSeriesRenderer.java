// Replacement for the charting library's chart renderer (not served by a registry): axes, labels, colours and
// the series renderers of one chart.
package org.achartengine.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;

import java.util.ArrayList;
import java.util.List;

/**
 * In this stub the renderer draws the chart itself through draw; in AChartEngine a renderer only
 * holds settings and the chart classes do the drawing.
 */
public class XYMultipleSeriesRenderer {
	final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
	double yMin;
	double yMax;
	int xLabels = 5;
	boolean showLegend = true;
	boolean showGrid;
	boolean applyBackgroundColor;
	int backgroundColor;
	int marginsColor;
	int labelsColor;
	int xLabelsColor;
	int yLabelsColor;
	int axesColor;
	String xTitle = "";
	String yTitle = "";

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public void setYAxisMin(double min) {
		yMin = min;
	}

	public void setYAxisMax(double max) {
		yMax = max;
	}

	public void setXLabels(int count) {
		xLabels = count;
	}

	public void setShowLegend(boolean show) {
		showLegend = show;
	}

	public void setShowGrid(boolean show) {
		showGrid = show;
	}

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setMarginsColor(int color) {
		marginsColor = color;
	}

	public void setLabelsColor(int color) {
		labelsColor = color;
	}

	public void setXLabelsColor(int color) {
		xLabelsColor = color;
	}

	// One y axis only: the scale index is not used.
	public void setYLabelsColor(int scale, int color) {
		yLabelsColor = color;
	}

	public void setAxesColor(int color) {
		axesColor = color;
	}

	public void setXTitle(String title) {
		xTitle = title;
	}

	public void setYTitle(String title) {
		yTitle = title;
	}

	/**
	 * Draws the line chart of the dataset over the whole canvas: margins and plot background,
	 * grid, axes, x labels (at most the count set) over the x range of the data, y labels over
	 * the y range set, one line per series, the legend and the axis titles.
	 */
	public void draw(Canvas canvas, XYMultipleSeriesDataset dataset, int width, int height) {
		int left = 60, top = 20, right = width - 20, bottom = height - 70;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(14);
		canvas.drawColor(marginsColor);
		if (applyBackgroundColor) {
			paint.setColor(backgroundColor);
			canvas.drawRect(left, top, right, bottom, paint);
		}
		List<XYSeries> seriesList = dataset.getSeries();
		// The x range is taken from the data, but the y range is only what setYAxisMin and
		// setYAxisMax set, 0 to 0 until then, which falls back to a span of 1; AChartEngine
		// instead works out any unset axis bound from the series.
		double xMin = Double.MAX_VALUE, xMax = -Double.MAX_VALUE;
		for (XYSeries series : seriesList) {
			for (int i = 0; i < series.getItemCount(); i++) {
				xMin = Math.min(xMin, series.getX(i));
				xMax = Math.max(xMax, series.getX(i));
			}
		}
		if (xMin > xMax) {
			xMin = 0;
			xMax = 1;
		}
		double xSpan = xMax > xMin ? xMax - xMin : 1;
		double ySpan = yMax > yMin ? yMax - yMin : 1;
		float xScale = (float) ((right - left) / xSpan);
		float yScale = (float) ((bottom - top) / ySpan);

		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < xLabels; i++) {
			double x = xMin + (xLabels > 1 ? i * xSpan / (xLabels - 1) : 0);
			float px = left + (float) (x - xMin) * xScale;
			drawGridLine(canvas, paint, px, top, px, bottom);
			paint.setColor(xLabelsColor);
			canvas.drawText(label(x), px, bottom + 18, paint);
		}
		paint.setTextAlign(Paint.Align.RIGHT);
		for (int i = 0; i <= 4; i++) {
			double y = yMin + i * ySpan / 4;
			float py = bottom - (float) (y - yMin) * yScale;
			drawGridLine(canvas, paint, left, py, right, py);
			paint.setColor(yLabelsColor);
			canvas.drawText(label(y), left - 6, py + 5, paint);
		}
		paint.setColor(axesColor);
		paint.setStrokeWidth(1);
		canvas.drawLine(left, top, left, bottom, paint);
		canvas.drawLine(left, bottom, right, bottom, paint);

		paint.setTextAlign(Paint.Align.LEFT);
		float legendX = left;
		for (int s = 0; s < seriesList.size() && s < renderers.size(); s++) {
			XYSeries series = seriesList.get(s);
			XYSeriesRenderer r = renderers.get(s);
			paint.setColor(r.color);
			paint.setStrokeWidth(r.lineWidth);
			float lastX = 0, lastY = 0;
			for (int i = 0; i < series.getItemCount(); i++) {
				float px = left + (float) (series.getX(i) - xMin) * xScale;
				float py = bottom - (float) (series.getY(i) - yMin) * yScale;
				if (i > 0) {
					canvas.drawLine(lastX, lastY, px, py, paint);
				}
				lastX = px;
				lastY = py;
				if (r.pointStyle == PointStyle.POINT) {
					paint.setStrokeWidth(r.pointStrokeWidth);
					canvas.drawPoint(px, py, paint);
					paint.setStrokeWidth(r.lineWidth);
				}
			}
			if (showLegend && r.showLegendItem) {
				canvas.drawLine(legendX, height - 12, legendX + 20, height - 12, paint);
				canvas.drawText(series.getTitle(), legendX + 25, height - 7, paint);
				legendX += 35 + paint.measureText(series.getTitle());
			}
		}

		paint.setColor(labelsColor);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(xTitle, (left + right) / 2f, bottom + 38, paint);
		canvas.save();
		canvas.rotate(-90, 16, (top + bottom) / 2f);
		canvas.drawText(yTitle, 16, (top + bottom) / 2f, paint);
		canvas.restore();
	}

	private void drawGridLine(Canvas canvas, Paint paint, float x1, float y1, float x2, float y2) {
		if (showGrid) {
			paint.setColor(Color.LTGRAY);
			paint.setStrokeWidth(1);
			canvas.drawLine(x1, y1, x2, y2, paint);
		}
	}

	private static String label(double value) {
		return value == Math.rint(value) ? Long.toString(Math.round(value))
				: String.format("%.1f", value);
	}
}
