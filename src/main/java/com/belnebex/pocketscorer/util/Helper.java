/*
 * Builds a PDF report for a cricket Match and also saves a Match to a file with Java
 * serialization. createPdf opens an A4 iText document and registers a header/footer page event.
 * For each inning it adds a summary table and an over-by-over table. After every second inning,
 * and after a last unpaired inning, it starts a page holding two achartengine line charts, which
 * are drawn off-screen into bitmaps and embedded as PNG images. The helpers report failure by
 * returning false, and createPdf then returns false as well.
 */
package com.belnebex.pocketscorer.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.belnebex.pocketscorer.HeaderFooterPageEvent;
import com.belnebex.pocketscorer.WrapperObject;
import com.belnebex.pocketscorer.model.Inning;
import com.belnebex.pocketscorer.model.Match;
import com.belnebex.pocketscorer.model.Over;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class Helper {

	/**
	 * Returns true only after the document is closed. It returns false if the writer cannot be
	 * created, if adding content throws a DocumentException, or if a chart page fails. The margins
	 * are 36 points left and right and 74 points top and bottom.
	 */
	public static boolean createPdf(File file, Match m, Activity activity) {
		String side1 = m.getSide1();
		String side2 = m.getSide2();
		String title = side1 + " vs " + side2;
		Document document = new Document(PageSize.A4, 36, 36, 74, 74);
		try {
			PdfWriter writer = PdfWriter.getInstance(document,
					new FileOutputStream(file));
			HeaderFooterPageEvent event = new HeaderFooterPageEvent(title);
			writer.setBoxSize("art", new Rectangle(36, 74, 559, 788));
			// The page event is registered before document.open(), so it is already in place when
			// the first page starts.
			writer.setPageEvent(event);
		} catch (DocumentException e) {
			e.printStackTrace();
			return false;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		document.open();
		try {
			document.addTitle(title);

			document.addSubject("Pocket Cricket Scorer Match Summary");
			document.addKeywords("Pocket Cricket Scorer Match Summary");
			document.addAuthor("Alex Sample");
			document.addCreator("Alex Sample");

			List<Inning> innings = m.getInnings();
			// add all innings
			for (int i = 0; i < innings.size(); i++) {
				createInningSummary(document, side1, side2, innings.get(i), i + 1);
				createInningDetail(document, innings.get(i));
				// An odd index closes a pair, so the chart compares this inning with the one
				// before it.
				if (i % 2 != 0) {
					document.newPage();
					if (!addChartToPdf(document, m, side1, side2, i - 1, i,
							activity))
						return false;
				} else {
					// An inning at an even index gets a chart only when it is the last one, since
					// otherwise the next inning will pair with it.
					if (i + 1 == innings.size()) {
						document.newPage();
						if (!addChartToPdf(document, m, side1, side2, i, -1,
								activity))
							return false;
					}
				}
				// If everything is still alright, then create new page for
				// a new Inning
				if (i + 1 < innings.size())
					document.newPage();

			}
		} catch (DocumentException e) {
			e.printStackTrace();
			return false;
		}
		document.close();
		return true;
	}

	/**
	 * The table has 15 columns: 1 for the over number, 8 for the ball-by-ball text and 6 for the
	 * over figures. The header's first row holds "Over" and "Ball by Ball", each spanning two
	 * rows, plus "Over Summary" spanning six columns. The six labels then fill row two. The spans
	 * must add up to 15, or the cells shift into the wrong columns.
	 */
	private static void createInningDetail(Document document, Inning inning)
			throws DocumentException {
		Font subFont = new Font(Font.FontFamily.HELVETICA, 12, Font.BOLD);

		int columnCount = 15;
		// Add the Ball by Ball table
		PdfPTable myTable = new PdfPTable(columnCount);
		myTable.setWidthPercentage(100);

		addBlankRowLine(myTable, columnCount);

		Paragraph p0 = new Paragraph();
		p0.setFont(subFont);
		p0.add("Over");
		PdfPCell c0 = new PdfPCell(p0);
		c0.setRowspan(2);
		c0.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
		myTable.addCell(c0);

		Paragraph p1 = new Paragraph();
		p1.setFont(subFont);
		p1.add("Ball by Ball");
		PdfPCell c1 = new PdfPCell(p1);
		c1.setColspan(8);
		c1.setRowspan(2);
		c1.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
		myTable.addCell(c1);

		Paragraph p2 = new Paragraph();
		p2.setFont(subFont);
		p2.add("Over Summary");
		PdfPCell c2 = new PdfPCell(p2);
		// "Over Summary" has no row span, which leaves the six columns of the second header row
		// free for the labels added next.
		c2.setColspan(6);
		c2.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);

		myTable.addCell(c2);

		myTable.addCell("dots");
		myTable.addCell("4's");
		myTable.addCell("6's");
		myTable.addCell("Runs");
		myTable.addCell("Total");
		myTable.addCell("RR");

		List<Over> overList = inning.getOvers();

		for (int j = 0; j < overList.size(); j++) {
			// Over numbers are shown starting from 1, while the Inning methods below are called
			// with the zero-based index j.
			myTable.addCell("" + (j + 1));

			String ballByBall = inning.getOverDetailAsShortNotation(j);
			
			PdfPCell cellBallByBall = new PdfPCell(new Paragraph(ballByBall));
			// All four borders are set explicitly on the merged ball-by-ball cell.
			cellBallByBall.setBorder(PdfPCell.BOTTOM | PdfPCell.LEFT | PdfPCell.RIGHT|PdfPCell.TOP);
			cellBallByBall.setColspan(8);
			myTable.addCell(cellBallByBall);
			
			myTable.addCell(Integer.toString(inning.getDotsForOver(j)));
			myTable.addCell(Integer.toString(inning.getTotalScoredRunsOfTypeForOver(j,
					4)));
			myTable.addCell(Integer.toString(inning.getTotalScoredRunsOfTypeForOver(j,
					6)));
			myTable.addCell(Integer.toString(inning.getOverTotalRuns(j)));
			myTable.addCell(Integer.toString(inning.getCumulativeTotal(j)));
			// The pattern "0.00" always prints two decimals and a leading zero, so 5.5 becomes
			// "5.50" and 0.5 becomes "0.50".
			DecimalFormat df = new DecimalFormat("0.00");
			myTable.addCell(df.format(inning.getRunRateAtOver(j)));
		}
		addBlankRowLine(myTable, columnCount);

		document.add(myTable);

	}

	/**
	 * The table has 13 columns. A title row spans all of them. Below it, the score cell spans 8
	 * columns and 2 rows, and five labels and then five values fill the remaining 5 columns of
	 * those two rows, since 8 + 5 = 13.
	 */
	private static void createInningSummary(Document document, String side1,
			String side2, Inning inning, int inningOrder)
			throws DocumentException {

		Font catFont = new Font(Font.FontFamily.HELVETICA, 18, Font.BOLD);
		Font bigBold = new Font(Font.FontFamily.HELVETICA, 16, Font.BOLD);

		int columnCount = 13;
		// Add the details
		PdfPTable t = new PdfPTable(columnCount);
		t.setWidthPercentage(100);

		Paragraph p = new Paragraph();
		p.setFont(catFont);
		Date starttime = inning.getStartTime();
		// A missing start time falls back to the current time, so the date format always has a
		// Date to format.
		if (starttime == null) {
			starttime = new Date();
		}

		// Odd inning numbers are shown with side1 batting and even ones with side2. For example,
		// inningOrder 3 shows side1.
		p.add("Inning " + inningOrder + " ( Batting: "
				+ ((inningOrder % 2 != 0) ? side1 : side2) + "; Date: "
				+ new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss")
						.format(starttime) + " )");
		PdfPCell c = new PdfPCell(p);
		c.setColspan(columnCount);
		c.setBorder(PdfPCell.NO_BORDER);
		c.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
		t.addCell(c);

		addBlankRowLine(t, columnCount);

		Paragraph p1 = new Paragraph();
		p1.setFont(bigBold);
		// Unlike "0.00" in the detail table, "#.00" drops the leading zero, so a run rate of 0.5
		// prints as ".50".
		DecimalFormat df = new DecimalFormat("#.00");
		p1.add(inning.getRuns() + "/" + inning.getWickets() + ", "
				+ inning.getCurrentOverNotation() + " overs, RR: "
				+ df.format(inning.getCurrentRunRate()));
		PdfPCell c1 = new PdfPCell(p1);
		c1.setColspan(8);
		c1.setRowspan(2);
		c1.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
		c1.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

		t.addCell(c1);

		t.addCell("dots");
		t.addCell("4's");
		t.addCell("6's");
		t.addCell("No's");
		t.addCell("Wide's");

		t.addCell(Integer.toString(inning.getTotalDots()));
		t.addCell(Integer.toString(inning.getTotalScoredRunsOfType(4)));
		t.addCell(Integer.toString(inning.getTotalScoredRunsOfType(6)));
		t.addCell(Integer.toString(inning.getTotalNos()));
		t.addCell(Integer.toString(inning.getTotalWides()));

		addBlankRowLine(t, columnCount);

		document.add(t);
	}

	/**
	 * Adds a borderless cell holding a single space, which gives the row a text line of height.
	 * With colspan equal to the table's column count, the cell fills exactly one whole row as a
	 * spacer.
	 */
	private static void addBlankRowLine(PdfPTable myTable, int colspan) {
		
		Paragraph p = new Paragraph(" ");
		PdfPCell c = new PdfPCell(p);
		c.setColspan(colspan);
		c.setBorder(PdfPCell.NO_BORDER);
		myTable.addCell(c);
	}

	/**
	 * When i2 is -1, only inning i1 is plotted. Both charts are rendered to PNG bytes first, the
	 * run-rate chart and then the cumulative-runs chart, and the images are added in that order.
	 * Any iText or I/O error makes the method return false.
	 */
	private static boolean addChartToPdf(final Document document, Match m,
			final String side1, final String side2, final int i1, final int i2,
			final Activity activity) {
		GraphicalView rrv = getRRLineGraphView(m, side1, side2, i1, i2,
				activity);

		Bitmap rrb = getBitmapFromView(rrv);

		ByteArrayOutputStream rrBytes = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		rrb.compress(Bitmap.CompressFormat.PNG, 100, rrBytes);

		GraphicalView rv = getCumulativeRunsLineGraphView(m, side1, side2, i1,
				i2, activity);
		Bitmap b = getBitmapFromView(rv);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, bytes);

		try {
			Image image = Image.getInstance(rrBytes.toByteArray());
			document.add(image);

			image = Image.getInstance(bytes.toByteArray());
			document.add(image);
		} catch (BadElementException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (DocumentException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Adds one series renderer per colour, in array order, and achartengine pairs them with the
	 * dataset's series by position. The first series added therefore gets the first colour. The Y
	 * axis is fixed to run from 0 to yMax.
	 */
	private static XYMultipleSeriesRenderer getXYSeriesRenderer(int[] colors,
			float yMax, int xLabelMax) {
		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		for (int color : colors) {
			XYSeriesRenderer renderer = new XYSeriesRenderer();
			renderer.setLineWidth(1);
			renderer.setColor(color);
			renderer.setDisplayBoundingPoints(true);
			renderer.setShowLegendItem(true);
			renderer.setPointStyle(PointStyle.POINT);
			renderer.setPointStrokeWidth(1);
			mRenderer.addSeriesRenderer(renderer);
		}
		mRenderer.setYAxisMax(yMax);
		mRenderer.setYAxisMin(0);
		// The number of X labels follows the over count but is capped at 25. For example, 20 overs
		// gives 19 labels and 50 overs gives 25.
		mRenderer.setXLabels(Math.min(xLabelMax, 25)); // Just control the max
														// of x labels
		mRenderer.setShowLegend(true);
		mRenderer.setShowGrid(true);
		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setBackgroundColor(Color.WHITE);
		mRenderer.setMarginsColor(Color.WHITE);
		mRenderer.setLabelsColor(Color.BLACK);
		mRenderer.setXLabelsColor(Color.BLACK);
		mRenderer.setYLabelsColor(0, Color.BLACK);
		mRenderer.setAxesColor(Color.BLACK);
		return mRenderer;
	}

	/**
	 * Plots run rate per over, with inning i1 in red and inning i2 in blue when i2 is present. The
	 * Y axis top is the higher of the two series maxima. The X label count is based on the longer
	 * inning's over count.
	 */
	private static GraphicalView getRRLineGraphView(Match m, final String side1,
			final String side2, final int i1, final int i2,
			final Activity activity) {
		Inning inning1 = m.getInnings().get(i1);
		Inning inning2 = null;
		if (i2 != -1) {
			inning2 = m.getInnings().get(i2);
		}

		XYMultipleSeriesDataset xyMultipleSeriesDataset = new XYMultipleSeriesDataset();
		int[] colors = new int[] { Color.RED };

		float rrMaxInning1 = createAndAddRRXYSeriesToDataset(
				xyMultipleSeriesDataset, side1, inning1, i1);
		float rrMaxInning2 = 0;
		int overCount1 = inning1.getOvers().size();
		int overCount2 = 0;
		if (inning2 != null) {
			rrMaxInning2 = createAndAddRRXYSeriesToDataset(
					xyMultipleSeriesDataset, side2, m.getInnings().get(i2), i2);
			overCount2 = inning2.getOvers().size();
			colors = new int[] { Color.RED, Color.BLUE };
		}

		float yAxisMax = Math.max(rrMaxInning1, rrMaxInning2);
		int xAxisMax = Math.max(overCount1, overCount2);

		// The value passed as the label count is one less than the largest number of overs.
		XYMultipleSeriesRenderer mRenderer = getXYSeriesRenderer(colors,
				yAxisMax, xAxisMax - 1);

		mRenderer.setXTitle("Overs");
		mRenderer.setYTitle("RR");

		return ChartFactory.getLineChartView(activity,
				xyMultipleSeriesDataset, mRenderer);
	}

	private static GraphicalView getCumulativeRunsLineGraphView(Match m,
			final String side1, final String side2, final int i1, final int i2,
			final Activity activity) {
		Inning inning1 = m.getInnings().get(i1);
		Inning inning2 = null;
		if (i2 != -1) {
			inning2 = m.getInnings().get(i2);
		}

		int[] colors = new int[] { Color.RED };
		XYMultipleSeriesDataset xyMultipleSeriesDataset = new XYMultipleSeriesDataset();

		float ctMaxInning1 = createAndAddCRunsXYSeriesToDataset(
				xyMultipleSeriesDataset, side1, inning1, i1);
		float ctMaxInning2 = 0;
		int overCount1 = inning1.getOvers().size();
		int overCount2 = 0;
		if (inning2 != null) {
			ctMaxInning2 = createAndAddCRunsXYSeriesToDataset(
					xyMultipleSeriesDataset, side2, m.getInnings().get(i2), i2);
			overCount2 = inning2.getOvers().size();
			colors = new int[] { Color.RED, Color.BLUE };
		}

		float yAxisMax = Math.max(ctMaxInning1, ctMaxInning2);
		int xAxisMax = Math.max(overCount1, overCount2);

		XYMultipleSeriesRenderer mRenderer = getXYSeriesRenderer(colors,
				yAxisMax, xAxisMax - 1);
		mRenderer.setXTitle("Overs");
		mRenderer.setYTitle("Cumulative Runs");

		return ChartFactory.getLineChartView(activity,
				xyMultipleSeriesDataset, mRenderer);
	}

	/**
	 * @return yMaxValue for this series
	 */
	private static float createAndAddRRXYSeriesToDataset(
			XYMultipleSeriesDataset xyMultipleSeriesDataset, String batting,
			Inning i, int inningIndex) {
		// The legend title uses the zero-based inning index plus one, so index 2 is labelled
		// "Inning 3". Points are plotted at x = 1 up to the number of overs.
		XYSeries series = new XYSeries("Inning " + (inningIndex + 1) + " ( "
				+ batting + " )");
		// maxy starts at 0, so an inning with no overs returns 0 and values below zero never lower
		// it.
		float maxy = 0;

		for (int j = 0; j < i.getOvers().size(); j++) {
			float rr = i.getRunRateAtOver(j);
			maxy = Math.max(maxy, rr);
			series.add((j + 1), rr);
		}

		xyMultipleSeriesDataset.addSeries(series);

		return maxy;
	}

	/**
	 * @return yMaxValue for this series
	 */
	private static float createAndAddCRunsXYSeriesToDataset(
			XYMultipleSeriesDataset xyMultipleSeriesDataset, String batting,
			Inning i, int inningIndex) {
		// Uses the same title and x positions as the run-rate series. Each int cumulative total is
		// widened to float when it is compared with maxy.
		XYSeries series = new XYSeries("Inning " + (inningIndex + 1) + " ( "
				+ batting + " )");
		float maxy = 0;

		for (int j = 0; j < i.getOvers().size(); j++) {
			int ct = i.getCumulativeTotal(j);
			maxy = Math.max(maxy, ct);
			series.add((j + 1), ct);
		}

		xyMultipleSeriesDataset.addSeries(series);

		return maxy;
	}

	/**
	 * The chart view is not attached to any window, so it is laid out by hand to 500 by 300 before
	 * drawing. Without this it would have no size and draw nothing. Every chart image is therefore
	 * 500 by 300 pixels.
	 */
	private static Bitmap getBitmapFromView(View v) {
		Bitmap b = Bitmap.createBitmap(500, 300, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.layout(0, 0, 500, 300);
		v.draw(c);

		return b;
	}

	/**
	 * Wraps the Match in a WrapperObject and writes that object with Java serialization. It
	 * returns true only after the write, flush and close all succeed. Any exception is printed and
	 * the method returns false.
	 */
	public static boolean saveMatch(File file, Match m) {
		boolean success = false;
		try {
			ObjectOutputStream oos = new ObjectOutputStream(
					new FileOutputStream(file));
			WrapperObject wo = new WrapperObject(m);

			oos.writeObject(wo);
			oos.flush();
			oos.close();

			success = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return success;
	}
}
