package com.openfeint.api.resource;

/**
 * Stand-in for the OpenFeint SDK's Leaderboard (a sign-in and social service, not rebuilt).
 */
public class Leaderboard {
	final String resourceID;

	public Leaderboard(String resourceID) {
		this.resourceID = resourceID;
	}
}
