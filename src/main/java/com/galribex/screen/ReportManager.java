/*
 * Reports one ad event per call by building a query from the ration's network type and key, then
 * requesting the server address plus that query on a new thread. The response status is only
 * logged.
 */
package com.galribex.screen;

import android.net.Uri;

import com.galribex.core.AdLog;
import com.galribex.model.Ration;
import com.galribex.screen.interstitial.AdInstlManager;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends impressions and clicks to the report server, off the main thread. The server's address is
 * the setting REPORT_URL_PROPERTY (a system property); without it nothing is sent.
 */
public class ReportManager {
    public static final String REPORT_URL_PROPERTY = "galribex.report.url";

    public ReportManager(AdInstlManager adInstlMgr) {
    }

    public void reportImpression(Ration ration) {
        report("impression", ration);
    }

    public void reportClick(Ration ration) {
        report("click", ration);
    }

    private void report(String kind, Ration ration) {
        // The property is read on every report, so setting or clearing it affects the next event
        // without building a new manager.
        final String server = System.getProperty(REPORT_URL_PROPERTY);
        if (server == null) {
            AdLog.logDebug("No report server set, " + kind + " not sent");
            return;
        }
        // Only the key is URL-encoded, since the type is an int. For example, kind click, type 23
        // and key id23 give ?kind=click&type=23&key=id23, appended directly to the server string.
        final String query = "?kind=" + kind + "&type=" + ration.type + "&key=" + Uri.encode(ration.key);
        new Thread() {
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(server + query).openConnection();
                    // Reading the status is what sends the request. A connection failure ends in
                    // the catch and is only logged.
                    int status = connection.getResponseCode();
                    connection.disconnect();
                    AdLog.logDebug("Report " + query + " answered " + status);
                } catch (Exception e) {
                    AdLog.logError("Report " + query + " failed: " + e);
                }
            }
        }.start();
    }
}
