package com.openfeint.api.resource;

import com.openfeint.api.OpenFeint;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the OpenFeint SDK's Score (a sign-in and social service, not rebuilt). The best
 * score of each leaderboard is kept in memory.
 */
public class Score {
	private static final Map<String, Long> bestScores = new HashMap<String, Long>();

	public interface SubmitToCB {
		void onSuccess(boolean newHighScore);

		void onFailure(String exceptionMessage);
	}

	private final long score;

	public Score(long score, String displayText) {
		this.score = score;
	}

	public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
		if (!OpenFeint.isUserLoggedIn()) {
			cb.onFailure("user not logged in");
			return;
		}
		Long best = bestScores.get(leaderboard.resourceID);
		boolean newHighScore = best == null || score > best;
		if (newHighScore) {
			bestScores.put(leaderboard.resourceID, score);
		}
		cb.onSuccess(newHighScore);
	}
}
