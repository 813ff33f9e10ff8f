/*
 * Tests the offline notification service through its static notificationEvent entry point. Each
 * case starts with no saved files, launches the game activity, enables notifications and creates
 * the service whose start was requested. It then queues events and drives processNotificationQueue
 * with a chosen clock, counting notifications posted to the NotificationManager.
 */
package com.nordanix.smallstreet;

import static com.nordanix.smallstreet.OfflineNotificationManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OfflineNotificationManagerTest {
	// Far enough ahead that the service's own thread, which works on the real clock, leaves
	// every entry alone; the tests drive processNotificationQueue with their own clock.
	private final long base = System.currentTimeMillis() + 3600000L;
	private NotificationManager notifications;

	@Before
	public void launch() {
		// Removing onm and onm_on from the app's data directory keeps saved state from one test
		// out of the next.
		File dir = new File("/data/data/com.nordanix.smallstreet/");
		dir.mkdirs();
		new File(dir, "onm").delete();
		new File(dir, "onm_on").delete();
		Robolectric.buildActivity(SmallStreetActivity.class).setup();
		notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// SET_ENABLED returns 0 whether or not the service exists yet; between the two calls the
		// requested start is turned into a running service.
		assertEquals(0, event(NOTIFICATION_EVENT_SET_ENABLED, 0, null, null));
		startRequestedService();
		assertEquals(0, event(NOTIFICATION_EVENT_SET_ENABLED, 0, null, null));
	}

	@After
	public void stop() {
		unloadONMService();
	}

	/** Creates the service that the app asked Android to start, as Android would. */
	private void startRequestedService() {
		// Robolectric records startService calls instead of running them, so the test builds and
		// creates the service itself from the recorded intent.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(OfflineNotificationManager.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(OfflineNotificationManager.class, started).create();
	}

	private static int event(int event, long displayAt, String message, String payload) {
		return event(event, displayAt, 0, message, payload);
	}

	private static int event(int event, long displayAt, long expiresAt, String message, String payload) {
		// Strings become char arrays and null stays null, so a case can pass no message at all.
		return notificationEvent(event, displayAt, expiresAt,
				message == null ? null : message.toCharArray(), payload == null ? null : payload.toCharArray());
	}

	private int shown() {
		return shadowOf(notifications).size();
	}

	@Test
	public void addsAtATimeAndFromNowButNotTwice() {
		// A second identical add returns 0. The FROM_NOW add takes an offset on the real clock:
		// two hours from now is one hour after base, so a pass at base plus half an hour shows
		// only the first.
		assertEquals(1, event(NOTIFICATION_EVENT_ADD_NOTIFICATION, base, "Crops are ready", null));
		assertEquals(0, event(NOTIFICATION_EVENT_ADD_NOTIFICATION, base, "Crops are ready", null));
		assertEquals(1, event(NOTIFICATION_EVENT_ADD_NOTIFICATION_DISPLAY_FROM_NOW, 2 * 3600000L, "Shop restocked", null));

		instance.processNotificationQueue(base + 1800000L);
		assertEquals(1, shown());
		instance.processNotificationQueue(base + 3 * 3600000L);
		assertEquals(2, shown());
	}

	@Test
	public void uniqueAddIsRefusedWhenMessageOrPayloadIsQueued() {
		event(NOTIFICATION_EVENT_ADD_NOTIFICATION, base, "Crops are ready", "farm");
		// Each unique add still returns 1, yet neither is shown: one repeats the queued message,
		// the other the payload.
		assertEquals(1, event(NOTIFICATION_EVENT_ADD_NOTIFICATION_DISPLAY_UNIQUE_FROM_NOW, 3600000L, "Crops are ready", "other"));
		assertEquals(1, event(NOTIFICATION_EVENT_ADD_NOTIFICATION_DISPLAY_UNIQUE_FROM_NOW, 3600000L, "Other text", "farm"));

		instance.processNotificationQueue(base + 3 * 3600000L);
		assertEquals(1, shown());
	}

	@Test
	public void removesOneAllOrByPayload() {
		event(NOTIFICATION_EVENT_ADD_NOTIFICATION, base, "a", "p");
		event(NOTIFICATION_EVENT_ADD_NOTIFICATION, base + 1, "b", "p");
		event(NOTIFICATION_EVENT_ADD_NOTIFICATION, base + 2, "c", "q");
		event(NOTIFICATION_EVENT_ADD_NOTIFICATION, base + 3, "d", "r");
		// Removal needs the entry's display time: d at base plus 9 removes nothing, d at base plus
		// 3 removes one.
		assertEquals(0, event(NOTIFICATION_EVENT_REMOVE_NOTIFICATION, base + 9, "d", null));
		assertEquals(1, event(NOTIFICATION_EVENT_REMOVE_NOTIFICATION, base + 3, "d", null));
		// Removing by payload p drops a and b whatever message is given, leaving only c, posted
		// under its display time cast to int.
		event(NOTIFICATION_EVENT_REMOVE_NOTIFICATIONS_WITH_THIS_PAYLOAD, 0, "x", "p");
		instance.processNotificationQueue(base + 10);
		assertEquals(1, shown());
		assertNotNull(shadowOf(notifications).getNotification((int) (base + 2)));

		event(NOTIFICATION_EVENT_ADD_NOTIFICATION, base + 20, "e", null);
		// Removing all returns 1 while something is queued and 0 once the queue is empty, so the
		// pass at base plus 30 shows nothing new.
		assertEquals(1, event(NOTIFICATION_EVENT_REMOVE_ALL_NOTIFICATIONS, 0, null, null));
		assertEquals(0, event(NOTIFICATION_EVENT_REMOVE_ALL_NOTIFICATIONS, 0, null, null));
		instance.processNotificationQueue(base + 30);
		assertEquals(1, shown());
	}

	@Test
	public void dueEntriesAreShownOnceAndExpiredOnesDroppedInOnePass() {
		event(NOTIFICATION_EVENT_ADD_NOTIFICATION, base, 0, "Crops are ready", "farm");
		event(NOTIFICATION_EVENT_ADD_NOTIFICATION, base + 1, 0, "Shop restocked", "shop");
		// Both sales expire at base plus 5, before the pass at base plus 10, so they are dropped
		// rather than shown; only the two non-expiring due entries appear.
		event(NOTIFICATION_EVENT_ADD_NOTIFICATION, base + 2, base + 5, "Old sale", null);
		event(NOTIFICATION_EVENT_ADD_NOTIFICATION, base + 3, base + 5, "Older sale", null);
		event(NOTIFICATION_EVENT_ADD_NOTIFICATION, base + 100, 0, "Later", null);
		assertEquals(0, event(NOTIFICATION_EVENT_HAS_PAYLOAD, 0, null, null));

		instance.processNotificationQueue(base + 10);
		assertEquals(2, shown());
		// The notification's id is its display time cast to int; the tap intent opens the game
		// activity with the payload as its extra.
		Notification crops = shadowOf(notifications).getNotification((int) base);
		assertEquals("Crops are ready", crops.tickerText);
		assertEquals("Small Street", crops.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		Intent tap = shadowOf(crops.contentIntent).getSavedIntent();
		assertEquals(SmallStreetActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("farm", tap.getStringExtra(SmallStreetActivity.EXTRA_PAYLOAD));
		// Showing an entry with a payload makes HAS_PAYLOAD report 1 until CLEAR_PAYLOAD resets
		// it.
		assertEquals(1, event(NOTIFICATION_EVENT_HAS_PAYLOAD, 0, null, null));
		event(NOTIFICATION_EVENT_CLEAR_PAYLOAD, 0, null, null);
		assertEquals(0, event(NOTIFICATION_EVENT_HAS_PAYLOAD, 0, null, null));

		// Nothing due or expired is left behind: only "Later" remains.
		instance.processNotificationQueue(base + 50);
		assertEquals(2, shown());
		instance.processNotificationQueue(base + 100);
		assertEquals(3, shown());
	}

	@Test
	public void instantNotificationIsShownAtOnce() {
		// Without a message nothing is shown and 0 is returned; with one, it is posted at once
		// under id 123, with no processing pass.
		assertEquals(0, event(NOTIFICATION_EVENT_INSTANT_NOTIFICATION, 0, null, null));
		assertEquals(1, event(NOTIFICATION_EVENT_INSTANT_NOTIFICATION, 0, "Welcome back", null));
		assertEquals("Welcome back", shadowOf(notifications).getNotification(123).tickerText);
	}

	@Test
	public void enabledSettingIsSavedAndStartsOrStopsTheService() {
		assertEquals(1, event(NOTIFICATION_EVENT_GET_ENABLED_STATUS, 0, null, null));
		OfflineNotificationManager service = instance;

		// Quitting with notifications on keeps the running service; after a restart the saved
		// setting is read back.
		handleGameLetDestroy();
		assertSame(service, instance);
		unloadONMService();
		// Unloading stops the service through stopSelf, while the enabled setting stays saved.
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertTrue(getONMEnabled());
		handleGameLetDestroy();
		startRequestedService();

		event(NOTIFICATION_EVENT_SET_DISABLED, 0, null, null);
		// Disabling stops the service at once and clears the saved setting, so the later quit
		// requests no start.
		assertNull(instance);
		assertFalse(getONMEnabled());
		assertEquals(0, event(NOTIFICATION_EVENT_GET_ENABLED_STATUS, 0, null, null));
		handleGameLetDestroy();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void queueSurvivesAServiceRestart() {
		event(NOTIFICATION_EVENT_ADD_NOTIFICATION, base, "Crops are ready", "farm");
		event(NOTIFICATION_EVENT_ADD_NOTIFICATION, base + 1, "Shop restocked", "");
		event(NOTIFICATION_EVENT_ADD_NOTIFICATION, base + 2, "Old sale", "sale");
		// The sale entry is removed before the restart, so the reloaded queue holds only Crops and
		// Shop.
		assertEquals(1, event(NOTIFICATION_EVENT_REMOVE_NOTIFICATIONS_WITH_THIS_PAYLOAD, 0, "x", "sale"));
		unloadONMService();
		event(NOTIFICATION_EVENT_SET_ENABLED, 0, null, null);
		startRequestedService();

		// The reloaded empty payload still matches, and the removed entry stays removed.
		assertEquals(1, event(NOTIFICATION_EVENT_REMOVE_NOTIFICATIONS_WITH_THIS_PAYLOAD, 0, "x", ""));
		instance.processNotificationQueue(base + 10);
		assertEquals(1, shown());
		assertEquals("Crops are ready", shadowOf(notifications).getNotification((int) base).tickerText);
	}
}
