/*
 * Tests TapjoyWrapper's point polling and offer wall. The saved total is one int in the file Tjw
 * in the app's data directory, read and written with OfflineNotificationManager's readInt and
 * writeInt. The server's total comes from POINT_TOTAL_PROPERTY.
 */
package com.tapjoy;

import static org.junit.Assert.*;

import com.nordanix.smallstreet.OfflineNotificationManager;
import com.nordanix.smallstreet.SmallStreetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class TapjoyWrapperTest {
    private final File saved = new File("/data/data/com.nordanix.smallstreet/Tjw");

    @Before
    public void launch() {
        saved.getParentFile().mkdirs();
        Robolectric.buildActivity(SmallStreetActivity.class).setup();
    }

    @After
    public void clearServerTotal() {
        // The property is JVM-wide, so it is cleared for whatever test runs next.
        System.clearProperty(TapjoyConnect.POINT_TOTAL_PROPERTY);
    }

    private int savedTotal() throws Exception {
        try (FileInputStream in = new FileInputStream(saved)) {
            return OfflineNotificationManager.readInt(in);
        }
    }

    @Test
    public void pollingHandsOnOnlyTheIncreaseAndKeepsTheTotal() throws Exception {
        try (FileOutputStream out = new FileOutputStream(saved)) {
            // A saved 40 against a server total of 55 is an increase of 15. Polling runs on
            // another thread, so the loop waits up to five seconds for the file to read 55.
            OfflineNotificationManager.writeInt(out, 40);
        }
        System.setProperty(TapjoyConnect.POINT_TOTAL_PROPERTY, "55");
        TapjoyWrapper.initialize("app-id", "app-id-hi", "secret", false);
        for (int i = 0; i < 100 && savedTotal() != 55; i++) {
            Thread.sleep(50);
        }
        assertEquals(55, savedTotal());
        assertEquals(55, TapjoyWrapper.oldpointTotal);

        // A second start while polling goes on is refused.
        TapjoyWrapper.initialize("app-id", "app-id-hi", "secret", false);
        assertTrue(ShadowLog.getLogsForTag("Activity").stream()
                .anyMatch(item -> item.msg.contains("while it's already being done")));

        // Totals that are lower or equal change nothing: 50 is below 55 and 55 is no increase.
        TapjoyWrapper.instance.getUpdatePoints("points", 50);
        TapjoyWrapper.instance.getUpdatePoints("points", 55);
        assertEquals(55, TapjoyWrapper.oldpointTotal);
        assertEquals(55, savedTotal());
    }

    @Test
    public void offerWallOpensOnce() {
        TapjoyWrapper.openTapjoyInterface();
        // Opening the offer wall twice logs it only once.
        TapjoyWrapper.openTapjoyInterface();
        assertEquals(1, ShadowLog.getLogsForTag("TapjoyConnect").stream()
                .filter(item -> item.msg.startsWith("offer wall opened")).count());
    }
}
