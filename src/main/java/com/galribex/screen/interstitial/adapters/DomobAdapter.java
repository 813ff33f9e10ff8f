/*
 * Interstitial adapter for the Domob SDK under network type 2, acting as its own ad listener.
 * handle builds an InterstitialAd from the manager's current activity with the ration's key and
 * key2, registers this object and starts loading. onInterstitialAdReady marks the ad received,
 * tells the manager, and shows the ad at once if the shared isShow flag is set; otherwise
 * showInstl shows it later. Clicks and impressions go through ReportManager, dismissal calls
 * AdDismiss, and a failure calls rotateThreadedPri on the manager.
 */
package com.galribex.screen.interstitial.adapters;

import android.app.Activity;
import android.content.Context;

import cn.domob.android.ads.AdManager;
import cn.domob.android.ads.InterstitialAd;
import cn.domob.android.ads.InterstitialAdListener;

import com.galribex.AdViewTargeting;
import com.galribex.AdapterRegistry;
import com.galribex.adapters.AdViewAdapter;
import com.galribex.core.AdLog;
import com.galribex.model.Ration;
import com.galribex.screen.ReportManager;
import com.galribex.screen.interstitial.AdInstlManager;

public class DomobAdapter extends AdViewAdapter
        implements InterstitialAdListener{

    /**
     * Set in initAdapter and passed to showInterstitialAd by show.
     */
    Context ctx;
    ReportManager adReportManager;
    /**
     * Stays null until handle finds both a manager and an activity, and show needs it to be set.
     */
    InterstitialAd ad = null;
    /**
     * Set by onInterstitialAdReady and consumed by either the immediate show or showInstl.
     */
    private boolean isRecieved = false;
    private static int networkType()
    {
        return 2;
    }
    public DomobAdapter()
    {
    }

    public static void load(AdapterRegistry registry) {

        try {
            // forName throws ClassNotFoundException when the SDK is absent, and the empty catch
            // then leaves the adapter unregistered.
            if (Class.forName("cn.domob.android.ads.InterstitialAd") != null) {
                registry.register(networkType(), DomobAdapter.class);
            }
        } catch (ClassNotFoundException e) {
        }

    }

    @Override
    public void initAdapter(AdInstlManager adInstlMgr, Ration ration) {
        this.ctx = adInstlMgr.activityReference;
    }

    @Override
    public void handle() {
        AdLog.logDebug("Into DomobInterstitialAd");
        if (adInstlMgr != null) {
            // Reads the activity from the manager at load time instead of using the ctx field.
            Activity ctx = ((AdInstlManager)adInstlMgr.get()).activityReference;
            if (ctx != null) {
                this.ad = new InterstitialAd(ctx, ration.key, ration.key2);
                if (this.ad != null) {
                    this.ad.setInterstitialAdListener(this);
                    // Loading finishes asynchronously; the result arrives through
                    // onInterstitialAdReady or onInterstitialAdFailed.
                    this.ad.loadInterstitialAd();
                }
            }

        }
    }

    public void show() {
        this.ad.showInterstitialAd(ctx);
        if (adInstlMgr != null) {
            // Each show builds a new ReportManager, while clicks reuse the existing one or create
            // one lazily.
            adReportManager = new ReportManager((AdInstlManager)adInstlMgr.get());
            adReportManager.reportImpression(ration);
        }
    }

    @Override
    public void clear() {
    }

    @Override
    public void onInterstitialAdClicked(InterstitialAd clickedAd) {
        AdLog.logDebug("Domob onDomobAdClicked");
        if (adInstlMgr != null) {
            // Created lazily, so a click before any show still has a manager to report through.
            if (adReportManager== null) {
                adReportManager = new ReportManager((AdInstlManager)adInstlMgr.get());
            }
            adReportManager.reportClick(ration);
        }
    }

    @Override
    public void onInterstitialAdDismiss() {
        // Dismissal tells the manager to go on to the next ad.
        AdLog.logDebug("Domob Dismiss, Enter next ad");
        ((AdInstlManager)adInstlMgr.get()).AdDismiss();
    }

    @Override
    public void onInterstitialAdFailed(AdManager.ErrorCode errorCode) {
        AdLog.logDebug("DomobInterstitialAd onInterstitialAdFailed");
        if ((AdViewTargeting.getRunMode() != AdViewTargeting.RunMode.TEST) || (adInstlMgr != null))
            ((AdInstlManager)adInstlMgr.get()).rotateThreadedPri();
    }

    @Override
    public void onInterstitialAdLeaveApplication() {
        AdLog.logDebug("DomobInterstitialAd onDomobLeaveApplication");
    }

    @Override
    public void onLandingPageClose() {
        AdLog.logDebug("Domob onLandingPageClose");
    }

    @Override
    public void onLandingPageOpen() {
    }

    @Override
    public void onInterstitialAdPresent() {
        AdLog.logDebug("AdPresent is domob");
    }

    @Override
    public void onInterstitialAdReady() {
        AdLog.logDebug("Domob insert , AdReady");
        // The flag is set before AdReceiveAd so a showInstl issued from that call finds the ad.
        this.isRecieved = true;
        ((AdInstlManager)adInstlMgr.get()).AdReceiveAd(ration.type, null);
        // isShow is static across adapters; both flags are cleared before showing so showInstl
        // cannot show this ad again.
        if(AdViewAdapter.isShow)
        {
            isRecieved = false;
            AdViewAdapter.isShow = false;
            show();
        }
    }

    @Override
    public void showInstl(Context ctx) {
        // Shows a buffered ad only once, then delegates to the base class.
        if(isRecieved)
        {
            isRecieved = false;
            show();
        }
        super.showInstl(ctx);
    }
}
