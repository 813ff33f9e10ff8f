package com.openfeint.api.ui;

import android.util.Log;

/**
 * Stand-in for the OpenFeint SDK's Dashboard (a sign-in and social service, not rebuilt): each
 * call logs which page was opened.
 */
public class Dashboard {
	private static void show(String page) {
		Log.i("OpenFeint", "Dashboard opened: " + page);
	}

	public static void open() {
		show("main");
	}

	public static void openLeaderboards() {
		show("leaderboards");
	}

	public static void openAchievements() {
		show("achievements");
	}
}
