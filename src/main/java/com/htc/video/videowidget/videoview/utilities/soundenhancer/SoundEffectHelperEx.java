/*
 * Chooses and applies an SRS or HTC51 enhancer on a MediaPlayer's audio session, based on the
 * audio output route and the global sound effect. init() switches video sound effects on and
 * detects the route; updateSoundEffectStatus() maps wired, Bluetooth, HDMI or speaker output to a
 * SoundEffectState, and autoUpdateSoundEffect() then enables the default enhancer or tears the
 * effect down for that state. Enabling sends a sidechain parameter with the session id and profile
 * path, attaches a BassBoost to that session and records the active effect in mBassBoostState.
 * deinit() releases the effect and switches video sound effects off. Profile file checks are
 * cached in static fields shared by all instances.
 */
package com.htc.video.videowidget.videoview.utilities.soundenhancer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;

import com.htc.video.videowidget.common.Constants;
import com.htc.video.videowidget.videoview.utilities.HdmiHelper;
import com.htc.video.videowidget.videoview.utilities.HeadSetHelper;
import com.htc.video.videowidget.videoview.utilities.LOG;
import com.htc.video.wrap.HtcWrapAudioManager;

import java.io.File;

public class SoundEffectHelperEx {

    /**
     * Read once per instance; when either is true autoUpdateSoundEffect only logs and applies
     * nothing.
     */
    private final boolean mIsSupportBoomSound = Constants.isSupportBoomSound();
    private final boolean mIsSupportHarmanSound = Constants.isSupportHarmanSound();

    private Context mContext;
    private MediaPlayer mMediaPlayer;
    private HtcWrapAudioManager mHtcAudioManager = null;

    /**
     * Values other than 1 or 2 make enableHtcEhhancer apply neither effect.
     */
    private int mDefaultHtcEnhancerEffect = 1; // 1 is SRS, 2 is HTC51
    private Constant.SoundEffectState mCurrentState = Constant.SoundEffectState.NOT_INIT;
    /**
     * Set only after an enable finishes and reset to DISABLE when the effect is released; the
     * enable methods use it to skip a repeat.
     */
    private String mBassBoostState = "DISABLE"; // "SRS", "HTC51" or "DISABLE"
    /**
     * Stays true until the first autoUpdateSoundEffect that gets past the Boom/Harman check.
     */
    private boolean mIsFirstTimeUpdate = true;

    /**
     * Effect attached to the player's audio session; null whenever no enhancer is active.
     */
    private BassBoost mBassBoost;

    /**
     * Profile existence is checked once per process and shared by all instances.
     */
    private static boolean sbSRSProfileChecked = false;
    private static boolean sbSRSProfileAvailable = false;
    private static String ssSRSProfilePath = "/system/etc/soundimage/srsfx_trumedia_movie.cfg";

    private static boolean sbHTC51ProfileChecked = false;
    private static boolean sbHTC51ProfileAvailable = false;
    private static String ssHTC51ProfilePath = "/system/etc/soundimage/srsfx_trumedia_51.cfg";

    public boolean needUpdateWhenPlay() {
        return mIsFirstTimeUpdate;
    }

    public Constant.SoundEffectState getCurrentState() {
        return mCurrentState;
    }

    public void setDefaultHtcEnhancer(int enhancer){
        mDefaultHtcEnhancerEffect = enhancer;
    }

    protected Context getContext(){
        return mContext;
    }

    /**
     * The player supplies the audio session id each effect is attached to; a null player makes
     * both enable methods log and return.
     */
    public SoundEffectHelperEx(Context context, MediaPlayer mediaPlayer) {
        mContext = context;
        mMediaPlayer = mediaPlayer;
        mHtcAudioManager = new HtcWrapAudioManager(mContext);
    }

    public String getBassBoostState(){
        return mBassBoostState;
    }

    public int getGlobeSoundEffect() {
        // Stays GLOBAL_EFFECT_NONE when the audio manager wrapper is missing.
        int globeSoundEffect = Constant.GLOBAL_EFFECT_NONE;
        if (mHtcAudioManager!=null)
            globeSoundEffect = mHtcAudioManager.getSoundEffect();
        else
            LOG.V("SoundEffect","[getGlobeSoundEffect]:  mHtcAudioManager = null");
        LOG.D("SoundEffect","[getGlobeSoundEffect]: retult = "+globeSoundEffect);
        return globeSoundEffect;
    }

    /**
     * The context may be null, as both callers in this class pass null.
     */
    public static boolean isSpeakerSupportSoundEnhancer(Context context){
        boolean result = HtcWrapAudioManager.hasBeatsSpeaker(context);
        LOG.D("SoundEffect","isSpeakerSupportSoundEnhancer = "+result);
        return result;
    }

    /**
     * Does nothing without a player, when SRS is already active or when the profile file is
     * missing. Otherwise the old effect is released, the audio service gets the session id with
     * the profile path, a BassBoost with priority 0 is attached to the session, a second parameter
     * with only the session id follows, and the effect is enabled.
     */
    protected void enableSRS() {
        if(mMediaPlayer == null){
            LOG.E("SoundEffect", "enableSRS fail");
            return;
        }

        if (mBassBoostState.equals("SRS")) {
            LOG.W("SoundEffect", "ignore enableSRS : already in SRS");
            return;
        }

        if (!hasSRSProfile()) {
            LOG.W("SoundEffect", "ignore enableSRS : no profile");
            return;
        }

        LOG.D("SoundEffect", "enableSRS");
        try {
            // Releasing first frees any HTC51 effect and resets the state, so a switch does not
            // leave two effects on the session.
            setBassBoostEnabled(false);
            final AudioManager AudioMan = (AudioManager) getContext()
                    .getSystemService(Context.AUDIO_SERVICE);
            AudioMan.setParameters("srsfx_sidechain="
                    + mMediaPlayer.getAudioSessionId() + ",trumedia," + ssSRSProfilePath);
            mBassBoost = new BassBoost(0, mMediaPlayer.getAudioSessionId());
            AudioMan.setParameters("srsfx_sidechain=" + mMediaPlayer.getAudioSessionId());
            setBassBoostEnabled(true);
            // An exception in any step skips this line, so the state never claims SRS after a
            // failed setup.
            mBassBoostState = "SRS";
        } catch (Exception e) {
            LOG.E("SoundEffect", "Exception: setSoundEffectStyleToSRS");
            e.printStackTrace();
        }
    }

    /**
     * Same sequence as enableSRS but with the 5.1 profile path and the HTC51 state; an active SRS
     * effect is released first.
     */
    protected void enableHTC51() {
        if(mMediaPlayer == null){
            LOG.E("SoundEffect", "enableHTC51 fail");
            return;
        }

        if (mBassBoostState.equals("HTC51")) {
            LOG.W("SoundEffect", "ignore enableHTC51 : already in HTC51");
            return;
        }

        if (!hasHTC51Profile()) {
            LOG.W("SoundEffect", "ignore enableHTC51 : no profile");
            return;
        }

        LOG.D("SoundEffect", "enableHTC51");
        try {
            setBassBoostEnabled(false);

            final AudioManager AudioMan = (AudioManager) getContext()
                    .getSystemService(Context.AUDIO_SERVICE);
            AudioMan.setParameters("srsfx_sidechain="
                    + mMediaPlayer.getAudioSessionId() + ",trumedia," + ssHTC51ProfilePath);
            mBassBoost = new BassBoost(0, mMediaPlayer.getAudioSessionId());
            AudioMan.setParameters("srsfx_sidechain=" + mMediaPlayer.getAudioSessionId());
            setBassBoostEnabled(true);
            mBassBoostState = "HTC51";
        } catch (Exception e) {
            LOG.E("SoundEffect", "Exception: setSoundEffectStyleToHTC51");
            e.printStackTrace();
        }
    }

    /**
     * Enabling only turns on an existing effect. Disabling also releases it, drops the reference
     * and resets the state to DISABLE, so a later enable must build a new BassBoost; with no
     * effect present nothing changes.
     */
    protected void setBassBoostEnabled(boolean enabled) {
        LOG.V("SoundEffect", "setBassBoostEnabled"
                + " , enabled = " + enabled
                + ", mBassBoost = " + mBassBoost );
        if (mBassBoost != null) {
            try {
                if (enabled) {
                    mBassBoost.setEnabled(true);
                } else {
                    mBassBoost.setEnabled(false);
                    mBassBoost.release();
                    mBassBoost = null;
                    mBassBoostState = "DISABLE";
                }
            } catch (IllegalStateException ex) {
                // If setEnabled or release throws, the reference and state keep their old values.
                LOG.I("SoundEffect", "IllegalStateException: setBassBoostEnabled");
                ex.printStackTrace();
            }
        }
    }

    public void enableHtcEhhancer() {
        if (LOG.isDebug())
            LOG.D(
        "SoundEffect",
        "enableHtcEhhancer(), :mDefaultHtcEnhancerEffect = "+Constant.getSoundEffectString(mDefaultHtcEnhancerEffect));
        // 1 runs enableSRS, 2 runs enableHTC51, anything else does nothing.
        if (mDefaultHtcEnhancerEffect == 1)
            enableSRS();
        else if (mDefaultHtcEnhancerEffect == 2)
            enableHTC51();
    }

    /**
     * Call before autoUpdateSoundEffect, since that method reads the stored route and a NOT_INIT
     * state only releases the effect.
     */
    public void init() {
        LOG.D("SoundEffect","init()");
        if (mHtcAudioManager!=null)
            mHtcAudioManager.setParameters("VIDEO_SOUNDEFFECT=ON");
        else
            LOG.W("SoundEffect","init(), warm: mHtcAudioManager = null");
        updateSoundEffectStatus();
    }

    public void deinit() {
        LOG.D("SoundEffect","deinit()");
        // The effect is released before video sound effects are switched off.
        setBassBoostEnabled(false);
        if (mHtcAudioManager!=null)
            mHtcAudioManager.setParameters("VIDEO_SOUNDEFFECT=OFF");
        else
            LOG.W("SoundEffect","deinit(), warm: mHtcAudioManager = null");
    }

    /**
     * The speaker counts only when the device has a Beats speaker; wired, Bluetooth and Pill
     * routes always count, while HDMI and NOT_INIT never do.
     */
    public static boolean isStateSupportSoundEnhancer(Constant.SoundEffectState state) {
        boolean result = false;
        switch (state) {
            case SPEAKER:
                result = isSpeakerSupportSoundEnhancer(null);
                break;
            case BEATS_HEADSET:
            case HEADSET:
            case BEATS_BT_HEADSET:
            case BT_HEADSET:
            case BEATS_PILL:
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Recomputes the output route, stores it in mCurrentState and returns whether it differs from
     * the previous state.
     */
    public boolean updateSoundEffectStatus() {
        Constant.SoundEffectState currentState = getCurrentState();
        Context context = getContext();
        Constant.SoundEffectState newState = Constant.SoundEffectState.NOT_INIT;
        boolean isStateChange = false;

        boolean mIsHeadsetPlugin = HeadSetHelper.isHeadsetPlugged(context);
        boolean mIsBtHeadsetConnect = HeadSetHelper.isBluetoothDeviceConnect(context);

        // With both wired and Bluetooth connected, the most recently connected device wins; a
        // Bluetooth route is BEATS_PILL when a Pill is detected, otherwise BT_HEADSET.
        if (mIsHeadsetPlugin && mIsBtHeadsetConnect) {
            int lastConnect = HeadSetHelper.getLastConnectDevice();
            // 0 means the wired headset was connected last
            if (lastConnect == 0) {
                newState = Constant.SoundEffectState.HEADSET;
            } else {
                if (HeadSetHelper.isBeatsPillConnect(context)) {
                    newState = Constant.SoundEffectState.BEATS_PILL;
                } else {
                    newState = Constant.SoundEffectState.BT_HEADSET;
                }
            }
        } else if (mIsHeadsetPlugin) {
            newState = Constant.SoundEffectState.HEADSET;
        } else if (mIsBtHeadsetConnect) {
            if (HeadSetHelper.isBeatsPillConnect(context)) {
                newState = Constant.SoundEffectState.BEATS_PILL;
            } else {
                newState = Constant.SoundEffectState.BT_HEADSET;
            }
        } else if (HdmiHelper.isHDMIConnected()) {
            newState = Constant.SoundEffectState.HDMI;
        } else {
            newState = Constant.SoundEffectState.SPEAKER;
        }

        mCurrentState = newState;
        // For example NOT_INIT to SPEAKER returns true, and a second call with the same route
        // returns false.
        isStateChange = (currentState != newState) ? true : false;
        if (LOG.isDebug())
            LOG.I("SoundEffect", "[updateSoundEffectStatus] to "+newState+", isStateChange = "+isStateChange);
        return isStateChange;
    }

    /**
     * Acts on the stored state without re-detecting the route, so updateSoundEffectStatus should
     * run first when the output may have changed.
     */
    public void autoUpdateSoundEffect() {
        LOG.I("SoundEffect", "autoUpdateSoundEffect()");
        // On Boom or Harman devices this only logs, leaving mIsFirstTimeUpdate true and every
        // effect untouched.
        if (mIsSupportBoomSound || mIsSupportHarmanSound ) {
            LOG.I("SoundEffect","[autoUpdateSoundEffect] , mIsSupportBoomSound = "+mIsSupportBoomSound);
            LOG.I("SoundEffect","[autoUpdateSoundEffect] , mIsSupportHarmanSound = "+mIsSupportHarmanSound);
            LOG.V("SoundEffect","[autoUpdateSoundEffect] , Global Effect         =  "+Constant.getGlobalSoundEffectString(getGlobeSoundEffect()));
            LOG.V("SoundEffect","[autoUpdateSoundEffect] , Bassboast state       =  "+mBassBoostState);
            LOG.V("SoundEffect","[autoUpdateSoundEffect] , Headset state         =  "+getCurrentState());
            return;
        }

        // Cleared before applying, so needUpdateWhenPlay reports false from now on.
        mIsFirstTimeUpdate = false;
        Constant.SoundEffectState currentState = getCurrentState();
        int globeSoundEffect = getGlobeSoundEffect();

        switch (currentState) {
            case SPEAKER:
                // For example with global NONE and a Beats speaker the default enhancer is
                // enabled, while global BEATS releases the effect instead.
                if( globeSoundEffect != Constant.GLOBAL_EFFECT_BEATS && isSpeakerSupportSoundEnhancer(null))
                    enableHtcEhhancer();
                else
                    setBassBoostEnabled(false);
                break;
            case BEATS_HEADSET:
            case HEADSET:
            case BEATS_BT_HEADSET:
            case BT_HEADSET:
                // Headphone routes enable the enhancer unless the global Beats effect is active.
                if( globeSoundEffect != Constant.GLOBAL_EFFECT_BEATS )
                    enableHtcEhhancer();
                else
                    setBassBoostEnabled(false);
                break;
            case NOT_INIT:
            case BEATS_PILL:
            case HDMI:
                // Pill, HDMI and an undetected route always release the effect.
                setBassBoostEnabled(false);
                break;
            default:
                break;
        }
        LOG.V("SoundEffect","[autoUpdateSoundEffect] , Global Effect         =  "+Constant.getGlobalSoundEffectString(globeSoundEffect));
        LOG.V("SoundEffect","[autoUpdateSoundEffect] , Bassboast state       =  "+mBassBoostState);
        LOG.V("SoundEffect","[autoUpdateSoundEffect] , Headset state         =  "+getCurrentState());
    }

    public static boolean isSupportDTSLogo(){
        return Constants.SUPPORT_DTS_LOGO;
    }

    private static boolean hasSRSProfile() {
        // The finally marks the file as checked even when the check throws, so a failure is cached
        // as unavailable for the rest of the process.
        if (!sbSRSProfileChecked) {
            try {
                File f = new File(ssSRSProfilePath);
                sbSRSProfileAvailable = f.exists();

            } catch (Exception e) {
                LOG.W("SoundEffect", e);

            } finally {
                sbSRSProfileChecked = true;
            }
        }

        return sbSRSProfileAvailable;
    }

    private static boolean hasHTC51Profile() {
        // Same one-time cached check as hasSRSProfile, for the 5.1 profile file.
        if (!sbHTC51ProfileChecked) {
            try {
                File f = new File(ssHTC51ProfilePath);
                sbHTC51ProfileAvailable = f.exists();

            } catch (Exception e) {
                LOG.W("SoundEffect", e);

            } finally {
                sbHTC51ProfileChecked = true;
            }
        }

        return sbHTC51ProfileAvailable;
    }
}
