/*
 * Builds four rations whose priorities are listed out of order and asks for a show at once. The
 * manager sorts them and tries them in turn, and the show waits for the first adapter whose ad
 * loads.
 */
package com.galribex.example;

import android.app.Activity;
import android.os.Bundle;

import com.galribex.model.Ration;
import com.galribex.screen.interstitial.AdInstlManager;

import java.util.Arrays;

/**
 * Example: an app's activity that shows an interstitial from four networks, tried by priority.
 */
public class ExampleActivity extends Activity {
    private static Ration ration(int type, String key, String key2, String posterId, int priority) {
        Ration ration = new Ration();
        ration.type = type;
        ration.key = key;
        ration.key2 = key2;
        ration.posterId = posterId;
        ration.priority = priority;
        return ration;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showInstl runs before the rotation the constructor posted, so no ad is ready yet and it
        // only sets AdViewAdapter.isShow.
        AdInstlManager manager = new AdInstlManager(this, Arrays.asList(
                ration(6, "", "mobisage-publisher", "mobisage-poster", 3),
                ration(23, "baidu-sid", "baidu-secret", "", 1),
                ration(2, "domob-publisher", "domob-placement", "", 2),
                ration(3, "adwo-key", "", "", 4)));
        manager.showInstl(this);
    }
}
