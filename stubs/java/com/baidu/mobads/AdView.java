package com.baidu.mobads;

import android.content.Context;

/**
 * Stand-in for the Baidu ad SDK's AdView (an ad service, not rebuilt): keeps the app's ids, which
 * InterstitialAd loads with.
 */
public class AdView {
    static String appSid = "";
    static String appSec = "";

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }

    public static void setAppSec(Context context, String sec) {
        appSec = sec;
    }
}
