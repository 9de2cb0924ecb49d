/*
 * Passes one MediaPlayer's callbacks on to any number of MediaPlayerListener objects.
 * initListeners installs this object as every listener on the player, and register adds
 * subscribers to a shared set. Each callback then loops over that set and forwards its arguments
 * unchanged. The set is read when an event is dispatched, so listeners registered before or after
 * initListeners both receive later events.
 */
package com.htc.video.ui;

import android.media.MediaPlayer;

import com.google.common.collect.Sets;

import hugo.weaving.DebugLog;

import java.util.Set;

public final class MediaPlayerListenerOwner
        implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Hash set, so registering the same listener twice keeps one entry and the dispatch order is
     * unspecified. This class offers no way to remove a listener.
     */
    private final Set<MediaPlayerListener> mRegisteredListeners;

    public MediaPlayerListenerOwner() {
        super();
        this.mRegisteredListeners = Sets.newHashSet();
    }

    @DebugLog
    public void register(MediaPlayerListener listener) {
        mRegisteredListeners.add(listener);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        for (MediaPlayerListener listener : mRegisteredListeners) {
            listener.onBufferingUpdate(mp, percent);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        for (MediaPlayerListener listener : mRegisteredListeners) {
            listener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        boolean ret = false;

        // TODO
        // If 2 listners returns true, it's strange.
        for (MediaPlayerListener listener : mRegisteredListeners) {
            // Non-short-circuit OR: every listener is still called after one returns true, and the
            // result is true if any listener handled the error.
            ret |= listener.onError(mp, what, extra);
        }

        return ret;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        boolean ret = false;

        // TODO
        // If 2 listners returns true, it's strange.
        for (MediaPlayerListener listener : mRegisteredListeners) {
            // Same aggregation as onError: the result is true if at least one listener handled the
            // info event.
            ret |= listener.onInfo(mp, what, extra);
        }

        return ret;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        for (MediaPlayerListener listener : mRegisteredListeners) {
            listener.onPrepared(mp);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        for (MediaPlayerListener listener : mRegisteredListeners) {
            listener.onVideoSizeChanged(mp, width, height);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        for (MediaPlayerListener listener : mRegisteredListeners) {
            listener.onSeekComplete(mp);
        }
    }

    /**
     * Call this on each MediaPlayer instance before its events are expected. Each setter replaces
     * whatever listener the player had, so only this owner receives those events.
     */
    public void initListeners(MediaPlayer mediaPlayer) {
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnInfoListener(this);
    }

}
