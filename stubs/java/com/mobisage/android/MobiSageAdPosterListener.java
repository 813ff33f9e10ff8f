package com.mobisage.android;

/**
 * Stand-in for the MobiSage ad SDK's MobiSageAdPosterListener (an ad service, not rebuilt).
 */
public interface MobiSageAdPosterListener {
    void onMobiSagePosterPreShow();

    void onMobiSagePosterError(String error);

    void onMobiSagePosterClick();

    void onMobiSagePosterClose();
}
