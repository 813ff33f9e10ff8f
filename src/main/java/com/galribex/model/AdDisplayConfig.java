/*
 * Plain holder of ad display settings, defaulting to a white background, black text, a cycle time
 * of 30 and an empty title.
 */
package com.galribex.model;

public final class AdDisplayConfig {
	public int backgroundRed = 255;
	public int backgroundGreen = 255;
	public int backgroundBlue = 255;
	public int textRed = 0;
	public int textGreen = 0;
	public int textBlue = 0;
	public int cycleTime = 30;
	public String title = "";
}
