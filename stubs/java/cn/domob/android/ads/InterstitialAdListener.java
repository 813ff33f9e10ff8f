package cn.domob.android.ads;

/**
 * Stand-in for the Domob ad SDK's InterstitialAdListener (an ad service, not rebuilt).
 */
public interface InterstitialAdListener {
    void onInterstitialAdReady();

    void onInterstitialAdFailed(AdManager.ErrorCode errorCode);

    void onInterstitialAdPresent();

    void onInterstitialAdClicked(InterstitialAd ad);

    void onInterstitialAdDismiss();

    void onInterstitialAdLeaveApplication();

    void onLandingPageOpen();

    void onLandingPageClose();
}
