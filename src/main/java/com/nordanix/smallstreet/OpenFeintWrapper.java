/*
 * Static bridges from game code to OpenFeint: dashboard views, login, score posts and achievement
 * progress. Each request is asynchronous, and its callback sets the activity result.
 * loadAchievementUnlockCount stores the total and unlocked counts in static fields, then calls
 * native UpdateAchievementBoard so native code can read them through the getters; they stay 0
 * until the first successful load.
 */
package com.nordanix.smallstreet;

import android.app.Activity;
import android.widget.Toast;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;

import java.util.List;

public class OpenFeintWrapper
{
	public static void openDashboard() {
		Dashboard.open();
	}
	
	public static void openDashLeaderboards() {
		Dashboard.openLeaderboards();
	}
	
	public static void openDashAchievements() {
		Dashboard.openAchievements();
	}
	
	public static boolean isUserLoggedIn()
	{
		return OpenFeint.isUserLoggedIn();
	}
	
	/**
	 * On failure a toast shows the error text and the result is set to RESULT_CANCELED.
	 */
	public static void postLeaderboard(String leaderboardID, int score) {
		// The null second argument means no display text is sent.
		Score s = new Score(score, null);
		
		Leaderboard l = new Leaderboard(leaderboardID);
		s.submitTo(l, new Score.SubmitToCB() {
			public void onSuccess(boolean newHighScore) {
				SmallStreetActivity.mActivity.setResult(Activity.RESULT_OK);
			}
			
			public void onFailure(String exceptionMessage) {
				Toast.makeText(SmallStreetActivity.mActivity, "Error (" + exceptionMessage + ") posting score.", Toast.LENGTH_SHORT).show();
				SmallStreetActivity.mActivity.setResult(Activity.RESULT_CANCELED);
			}
		});
	}
    
	public static void updateAchievementProgression(String AchievementID, float percent)
	{
		Achievement a = new Achievement(AchievementID);
		a.updateProgression(percent, new Achievement.UpdateProgressionCB() {
			public void onSuccess(boolean complete) {
				SmallStreetActivity.mActivity.setResult(Activity.RESULT_OK);
			}
			
			public void onFailure(String exceptionMessage) {
				SmallStreetActivity.mActivity.setResult(Activity.RESULT_CANCELED);
			}
		});
	}
	
	public static void login()
	{
		OpenFeint.login();
	}
	
	/**
	 * Replaced only by a successful list; a failure keeps the earlier values.
	 */
	private static int achievementCount = 0;
	private static int unlockAchievementCount = 0;
	public static void loadAchievementUnlockCount()
	{
		Achievement.list(new Achievement.ListCB() {
			public void onSuccess(List<Achievement> achievements) {
				// Reset first, so a reload counts from zero rather than adding to the previous
				// total.
				unlockAchievementCount = 0;
				achievementCount = achievements.size();
				for (int i=0; i<achievementCount; i++) {
					Achievement a = achievements.get(i);
					if (a.isUnlocked) {
						unlockAchievementCount++;
					}
				}
				
				// Called after both counts are set, so native code reads a matching pair.
				UpdateAchievementBoard();
			}
			
			public void onFailure(String exceptionMessage) {
			}
		});		
	}
	
	private static native void UpdateAchievementBoard();
	
	public static int getAchievementUnlockCount()
	{
		return unlockAchievementCount;
	}
	
	public static int getAchievementCount()
	{
		return achievementCount;
	}
}
