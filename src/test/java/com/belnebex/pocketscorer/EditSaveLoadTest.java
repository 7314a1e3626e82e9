/*
 * Drives the report, ball-edit, save, load, PDF and delete screens end to end, with each test
 * starting from one scored over and one ball of the next. Screen changes are followed by hand:
 * next reads the intent the current activity started and builds that activity, so a test must call
 * next after every action that opens another screen and then work on the screen it returns. Saving
 * goes through save, which answers the two Save/Load dialogs and returns the saved-matches screen.
 * Taps, dialog confirms and card reading come from MainActivityTest.
 */
package com.belnebex.pocketscorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.belnebex.pocketscorer.MainActivityTest.card;
import static com.belnebex.pocketscorer.MainActivityTest.confirm;
import static com.belnebex.pocketscorer.MainActivityTest.tap;
import static com.belnebex.pocketscorer.MainActivityTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditSaveLoadTest {
	private MainActivity main;

	@Before
	public void scoreAnOver() {
		// Saving checks the storage state first; the unmounted-storage test sets it to removed to
		// reach the error toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Scores 1, 4, a wide and four 1s, which ends over 1 on its sixth legal ball with 10 runs,
		// then a 6 as ball 1.1: 16 runs, RR 16 / (7 / 6) = 13.71.
		tap(main, "1", "4", "Wide", "1", "1", "1", "1", "6");
	}

	@Test
	public void reportListsBallsAndOverSummaries() {
		tap(main, "Report");
		Activity edit = next(main);
		LinearLayout rows = edit.findViewById(R.id.editContainer);
		// Rows 0 to 6 are the seven balls of over 1 and row 7 is its summary; the wide in row 2
		// shows 0.2 like the 4 before it, because an illegal ball does not advance the count.
		assertEquals("0.1  :  1", row(rows, 0));
		assertEquals("0.2  :  Wd", row(rows, 2));
		assertEquals("Over 1 : 10 Runs (10 / 0)", row(rows, 7));
		assertEquals("1.1  :  6", row(rows, 8));
		assertEquals("Over 2 : 6 Runs (16 / 0)", row(rows, 9));
	}

	@Test
	public void editingABallChangesItAndBackLeavesItAlone() {
		tap(main, "Report");
		// Row 1, clicked next, is the 4 at 0.2; tapping Extras then 3 turns it into 3 extras, and
		// the ball screen then opens a fresh report.
		Activity edit = next(main);
		((LinearLayout) edit.findViewById(R.id.editContainer)).getChildAt(1).performClick();
		Activity ball = next(edit);
		assertEquals("Editing ball: 0.2 [ 4 ]", text(ball, R.id.titleText));
		tap(ball, "Extras", "3");
		edit = next(ball);
		// The rebuilt report keeps the same layout, so row 8, clicked next, is still the 6 at 1.1,
		// which becomes a wicket.
		assertEquals("0.2  :  3E", row((LinearLayout) edit.findViewById(R.id.editContainer), 1));
		((LinearLayout) edit.findViewById(R.id.editContainer)).getChildAt(8).performClick();
		ball = next(edit);
		tap(ball, "Wicket");
		edit = next(ball);
		((LinearLayout) edit.findViewById(R.id.editContainer)).getChildAt(0).performClick();
		ball = next(edit);
		// Back from the ball and report screens changes nothing and leads to the main screen: 1 +
		// 3E + Wd + four 1s + W gives 9 runs, 1 wicket, 4 extras and 9 / (7 / 6) = 7.71.
		ball.onBackPressed();
		edit = next(ball);
		edit.onBackPressed();
		main = (MainActivity) next(edit);
		assertEquals("9 1 1.1 4 7.71 W  ", card(main));
	}

	@Test
	public void saveWritesTheMatchFileAndOpensSavedMatches() {
		Activity load = save();
		File saved = new File(main.getExternalFilesDir(null), "match").listFiles()[0];
		// The name is the two team names joined by vs, then an underscore, two digits, three word
		// characters, ten digits and .pcs.
		assertTrue(saved.getName(), saved.getName().matches("IndiavsEngland_\\d\\d\\w{3}\\d{10}\\.pcs"));
		assertEquals(1, ((RecyclerView) load.findViewById(R.id.savedList)).getAdapter().getItemCount());
	}

	@Test
	public void savedMatchRowShowsTeamsAndLoadsIt() {
		Activity load = save();
		View row = ((RecyclerView) load.findViewById(R.id.savedList)).getChildAt(0);
		assertEquals("India vs England", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.date)).getText().toString().matches("\\w{3}, \\d\\d-\\w{3}-\\d{4} [\\d:]{8}"));
		// Clearing the match first shows that the row's load button, not what was still in memory,
		// brings back the 16-run card.
		tap(main, "New Match");
		confirm(DialogInterface.BUTTON_POSITIVE);
		row.findViewById(R.id.imgLoad).performClick();
		assertEquals("16 0 1.1 1 13.71 6  ", card(next(load)));
	}

	@Test
	public void unreadableSavedFileIsListedByNameAndLoadKeepsTheMatch() throws Exception {
		File dir = new File(main.getExternalFilesDir(null), "match");
		dir.mkdirs();
		// A file that is not a match is still listed, under its file name; loading it shows an
		// error toast and the main screen keeps the setup's 16-run match.
		java.nio.file.Files.write(new File(dir, "broken.pcs").toPath(), "not a match".getBytes());
		tap(main, "Save/Load");
		// The negative button of the Save/Load dialog goes straight to the saved-matches screen
		// without saving.
		confirm(DialogInterface.BUTTON_NEGATIVE);
		Activity load = next(main);
		View row = ((RecyclerView) load.findViewById(R.id.savedList)).getChildAt(0);
		assertEquals("broken.pcs", ((TextView) row.findViewById(R.id.title)).getText().toString());
		row.findViewById(R.id.imgLoad).performClick();
		assertEquals("Error reading file. Can't load.", ShadowToast.getTextOfLatestToast());
		assertEquals("16 0 1.1 1 13.71 6  ", card(next(load)));
	}

	@Test
	public void pdfButtonWritesTheReportAndOpensAViewer() throws Exception {
		Intent view = pdfChooserTarget(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		File pdf = new File(view.getData().getPath());
		assertTrue(pdf.getName().matches("IndiavsEngland_\\d\\d\\w{3}\\d{10}\\.pdf"));
		PdfReader reader = new PdfReader(pdf.getPath());
		String page1 = PdfTextExtractor.getTextFromPage(reader, 1);
		assertTrue(page1, page1.startsWith("India vs England\nInning 1 ( Batting: India; Date: "));
		assertTrue(page1, page1.contains("16/0, 1.1 overs, RR: 13.71"));
		// The over-2 row ends with its 6 runs, the 16 total and 13.71; page 2 holds the charts,
		// where one innings gives two charts with a red line and none with a blue one.
		assertTrue(page1, page1.contains("\n2 6 0 0 1 6 16 13.71\n"));
		assertTrue(page1, page1.endsWith("Generated by Pocket Cricket Scorer Android App (Page 1)"));
		assertEquals(2, reader.getNumberOfPages());
		assertEquals("[2, 0]", HelperTest.chartLines(reader, 2));
	}

	@Test
	public void shareWritesThePdfAndOffersToSendIt() {
		Intent send = pdfChooserTarget(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		android.net.Uri pdf = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(pdf.getPath()).length() > 0);
	}

	/** Saves the match, taps its row's PDF button, then the dialog's button; gives the chooser's target. */
	private Intent pdfChooserTarget(int button) {
		Activity load = save();
		((RecyclerView) load.findViewById(R.id.savedList)).getChildAt(0).findViewById(R.id.imgPdf).performClick();
		// The row's buttons post their dialogs, so the looper must run before confirm finds the
		// latest dialog; the positive button leads to a view intent and the neutral one to a send
		// intent.
		shadowOf(Looper.getMainLooper()).idle();
		confirm(button);
		// The started activity is a chooser; the intent it wraps is the one the tests check.
		return shadowOf(load).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void deleteRemovesTheFileAndItsRowAfterConfirm() {
		Activity load = save();
		RecyclerView list = load.findViewById(R.id.savedList);
		list.getChildAt(0).findViewById(R.id.imgDel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		confirm(DialogInterface.BUTTON_POSITIVE);
		// Both the file and the adapter's row must be gone after the positive confirm.
		assertEquals(0, new File(main.getExternalFilesDir(null), "match").list().length);
		assertEquals(0, list.getAdapter().getItemCount());
	}

	@Test
	public void unmountedStorageStopsTheSaveWithAToast() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		save();
		assertEquals("Error accessing storage. Can't save.", ShadowToast.getTextOfLatestToast());
		// A blocked save starts no saved-matches screen.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	private Activity save() {
		tap(main, "Save/Load");
		confirm(DialogInterface.BUTTON_POSITIVE);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.battingFirst)).setText("India");
		((EditText) dialog.findViewById(R.id.battingSecond)).setText("England");
		confirm(DialogInterface.BUTTON_POSITIVE);
		// peek leaves the started intent in place so next can still take it; null means nothing
		// was started.
		return shadowOf(main).peekNextStartedActivity() == null ? null : next(main);
	}

	private static String row(LinearLayout rows, int index) {
		return ((TextView) rows.getChildAt(index)).getText().toString();
	}

	/**
	 * Builds the activity the given one last started, with that intent, and takes it through setup
	 * and visible so its views are laid out; if nothing was started, intent is null and the call
	 * throws.
	 */
	static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().visible().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
