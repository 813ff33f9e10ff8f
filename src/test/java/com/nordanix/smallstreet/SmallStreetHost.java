package com.nordanix.smallstreet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The host's part of starting the app under Robolectric: the data directory that Android's
 * installer makes, then the package's launcher activity started from its launch intent.
 * Run by name only (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class SmallStreetHost {
	@Test
	@SuppressWarnings("unchecked")
	public void launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		new File("/data/data/" + app.getPackageName() + "/").mkdirs();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("Started " + activity.getClass().getName() + " with native library 'game' loaded; data in "
				+ OfflineNotificationManager.getSecureSaveDirectory());
	}
}
