package com.nordanix.smallstreet;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's launcher activity. The Java bridges reach the running game through mActivity.
 */
public class SmallStreetActivity extends Cocos2dxActivity {
	public static final String EXTRA_PAYLOAD = "payload";

	public static SmallStreetActivity mActivity = null;

	static {
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
	}

	/**
	 * Posts a notification under id; tapping it opens this activity with the payload on its intent.
	 */
	public void showNotification(String message, String title, String payload, int id) {
		Notification notification = new Notification(R.drawable.icon, message, System.currentTimeMillis());
		Intent intent = new Intent(this, SmallStreetActivity.class);
		intent.putExtra(EXTRA_PAYLOAD, payload);
		// The id as request code keeps each notification's payload apart.
		PendingIntent pt = PendingIntent.getActivity(this, id, intent, 0);
		notification.setLatestEventInfo(this, title, message, pt);

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(id, notification);
	}
}
