package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity; the engine is not rebuilt here. It keeps
 * only what the game's Java side reads: the package name recorded when the activity is created.
 */
public class Cocos2dxActivity extends Activity {
	private static String sPackageName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sPackageName = getApplication().getPackageName();
	}

	public static String getCocos2dxPackageName() {
		return sPackageName;
	}
}
