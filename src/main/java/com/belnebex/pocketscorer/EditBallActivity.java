/*
 * Edits a single ball, chosen by the over and ball indices in the intent, on a match loaded with
 * deserializeMatch. The run and dot buttons set either the scored runs or the other extras,
 * depending on the extras toggle. They then save the match with serializeMatch and reopen
 * EditActivity with the over index, so that over gets focus. setWicketButtonChecked changes the
 * wicket flag on the ball at once and swaps the button background. Only the onClickRun path saves,
 * so a wicket change made by a long press is written out only if a run button is pressed
 * afterwards.
 */
package com.belnebex.pocketscorer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belnebex.pocketscorer.model.Ball;
import com.belnebex.pocketscorer.model.Match;
import com.belnebex.pocketscorer.model.Over;

public class EditBallActivity extends Activity {
	private LinearLayout llbg;
	private TextView tv_titleText;
	private Button bt_wicket;
	private ToggleButton bt_extras;
	private Ball selectedBall;
	private Match match;
    private int overIndex;
    private int ballIndex;
    private MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        application = ((MyApplication) getApplication());
        // applyTheme returns a ThemeWrapper whose drawable ids (llbg here) style this screen.
        MyApplication.ThemeWrapper themeWrapper = application.applyTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_ball);
		
		llbg = (LinearLayout) findViewById(R.id.llbg);
		llbg.setBackgroundDrawable(getResources().getDrawable(themeWrapper.llbg));
		tv_titleText = (TextView) findViewById(R.id.titleText);
		bt_wicket = (Button) findViewById(R.id.wicket);
		bt_extras = (ToggleButton) findViewById(R.id.extra);
		
		// The match comes from deserializeMatch, not getMatch; edits reach storage only through
		// serializeMatch in onClickRun.
		match = application.deserializeMatch();
        // Both extras are required here; EditActivity puts them when a ball row is tapped.
        overIndex = (Integer) this.getIntent().getExtras().getSerializable("overIndex");
        ballIndex = (Integer) this.getIntent().getExtras().getSerializable("ballIndex");
		Over over = match.getCurrentInning().getOvers().get(overIndex);
        selectedBall = over.getBalls().get(ballIndex);
		tv_titleText.setText("Editing ball: " + overIndex + "." + over.getBallNumber(ballIndex) + " [ " + selectedBall.getShortNotation() + " ]");
		// The toggle starts checked only when the ball already has other extras above zero.
		bt_extras.setChecked((selectedBall.getOtherExtras() > 0));
		setWicketButtonChecked(selectedBall.hasWicket());
		// A long press flips the wicket flag and the button look, without saving or leaving the
		// screen.
		bt_wicket.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				setWicketButtonChecked(!selectedBall.hasWicket());
				return true;
			}
		});
    }

    /**
     * Passing overIndex makes the new EditActivity focus this ball's over rather than scroll to
     * the end.
     */
    private void sendSelectedBallToParent() {
        Intent i = new Intent(tv_titleText.getContext(), EditActivity.class);
        i.putExtra("overIndex", overIndex);
        startActivity(i);
        finish();
    }

    private void setWicketButtonChecked(boolean b) {
		if(b){
			selectedBall.setHasWicket(true);
			bt_wicket.setBackgroundDrawable(getResources().getDrawable(MyApplication.getCurrentThemeWrapper().buttonPressed));
		}
		else{
			selectedBall.setHasWicket(false);
			bt_wicket.setBackgroundDrawable(getResources().getDrawable(MyApplication.getCurrentThemeWrapper().buttonSelector));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}
	/**
	 * Each edit overwrites both fields: with extras checked, onClick2 gives otherExtras 2 and
	 * scoredRuns 0; unchecked, it gives scoredRuns 2 and otherExtras 0.
	 */
	private void onClickRun(int scored, View view, boolean isExtrasChecked) {
		if (isExtrasChecked) {
			selectedBall.setOtherExtras(scored);
			selectedBall.setScoredRuns(0);
		}
		else {
			selectedBall.setScoredRuns(scored);
			selectedBall.setOtherExtras(0);
		}
		// Saved before leaving so that the reopened list reflects the edit.
		application.serializeMatch();
        sendSelectedBallToParent();
    }

	public void onClick1(View view) {
		onClickRun(1, view, bt_extras.isChecked());
    }
	
	public void onClick2(View view) {
		onClickRun(2, view, bt_extras.isChecked());
    }
	
	public void onClick3(View view) {
		onClickRun(3, view, bt_extras.isChecked());
    }
	
	public void onClick4(View view) {
		onClickRun(4, view, bt_extras.isChecked());
    }
	
	public void onClick5(View view) {
		onClickRun(5, view, bt_extras.isChecked());
    }
	
	public void onClick6(View view) {
		onClickRun(6, view, bt_extras.isChecked());
    }
	
	public void onClickDot(View view) {
		onClickRun(0, view, bt_extras.isChecked());
    }
	
	public void onClickWicket(View view) {
		// With no wicket yet, this marks one and records the ball as a dot with extras forced off,
		// which also clears any extras, then saves and leaves. With a wicket already set, it only
		// clears the flag on screen.
		if(!selectedBall.hasWicket()) {
			selectedBall.setHasWicket(true);
			onClickRun(0, view, false);
		}
		else
			setWicketButtonChecked(false);
    }
	
	public void onClickExtras(View view) {
		// The ToggleButton flips its own checked state when tapped; the run buttons read that
		// state at press time.
		bt_extras.setChecked(bt_extras.isChecked());
    }
	
	@Override
	public void onBackPressed() {
        // Back returns to the list without calling serializeMatch, so unsaved wicket changes made
        // here are not written.
        sendSelectedBallToParent();
		super.onBackPressed();
	}
}
