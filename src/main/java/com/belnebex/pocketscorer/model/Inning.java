/*
 * Records one innings as an ordered list of overs of balls, with side names, an undo list and a
 * start time. addBall fills the last over until it has six legal balls and then opens a new one,
 * and removeBall drops any over it empties, so overs built this way are never empty. Totals such
 * as runs, wickets, extras and dots are recomputed by walking every over on each call. Run rates
 * divide cumulative runs by the overs bowled, expressed as a decimal.
 */
package com.belnebex.pocketscorer.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class Inning implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Oldest over first; the last element is the over in progress, which addBall, getLastBall and
	 * getLastOver rely on.
	 */
	private List<Over> overs = new ArrayList<Over>();
	private String battingSide;
	private String bowlingSide;
	private List<Ball> undoList = new ArrayList<Ball>();
	private Date startTime = new Date();
	
	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	/**
	 * Removes the specified ball from the list of balls for all overs and returns the ball object
	 * @param ball
	 * @return
	 */
	public Ball removeBall(Ball ball) {
		// An explicit iterator lets it.remove() drop an emptied over mid-loop without a
		// ConcurrentModificationException.
		for (Iterator<Over> it = overs.iterator(); it.hasNext();) {
			Over over = it.next();
			List<Ball> balls = over.getBalls();
			// Each over loses its first match, found by equals, which Ball does not override, so
			// only that same object goes; the ball is returned even if absent.
			if (balls.remove(ball) && over.getBalls().size() == 0) {
				it.remove();
			}
		}
		return ball;
	}
	
	public void addBall(Ball b) {
		Over over = null;
		int size = overs.size();
		// Wides and no balls don't count toward the six, so an over can hold more than six balls,
		// e.g. six legal plus one wide is seven.
		if (size == 0 || overs.get(size - 1).hasOverEnded()) {
			over = new Over();
			overs.add(over);
		} else {
			over = overs.get(size - 1);
		}
		over.add(b);
	}
	
	public Ball getLastBall() {
		Ball ball = null;
		if (overs.size() > 0) {
			Over lastOver = overs.get(overs.size() - 1);
			List<Ball> balls = lastOver.getBalls();
			// Relies on the last over being non-empty, which addBall and removeBall keep.
			ball = balls.get(balls.size() - 1);
		}
		return ball;
	}
	public Over getOver(int index) {
		return index < 0 || index >= overs.size() ? null :overs.get(index);
	}
	public int getOverTotalRuns(int index) {
		int runs = 0;
		List<Ball> balls = getOver(index) != null ? 
				getOver(index).getBalls() : null;
		for (Ball b : balls) {
			runs += b.getTotalRuns();
		}
		return runs;
	}
	public int getRuns() {
		int totalRuns = 0;
		for (Over o : overs) {
			for (Ball b : o.getBalls()) {
				totalRuns += b.getTotalRuns();
			}
		}
		return totalRuns;
	}
	public int getWickets() {
		int totalWickets = 0;
		for (Over o : overs) {
			for (Ball b : o.getBalls()) {
				if (b.hasWicket()) {
					totalWickets ++;
				}
			}
		}
		return totalWickets;
	}
	public int getWicketsForOver(int index) {
		int wickets = 0;
		List<Ball> balls = overs.get(index).getBalls();
		for (Ball b : balls) {
			if (b.hasWicket()) {
				wickets ++;
			}
		}
		return wickets;
	}
	public int getExtras() {
		int extras = 0;
		for (Over o : overs) {
			for (Ball b : o.getBalls()) {
				extras += b.getTotalExtras();
			}
		}
		return extras;
	}
	public List<Over> getOvers() {
		return overs;
	}
	public String getCurrentOverNotation() {
		int overNo = 0;
		int ballNo = 0;
		Over lastOver = getLastOver();
		if (lastOver != null) {
			int noOfLegalBalls = lastOver.getNoOfLegalBalls();
			// E.g. three overs with four legal balls in the last give "2.4", with six give "3.0";
			// an empty innings gives "0.0".
			overNo = noOfLegalBalls == 6 ? overs.size() : overs.size() - 1;
			ballNo = noOfLegalBalls == 6 ? 0 : noOfLegalBalls;
		} 
		return overNo + "." + ballNo;
	}
	public String getOverDetailAsShortNotation(int overIndex) {
		List<Ball> balls = getOver(overIndex) != null ? 
				getOver(overIndex).getBalls() : null; 
		if (null == balls) return "";
		StringBuilder overDetail = new StringBuilder();
		for (int i = 0; i < balls.size(); i++) {
			Ball b = balls.get(i);
			overDetail.append(b.getShortNotation());
			overDetail.append("  ");
		}
		return overDetail.toString();
	}
	public Over getLastOver() {
		Over over = null; 
		if (overs.size() > 0) {
			over = overs.get(overs.size() - 1);
		}
		return over;
	}

	public List<Ball> getUndoList() {
		return undoList;
	}
	
	public int getDotsForOver(int overIndex) {
		List<Ball> balls = getOver(overIndex) != null ? 
				getOver(overIndex).getBalls() : null; 
		int dots = 0;
		for (Ball b : balls) {
			// A dot is any ball with no runs at all, extras included, so a wicket with no runs
			// counts but a wide does not.
			if (b.getTotalRuns() == 0) {
				dots++;
			}
		}
		return dots;
	}

	public int getTotalDots() {
		int dots = 0;
		for (Over over : overs) {
			for (Ball b : over.getBalls()) {
				if (b.getTotalRuns() == 0) {
					dots++;
				}
			}
		}
		return dots;
	}

	/**
	 * Counts the balls on which the batsmen scored exactly the given runs, so passing 4 counts the
	 * fours.
	 */
	public int getTotalScoredRunsOfTypeForOver(int overIndex, int runs) {
		List<Ball> balls = getOver(overIndex) != null ? 
				getOver(overIndex).getBalls() : null; 
		int typeForOver = 0;
		for (Ball b : balls) {
			// Compares batsmen's runs only, so extras on the same ball don't stop it counting.
			if (b.getScoredRuns() == runs) {
				typeForOver++;
			}
		}
		return typeForOver;
	}
	
	public int getTotalScoredRunsOfType(int runs) {
		int typeTotal = 0;
		for (Over over : overs) {
			for (Ball b : over.getBalls()) {
				if (b.getScoredRuns() == runs) {
					typeTotal++;
				}
			}
		}
		return typeTotal;
	}
	
	public int getTotalWides() {
		int total = 0;
		for (Over over : overs) {
			for (Ball b : over.getBalls()) {
				// Counts wide deliveries, not the runs they add.
				if (b.getType() == IllegalBallType.WIDE_BALL) {
					total++;
				}
			}
		}
		return total;
	}
	public int getTotalNos() {
		int total = 0;
		for (Over over : overs) {
			for (Ball b : over.getBalls()) {
				if (b.getType() == IllegalBallType.NO_BALL) {
					total++;
				}
			}
		}
		return total;
	}
	/**
	 * Given an index of an over (0,1,2...), return the value as a float denoting where in the innings,
	 * the specified over was bowled. 
	 * @param overIndex
	 * @return position of over as a decimal value. 
	 */
	private float getOverAsFloat(int overIndex) {
		// E.g. index 2 with three legal balls gives 2 + 3/6 = 2.5, and a completed third over
		// gives 3.0; a negative index gives 0.
		return overIndex < 0 ? 0f : overIndex + 
				( getOver(overIndex) != null ? getOver(overIndex).getNoOfLegalBalls() : 0) / 6f;
	}

	public float getCurrentRunRate() {
		return getRunRateAtOver(getOvers().size() - 1);
	}
	
	public int getCumulativeTotal(int overIndex) {
		if (overIndex < 0) {
			return 0;
		}
		int total = 0;
		for (int i = 0; i <= overIndex; i++) {
			total += getOverTotalRuns(i);
		}
		return total;
	}
	/**
	 * Computes runs per over given an over number in the innings. 
	 * @param overIndex
	 * @return runs per over
	 */
	public float getRunRateAtOver(int overIndex) {
		float overAsFloat = getOverAsFloat(overIndex);
		// E.g. 20 runs through index 1 with four legal balls there: 20 / (1 + 4/6) = 12.0. A zero
		// divisor returns 0.
		return overAsFloat > 0 ? getCumulativeTotal(overIndex) / overAsFloat : 0f;
	}

	
	
}
