package com.belnebex.pocketscorer.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Over implements Serializable {
	public List<Ball> getBalls() {
		return balls;
	}
	public void add(Ball b) {
		balls.add(b);
	}
	private static final long serialVersionUID = 1L;
	private List<Ball> balls = new ArrayList<Ball>();
	
	/**
	 * Illegal balls are ignored, so an over may hold more than six balls.
	 */
	public boolean hasOverEnded() {
		return getNoOfLegalBalls() >= 6;
	}
	public int getNoOfLegalBalls() {
		int legalBalls = 0;
		for (Ball ball : balls) {
			if (ball.isLegal()) {
				legalBalls++;
			}
		}
		return legalBalls;
	}
	/**
	 * Given a specified ball index, returns the true ball number for the ball in 
	 * the over. Illegal balls don't count, so this number will not be 1-6 
	 * necessarily. 
	 * @param index
	 * @return
	 */
	public int getBallNumber(int index) {
		// Recursion depth equals the index. Worked example: for wide, legal, legal, indexes 0, 1
		// and 2 give 0, 1 and 2.
		int count = 0;
		if (index > 0) {
			count = getBallNumber(index - 1);
		}
		if (balls.get(index).isLegal()) {
			count++;
		}
		return count; 
	}
}
