package com.galribex.screen.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.galribex.AdapterRegistry;
import com.galribex.adapters.AdViewAdapter;
import com.galribex.core.AdLog;
import com.galribex.model.Ration;
import com.galribex.screen.interstitial.adapters.AdBaiduAdapter;
import com.galribex.screen.interstitial.adapters.AdwoAdapter;
import com.galribex.screen.interstitial.adapters.DomobAdapter;
import com.galribex.screen.interstitial.adapters.MobiSageAdapter;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What an app creates to show interstitials. The rations are tried one at a time by priority:
 * each failure rotates to the next ration whose network has a registered adapter.
 */
public class AdInstlManager {
    public Activity activityReference;

    private final AdapterRegistry registry = new AdapterRegistry();
    private final List<Ration> rations;
    private final Handler handler;
    private int nextRation = 0;
    private AdViewAdapter adapter;
    private boolean adReady = false;

    public AdInstlManager(Activity activity, List<Ration> rations) {
        activityReference = activity;
        handler = new Handler(activity.getMainLooper());
        AdBaiduAdapter.load(registry);
        AdwoAdapter.load(registry);
        DomobAdapter.load(registry);
        MobiSageAdapter.load(registry);
        this.rations = new ArrayList<Ration>(rations);
        Collections.sort(this.rations);
        rotateThreadedPri();
    }

    /**
     * Moves to the next ration by priority, on the activity's main thread.
     */
    public void rotateThreadedPri() {
        handler.post(new Runnable() {
            public void run() {
                rotatePri();
            }
        });
    }

    private void rotatePri() {
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
        adReady = false;
        while (nextRation < rations.size()) {
            Ration ration = rations.get(nextRation++);
            Class adapterClass = registry.adapterClassFor(ration.type);
            if (adapterClass == null) {
                AdLog.logDebug("No adapter for network type " + ration.type + ", passed over");
                continue;
            }
            try {
                adapter = (AdViewAdapter) adapterClass.newInstance();
            } catch (Exception e) {
                AdLog.logError("Cannot create " + adapterClass.getName() + ": " + e);
                continue;
            }
            adapter.adInstlMgr = new SoftReference(this);
            adapter.ration = ration;
            adapter.initAdapter(this, ration);
            adapter.handle();
            return;
        }
        AdLog.logDebug("No ration left to try");
    }

    /**
     * Called by the adapter whose ad has loaded.
     */
    public void AdReceiveAd(int networkType, Object extra) {
        AdLog.logDebug("Ad ready, network type " + networkType);
        adReady = true;
    }

    /**
     * Shows the ready ad, or, before one is ready, has the adapter show it as soon as it is.
     */
    public void showInstl(Context context) {
        if (adReady) {
            adReady = false;
            adapter.showInstl(context);
        } else {
            AdViewAdapter.isShow = true;
        }
    }

    public void AdDismiss() {
        AdLog.logDebug("Ad dismissed");
        if (adapter != null) {
            adapter.clear();
        }
    }
}
