/*
 * Tests the scoring model directly: how an Inning splits balls into overs and numbers them, how it
 * counts runs, extras and rates, how it writes short notation and how it drops an over that a
 * removal empties. Each test builds on the one inning field, fresh for each test, through the ball
 * and legal helpers.
 */
package com.belnebex.pocketscorer.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {
	private final Inning inning = new Inning();

	private static Ball ball(int runs, int extras, IllegalBallType type, boolean wicket) {
		Ball b = new Ball();
		b.setScoredRuns(runs);
		b.setOtherExtras(extras);
		b.setType(type);
		b.setHasWicket(wicket);
		return b;
	}

	/**
	 * Adds count legal balls of the given runs, with no extras or wicket.
	 */
	private void legal(int count, int runs) {
		for (int i = 0; i < count; i++) {
			inning.addBall(ball(runs, 0, null, false));
		}
	}

	@Test
	public void overEndsAfterSixLegalBallsIllegalOnesLengthenIt() {
		inning.addBall(ball(0, 0, IllegalBallType.WIDE_BALL, false));
		legal(5, 1);
		inning.addBall(ball(0, 0, IllegalBallType.NO_BALL, false));
		// A wide and five legal balls leave the count at five, and the no ball does not advance
		// it, so 0.5.
		assertEquals("0.5", inning.getCurrentOverNotation());
		legal(1, 1);
		Over first = inning.getOvers().get(0);
		assertTrue(first.hasOverEnded());
		assertEquals(8, first.getBalls().size());
		assertEquals(0, first.getBallNumber(0));
		// An illegal ball takes the number of legal balls bowled before it: the leading wide is 0
		// and the no ball after five legal ones is 5.
		assertEquals(5, first.getBallNumber(6));
		assertEquals(6, first.getBallNumber(7));
		assertEquals("1.0", inning.getCurrentOverNotation());
		legal(1, 1);
		assertEquals(2, inning.getOvers().size());
		assertEquals("1.1", inning.getCurrentOverNotation());
	}

	@Test
	public void runRateCountsPartOversAndIsZeroWhenEmpty() {
		assertEquals(0f, inning.getCurrentRunRate(), 0);
		assertEquals("0.0", inning.getCurrentOverNotation());
		legal(30, 1);
		assertEquals(6f, inning.getCurrentRunRate(), 0.001);
		legal(4, 6);
		assertEquals("5.4", inning.getCurrentOverNotation());
		// 30 singles make 5 overs at 6.00; four sixes more give 54 runs in 5.4 overs, 54 / (5 + 4
		// / 6) ≈ 9.53.
		assertEquals(54 / (5 + 4 / 6f), inning.getCurrentRunRate(), 0.001);
		// Over indexes start at 0: over 4 is the fifth, ending at 30 runs, and over 5 is the
		// sixth, with 4 × 6 = 24.
		assertEquals(6f, inning.getRunRateAtOver(4), 0.001);
		assertEquals(24, inning.getOverTotalRuns(5));
		assertEquals(30, inning.getCumulativeTotal(4));
	}

	@Test
	public void extrasAndShortNotation() {
		Ball wide = ball(0, 2, IllegalBallType.WIDE_BALL, false);
		Ball noBall = ball(4, 0, IllegalBallType.NO_BALL, false);
		Ball runsOverExtras = ball(1, 2, IllegalBallType.WIDE_BALL, true);
		// A wide adds one to its other extras, 2 + 1 = 3; a no ball adds one extra to its 4 runs,
		// giving 5.
		assertEquals(3, wide.getTotalExtras());
		assertEquals(5, noBall.getTotalRuns());
		assertEquals(1, noBall.getTotalExtras());
		assertEquals("2EWd", wide.getShortNotation());
		assertEquals("4Nb", noBall.getShortNotation());
		// Runs above zero replace the E extras part, so 1 run with 2 extras shows 1WdW; W alone is
		// a wicket and • is a dot ball.
		assertEquals("1WdW", runsOverExtras.getShortNotation());
		assertEquals("W", ball(0, 0, null, true).getShortNotation());
		assertEquals("•", ball(0, 0, null, false).getShortNotation());
		inning.addBall(wide);
		inning.addBall(noBall);
		inning.addBall(runsOverExtras);
		// Extras are 3 + 1 + 3 = 7 and runs 3 + 5 + 4 = 12; all three balls are illegal, so all
		// stay in over 0.
		assertEquals(7, inning.getExtras());
		assertEquals(12, inning.getRuns());
		assertEquals("2EWd  4Nb  1WdW  ", inning.getOverDetailAsShortNotation(0));
	}

	@Test
	public void removingABallThatEmptiesAnOverDropsTheOver() {
		legal(6, 1);
		Ball sixth = inning.getLastBall();
		Ball seventh = ball(4, 0, null, false);
		inning.addBall(seventh);
		// removeBall hands back the ball it removed; taking out the only ball of over 2 drops that
		// over, and the sixth ball is last again.
		assertSame(seventh, inning.removeBall(seventh));
		assertEquals(1, inning.getOvers().size());
		assertSame(sixth, inning.getLastBall());
		assertEquals("1.0", inning.getCurrentOverNotation());
		inning.removeBall(inning.getOvers().get(0).getBalls().get(0));
		assertEquals(5, inning.getOvers().get(0).getBalls().size());
		// Removing a ball from a finished over leaves five legal balls, so the over is open again.
		assertFalse(inning.getOvers().get(0).hasOverEnded());
	}
}
