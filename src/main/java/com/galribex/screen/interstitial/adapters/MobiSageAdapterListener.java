/*
 * Forwards MobiSage poster events to its owning MobiSageAdapter and that adapter's manager. A
 * click is reported through the adapter's lazily created ReportManager, close calls AdDismiss, and
 * an error calls rotateThreadedPri. Pre-show marks the ad received, tells the manager, and shows
 * at once when the shared isShow flag is set.
 */
package com.galribex.screen.interstitial.adapters;

import com.galribex.adapters.AdViewAdapter;
import com.galribex.core.AdLog;
import com.galribex.screen.ReportManager;
import com.galribex.screen.interstitial.AdInstlManager;
import com.mobisage.android.MobiSageAdPosterListener;

class MobiSageAdapterListener implements MobiSageAdPosterListener {
    final MobiSageAdapter adapter;

    MobiSageAdapterListener(MobiSageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onMobiSagePosterClick() {
        AdLog.logDebug("onMobiSagePosterClick");
        // The report manager is stored on the adapter, so the adapter's own show reuses it.
        if (adapter.adReportManager == null) {
            adapter.adReportManager = new ReportManager((AdInstlManager) adapter.adInstlMgr.get());
        }
        adapter.adReportManager.reportClick(adapter.ration);
    }

    @Override
    public void onMobiSagePosterClose() {
        AdLog.logDebug("onMobiSageAdViewClose");
        ((AdInstlManager)adapter.adInstlMgr.get()).AdDismiss();
    }

    @Override
    public void onMobiSagePosterError(String error) {
        AdLog.logDebug("onMobiSagePosterError" + error);
        ((AdInstlManager)adapter.adInstlMgr.get()).rotateThreadedPri();
    }

    @Override
    public void onMobiSagePosterPreShow() {
        AdLog.logDebug("onMobiSagePosterPreShow");
        // The flag is set before AdReceiveAd so a showInstl reached from that call can show the
        // poster.
        adapter.isRecieved = true;
        ((AdInstlManager)adapter.adInstlMgr.get()).AdReceiveAd(adapter.ration.type,null);
        // Both flags are cleared before showing, so showInstl will not show the same poster again.
        if(AdViewAdapter.isShow)
        {
            adapter.isRecieved = false;
            AdViewAdapter.isShow = false;
            adapter.show();
        }
    }
}
