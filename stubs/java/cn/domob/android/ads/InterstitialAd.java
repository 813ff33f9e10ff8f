package cn.domob.android.ads;

import android.content.Context;

import stub.ads.PlaceholderAd;

/**
 * Stand-in for the Domob ad SDK's InterstitialAd (an ad service, not rebuilt): loads with the
 * publisher and placement ids, failing when one is empty, and shows a placeholder ad.
 */
public class InterstitialAd {
    private final String publisherId;
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String publisherId, String placementId) {
        this.publisherId = publisherId;
        this.placementId = placementId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadInterstitialAd() {
        PlaceholderAd.answerLoad(!publisherId.isEmpty() && !placementId.isEmpty(),
                () -> listener.onInterstitialAdReady(),
                () -> listener.onInterstitialAdFailed(AdManager.ErrorCode.INVALID_ID));
    }

    public void showInterstitialAd(Context context) {
        PlaceholderAd.show(context, "Domob ad for " + publisherId + "/" + placementId,
                () -> listener.onInterstitialAdClicked(this), () -> listener.onInterstitialAdDismiss());
        listener.onInterstitialAdPresent();
    }
}
