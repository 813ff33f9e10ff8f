package com.galribex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.galribex.screen.ReportManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

import stub.report.ReportServer;

/**
 * Runs ExampleActivity under Robolectric with the report server stand-in on this machine, taps
 * the ad it shows and waits for the two reports. Run by name only (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        ReportServer reportServer = new ReportServer();
        System.setProperty(ReportManager.REPORT_URL_PROPERTY, reportServer.url());
        Robolectric.buildActivity(ExampleActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog ad = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("Shown: " + shadowOf(ad).getMessage());
        ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 2; i++) {
            reportServer.reports.poll(10, TimeUnit.SECONDS);
        }
        reportServer.stop();
    }
}
