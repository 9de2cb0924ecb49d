/*
 * Forwards each message this Handler receives to PlayerFragment.handleMessage. The fragment is
 * held only weakly, so queued messages do not keep it alive, and messages that arrive after it is
 * collected are dropped.
 */
package com.htc.video.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class PlayerUIHandler extends Handler {
    private WeakReference<PlayerFragment> mFragmentReference;
    
    public PlayerUIHandler(PlayerFragment fragment) {
        mFragmentReference = new WeakReference<PlayerFragment> (fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        PlayerFragment fragment = mFragmentReference.get();
        if (fragment != null) {
            fragment.handleMessage(msg);
        }
    }
}
