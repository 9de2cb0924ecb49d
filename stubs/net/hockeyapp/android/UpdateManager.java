// Stand-in for HockeySDK's net.hockeyapp.android.UpdateManager: an update check that contacts no
// server and always finds no update. As with the SDK, the answer arrives later on the main thread,
// and unregister() drops a pending answer.
package net.hockeyapp.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import timber.log.Timber;

public final class UpdateManager {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static Runnable sPendingCheck;

    private UpdateManager() {
    }

    /**
     * {@code isDialogRequired} says whether an update found may be offered in a dialog; none is
     * ever found here.
     */
    public static synchronized void register(Activity activity, String appIdentifier,
            final UpdateManagerListener listener, boolean isDialogRequired) {
        unregister();
        Timber.d("Update check for %s: no update service, so no update", appIdentifier);
        sPendingCheck = new Runnable() {
            @Override public void run() {
                synchronized (UpdateManager.class) {
                    if (sPendingCheck != this) {
                        return;
                    }
                    sPendingCheck = null;
                }
                if (listener != null) {
                    listener.onNoUpdateAvailable();
                }
            }
        };
        sHandler.post(sPendingCheck);
    }

    public static synchronized void unregister() {
        if (sPendingCheck != null) {
            sHandler.removeCallbacks(sPendingCheck);
            sPendingCheck = null;
        }
    }
}
