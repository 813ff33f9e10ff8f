package com.mobisage.android;

import android.content.Context;

/**
 * Stand-in for the MobiSage ad SDK's MobiSageManager (an ad service, not rebuilt): keeps the
 * publisher id that posters load with.
 */
public class MobiSageManager {
    private static final MobiSageManager instance = new MobiSageManager();
    String publisherId = "";

    public static MobiSageManager getInstance() {
        return instance;
    }

    public void initMobiSageManager(Context context, String publisherId) {
        this.publisherId = publisherId;
    }
}
