/*
 * Tests OpenFeintWrapper's static calls against a launched SmallStreetActivity, reading what they
 * did from OpenFeint log lines, the latest toast and the activity's result code.
 */
package com.nordanix.smallstreet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OpenFeintWrapperTest {
	@Test
	public void opensTheDashboardPages() {
		Robolectric.buildActivity(SmallStreetActivity.class).setup();
		// The three calls must log one dashboard line each, in order: main, leaderboards,
		// achievements.
		OpenFeintWrapper.openDashboard();
		OpenFeintWrapper.openDashLeaderboards();
		OpenFeintWrapper.openDashAchievements();

		List<String> opened = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OpenFeint")) {
			opened.add(item.msg);
		}
		assertEquals("[Dashboard opened: main, Dashboard opened: leaderboards, Dashboard opened: achievements]", opened.toString());
	}

	@Test
	public void scoresAndAchievementsFailWhileLoggedOutAndSucceedAfterLogin() {
		Activity activity = Robolectric.buildActivity(SmallStreetActivity.class).setup().get();
		assertFalse(OpenFeintWrapper.isUserLoggedIn());

		OpenFeintWrapper.postLeaderboard("weekly", 120);
		// While logged out, posting a score shows an error toast and leaves the result canceled.
		assertEquals("Error (user not logged in) posting score.", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		// The result is set to OK first, so the next check proves the achievement update itself
		// set it back to canceled.
		activity.setResult(Activity.RESULT_OK);
		OpenFeintWrapper.updateAchievementProgression("first_shop", 100f);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		OpenFeintWrapper.loadAchievementUnlockCount();
		assertEquals(0, OpenFeintWrapper.getAchievementCount());

		OpenFeintWrapper.login();
		assertTrue(OpenFeintWrapper.isUserLoggedIn());
		OpenFeintWrapper.postLeaderboard("weekly", 120);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// Reset to canceled so the OK that follows comes from the achievement update.
		activity.setResult(Activity.RESULT_CANCELED);
		OpenFeintWrapper.updateAchievementProgression("first_shop", 100f);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		OpenFeintWrapper.updateAchievementProgression("ten_shops", 40f);

		OpenFeintWrapper.loadAchievementUnlockCount();
		// Two achievements were updated, but only the one at 100 counts as unlocked; ten_shops at
		// 40 does not.
		assertEquals(2, OpenFeintWrapper.getAchievementCount());
		assertEquals(1, OpenFeintWrapper.getAchievementUnlockCount());
	}
}
