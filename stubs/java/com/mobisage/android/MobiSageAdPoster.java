package com.mobisage.android;

import android.app.Dialog;
import android.content.Context;

import stub.ads.PlaceholderAd;

/**
 * Stand-in for the MobiSage ad SDK's MobiSageAdPoster (an ad service, not rebuilt): starts loading
 * when created, failing when the publisher or poster id is empty, and shows a placeholder ad.
 */
public class MobiSageAdPoster {
    private final Context context;
    private final String posterId;
    private MobiSageAdPosterListener listener;
    private Dialog shown;

    public MobiSageAdPoster(Context context, String posterId) {
        this.context = context;
        this.posterId = posterId;
        PlaceholderAd.answerLoad(!MobiSageManager.getInstance().publisherId.isEmpty() && !posterId.isEmpty(),
                () -> listener.onMobiSagePosterPreShow(),
                () -> listener.onMobiSagePosterError("empty publisher or poster id"));
    }

    public void setMobiSageAdPosterListener(MobiSageAdPosterListener listener) {
        this.listener = listener;
    }

    public void show() {
        shown = PlaceholderAd.show(context, "MobiSage ad for " + posterId,
                () -> listener.onMobiSagePosterClick(), () -> listener.onMobiSagePosterClose());
    }

    public void destroyAdView() {
        if (shown != null && shown.isShowing()) {
            shown.dismiss();
        }
        shown = null;
    }
}
