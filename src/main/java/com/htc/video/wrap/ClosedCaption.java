package com.htc.video.wrap;

/**
 * Stands for a closed-caption payload that the media player hands to the listener set by
 * HtcWrapMediaPlayer.setOnClosedCaptionListener (with the framework player, an
 * android.media.SubtitleData). The player code passes it on; nothing reads the payload, so it is
 * not kept.
 */
public class ClosedCaption {

    public ClosedCaption(Object caption) {
    }

    /**
     * Stands for one caption region (window) of the payload, likewise not kept.
     */
    public static class Region {

        public Region(Object region) {
        }
    }
}
