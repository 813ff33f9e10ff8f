package com.tapjoy;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Tapjoy SDK's TapjoyConnect (an ad and offer service, not rebuilt). The
 * account's point total stands in for the server's: it is read at each poll from the system
 * property "tapjoy.pointTotal" (0 when unset).
 */
public class TapjoyConnect {
    public static final String POINT_TOTAL_PROPERTY = "tapjoy.pointTotal";
    private static final String TAG = "TapjoyConnect";
    private static final TapjoyConnect offers = new TapjoyConnect();
    private static String connectedAppId = null;

    public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
        connectedAppId = appId;
        Log.i(TAG, "connected as " + appId);
    }

    public static void showOffers() {
        Log.i(TAG, "offer wall opened for " + connectedAppId);
    }

    public static TapjoyConnect getTapjoyOffers() {
        return offers;
    }

    public void getTapPoints(TapjoyNotifier notifier) {
        if (connectedAppId == null) {
            notifier.getUpdatePointsFailed("not connected: call requestTapjoyConnect first");
        } else {
            notifier.getUpdatePoints("points", Integer.getInteger(POINT_TOTAL_PROPERTY, 0));
        }
    }
}
