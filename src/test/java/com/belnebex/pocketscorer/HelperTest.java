/*
 * Checks Helper's PDF report and save routines on matches built straight from the model, and
 * supplies chartLines, which EditSaveLoadTest also uses to read the charts drawn into a PDF page.
 */
package com.belnebex.pocketscorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belnebex.pocketscorer.model.Ball;
import com.belnebex.pocketscorer.model.Match;
import com.belnebex.pocketscorer.util.Helper;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.RenderListener;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.itextpdf.text.pdf.parser.TextRenderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {
	@Test
	public void pdfOfThreeInningsChartsThemInPairsWithPerOverFigures() throws Exception {
		Match match = new Match();
		match.setSide1("Aces");
		match.setSide2("Bats");
		// -1 stands for a wicket with no runs: Math.max gives 0 runs and runs < 0 sets the wicket.
		int[][] innings = { { 4, 6, 0, -1, 4, 1, 2 }, { 1, 1, 1, 1, 1, 1, 2 }, { 6, 6, 6, 6, 6, 6, 4 } };
		for (int i = 0; i < innings.length; i++) {
			if (i > 0) {
				match.addInning();
			}
			for (int runs : innings[i]) {
				Ball ball = new Ball();
				ball.setScoredRuns(Math.max(runs, 0));
				ball.setHasWicket(runs < 0);
				match.getCurrentInning().addBall(ball);
			}
		}
		File file = new File(System.getProperty("java.io.tmpdir"), "three.pdf");
		assertTrue(Helper.createPdf(file, match, Robolectric.setupActivity(android.app.Activity.class)));
		PdfReader reader = new PdfReader(file.getPath());
		// Innings 1 and 2 take pages 1 and 2, with their charts together on page 3; innings 3
		// takes page 4 and its charts alone take page 5.
		assertEquals(5, reader.getNumberOfPages());
		String first = PdfTextExtractor.getTextFromPage(reader, 1);
		// Innings 1 is 4, 6, 0, W, 4, 1, 2: 17 runs, 1 wicket, seven legal balls or 1.1 overs, so
		// RR 17 / (7 / 6) = 14.57; the over rows end with over runs, running total and rate, 15 15
		// 15.00 and 2 17 14.57.
		assertTrue(first, first.contains("17/1, 1.1 overs, RR: 14.57\n2 2 1 0 0\n"));
		assertTrue(first, first.contains("\n1 4  6  •  W  4  1 2 2 1 15 15 15.00\n2 2 0 0 0 2 17 14.57\n"));
		assertTrue(PdfTextExtractor.getTextFromPage(reader, 2).contains("Inning 2 ( Batting: Bats;"));
		assertTrue(PdfTextExtractor.getTextFromPage(reader, 4).contains("Inning 3 ( Batting: Aces;"));
		// On page 3 each of the two charts shows both innings' lines; page 5 has one innings, so
		// only the red line.
		assertEquals("[2, 2]", chartLines(reader, 3));
		assertEquals("[2, 0]", chartLines(reader, 5));
	}

	@Test
	public void saveMatchReportsAFileItCannotWrite() {
		assertFalse(Helper.saveMatch(new File("/nonexistent/folder/m.pcs"), new Match()));
	}

	/** Counts the charts on a page that show a red line and those that show a blue line. */
	static String chartLines(PdfReader reader, int page) throws Exception {
		final List<BufferedImage> images = new ArrayList<BufferedImage>();
		// Only images matter here, so the text callbacks are empty; an image that ImageIO cannot
		// read fails the test.
		new PdfReaderContentParser(reader).processContent(page, new RenderListener() {
			public void renderImage(ImageRenderInfo info) {
				try {
					images.add(ImageIO.read(new ByteArrayInputStream(info.getImage().getImageAsBytes())));
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			}
			public void beginTextBlock() {}
			public void renderText(TextRenderInfo info) {}
			public void endTextBlock() {}
		});
		int red = 0, blue = 0;
		for (BufferedImage image : images) {
			int redPixels = 0, bluePixels = 0;
			for (int x = 0; x < image.getWidth(); x++) {
				// The bottom 30 rows are skipped because the renderer draws its legend swatches in
				// series colours at height - 12, and these would otherwise count as lines.
				for (int y = 0; y < image.getHeight() - 30; y++) {
					int rgb = image.getRGB(x, y), r = rgb >> 16 & 0xff, g = rgb >> 8 & 0xff, b = rgb & 0xff;
					// A pixel counts as red or blue only when that channel exceeds both others by
					// more than 80, so grey grid lines and pale antialiased edges are left out.
					redPixels += r - g > 80 && r - b > 80 ? 1 : 0;
					bluePixels += b - r > 80 && b - g > 80 ? 1 : 0;
				}
			}
			// More than 100 such pixels marks the chart as showing that line; the result counts
			// charts, not pixels.
			red += redPixels > 100 ? 1 : 0;
			blue += bluePixels > 100 ? 1 : 0;
		}
		return "[" + red + ", " + blue + "]";
	}
}
