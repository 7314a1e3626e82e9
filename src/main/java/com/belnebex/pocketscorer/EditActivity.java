/*
 * Shows every ball of the current inning's overs as tappable rows, each over followed by a bold
 * summary line with its runs and the running score and wickets. onCreate takes the shared match
 * from the application object and calls createView, which adds up totals over by over and hands
 * each over to drawOverView. Tapping a ball row opens EditBallActivity with that over and ball
 * index and closes this screen. An optional "overIndex" extra picks which over summary gets focus;
 * without it the list scrolls to the bottom.
 */
package com.belnebex.pocketscorer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belnebex.pocketscorer.model.Ball;
import com.belnebex.pocketscorer.model.Inning;
import com.belnebex.pocketscorer.model.Match;
import com.belnebex.pocketscorer.model.Over;

import java.util.List;

public class EditActivity extends Activity {
	private Match match;
    private LinearLayout layout;
    private ScrollView scrollView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        MyApplication app = ((MyApplication)getApplication());
		// The theme is applied before super.onCreate and setContentView so that the inflated views
		// pick it up.
		app.applyTheme(this);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		
		match = app.getMatch();

        layout = (LinearLayout)findViewById(R.id.editContainer);
        scrollView=(ScrollView)findViewById(R.id.editScrollView);
        // -1 matches no over index, so no summary is focused and the list scrolls to the end
        // instead.
        int selectedOver=-1;
        if(this.getIntent().getExtras()!=null) {
            selectedOver = (Integer) this.getIntent().getExtras().getSerializable("overIndex");
        }
		createView(selectedOver);
        if(selectedOver==-1){
            // Posted so the scroll runs after layout, when the final content height is known.
            scrollView.post(new Runnable() {
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
		}
	}

    private void createView(int selectedOver) {
        // Clears earlier rows so a repeated call does not append a second copy of the list.
        this.layout.removeAllViews();
        int scoreTillOver = 0;
        int wicketTillOver = 0;
        Inning inning = match.getCurrentInning();
        for (int i = 0; i < inning.getOvers().size(); i++) {
            // Totals are cumulative and include the current over, so overs of 5 and 8 runs give
            // summaries of 5 and then 13.
            wicketTillOver += inning.getWicketsForOver(i);
            scoreTillOver += inning.getOverTotalRuns(i);
            drawOverView(inning, scoreTillOver, wicketTillOver, i, (i==selectedOver));
        }
    }

    /**
     * The returned total is summed from the balls themselves; createView ignores it and keeps its
     * own running score from getOverTotalRuns.
     */
    private int drawOverView(Inning inning, int scoreTillOver, int wicketTillOver, int overNumber, boolean selected) {
        Over over = inning.getOvers().get(overNumber);
        List<Ball> balls = over.getBalls();
        int overTotal = 0;
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        for(int i=0; i<balls.size(); i++) {
            Ball ball = balls.get(i);
            overTotal += ball.getTotalRuns();
            TextViewWrapper tv = new TextViewWrapper(this, overNumber, i);
            tv.setLayoutParams(layoutParams);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tv_medium_text_size));
            // The row label uses the zero-based over index, so the first over's rows read "0.<ball
            // number>", while its summary line says "Over 1".
            tv.setText(overNumber + "." + over.getBallNumber(i) + "  :  " + ball.getShortNotation());
            layout.addView(tv);
            // The listener reads the indices back from the clicked TextViewWrapper instead of
            // capturing loop variables.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(v.getContext(), EditBallActivity.class);
                    i.putExtra("overIndex", ((TextViewWrapper)v).getOverIndex());
                    i.putExtra("ballIndex", ((TextViewWrapper)v).getBallIndex());
                    // Finishing here means EditBallActivity comes back by starting a fresh
                    // EditActivity, which rebuilds the list from the match.
                    startActivity(i);
                    ((Activity)v.getContext()).finish();
                }
            });
        }
        TextView overSum = new TextView(this);
        overSum.setTypeface(null, Typeface.BOLD);
        overSum.setLayoutParams(layoutParams);
        overSum.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tv_medium_text_size));
        overSum.setText("Over " + (overNumber+1) + " : " + overTotal + " Runs (" + (scoreTillOver) + " / " + wicketTillOver + ")");
        layout.addView(overSum);
        if(selected) {
            // Asks the container, and through it the enclosing ScrollView, to bring this summary
            // into view.
            layout.requestChildFocus(overSum, overSum);
        }
        return overTotal;
    }


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}
	
	@Override
	public void onBackPressed() {
		// Back starts MainActivity explicitly and then closes this screen.
		Intent i = new Intent(this, MainActivity.class);
		startActivity(i);
		super.onBackPressed();
		finish();
	}

}
