/*
 * Tests the scoring screen through its buttons as a user would: each test taps buttons by their
 * label, answers dialogs and compares the score card, read back as one string. The static helpers
 * tap, confirm, card, text and find are shared with EditSaveLoadTest. tap and confirm run the main
 * looper after every click, so posted work and dialogs are done before the next step. The
 * controller field is built fresh for each test, and the theme test swaps the activity it holds.
 */
package com.belnebex.pocketscorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belnebex.pocketscorer.model.Match;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Each test gets its own activity, created, started and resumed by setup.
	 */
	private ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	private MainActivity activity = controller.get();

	@Test
	public void startShowsFreshScoreCard() {
		assertEquals("0 0 0.0 0 0.00 ", card());
	}

	@Test
	public void runButtonsAndExtrasAddBalls() {
		tap("1", "4", "Extras", "2", "Dot", "3");
		// 1, 4, 2 extras, a dot and 3 give 10 runs from five legal balls, 0.5 overs, so RR 10 / (5
		// / 6) = 12.00.
		assertEquals("10 0 0.5 2 12.00 1  4  2E  •  3  ", card());
	}

	@Test
	public void plusOneAddsToLastBallsExtrasOrRuns() {
		tap("+1");
		// +1 with no ball yet changes nothing; later it adds to the last ball, to its runs after
		// the 2 and to its extras after the 2E.
		assertEquals("0 0 0.0 0 0.00 ", card());
		tap("2", "+1");
		assertEquals("3 0 0.1 0 18.00 3  ", card());
		tap("Extras", "1", "+1");
		assertEquals("5 0 0.2 2 15.00 3  2E  ", card());
	}

	@Test
	public void tapRecordsIllegalBallOrWicketAndLongPressArmsIt() {
		tap("No Ball");
		assertEquals(String.format(string(R.string.toastText), "No Ball"), ShadowToast.getTextOfLatestToast());
		tap("Wide", "Wicket");
		// A tap on No Ball or Wide records that illegal ball with one extra, giving 1 + 1 runs;
		// the wicket is the only legal ball, so 2 / (1 / 6) = 12.00.
		assertEquals("2 1 0.1 2 12.00 Nb  Wd  W  ", card());
		for (String button : new String[] { "No Ball", "Wide", "Wicket" }) {
			// A long press arms the button so the next run button records 4 with it: 4Nb and 4Wd
			// add 5 each and 4W adds 4, giving 16 runs, 2 wickets and 16 / (2 / 6) = 48.00.
			assertTrue(find(activity.getWindow().getDecorView(), button).performLongClick());
			tap("4");
		}
		assertEquals("16 2 0.2 4 48.00 Nb  Wd  W  4Nb  4Wd  4W  ", card());
		ShadowToast.reset();
		tap("Wide");
		// The hint toast is not shown for this later tap of Wide.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void undoAndRedoFollowTheUndoList() {
		View undo = activity.findViewById(R.id.undo), redo = activity.findViewById(R.id.redo);
		assertFalse(undo.isEnabled() || redo.isEnabled());
		// Undo and Redo with nothing to undo or redo change nothing; the two undos then empty the
		// card and disable Undo.
		tap("Undo", "Redo", "1", "2", "Undo", "Undo");
		assertEquals("0 0 0.0 0 0.00 ", card());
		assertFalse(undo.isEnabled());
		tap("Redo");
		assertEquals("1 0 0.1 0 6.00 1  ", card());
		tap("Redo", "Undo");
		assertTrue(redo.isEnabled());
		// A new ball after an undo clears what could be redone, so Redo is disabled again.
		tap("4");
		assertEquals("5 0 0.2 0 15.00 1  4  ", card());
		assertFalse(redo.isEnabled());
	}

	@Test
	public void endInningsStartsTheNextAndPrevNextMoveBetweenThem() {
		tap("4", "End Inn");
		// The negative button keeps the current innings going.
		confirm(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("4 0 0.1 0 24.00 4  ", card());
		tap("End Inn");
		confirm(DialogInterface.BUTTON_POSITIVE);
		assertEquals("0 0 0.0 0 0.00 ", card());
		// The newest innings has no next one and the first has no previous one, so those buttons
		// are disabled.
		assertFalse(activity.findViewById(R.id.nextinn).isEnabled());
		tap("Prev Inn");
		assertEquals("4 0 0.1 0 24.00 4  ", card());
		assertFalse(activity.findViewById(R.id.previnn).isEnabled());
		tap("Next Inn");
		assertEquals("0 0 0.0 0 0.00 ", card());
	}

	@Test
	public void newMatchStartsEmptyAfterConfirm() {
		tap("6", "End Inn");
		confirm(DialogInterface.BUTTON_POSITIVE);
		tap("New Match");
		confirm(DialogInterface.BUTTON_POSITIVE);
		assertEquals("0 0 0.0 0 0.00 ", card());
		assertEquals(1, activity.getMatch().getInnings().size());
	}

	@Test
	public void scoreCardTapCyclesThemesAndThemeIsSaved() {
		int[] cycle = { R.style.GreenAppTheme, R.style.BlueAppTheme, R.style.BlackAppTheme };
		// Clicking the card's parent moves to the next theme and recreates the activity, so the
		// controller's new activity must be fetched after each click.
		for (int theme : cycle) {
			((View) activity.findViewById(R.id.currentover).getParent()).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(theme, MyApplication.getCurrentThemeWrapper().theme);
			activity = controller.get();
		}
		((View) activity.findViewById(R.id.currentover).getParent()).performClick();
		// The fourth click wraps back to Green and stores it; a fresh start reads the stored value
		// over the Black written to the static field.
		MyApplication.currentTheme = R.style.BlackAppTheme;
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(R.style.GreenAppTheme, MyApplication.currentTheme);
		MyApplication.currentTheme = R.style.BlackAppTheme;
	}

	@Test
	public void sixthLegalBallShowsEndOfOverToast() {
		tap("1", "1", "1", "1", "Wide", "1");
		// Five legal balls and a wide do not end the over; the next ball is the sixth legal one,
		// which gives 8 runs, 1.0 overs, 1 extra and 8.00.
		assertNotEquals(string(R.string.endOfOverToast), ShadowToast.getTextOfLatestToast());
		tap("2");
		assertEquals(string(R.string.endOfOverToast), ShadowToast.getTextOfLatestToast());
		assertEquals("8 0 1.0 1 8.00 1  1  1  1  Wd  1  2  ", card());
	}

	@Test
	public void matchIsSavedAfterEveryChangeAndComesBackOnStart() {
		// After 4 and a wicket, the in-memory match is swapped for an empty one, so the restored
		// card can only come from what was saved after the taps.
		tap("4", "Wicket");
		((MyApplication) activity.getApplication()).setMatch(new Match());
		controller.pause().stop().destroy();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// 4 runs and 1 wicket over 0.2 overs give RR 4 / (2 / 6) = 12.00.
		assertEquals("4 1 0.2 0 12.00 4  W  ", card());
	}

	@Test
	public void adBannerLoadsAndMainScreenViewIsTracked() {
		assertEquals("Ad banner (stand-in)", text(activity, R.id.adView));
		// The first log under the Tracker tag is the screen view sent when the main screen opened.
		assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("screen=Main"));
	}

	private String card() {
		return card(activity);
	}

	/**
	 * Joins runs, wickets, overs, extras, run rate and the current over, with a space after each
	 * but the last, which carries its own trailing spaces, e.g. "10 0 0.5 2 12.00 1  4  2E  •  3
	 * ".
	 */
	static String card(Activity activity) {
		String card = "";
		for (int id : new int[] { R.id.runs, R.id.wickets, R.id.overs, R.id.extras, R.id.crr, R.id.currentover }) {
			card += text(activity, id) + (id == R.id.currentover ? "" : " ");
		}
		return card;
	}

	private void tap(String... buttons) {
		tap(activity, buttons);
	}

	static void tap(Activity activity, String... buttons) {
		for (String button : buttons) {
			// The label must match a button's text exactly; a missing button makes find return
			// null so the click throws, and a button without a click handler fails the assertion.
			assertTrue(button, find(activity.getWindow().getDecorView(), button).performClick());
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Presses the given button of the most recent dialog shown.
	 */
	static void confirm(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String string(int id) {
		return activity.getString(id);
	}

	/**
	 * Searches depth-first from view for the first Button whose text equals the label; gives null
	 * when none matches.
	 */
	static View find(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
