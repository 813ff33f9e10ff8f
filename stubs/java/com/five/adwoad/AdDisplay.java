package com.five.adwoad;

import android.app.Activity;

import stub.ads.PlaceholderAd;

/**
 * Stand-in for the Adwo ad SDK's AdDisplay (an ad service, not rebuilt): shows a placeholder
 * full-screen ad for the app's key and says when it is closed.
 */
public class AdDisplay {
    public interface OnCloseListener {
        void onClose();
    }

    private final Activity activity;
    private final String key;

    public AdDisplay(Activity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    public void show(final OnCloseListener listener) {
        PlaceholderAd.show(activity, "Adwo ad for " + key, () -> { }, () -> listener.onClose());
    }
}
