/*
 * Runs the scoring screen for a cricket match. Button presses build up a pending Ball, commit it
 * to the current inning of the Match and redraw the scorecard. The Match is loaded from the
 * application object in onCreate. The wide, no-ball and wicket toggles mark the pending ball
 * without committing it, while the run buttons and the short clicks on those three buttons commit
 * it. refreshScoreCard is the common redraw step: it copies inning totals into the views, persists
 * the match through the application and enables undo, redo and innings navigation. The nested
 * ConfirmDialogFragment picks which dialog to build from the activity's dialogId, and
 * onSaveInstanceState keeps that field across recreation.
 */
package com.belnebex.pocketscorer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.belnebex.pocketscorer.model.Ball;
import com.belnebex.pocketscorer.model.IllegalBallType;
import com.belnebex.pocketscorer.model.Inning;
import com.belnebex.pocketscorer.model.Match;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.DecimalFormat;
import java.util.List;

public class MainActivity extends Activity {

	private TextView tv_wickets;
	private TextView tv_overs;
	private TextView tv_runs;
	private TextView tv_extras;
	private TextView tv_crr;
	private TextView tv_currentover;
	private Button bt_wide;
	private ToggleButton bt_extras;
	private Button bt_dot;
	private Button bt_undo;
	private Button bt_redo;
	private Button bt_previnn;
	private Button bt_nextinn;
	private Button bt_edit;
	/**
	 * These flags are static, so they outlive a recreate() within the same process. Once a button
	 * has been long-pressed, its short click stops showing the toastText hint.
	 */
	private static boolean wideLongClicked;
	private static boolean wicketLongClicked;
	private static boolean noLongClicked;

	/**
	 * These values are written to dialogId to choose the branch in
	 * ConfirmDialogFragment.onCreateDialog. A dialogId of 0, the field's default, falls through to
	 * the default branch.
	 */
	private static final int END_INNINGS = 1;
	private static final int NEW_MATCH = 2;
	private static final int SAVE = 3;
	private static final int SAVE_LOAD = 4;
	private Button bt_noball;
	private Button bt_wicket;
	/**
	 * This is the ball being composed from the toggle buttons. onClickRun replaces it with a fresh
	 * Ball each time it commits one to the inning.
	 */
	private Ball currentBall;
	private Match match;
	/**
	 * Set just before a ConfirmDialogFragment is shown and read back in its onCreateDialog.
	 * Because it is saved in the instance state, a fragment re-created after a configuration
	 * change builds the same dialog.
	 */
	private int dialogId;

	private LinearLayout llbg;

	private Tracker appTracker;
	
	private MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The match is deserialized and the theme applied before super.onCreate and
		// setContentView, so the layout inflates with the chosen theme.
		application = (MyApplication) getApplication();
		match = application.deserializeMatch();
		MyApplication.ThemeWrapper themeWrapper = application.applyTheme(this);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		if (savedInstanceState != null)
			dialogId = savedInstanceState.getInt("dialogId");

		llbg = (LinearLayout) findViewById(R.id.llbg);
		llbg.setBackgroundDrawable(getResources().getDrawable(themeWrapper.llbg));

		tv_wickets = (TextView) findViewById(R.id.wickets);
		tv_overs = (TextView) findViewById(R.id.overs);
		tv_runs = (TextView) findViewById(R.id.runs);
		tv_extras = (TextView) findViewById(R.id.extras);
		tv_crr = (TextView) findViewById(R.id.crr);
		tv_currentover = (TextView) findViewById(R.id.currentover);
		bt_wide = (Button) findViewById(R.id.wide);
		bt_noball = (Button) findViewById(R.id.no_ball);
		bt_wicket = (Button) findViewById(R.id.wicket);
		bt_extras = (ToggleButton) findViewById(R.id.extra);
		bt_dot = (Button) findViewById(R.id.dot);
		bt_undo = (Button) findViewById(R.id.undo);
		bt_redo = (Button) findViewById(R.id.redo);
		bt_previnn = (Button) findViewById(R.id.previnn);
		bt_nextinn = (Button) findViewById(R.id.nextinn);
		bt_edit = (Button) findViewById(R.id.report);

		// A long press toggles the wide mark on the pending ball without committing it. Returning
		// true consumes the press, so onClickWide does not also run. Example: the pending ball has
		// no type, so a long press sets it to WIDE_BALL, shows the pressed background and disables
		// dot and no-ball. Pressing 2 then commits a wide carrying 2 runs.
		bt_wide.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				setWideButtonChecked(currentBall.getType() != IllegalBallType.WIDE_BALL);
				wideLongClicked = true;
				return true;
			}
		});

		bt_wicket.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				setWicketButtonChecked(!currentBall.hasWicket());
				wicketLongClicked = true;
				return true;
			}
		});

		bt_noball.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				setNoButtonChecked(currentBall.getType() != IllegalBallType.NO_BALL);
				noLongClicked = true;
				return true;
			}
		});

		// currentBall must exist before doOnNewMatch redraws the screen. startNewMatch runs only
		// when nothing was deserialized, but doOnNewMatch runs on every create.
		currentBall = new Ball();
		if (match == null) {
			startNewMatch();
		}
		doOnNewMatch();

		// Look up the AdView as a resource and load a request.
		AdView mAdView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		appTracker = application.getDefaultTracker();
		appTracker.setScreenName("Main");
		appTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * Passes the current match to the application object and then redraws. It is called after the
	 * match is loaded or replaced.
	 */
	private void doOnNewMatch() {
		application.setMatch(match);
		refreshScoreCard();
	}

	/**
	 * Returning false means no options menu is shown. onOptionsItemSelected likewise handles
	 * nothing.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	/**
	 * This override is empty and does not call super, so the framework's saved view state is not
	 * restored here. dialogId is read in onCreate instead.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("dialogId", dialogId);
	}

	/**
	 * This is the single redraw point: every scoring action ends here, and it also serializes the
	 * match, so each change is persisted as soon as it is shown.
	 */
	private void refreshScoreCard() {
		Inning currentInning = match.getCurrentInning();
		tv_wickets.setText(Integer.toString(currentInning.getWickets()));
		tv_overs.setText(currentInning.getCurrentOverNotation());
		tv_runs.setText(Integer.toString(currentInning.getRuns()));
		tv_extras.setText(Integer.toString(currentInning.getExtras()));
		// Formats the run rate to two decimals; for example 7.5 is shown as 7.50.
		DecimalFormat df2 = new DecimalFormat("0.00");
		tv_crr.setText(df2.format(currentInning.getCurrentRunRate()));
		tv_currentover.setText(currentInning.getOverDetailAsShortNotation(currentInning.getOvers().size() - 1));
		application.serializeMatch();
		// Redo is enabled only while undone balls are waiting. Undo and edit need at least one
		// over.
		bt_redo.setEnabled(!currentInning.getUndoList().isEmpty());
		bt_undo.setEnabled(!currentInning.getOvers().isEmpty());
		List<Inning> innings = match.getInnings();
		// With a single inning, both navigation buttons are disabled, because that inning is both
		// the first and the last.
		bt_previnn.setEnabled(innings.size() > 0 && currentInning != innings.get(0));
		bt_nextinn.setEnabled(innings.size() > 0 && currentInning != innings.get(innings.size() - 1));
		bt_edit.setEnabled(!currentInning.getOvers().isEmpty());
		
		if(currentInning.getLastOver() != null && currentInning.getLastOver().hasOverEnded()) {
			application.showToast(getResources().getString(R.string.endOfOverToast), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * The extras flag routes the runs either to otherExtras or to scoredRuns. For example, with
	 * the extras toggle on, pressing 2 gives otherExtras 2 and scoredRuns 0. Any wide, no-ball or
	 * wicket marks already set on currentBall are committed together with the runs.
	 */
	private void onClickRun(int run, boolean isExtras) {
		if (isExtras) {
			currentBall.setOtherExtras(run);
		} else {
			currentBall.setScoredRuns(run);
		}
		match.getCurrentInning().addBall(currentBall);
		currentBall = new Ball();

		// A newly committed ball discards the redo history, so undone balls cannot be replayed on
		// top of it.
		match.getCurrentInning().getUndoList().clear();

		refreshScoreCard();

		// The toggles are reset only after the new Ball is created. Their setters therefore clear
		// the type and wicket flag on the fresh pending ball, not on the ball just committed.
		bt_extras.setEnabled(true);
		bt_extras.setChecked(false);

		bt_noball.setEnabled(true);
		setNoButtonChecked(false);
		bt_wicket.setEnabled(true);
		setWicketButtonChecked(false);
		bt_wide.setEnabled(true);
		setWideButtonChecked(false);
	}

	/**
	 * Sets the new text and shows it in bold for time milliseconds, then back to normal. Nothing
	 * changes if the text is the same. There is no bolding when the view was previously empty.
	 */
	private void animateTextView(String newText, final TextView textview, final int time) {
		if (newText.equals(textview.getText())) {
			return;
		}

		final String oldText = textview.getText().toString();

		textview.setText(newText);
		if (!oldText.isEmpty()) {
			textview.setTypeface(null, Typeface.BOLD);
			textview.invalidate();
			textview.postDelayed(new Runnable() {

				@Override
				public void run() {
					textview.setTypeface(null, Typeface.NORMAL);
					textview.invalidate();
				}
			}, time);
		}
	}

	/**
	 * Unchecking sets the type to null whatever it was, so it also clears a wide mark. The order
	 * of these setter calls in the click handlers therefore matters. The background comes from the
	 * current theme wrapper.
	 */
	private void setNoButtonChecked(boolean checked) {
		if (checked) {
			currentBall.setType(IllegalBallType.NO_BALL);
			bt_noball.setBackgroundDrawable(getResources().getDrawable(MyApplication.getCurrentThemeWrapper().buttonPressed));
		} else {
			currentBall.setType(null);
			bt_noball.setBackgroundDrawable(getResources().getDrawable(MyApplication.getCurrentThemeWrapper().buttonSelector));
		}

		bt_dot.setEnabled(!checked);
		bt_wide.setEnabled(!checked);
	}

	private void setWideButtonChecked(boolean checked) {
		if (checked) {
			currentBall.setType(IllegalBallType.WIDE_BALL);
			bt_wide.setBackgroundDrawable(getResources().getDrawable(MyApplication.getCurrentThemeWrapper().buttonPressed));
		} else {
			currentBall.setType(null);
			bt_wide.setBackgroundDrawable(getResources().getDrawable(MyApplication.getCurrentThemeWrapper().buttonSelector));
		}
		bt_dot.setEnabled(!checked);
		bt_noball.setEnabled(!checked);
	}

	/**
	 * Only dot is disabled here, so a wicket can be combined with a wide or a no-ball on the same
	 * ball.
	 */
	private void setWicketButtonChecked(boolean checked) {
		if (checked) {
			currentBall.setHasWicket(true);
			bt_wicket.setBackgroundDrawable(getResources().getDrawable(MyApplication.getCurrentThemeWrapper().buttonPressed));
		} else {
			currentBall.setHasWicket(false);
			bt_wicket.setBackgroundDrawable(getResources().getDrawable(MyApplication.getCurrentThemeWrapper().buttonSelector));
		}

		bt_dot.setEnabled(!checked);
	}

	/**
	 * The runs buttons pass the extras toggle state, so the runs count as extras while it is
	 * checked.
	 */
	public void onClick1(View view) {
		onClickRun(1,bt_extras.isChecked());
	}

	public void onClick2(View view) {
		onClickRun(2, bt_extras.isChecked());
	}

	public void onClick3(View view) {
		onClickRun(3, bt_extras.isChecked());
	}

	public void onClick4(View view) {
		onClickRun(4, bt_extras.isChecked());
	}

	/**
	 * Adds one run to the last committed ball. The run goes onto its extras if it already has any,
	 * and otherwise onto its scored runs; for example, scored 2 becomes 3. With no ball in the
	 * inning, it only redraws. The undo list is not cleared.
	 */
	public void onClickPlusOne(View view) {
		Ball lastBall = match.getCurrentInning().getLastBall();
		if (lastBall != null) {
			if (lastBall.getOtherExtras() != 0) {
				lastBall.setOtherExtras(lastBall.getOtherExtras() + 1);
			} else {
				lastBall.setScoredRuns(lastBall.getScoredRuns() + 1);
			}
		}
		refreshScoreCard();
	}

	/**
	 * A short press commits a no-ball with 0 runs at once, keeping any pending wicket mark. If the
	 * pending ball was already marked as a no-ball by a long press, the short press only unmarks
	 * it. The trailing setter calls reset the fresh pending ball.
	 */
	public void onClickNoBall(View view) {
		if (!noLongClicked) {
			application.showToast(String.format(getResources().getString(R.string.toastText), 
							getResources().getString(R.string.no)), Toast.LENGTH_LONG);
		}
		if (currentBall.getType() != IllegalBallType.NO_BALL) {
			currentBall.setType(IllegalBallType.NO_BALL);
			onClickRun(0, false);
			setWicketButtonChecked(false);
			setWideButtonChecked(false);
		}
		setNoButtonChecked(false);
	}

	public void onClick6(View view) {
		onClickRun(6, bt_extras.isChecked());
	}

	/**
	 * Commits a ball with no runs.
	 */
	public void onClickDot(View view) {
		onClickRun(0, bt_extras.isSelected());
	}

	/**
	 * Works like onClickNoBall: it commits a wide with 0 runs, keeping a pending wicket mark, or
	 * only unmarks a wide that was set by a long press.
	 */
	public void onClickWide(View view) {

		if (!wideLongClicked) {
			application.showToast(String.format(getResources().getString(R.string.toastText), getResources().getString(R.string.wide)), Toast.LENGTH_LONG);
		}
		if (currentBall.getType() != IllegalBallType.WIDE_BALL) {
			currentBall.setType(IllegalBallType.WIDE_BALL);
			onClickRun(0, false);
			setNoButtonChecked(false);
			setWicketButtonChecked(false);

		}
		setWideButtonChecked(false);

	}

	/**
	 * Commits a wicket with 0 runs and keeps any pending wide or no-ball type on that ball. If the
	 * wicket was already marked by a long press, it just clears the mark.
	 */
	public void onClickWicket(View view) {

		if (!wicketLongClicked) {
			application.showToast(String.format(getResources().getString(R.string.toastText), getResources().getString(R.string.wicket)), Toast.LENGTH_LONG);
		}

		if (!currentBall.hasWicket()) {
			currentBall.setHasWicket(true);
			onClickRun(0, false);
			setNoButtonChecked(false);
			setWideButtonChecked(false);

		}
		setWicketButtonChecked(false);

	}

	/**
	 * Sets dialogId before showing the fragment, because onCreateDialog reads it from this
	 * activity.
	 */
	public void onClickEndInn(View view) {
		dialogId = END_INNINGS;
		DialogFragment newFragment = new ConfirmDialogFragment();
		newFragment.show(getFragmentManager(), "End Innings?");
	}

	/**
	 * This dialog has no state of its own: each branch reads the host MainActivity's dialogId and
	 * match when the dialog is created, so the fragment assumes that activity hosts it.
	 */
	public static class ConfirmDialogFragment extends DialogFragment {
		static ConfirmDialogFragment newInstance(Uri uri) {
			ConfirmDialogFragment f = new ConfirmDialogFragment();

			Bundle args = new Bundle();
			args.putParcelable("uri", uri);
			f.setArguments(args);

			return f;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			final MainActivity mainActivity = (MainActivity) getActivity();
			int dialogId = mainActivity.getDialogId();
			final Match match = mainActivity.getMatch();

			switch (dialogId) {
			case END_INNINGS:
				builder.setMessage(R.string.endInnConfirm).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// After adding an inning, refreshScoreCard shows whichever inning the
						// match now reports as current.
						match.addInning();
						mainActivity.refreshScoreCard();
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// User cancelled the dialog
					}
				});
				break;
			case NEW_MATCH:
				builder.setMessage(R.string.newMatchConfirmMessage).setTitle(R.string.newMatchConfirmTitle)
						.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								mainActivity.startNewMatch();
								mainActivity.doOnNewMatch();
							}
						}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// User cancelled the dialog
							}
						});
				break;
			// Asks for the two side names, pre-filled from the match, and forces the soft keyboard
			// open. Both buttons hide it again. OK saves under those names. A non-null Uri opens
			// LoadActivity and closes this screen; a null Uri leaves the screen as it was.
			case SAVE:
				LayoutInflater factory = LayoutInflater.from(getActivity());
				final View fileInputView = factory.inflate(R.layout.activity_match_dialog, null);
				final EditText ev_battingFirst = (EditText) fileInputView.findViewById(R.id.battingFirst);
				final EditText ev_battingSecond = (EditText) fileInputView.findViewById(R.id.battingSecond);
				ev_battingFirst.setText(match.getSide1());
				ev_battingSecond.setText(match.getSide2());
				ev_battingFirst.requestFocus();
				((InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
				ev_battingFirst.selectAll();

				builder.setTitle(R.string.provideFilename).setView(fileInputView).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(
								      Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(ev_battingFirst.getWindowToken(), 0);
						Uri uri = mainActivity.application.saveMatch(ev_battingFirst.getText().toString(), ev_battingSecond.getText().toString());
						if (uri != null) {
							Intent i = new Intent(mainActivity, LoadActivity.class);
							startActivity(i);
							mainActivity.finish();
						} 
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// User cancelled the dialog
						InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(
							      Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(ev_battingFirst.getWindowToken(), 0);
					}
				});
				break;
			case SAVE_LOAD:
				builder.setMessage(R.string.saveOrLoad).setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// dialogId is switched to SAVE before the second fragment is created, so
						// that fragment builds the save dialog instead of this choice.
						mainActivity.dialogId = SAVE;
						DialogFragment newFragment = new ConfirmDialogFragment();
						newFragment.show(getFragmentManager(), "Save");
					}
				}).setNegativeButton(R.string.load, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						Intent i = new Intent(mainActivity, LoadActivity.class);
						startActivity(i);
						mainActivity.finish();
					}
				});
				break;
			// An unknown dialogId yields an AlertDialog with no message or buttons.
			default: 
				break;
			}

			return builder.create();
		}
	}

	/**
	 * Moves the last ball onto the end of the undo list, which onClickRedo treats as a stack.
	 * Example: with balls A, B and C, two undos leave the undo list as [C, B], and two redos add B
	 * and then C back.
	 */
	public void onClickUndo(View view) {
		Inning currentInning = match.getCurrentInning();
		Ball lastBall = currentInning.getLastBall();
		if (lastBall != null) {
			currentInning.getUndoList().add(currentInning.removeBall(lastBall));
			refreshScoreCard();
		}
	}

	public void onClickRedo(View view) {
		Inning currentInning = match.getCurrentInning();
		List<Ball> undoList = currentInning.getUndoList();
		int ulSize = undoList.size();
		if (ulSize > 0) {
			currentInning.addBall(undoList.get(ulSize - 1));
			undoList.remove(ulSize - 1);
			refreshScoreCard();
		}
	}

	/**
	 * Opens EditActivity and finishes this activity.
	 */
	public void onClickReport(View view) {
		Intent i = new Intent(this, EditActivity.class);
		startActivity(i);
		finish();
	}

	public void onClickNewMatch(View view) {
		dialogId = NEW_MATCH;
		DialogFragment newFragment = new ConfirmDialogFragment();
		newFragment.show(getFragmentManager(), "New Match?");
	}

	/**
	 * If the current inning is the first, the computed index is out of range and the caught
	 * exception leaves the current inning unchanged. onClickNextInn does the same at the last
	 * inning.
	 */
	public void onClickPrevInn(View view) {
		try {
			List<Inning> innings = match.getInnings();
			int prevInnings = innings.indexOf(match.getCurrentInning()) - 1;
			match.setCurrentInning(innings.get(prevInnings));
			refreshScoreCard();
		} catch (IndexOutOfBoundsException e) {

		}
	}

	public void onClickNextInn(View view) {
		try {
			List<Inning> innings = match.getInnings();
			int nextInnings = innings.indexOf(match.getCurrentInning()) + 1;
			match.setCurrentInning(innings.get(nextInnings));
			refreshScoreCard();
		} catch (IndexOutOfBoundsException e) {

		}
	}

	/**
	 * Only replaces the fields. Callers follow it with doOnNewMatch to register the new match and
	 * redraw.
	 */
	private void startNewMatch() {
		match = new Match();
		currentBall = new Ball();
	}

	/**
	 * Shows the choice between saving and loading. Save leads to the SAVE dialog and load goes to
	 * LoadActivity.
	 */
	public void onClickSavePdf(View view) {
		dialogId = SAVE_LOAD;
		DialogFragment saveFragment = new ConfirmDialogFragment();
		saveFragment.show(getFragmentManager(), "Save Or Load");
	}

	public void onClickExtras(View view) {
		bt_extras.setChecked(bt_extras.isChecked());
	}
	
	/**
	 * recreate() runs onCreate again, which calls applyTheme with the application's themeChanged
	 * flag now set.
	 */
	public void onClickScoreBoard(View view) {
		application.themeChanged = true;
		recreate();
	}

	/**
	 * Called by ConfirmDialogFragment to reach the match and the dialog choice.
	 */
	public Match getMatch() {
		return match;
	}

	public int getDialogId() {
		return dialogId;
	}
}
