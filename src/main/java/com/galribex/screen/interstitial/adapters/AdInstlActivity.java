package com.galribex.screen.interstitial.adapters;

import android.app.Activity;
import android.os.Bundle;

import com.five.adwoad.AdDisplay;

/**
 * Started by AdwoAdapter with the extras "key" and "ration": shows the Adwo full-screen ad for
 * that key and finishes when the ad is closed.
 */
public class AdInstlActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdwoAdapter.displayer = new AdDisplay(this, getIntent().getStringExtra("key"));
        AdwoAdapter.displayer.show(new AdDisplay.OnCloseListener() {
            public void onClose() {
                finish();
            }
        });
    }
}
