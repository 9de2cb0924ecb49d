/*
 * Exposes the platform's global sound-effect codes as constants, turns effect codes into readable
 * names for logging, and lists the audio output routes the enhancer logic tells apart.
 */
package com.htc.video.videowidget.videoview.utilities.soundenhancer;

import com.htc.video.wrap.HtcWrapAudioManager;

public class Constant {
    public static final int GLOBAL_EFFECT_NONE = HtcWrapAudioManager.GLOBAL_SOUNDEFFECT_NONE;
    public static final int GLOBAL_EFFECT_BEATS = HtcWrapAudioManager.GLOBAL_SOUNDEFFECT_BEATS;
    public static final int GLOBAL_EFFECT_SRS = HtcWrapAudioManager.GLOBAL_SOUNDEFFECT_SRS;

    /**
     * Names the per-player enhancer values, 1 as SRS and 2 as HTC51; any other value comes back as
     * its decimal text, for example 3 gives "3".
     */
    public static String getSoundEffectString(int enhancer){
        String result = String.valueOf(enhancer);
        switch (enhancer) {
            case 1:
                result = "SRS";
                break;
            case 2:
                result = "HTC51";
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Compares against the three global constants in order, so the first match wins; an unknown
     * code returns its number as text.
     */
    public static String getGlobalSoundEffectString(int globalSoundEffect){
        String result = String.valueOf(globalSoundEffect);
        if(globalSoundEffect == GLOBAL_EFFECT_NONE)
            result = "GLOBAL_EFFECT_NONE";
        else if(globalSoundEffect == GLOBAL_EFFECT_BEATS)
            result = "GLOBAL_EFFECT_BEATS";
        else if(globalSoundEffect == GLOBAL_EFFECT_SRS)
            result = "GLOBAL_EFFECT_SRS";
        return result;
    }

    public enum SoundEffectState {
        /**
         * NOT_INIT is the state before any route has been detected.
         */
        SPEAKER, HEADSET, BEATS_HEADSET, BT_HEADSET, BEATS_BT_HEADSET, BEATS_PILL, HDMI, NOT_INIT
    }
}
