package stub.ads;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Shared by the ad SDK stand-ins in stubs/ (ad services, not rebuilt): answers loads on the main thread
 * as an SDK does, and shows a plain placeholder ad in a dialog whose "Open" button is the ad's
 * click and whose closing is its dismissal.
 */
public final class PlaceholderAd {
    /**
     * Answers a load on the main thread: ready when the ids were given, else failed.
     */
    public static void answerLoad(boolean hasIds, Runnable ready, Runnable failed) {
        new Handler(Looper.getMainLooper()).post(hasIds ? ready : failed);
    }

    public static Dialog show(Context context, String text, final Runnable onClick, final Runnable onClose) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Ad")
                .setMessage(text)
                .setPositiveButton("Open", (d, which) -> onClick.run())
                .setNegativeButton("Close", null)
                .setOnDismissListener(d -> onClose.run())
                .create();
        dialog.show();
        return dialog;
    }
}
