/*
 * Interstitial adapter for the MobiSage SDK under network type 6. initAdapter does all the setup:
 * it initializes MobiSageManager with key2, creates a poster for posterId and attaches a
 * MobiSageAdapterListener bound to this adapter. handle does nothing, since readiness arrives
 * through that listener, which sets isRecieved. show displays the poster and reports an
 * impression, and clear destroys the poster view.
 */
package com.galribex.screen.interstitial.adapters;

import android.content.Context;

import com.galribex.AdapterRegistry;
import com.galribex.adapters.AdViewAdapter;
import com.galribex.model.Ration;
import com.galribex.screen.ReportManager;
import com.galribex.screen.interstitial.AdInstlManager;
import com.mobisage.android.MobiSageAdPoster;
import com.mobisage.android.MobiSageAdPosterListener;
import com.mobisage.android.MobiSageManager;

public class MobiSageAdapter extends AdViewAdapter {

    /**
     * Package-private so the listener can create it lazily and report clicks through it.
     */
    ReportManager adReportManager;
    /**
     * Written by the listener when the poster is ready, and consumed by showInstl or by the
     * listener's immediate show.
     */
    boolean isRecieved = false;
    /**
     * The field initializer runs before any method, so the listener already refers to this adapter
     * when initAdapter attaches it.
     */
    private MobiSageAdPosterListener mListener = new MobiSageAdapterListener(this);
    private MobiSageAdPoster adv;
    private Context context;

    private static int networkType() {
        return 6;
    }

    public static void load(AdapterRegistry registry) {
        try {
            if (Class.forName("com.mobisage.android.MobiSageAdPoster") != null) {
                registry.register(networkType(), MobiSageAdapter.class);
            }
        } catch (ClassNotFoundException e) {

        }
    }


    @Override
    public void initAdapter(AdInstlManager adInstlMgr, Ration ration) {
        context = adInstlMgr.activityReference;
        MobiSageManager.getInstance().initMobiSageManager(context, ration.key2);
        adv = new MobiSageAdPoster(context, ration.posterId);
        adv.setMobiSageAdPosterListener(mListener);
    }

    @Override
    public void handle() {
    }

    /**
     * show uses adv, so initAdapter must have run first.
     */
    public void show() {
        adv.show();
        if(adReportManager == null)
            adReportManager = new ReportManager(((AdInstlManager)adInstlMgr.get()));
        adReportManager.reportImpression(ration);
    }

    @Override
    public void clear() {
        // clear also depends on initAdapter having created adv.
        adv.destroyAdView();
    }

    @Override
    public void showInstl(Context ctx) {
        // Shows a ready poster once, then delegates to the base class.
        if(isRecieved)
        {
            isRecieved = false;
            show();
        }
        super.showInstl(ctx);
    }
}
