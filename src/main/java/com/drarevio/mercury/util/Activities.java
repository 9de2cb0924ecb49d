/*
 * Builds an intent for LinkActivity and copies three extras (calling package, done intent and
 * hide-done flag) from the starting activity's own intent, so those values carry over to the next
 * screen.
 */
package com.drarevio.mercury.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.drarevio.mercury.ui.LinkActivity;

/**
 * A set of utility methods to compact repeated code blocks
 */
public class Activities {
    public static Intent createLinkActivityIntent(Activity activity) {
        // Stays null when activity is null, so callers must check it before starting it.
        Intent intent = null;
        if (activity != null) {
            intent = new Intent(activity, LinkActivity.class);
            final Intent saveIntent = activity.getIntent();
            if (saveIntent != null) {
                intent.putExtra("calling_package", saveIntent.getStringExtra("calling_package"));
                intent.putExtra("done_intent", (Parcelable) saveIntent.getParcelableExtra("done_intent"));
                // A missing hide_done extra is forwarded as false.
                intent.putExtra("hide_done", saveIntent.getBooleanExtra("hide_done", false));
            }
        }
        return intent;
    }

    private Activities() { }
}
