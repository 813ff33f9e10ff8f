/*
 * Progress never falls, because updateProgression keeps the larger of the old and new percent.
 * list returns only ids updated since the process started, unlike the OpenFeint service, which
 * lists every achievement defined for the game.
 */
package com.openfeint.api.resource;

import com.openfeint.api.OpenFeint;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the OpenFeint SDK's Achievement (a sign-in and social service, not rebuilt). The
 * progress of each achievement is kept in memory; one is unlocked at 100 percent.
 */
public class Achievement {
	private static final Map<String, Float> progress = new LinkedHashMap<String, Float>();

	public interface UpdateProgressionCB {
		void onSuccess(boolean complete);

		void onFailure(String exceptionMessage);
	}

	public interface ListCB {
		void onSuccess(List<Achievement> achievements);

		void onFailure(String exceptionMessage);
	}

	private final String resourceID;
	public boolean isUnlocked;

	public Achievement(String resourceID) {
		this.resourceID = resourceID;
		Float percent = progress.get(resourceID);
		isUnlocked = percent != null && percent >= 100f;
	}

	public void updateProgression(float percent, UpdateProgressionCB cb) {
		if (!OpenFeint.isUserLoggedIn()) {
			cb.onFailure("user not logged in");
			return;
		}
		Float old = progress.get(resourceID);
		progress.put(resourceID, old == null ? percent : Math.max(old, percent));
		isUnlocked = progress.get(resourceID) >= 100f;
		cb.onSuccess(isUnlocked);
	}

	public static void list(ListCB cb) {
		if (!OpenFeint.isUserLoggedIn()) {
			cb.onFailure("user not logged in");
			return;
		}
		List<Achievement> achievements = new ArrayList<Achievement>();
		for (String id : progress.keySet()) {
			achievements.add(new Achievement(id));
		}
		cb.onSuccess(achievements);
	}
}
