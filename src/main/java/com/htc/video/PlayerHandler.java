/*
 * Forwards each message this Handler receives to PlayerActivity.handleMessage. The activity is
 * held only weakly, so queued messages do not keep it alive, and messages that arrive after it is
 * collected are dropped.
 */
package com.htc.video;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class PlayerHandler extends Handler {
    private WeakReference<PlayerActivity> mActivityReference;
    
    public PlayerHandler(PlayerActivity activity) {
        mActivityReference = new WeakReference<PlayerActivity> (activity);
    }
    
    @Override
    public void handleMessage(Message msg) {
        PlayerActivity player = mActivityReference.get();
        if (player != null) {
            player.handleMessage(msg);
        }
    }
}
