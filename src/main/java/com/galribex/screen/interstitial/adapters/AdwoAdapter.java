/*
 * Interstitial adapter for network type 3 that loads nothing itself. handle marks the ad received
 * at once and notifies the manager, then shows immediately if the shared isShow flag is set;
 * otherwise showInstl shows it later. show starts AdInstlActivity from the stored activity and
 * passes the ration's key and the whole ration as extras.
 */
package com.galribex.screen.interstitial.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.five.adwoad.AdDisplay;
import com.galribex.AdapterRegistry;
import com.galribex.adapters.AdViewAdapter;
import com.galribex.core.AdLog;
import com.galribex.model.Ration;
import com.galribex.screen.interstitial.AdInstlManager;

public class AdwoAdapter extends AdViewAdapter {
    private boolean isRecieved = false;
    private Activity ctx;
    static AdDisplay displayer;
    private static int networkType() {
        return 3;
    }

    public static void load(AdapterRegistry registry) {
        try {
            // A missing SDK class makes forName throw, and the empty catch then skips
            // registration.
            if (Class.forName("com.five.adwoad.AdDisplay") != null) {
                registry.register(networkType(), AdwoAdapter.class);
            }
        } catch (ClassNotFoundException e) {

        }
    }

    @Override
    public void initAdapter(AdInstlManager adInstlMgr, Ration ration) {
        // The activity saved here is the one show uses to start AdInstlActivity.
        this.ctx = adInstlMgr.activityReference;
    }

    @Override
    public void handle() {
        AdLog.logDebug("Into Adwo");
        // Set before AdReceiveAd so a showInstl arriving during that call still finds the ad.
        isRecieved = true;
        ((AdInstlManager)adInstlMgr.get()).AdReceiveAd(ration.type, null);
        // Both flags are cleared before show, so the ad is not shown twice.
        if(AdViewAdapter.isShow)
        {
            isRecieved = false;
            AdViewAdapter.isShow = false;
            show();
        }

    }

    public void show() {
        if(adInstlMgr != null)
        {
            Intent intent = new Intent();
            Bundle extras = new Bundle();
            extras.putString("key", this.ration.key);
            // Ration implements Serializable, which lets the whole object travel as an extra.
            extras.putSerializable("ration", this.ration);
            intent.putExtras(extras);
            intent.setClass(this.ctx, AdInstlActivity.class);
            this.ctx.startActivity(intent);

        }

    }

    @Override
    public void clear() {
    }

    @Override
    public void showInstl(Context ctx) {
        // Consumes the received flag, then defers to the base class.
        if(isRecieved)
        {
            isRecieved = false;
            show();
        }
        super.showInstl(ctx);
    }

}
