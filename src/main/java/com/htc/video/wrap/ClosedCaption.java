package com.htc.video.wrap;

/**
 * Wraps a closed-caption payload that the media player hands to the listener set by
 * HtcWrapMediaPlayer.setOnClosedCaptionListener (with the framework player, an
 * android.media.SubtitleData), so the player code can pass it on without knowing its type.
 */
public class ClosedCaption {
    private final Object mCaption;

    public ClosedCaption(Object caption) {
        mCaption = caption;
    }

    /**
     * Wraps one caption region (window) of the payload.
     */
    public static class Region {
        private final Object mRegion;

        public Region(Object region) {
            mRegion = region;
        }
    }
}
