package com.nordanix.smallstreet;

import android.content.Context;
import android.content.Intent;

/**
 * Starts or stops the offline-notification service by the saved setting when the game quits or
 * the user toggles notifications.
 */
public class GluOfflineNotify {
	public static void processReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (OfflineNotificationManager.INTENT_ACTION_GAME_QUIT.equals(action)
				|| OfflineNotificationManager.INTENT_ACTION_ONM_TOGGLED.equals(action)) {
			if (OfflineNotificationManager.getONMEnabled()) {
				OfflineNotificationManager.loadONMService(context);
			}
			else {
				OfflineNotificationManager.unloadONMService();
			}
		}
	}
}
