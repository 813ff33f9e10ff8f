/*
 * Interstitial adapter for the Baidu SDK under network type 23. initAdapter keeps the manager
 * softly and sets the app credentials from the ration's key and key2. handle then creates and
 * loads an InterstitialAd whose listener forwards readiness, clicks, dismissal and failure to the
 * manager. A ready ad is shown at once when the shared AdViewAdapter.isShow flag is set; otherwise
 * showInstl shows it later because isRecieved stays set. Each show reports one impression.
 */
package com.galribex.screen.interstitial.adapters;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.AdService;
import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.galribex.AdViewTargeting;
import com.galribex.AdapterRegistry;
import com.galribex.adapters.AdViewAdapter;
import com.galribex.core.AdLog;
import com.galribex.model.Ration;
import com.galribex.screen.ReportManager;
import com.galribex.screen.interstitial.AdInstlManager;

import java.lang.ref.SoftReference;

public class AdBaiduAdapter extends AdViewAdapter {

    /**
     * Created lazily on the first click or show, then reused for both kinds of report.
     */
    ReportManager adReportManager;
    SoftReference adInstlMgr;
    /**
     * Set when the ad is ready and cleared before every show, so one loaded ad is shown at most
     * once through onAdReady and showInstl.
     */
    boolean isRecieved = false;

    private static int networkType() {
        return 23;
    }

    public AdBaiduAdapter() {
    }

    public static void load(AdapterRegistry registry) {

        try {
            // Class.forName throws instead of returning null, so without the SDK the empty catch
            // runs and the adapter is not registered.
            if (Class.forName("com.baidu.mobads.InterstitialAdListener") != null) {
                registry.register(networkType(), AdBaiduAdapter.class);
            }
        } catch (ClassNotFoundException e) {
        }

    }

    private InterstitialAd interAd;
    private Activity activity;

    @Override
    public void initAdapter(AdInstlManager adInstlMgr, Ration ration) {
        this.adInstlMgr = new SoftReference(adInstlMgr);
        // The activity stored here is the one that handle and show pass to the SDK, so initAdapter
        // must run before them.
        this.activity = adInstlMgr.activityReference;
        AdService.setChannelId("YOUR_CHANNEL_ID");
        AdView.setAppSid(activity, ration.key);
        AdView.setAppSec(activity, ration.key2);
    }

    @Override
    public void handle() {
        interAd = new InterstitialAd(this.activity);
        interAd.setListener(new InterstitialAdListener()
        {

            @Override
            public void onAdReady()
            {
                // The flag is set before the manager is told, so a showInstl triggered by that
                // call finds the ad ready.
                isRecieved = true;
                ((AdInstlManager) adInstlMgr.get()).AdReceiveAd(ration.type, null);
                // isShow is static and shared by all adapters; clearing it together with
                // isRecieved keeps a later showInstl from showing the same ad again.
                if(AdViewAdapter.isShow){
                    isRecieved = false;
                    AdViewAdapter.isShow = false;
                    show();
                }
            }

            @Override
            public void onAdPresent()
            {
            }

            @Override
            public void onAdClick(InterstitialAd ad)
            {
                if (adReportManager == null) {
                    adReportManager = new ReportManager((AdInstlManager) adInstlMgr.get());
                }
                adReportManager.reportClick(ration);
            }

            @Override
            public void onAdDismissed()
            {
                ((AdInstlManager) adInstlMgr.get()).AdDismiss();
            }

            @Override
            public void onAdFailed(String errorCode)
            {
                AdLog.logError("baidu failure, ErrorCode=" + errorCode);
                if ((AdViewTargeting.getRunMode() != AdViewTargeting.RunMode.TEST) || (adInstlMgr != null))
                    ((AdInstlManager) adInstlMgr.get()).rotateThreadedPri();
            }

        });
        this.interAd.loadAd();

    }

    public void show() {
        // show needs interAd, so it can run only after handle has created it.
        this.interAd.showAd(activity);
        if(adReportManager == null)
            adReportManager = new ReportManager(((AdInstlManager)adInstlMgr.get()));
        adReportManager.reportImpression(ration);
    }

    @Override
    public void clear() {
    }

    @Override
    public void showInstl(Context ctx) {
        // Shows a buffered ad before delegating to the base class.
        if(isRecieved)
        {
            isRecieved = false;
            show();

        }
        super.showInstl(ctx);
    }

}
