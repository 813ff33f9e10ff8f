/*
 * Writes debug and error messages to the Android log under the single tag AdView.
 */
package com.galribex.core;

import android.util.Log;

public class AdLog {
    private static final String TAG = "AdView";

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
