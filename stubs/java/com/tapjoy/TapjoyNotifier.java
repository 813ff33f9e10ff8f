package com.tapjoy;

/**
 * Stand-in for the Tapjoy SDK's TapjoyNotifier (an ad and offer service, not rebuilt): receives
 * the answer to TapjoyConnect's getTapPoints.
 */
public interface TapjoyNotifier {
    void getUpdatePoints(String currencyName, int pointTotal);

    void getUpdatePointsFailed(String error);
}
