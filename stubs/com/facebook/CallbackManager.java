// Stand-in for the Facebook Android SDK 4.x (com.facebook.CallbackManager): the activity that
// started a log-in forwards its activity results here.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {
    /** Returns true when a callback registered for requestCode handled the result. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
