/*
 * Tests AdInstlManager under Robolectric against a local report server named by
 * REPORT_URL_PROPERTY. Each case builds a manager and idles the main looper so the posted rotation
 * runs. It then checks AdView log lines, the latest dialog, started activities and the queries the
 * server received.
 */
package com.galribex.screen.interstitial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.galribex.adapters.AdViewAdapter;
import com.galribex.model.Ration;
import com.galribex.screen.ReportManager;
import com.galribex.screen.interstitial.adapters.AdInstlActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import stub.report.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class AdInstlManagerTest {
    private ReportServer reportServer;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        reportServer = new ReportServer();
        System.setProperty(ReportManager.REPORT_URL_PROPERTY, reportServer.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The property is JVM-wide, so it is cleared before the server stops to keep later tests
        // from reporting to it.
        System.clearProperty(ReportManager.REPORT_URL_PROPERTY);
        reportServer.stop();
    }

    private static Ration ration(int type, String key, int priority) {
        Ration ration = new Ration();
        ration.type = type;
        ration.key = key;
        // An empty key also empties key2 and posterId, which the priority test uses to make
        // adapters fail; otherwise id23 gives id23-2 and id23-poster.
        ration.key2 = key.isEmpty() ? "" : key + "-2";
        ration.posterId = key.isEmpty() ? "" : key + "-poster";
        ration.priority = priority;
        return ration;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextReport() throws InterruptedException {
        // Waits up to ten seconds for the next query received; a timeout yields null, which fails
        // the caller's equality check.
        return reportServer.reports.poll(10, TimeUnit.SECONDS);
    }

    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("AdView").stream().anyMatch(item -> item.msg.equals(message));
    }

    /**
     * Runs one single-ration manager to a shown dialog. With askBeforeReady, showInstl comes
     * before the looper runs and only sets isShow; otherwise it comes after the ready log. Either
     * way the dialog must carry the key and appear only once.
     */
    private AlertDialog showReadyAd(int type, boolean askBeforeReady) {
        ShadowDialog.reset();
        // isShow is static, so a true left by an earlier call would show this ad before it is
        // asked for.
        AdViewAdapter.isShow = false;
        AdInstlManager manager = new AdInstlManager(activity, Arrays.asList(ration(type, "id" + type, 1)));
        if (askBeforeReady) {
            manager.showInstl(activity);
        }
        idle();
        assertTrue(logged("Ad ready, network type " + type));
        if (!askBeforeReady) {
            assertNull(ShadowDialog.getLatestDialog());
            manager.showInstl(activity);
        }
        AlertDialog ad = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertTrue(shadowOf(ad).getMessage().toString().contains("id" + type));
        // Shown once: asking again shows nothing new.
        manager.showInstl(activity);
        assertSame(ad, ShadowDialog.getLatestDialog());
        return ad;
    }

    @Test
    public void readyAdsAreShownOnceReportedAndDismissed() throws Exception {
        for (int type : new int[] {23, 2, 6}) {
            ShadowLog.clear();
            AlertDialog ad = showReadyAd(type, false);
            // Each show sends one impression; for type 2 the query is
            // kind=impression&type=2&key=id2.
            assertEquals("kind=impression&type=" + type + "&key=id" + type, nextReport());

            // The positive button acts as the click: a click report follows, the dialog closes and
            // the manager logs the dismissal.
            ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals("kind=click&type=" + type + "&key=id" + type, nextReport());
            assertFalse(ad.isShowing());
            assertTrue(logged("Ad dismissed"));
        }
    }

    @Test
    public void aShowAskedForBeforeTheAdIsReadyHappensOnceItIs() throws Exception {
        for (int type : new int[] {23, 2, 6}) {
            showReadyAd(type, true);
            assertEquals("kind=impression&type=" + type + "&key=id" + type, nextReport());
        }
    }

    @Test
    public void rationsAreTriedByPriorityPassingOverFailuresAndUnknownNetworks() {
        // The expected log order is the rations by priority 1 to 5: baidu (23), unknown 99,
        // MobiSage (6), Domob (2), then Adwo (3). Empty keys make the first three known adapters
        // fail, and 99 has no adapter.
        AdInstlManager manager = new AdInstlManager(activity, Arrays.asList(
                ration(3, "adwo-key", 5), ration(6, "", 3), ration(23, "", 1),
                ration(99, "unknown", 2), ration(2, "", 4)));
        idle();
        List<String> expected = Arrays.asList("baidu failure, ErrorCode=empty app sid or secret",
                "No adapter for network type 99, passed over",
                "onMobiSagePosterErrorempty publisher or poster id",
                "DomobInterstitialAd onInterstitialAdFailed", "Into Adwo");
        // Only expected lines are kept, so other logging does not matter, but their order must
        // match exactly.
        assertEquals(expected, ShadowLog.getLogsForTag("AdView").stream()
                .map(item -> item.msg).filter(expected::contains).collect(Collectors.toList()));

        // Adwo is ready at once; showing it opens AdInstlActivity for the ration's key.
        manager.showInstl(activity);
        // Adwo shows through its own activity instead of a dialog on this one.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdInstlActivity.class.getName(), started.getComponent().getClassName());
        Activity adActivity = Robolectric.buildActivity(AdInstlActivity.class, started).setup().get();
        AlertDialog ad = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Adwo ad for adwo-key", shadowOf(ad).getMessage().toString());
        ad.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(adActivity.isFinishing());
    }
}
