/*
 * Runs as a background service that holds a queue of scheduled notifications, saves it to a file,
 * and shows each entry once it is due or drops it once it has expired. Game code calls the static
 * notificationEvent, which forwards to handleEvent on the running instance. handleEvent adds,
 * removes or queries entries under the instance lock and rewrites the file after each change to
 * the queue. A worker thread calls processNotificationQueue every 3 seconds while both instance
 * and the thread field are non-null. The enabled flag is kept apart, as a 4-byte int in its own
 * file.
 */
package com.nordanix.smallstreet;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;

import org.cocos2dx.lib.Cocos2dxActivity;

public class OfflineNotificationManager extends Service {
	/**
	 * Event codes passed to notificationEvent and compared in handleEvent; a code with no branch
	 * there yields 0.
	 */
	public static final int NOTIFICATION_EVENT_ADD_NOTIFICATION = 1;
	public static final int NOTIFICATION_EVENT_REMOVE_NOTIFICATION = 2;
	public static final int NOTIFICATION_EVENT_REMOVE_ALL_NOTIFICATIONS = 3;
	public static final int NOTIFICATION_EVENT_INSTANT_NOTIFICATION = 4;
	public static final int NOTIFICATION_EVENT_ADD_NOTIFICATION_DISPLAY_FROM_NOW = 5;
	public static final int NOTIFICATION_EVENT_HAS_PAYLOAD = 6;
	public static final int NOTIFICATION_EVENT_GET_PAYLOAD_HASH = 7;
	public static final int NOTIFICATION_EVENT_CLEAR_PAYLOAD = 8;
	public static final int NOTIFICATION_EVENT_REMOVE_NOTIFICATIONS_WITH_THIS_PAYLOAD = 9;
	public static final int NOTIFICATION_EVENT_SET_ENABLED = 10;
	public static final int NOTIFICATION_EVENT_SET_DISABLED = 11;
	public static final int NOTIFICATION_EVENT_GET_ENABLED_STATUS = 12;
	public static final int NOTIFICATION_EVENT_ADD_NOTIFICATION_DISPLAY_UNIQUE_FROM_NOW = 13;
	/**
	 * Intent actions handed to GluOfflineNotify.processReceive on game quit and on an
	 * enable/disable toggle.
	 */
	public static final String INTENT_ACTION_GAME_QUIT = "com.nordanix.android.GAME_QUIT";
	public static final String INTENT_ACTION_ONM_TOGGLED = "com.nordanix.android.ONM_TOGGLED_BY_USER";
	public static final String INTENT_PARAM_TOGGLED = "toggled";

	private static final int SLEEP_TIMER = 20000;

	/**
	 * Set in onCreate and cleared in onDestroy or unloadONMService; while it is null,
	 * notificationEvent drops every event.
	 */
	public static OfflineNotificationManager instance = null;

	private static final String FILENAME = "onm";
	private static final String ONM_SETTING_FILENAME = "onm_on";

	/**
	 * Payload of the most recently shown entry; it lives only in memory and is read by HAS_PAYLOAD
	 * and cleared by CLEAR_PAYLOAD.
	 */
	private String m_lastPayload = null;

	/**
	 * Null until loadFile runs in onCreate; every read and change happens under the instance lock.
	 */
	private Vector<ONMObject> m_objects = null;

	private Thread m_notificationThread = new Thread() {
		public void run()
		{
			// Both conditions are checked once per pass, so stopping can take up to one 3-second
			// sleep.
			while (instance != null && m_notificationThread != null)
			{
				long now = System.currentTimeMillis();
				instance.processNotificationQueue(now);

				long optimalFutureTime = now + SLEEP_TIMER - 50;
				// Events change the queue under the service's lock, so the scan holds it too.
				synchronized (OfflineNotificationManager.this) {
					for (int i=0; i<m_objects.size(); i++) {
						if (optimalFutureTime > m_objects.elementAt(i).displayAt) {
							optimalFutureTime = m_objects.elementAt(i).displayAt;
						}
					}
				}
				// With this fixed poll, an entry can appear up to about 3 s after its displayAt.
				OfflineNotificationManager.sleep(3000);
			}
		}
  };

	private static class ONMObject {
		private long displayAt;
		private long expiresAt;
		private String message;
		private String payload;

		private ONMObject(long displayAt, long expiresAt, String message, String payload) {
			this.displayAt = displayAt;
			this.expiresAt = expiresAt;
			this.message = message;
			this.payload = payload;
		}
	}

	/**
	 * -1 means not yet known, 0 disabled, 1 enabled; it is set by SET_ENABLED/SET_DISABLED or
	 * cached by getONMEnabled.
	 */
	private int m_onmEnabled = -1;

	public OfflineNotificationManager() {
	}

	/**
	 * Returns handleEvent's result, or 0 without an instance; SET_ENABLED with no instance only
	 * starts the service, so that event is not applied and 0 is returned.
	 */
	public static int notificationEvent(int event, long displayAt, long expiresAt, char[] messageChars, char[] payloadChars) {
		int result = 0;
		if (instance != null || event == NOTIFICATION_EVENT_SET_ENABLED) {
			if (instance == null) {
				//Load one
				loadONMService(SmallStreetActivity.mActivity);
			}
			else {
				result = instance.handleEvent(event, displayAt, expiresAt, messageChars, payloadChars);
			}
		}
		return result;
	}

	public static void handleGameLetDestroy() {
		GluOfflineNotify.processReceive(SmallStreetActivity.mActivity, new Intent(INTENT_ACTION_GAME_QUIT));
	}

	public void onCreate()
	{
		// instance must be set before the thread starts, because the loop exits at once on null;
		// loadFile must run first because the thread reads m_objects.
		instance = this;
		loadFile();
		m_notificationThread.start();
	}

	public void onDestroy()
	{
		instance = null;
	}

	public IBinder onBind(Intent intent)
	{
		return null;
	}

	/**
	 * startService is asynchronous, so instance stays null until onCreate runs later.
	 */
	public static void loadONMService(Context context) {
		if (instance == null) {
			Intent onmService = new Intent(context, OfflineNotificationManager.class);
			context.startService(onmService);
		}
	}

	/**
	 * Clearing the thread field ends the worker loop at its next check, before the service stops
	 * itself.
	 */
	public static void unloadONMService()
	{
		if (instance != null) {
			instance.destroyNotificationThread();
			instance.stopSelf();

			instance = null;
		}
	}

	private void printNotification(ONMObject obj, String message) {
	}

	/**
	 * Synchronized on the same lock the worker thread takes, so it sees the cleared field at its
	 * next loop check.
	 */
	public synchronized void destroyNotificationThread()
	{
		m_notificationThread = null;
	}

	public static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Posting again with an id that is still shown replaces that notification; the title is fixed
	 * and content is the body text.
	 */
	public void showNotification( String tickertext, String content, int id )
	{
		Notification notification = new Notification( R.drawable.icon, tickertext, System.currentTimeMillis()+500  );
		notification.defaults = Notification.DEFAULT_ALL;

		PendingIntent pt = PendingIntent.getActivity(this, 0, new Intent(SmallStreetActivity.mActivity, SmallStreetActivity.class), 0);
		notification.setLatestEventInfo(this, "Small Street", content, pt);

		NotificationManager notificationManager = (NotificationManager) getSystemService( Context.NOTIFICATION_SERVICE );
		notificationManager.notify(id, notification);
	}

	/**
	 * Expiry is tested before display, so an overdue entry that has also expired is dropped
	 * unseen. Example: displayAt 1000, expiresAt 2000; at now 1500 it is shown and removed, at now
	 * 2500 it is removed silently.
	 */
	public synchronized void processNotificationQueue(long now) {
		boolean modified = false;
		for (int i=0; i<m_objects.size(); i++) {
			ONMObject obj = m_objects.elementAt(i);

			if (obj.expiresAt <= now) {
				//Remove it
				printNotification(obj, "ONM Notification expired. Removing...");

				// Removing at i moves the next element into slot i; step back so it is checked too.
				m_objects.removeElementAt(i);
				i--;
				modified = true;
			}
			else if (obj.displayAt <= now){
				printNotification(obj, "ONM Ready to display notification...");
				//Display it.
				SmallStreetActivity.mActivity.showNotification(obj.message, "Small Street", obj.payload, (int)obj.displayAt);

				// If several entries show in one pass, the last one's payload is kept.
				m_lastPayload = obj.payload;
				m_objects.removeElementAt(i);
				i--;
				modified = true;
			}
		}

		// The file is rewritten only when the queue changed.
		if (modified) {
			saveFile();
		}
	}

	public int handleEvent(int event, long displayAt, long expiresAt, char[] messageChars, char[] payloadChars) {
		synchronized (this) {
			int result = 0;
			String message = (messageChars == null ? "" : new String(messageChars));
			// An expiresAt of 0 means the entry never expires.
			if (expiresAt == 0) {
				expiresAt = Long.MAX_VALUE;
			}

			// Without a payload, the message text serves as payload.
			String payload = (payloadChars == null ? message : new String(payloadChars));

			// For the FROM_NOW variants displayAt is a delay, for example 60000 at time T becomes
			// T+60000, while expiresAt stays absolute. The UNIQUE variant returns 1 without adding
			// when any queued entry has the same message or payload.
			if (event == NOTIFICATION_EVENT_ADD_NOTIFICATION_DISPLAY_FROM_NOW || event == NOTIFICATION_EVENT_ADD_NOTIFICATION_DISPLAY_UNIQUE_FROM_NOW) {
				if (event == NOTIFICATION_EVENT_ADD_NOTIFICATION_DISPLAY_UNIQUE_FROM_NOW) {
					//Message is unique IFF neither message nor payload matches any existing notification
					boolean unique = true;
					synchronized (this) {
						for (int i=0; i<m_objects.size(); i++) {
							ONMObject obj = m_objects.elementAt(i);
							if (obj.message.equals(message) || obj.payload.equals(payload)) {
								unique = false;
								break;
							}
						}
					}
					if (!unique) return 1;
				}
				event = NOTIFICATION_EVENT_ADD_NOTIFICATION;
				displayAt += System.currentTimeMillis();
			}

			if (event == NOTIFICATION_EVENT_REMOVE_NOTIFICATIONS_WITH_THIS_PAYLOAD) {
				//Remove all notifications with this payload
				for (int i=0; i<m_objects.size(); i++) {
					ONMObject obj = m_objects.elementAt(i);
					if (obj.payload.equals(payload)) {
						m_objects.removeElementAt(i);
						i--;
						result = 1;
					}
				}
				if (result == 1) {
					saveFile();
				}
			}
			else if (event == NOTIFICATION_EVENT_ADD_NOTIFICATION || event == NOTIFICATION_EVENT_REMOVE_NOTIFICATION) {
				// An entry is matched by message, displayAt and expiresAt, not payload; adding an
				// exact match, or removing a missing one, changes nothing and returns 0.
				if (messageChars == null) {
					return 0;
				}

				//Find the object
				int foundAt = -1;
				synchronized (this) {
					for (int i=0; i<m_objects.size(); i++) {
						ONMObject obj = m_objects.elementAt(i);

						if (obj.message.equals(message) && displayAt == obj.displayAt && expiresAt == obj.expiresAt) {
							foundAt = i;
							break;
						}
					}
				}

				if (foundAt != -1 && event == NOTIFICATION_EVENT_REMOVE_NOTIFICATION) {
					//Remove it, and SAVE
					m_objects.removeElementAt(foundAt);
					saveFile();
					result = 1;
				}
				else if (foundAt == -1 && event == NOTIFICATION_EVENT_ADD_NOTIFICATION) {
					//Add the object
					m_objects.addElement(new ONMObject(displayAt, expiresAt, message, payload));
					saveFile();
					result = 1;
				}
			}
			else if (event == NOTIFICATION_EVENT_REMOVE_ALL_NOTIFICATIONS) {
				// Returns 1 only when the queue had entries to clear.
				if (m_objects.size() > 0) {
					m_objects.removeAllElements();
					saveFile();
					result = 1;
				}
			}
			else if (event == NOTIFICATION_EVENT_INSTANT_NOTIFICATION) {
				if (messageChars == null) {
					return 0;
				}
				// Bypasses the queue and the enabled flag; the fixed id 123 makes each instant
				// notification replace the previous one.
				showNotification(message, payload, 123);
				result = 1;
			}
			else if (event == NOTIFICATION_EVENT_HAS_PAYLOAD) {
				result = (m_lastPayload == null ? 0 : 1);
			}
			else if (event == NOTIFICATION_EVENT_CLEAR_PAYLOAD) {
				m_lastPayload = null;
			}
			else if (event == NOTIFICATION_EVENT_SET_ENABLED || event == NOTIFICATION_EVENT_SET_DISABLED) {
				// Written to disk before the toggle intent goes out.
				m_onmEnabled = (event == NOTIFICATION_EVENT_SET_ENABLED ? 1 : 0);
				saveONMEnabled();

				//Tell the notifier that the user toggled notifications
				GluOfflineNotify.processReceive(getApplication(), new Intent(INTENT_ACTION_ONM_TOGGLED));
			}
			else if (event == NOTIFICATION_EVENT_GET_ENABLED_STATUS) {
				// Unlike getONMEnabled, this does not read the disk, so -1 reports 0.
				result = m_onmEnabled <= 0 ? 0 : 1;
			}

			return result;
		}
	}

	/**
	 * Big-endian, four bytes: 1 is written as 00 00 00 01.
	 */
	public static void writeInt(FileOutputStream fos, int i) throws Exception {
		fos.write((i >> 24) & 0xFF);
		fos.write((i >> 16) & 0xFF);
		fos.write((i >> 8) & 0xFF);
		fos.write(i & 0xFF);
	}

	/**
	 * Big-endian reader matching writeLong: eight bytes, most significant first.
	 */
	public static long readLong(FileInputStream fis) throws Exception {
		long result = (long)(fis.read()) << 56;
		result |= (long)(fis.read()) << 48;
		result |= (long)(fis.read()) << 40;
		result |= (long)(fis.read()) << 32;
		result |= (long)(fis.read()) << 24;
		result |= (fis.read() << 16);
		result |= (fis.read() << 8);
		result |= fis.read();
		return result;
	}

	public static void writeLong(FileOutputStream fos, long i) throws Exception {
		fos.write((int)((i >> 56) & 0xFF));
		fos.write((int)((i >> 48) & 0xFF));
		fos.write((int)((i >> 40) & 0xFF));
		fos.write((int)((i >> 32) & 0xFF));
		fos.write((int)((i >> 24) & 0xFF));
		fos.write((int)((i >> 16) & 0xFF));
		fos.write((int)((i >> 8) & 0xFF));
		fos.write((int)(i & 0xFF));
	}

	public static int readInt(FileInputStream fis) throws Exception {
		// Big-endian reader matching writeInt, used for the enabled flag file.
		return (fis.read() << 24) | (fis.read() << 16) | (fis.read() << 8) | fis.read();
	}

	public static void writeBoolean(FileOutputStream fos, boolean b) throws Exception {
		fos.write(b ? 1 : 0);
	}

	public static boolean readBoolean(FileInputStream fis) throws Exception {
		return fis.read() == 1;
	}

	public static void writeByteArray(FileOutputStream fos, byte[] bytes) throws Exception {
		fos.write(bytes);
	}

	public static void readByteArray(FileInputStream fis, byte[] bytes) throws Exception {
		fis.read(bytes);
	}

	/**
	 * Each char is written as two bytes, low byte first, then a 00 00 terminator; "A" becomes 41
	 * 00 00 00 and null writes only the terminator.
	 */
	public static void writeString(FileOutputStream fos, String s) throws Exception {

		if(s != null) {
			char[] chars = s.toCharArray();
			byte[] bytes = new byte[chars.length << 1];
			for(int i = 0; i < chars.length; ++i) {
				bytes[i << 1] = (byte)(chars[i] & 0xFF);
				bytes[(i << 1) | 1] = (byte)(chars[i] >> 8);
			}
			writeByteArray(fos, bytes);
		}
		fos.write(0);
		fos.write(0);
	}

	/**
	 * Reads two-byte chars until a zero char or end of stream, flushing a 100-char buffer as it
	 * fills. An empty result is returned as null, so both "" and null come back as null, and a
	 * string holding '\0' ends there.
	 */
	public static String readString(FileInputStream fis) throws Exception {
		String ret = "";
		char[] buffer = new char[100];
		int pos = 0;
		for(;;) {
			int low = fis.read();
			if(low == -1)
				break;
			int high = fis.read();
			if(high == -1)
				break;
			buffer[pos] = (char)((high << 8) | low);
			if(buffer[pos] == '\0')
				break;
			++pos;
			if(pos == buffer.length) {
				ret += new String(buffer);
				pos = 0;
			}
		}
		if(pos != 0) {
			ret += new String(buffer, 0, pos);
		}
		if(ret.equals("")) {
			ret = null;
		}
		return ret;
	}

	/**
	 * Records are back to back: displayAt, expiresAt, message, payload. A missing file gives an
	 * empty queue, and a read error keeps the records read so far.
	 */
	private void loadFile() {
		File f = new File(getSecureSaveDirectory() + FILENAME);
		m_objects = new Vector<ONMObject>();
		if (f.exists()) {
			try {
				FileInputStream fis = new FileInputStream(f);
				while (fis.available() > 0) {
					long displayAt = readLong(fis);
					long expiresAt = readLong(fis);
					String message = readString(fis);
					String payload = readString(fis);
					// readString gives null for an empty string; keep the fields comparable.
					m_objects.addElement(new ONMObject(displayAt, expiresAt, message == null ? "" : message, payload == null ? "" : payload));
				}
				fis.close();
			}
			catch (Exception e) {

			}
		}
	}

	/**
	 * Gives "/data/data/<package>/", or "" when the package name is empty, which leaves files on a
	 * relative path.
	 */
	public static String getSecureSaveDirectory()
	{
		String strdir = "/data/data/";
		if (Cocos2dxActivity.getCocos2dxPackageName().length() <= 0)
			strdir = "";
		else
			strdir += Cocos2dxActivity.getCocos2dxPackageName() + "/"; // "/packagename/"

		return strdir;
	}

	/**
	 * Truncates and rewrites the whole queue; errors are ignored, so the file can fall behind
	 * memory.
	 */
	private void saveFile() {
		File f = new File(getSecureSaveDirectory() + FILENAME);

		try {
			FileOutputStream fos = new FileOutputStream(f, false);

			for (int i=0; i<m_objects.size(); i++) {
				writeLong(fos, m_objects.elementAt(i).displayAt);
				writeLong(fos, m_objects.elementAt(i).expiresAt);
				writeString(fos, m_objects.elementAt(i).message);
				writeString(fos, m_objects.elementAt(i).payload);
			}
			fos.close();
		}
		catch (Exception e) { }
	}

	public static String getONMEnabledFilename() {
		return getSecureSaveDirectory() + ONM_SETTING_FILENAME;
	}

	/**
	 * Reads the file when there is no instance or the state is -1. A missing or empty file, or a
	 * read error, gives false, and any nonzero int gives true; a read value is cached on the
	 * instance.
	 */
	public static boolean getONMEnabled() {
		boolean result = true;

		if (instance == null || instance.m_onmEnabled == -1) {
			//Load it from disk
			File f = new File(getONMEnabledFilename());
			if (f.exists() && f.length() != 0) {
				//Read the 4-byte integer for enabled status
				try {
					FileInputStream fis = new FileInputStream(f);
					int retI = readInt(fis);
					fis.close();
					if (instance != null) {
						instance.m_onmEnabled = retI;
					}
					result = retI == 0 ? false : true;
				}
				catch (Exception e) {
					result = false;
				}
			}
			else {
				result = false;//Default is disabled
			}
		}
		else {
			result = instance.m_onmEnabled == 0 ? false : true;
		}
		return result;
	}

	public static void saveONMEnabled() {
		// Writes only with a running instance whose state is already known, never -1.
		if (instance != null && instance.m_onmEnabled != -1) {
			File f = new File(getONMEnabledFilename());

			try {
				FileOutputStream fos = new FileOutputStream(f, false);
				writeInt(fos, instance.m_onmEnabled);
				fos.close();
			}
			catch (Exception e) { }
		}
	}
}
