package com.openfeint.api;

/**
 * Stand-in for the OpenFeint SDK's OpenFeint (a sign-in and social service, not rebuilt). The
 * login state lives in memory.
 */
public class OpenFeint {
	private static boolean userLoggedIn = false;

	public static boolean isUserLoggedIn() {
		return userLoggedIn;
	}

	public static void login() {
		userLoggedIn = true;
	}
}
