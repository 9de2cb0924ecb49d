/*
 * Callback contract that mirrors MediaPlayer's listener events, so one player's events can reach
 * many implementers. onError and onInfo return whether the event was handled.
 */
package com.htc.video.ui;

import android.media.MediaPlayer;

public interface MediaPlayerListener {
    void onCompletion(MediaPlayer mp);

    void onPrepared(MediaPlayer mp);

    boolean onError(MediaPlayer mp, int what, int extra);

    boolean onInfo(MediaPlayer mp, int what, int extra);

    void onBufferingUpdate(MediaPlayer mp, int percent);

    void onVideoSizeChanged(MediaPlayer mp, int width, int height);

    void onSeekComplete(MediaPlayer mp);
}
