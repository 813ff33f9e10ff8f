package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;

import stub.ads.PlaceholderAd;

/**
 * Stand-in for the Baidu ad SDK's InterstitialAd (an ad service, not rebuilt): loads with the ids
 * given to AdView, failing when one is empty, and shows a placeholder ad.
 */
public class InterstitialAd {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAd.answerLoad(!AdView.appSid.isEmpty() && !AdView.appSec.isEmpty(),
                () -> listener.onAdReady(), () -> listener.onAdFailed("empty app sid or secret"));
    }

    public void showAd(Activity activity) {
        PlaceholderAd.show(activity, "Baidu ad for " + AdView.appSid + " (channel " + AdService.channelId + ")",
                () -> listener.onAdClick(this), () -> listener.onAdDismissed());
        listener.onAdPresent();
    }
}
