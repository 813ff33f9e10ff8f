package com.galribex.adapters;

import android.content.Context;

import com.galribex.core.AdLog;
import com.galribex.model.Ration;
import com.galribex.screen.interstitial.AdInstlManager;

import java.lang.ref.SoftReference;

/**
 * Base of the interstitial adapters. AdInstlManager creates one per ration, hands it the manager
 * and the ration, then calls initAdapter and handle().
 */
public abstract class AdViewAdapter {
    /**
     * A show asked for before the ad was ready; the adapter that becomes ready clears it and shows.
     */
    public static boolean isShow = false;

    public SoftReference adInstlMgr;
    public Ration ration;

    public abstract void initAdapter(AdInstlManager adInstlMgr, Ration ration);

    public abstract void handle();

    public abstract void clear();

    public void showInstl(Context ctx) {
        AdLog.logDebug("showInstl, network type " + ration.type);
    }
}
