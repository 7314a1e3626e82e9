package com.belnebex.pocketscorer.model;

import com.belnebex.pocketscorer.MyApplication;
import com.belnebex.pocketscorer.R;

import java.io.Serializable;

/**
 * A single delivery. A null type marks a legal ball, and only legal balls count toward the six
 * that end an over.
 */
public class Ball implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	private IllegalBallType type;
	private int scoredRuns;
	private int otherExtras; // apart from the extras for No Ball and Wide Ball
	private boolean hasWicket;

	public IllegalBallType getType() {
		return type;
	}

	public void setType(IllegalBallType type) {
		this.type = type;
	}

	public boolean isLegal () {
		return null == type;
	}

	/**
	 * Return the extra runs due to reasons other than Wide Ball or No Ball.
	 * E.g. overthrows, Byes etc...
	 * @see #getTotalExtras()
	 * @see #getType()
	 * @return
	 */
	public int getOtherExtras() {
		return otherExtras;
	}
	
	public void setOtherExtras(int otherExtras) {
		this.otherExtras = otherExtras;
	}
	
	@Override
	public String toString() {
		return (null != type ? type.getDescription() + ", " : "") 
				+ (hasWicket ? "Wicket, " : "")
				+ (otherExtras > 0 ? "Extras, " : "") 
				+ "Runs: " + getTotalRuns();
	}

	public int getScoredRuns() {
		return scoredRuns;
	}

	public void setScoredRuns(int scoredRuns) {
		this.scoredRuns = scoredRuns;
	}
	/**
	 * Returns the total count of runs associated with this ball.
	 * This count includes runs scored by the batsmen and the extras.
	 * @return total count of runs
	 */
	public int getTotalRuns() {
		// Worked example: a no ball with 4 scored runs totals 4 + 1 = 5.
		return getTotalExtras() + getScoredRuns();
	}

	public boolean hasWicket() {
		return hasWicket;
	}

	public void setHasWicket(boolean hasWicket) {
		this.hasWicket = hasWicket;
	}
	
	/**
	 * Returns the total count of extra runs associated with this ball.
	 * This will include the Wide Ball and No Ball runs, if any, as well as the
	 * count derived from {@link #getOtherExtras()}.
	 * @return total count of extra runs.
	 */
	public int getTotalExtras() {
		// Worked example: a wide with 2 other extras gives 2 + 1 = 3 extras.
		return otherExtras + (null != type ? type.getExtra() : 0);
	}

	@Override
	public Ball clone() {
		Ball cloned = null;
		try {
			// A shallow copy is enough because the fields are primitives and an enum constant.
			cloned = (Ball) super.clone();
			// no deep copies needed
		} catch (CloneNotSupportedException e) {
			// no op
		}
		return cloned;
	}

	/**
	 * Returns the ball to a legal delivery with no runs, extras or wicket.
	 */
	public void reset() {
		type = null;
		scoredRuns = 0;
		otherExtras = 0;
		hasWicket = false;
	}
	
	/**
	 * Scored runs take precedence over other extras, e.g. "2Nb" or "1EWd". When nothing is
	 * appended, the dot string resource is used.
	 */
	public String getShortNotation() {
		StringBuilder sb = new StringBuilder();
		if (getScoredRuns() > 0) {
			sb.append(getScoredRuns());
		} else if (getOtherExtras() > 0){
			sb.append(getOtherExtras());
			sb.append("E");
		}
		if (getType() == IllegalBallType.WIDE_BALL) {
			sb.append("Wd");
		}
		if (getType() == IllegalBallType.NO_BALL) {
			sb.append("Nb");
		}
		if (hasWicket()) {
			sb.append("W");
		}
		if (sb.length() == 0) {
			sb.append(MyApplication.getStaticResources().getString(R.string.dot));
		}
		return sb.toString();
	}
}
