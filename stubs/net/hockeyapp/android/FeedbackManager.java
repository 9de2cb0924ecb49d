// Stand-in for HockeySDK's net.hockeyapp.android.FeedbackManager: there is no feedback service,
// so showing the feedback form only logs that it is unavailable and sends nothing.
package net.hockeyapp.android;

import android.content.Context;

import timber.log.Timber;

public final class FeedbackManager {
    private static String sAppIdentifier;

    private FeedbackManager() {
    }

    public static synchronized void register(Context context, String appIdentifier) {
        sAppIdentifier = appIdentifier;
    }

    public static synchronized void showFeedbackActivity(Context context, String userName,
            String email, String session) {
        Timber.i("Feedback for %s (user %s) is unavailable: no feedback service",
                sAppIdentifier, userName);
    }
}
