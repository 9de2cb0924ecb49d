/*
 * Adds trick-mode speeds (slow and fast forward, rewind) on top of the base player wrapper. The
 * constructor reads request headers from the shared PlayerState to choose between two paths. Local
 * playback asks the native player for a speed mode through an invoke parcel. Streaming with the
 * DLNA flag imitates speed by issuing repeated seeks: each seek completion reposts setPlayerMode
 * with the saved speed, so stepping continues until the start or end is reached or speed is set
 * back to 0. Position and end-of-range events reach the UI handler as messages.
 */
package com.htc.video.wrap;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcel;

import com.htc.video.videowidget.videoview.MessageFactory;
import com.htc.video.videowidget.videoview.utilities.LOG;
import com.htc.video.videowidget.videoview.utilities.PlayerState;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.AbstractMap;
import java.util.List;
import java.util.Map;

public class HtcTrickModeMediaPlayer extends HtcWrapMediaPlayer
{
    private static String TAG = "HtcDLNAWrapMediaPlayer";
    /**
     * Shared with the caller; it supplies the streaming flag, URI, headers and duration, and
     * receives the trick-mode position on each chained seek completion.
     */
    private PlayerState                     mPlayerState;
    
    /**
     * Receives position and end-of-range messages through updateUiNotificationWith2Int.
     */
    private Handler                         mUIHandler;
    /**
     * Runs the follow-up step of each trick-mode loop, both after a seek completion and after a
     * stall pulse.
     */
    private Handler                         mHandler;
    
    /**
     * Set from the request headers in the constructor; the three flags below can only become true
     * when this one is.
     */
    private boolean bDMP        = false;
    private boolean bTimeSeek   = false;
    private boolean bByteSeek   = false;
    private boolean bStallMode  = false;
    /**
     * Target of the last trick-mode seek, or -1 when no chain is running; the next step starts
     * from it instead of getCurrentPosition().
     */
    private int mSeekPosition = -1;
    /**
     * True while a trick-mode chain runs; it makes isPlaying() report true and makes seek
     * completions drive the next step instead of reaching the upper listener.
     */
    private boolean mIsSeekMode = false;
    /**
     * Read once from PlayerState; setPlayerMode uses it to choose between the local invoke and
     * seek stepping.
     */
    private boolean mbStreaming = false;

    /**
     * Last requested speed, normally -2 to 2; reposted steps reread it, and reaching either end of
     * the media resets it to 0.
     */
    private int mPlayerSpeed = 0;
    
    /**
     * The caller's listener; only mSeekCompleteListener calls it, and only for completions that
     * are not trick-mode steps.
     */
    private MediaPlayer.OnSeekCompleteListener          mUpperSeekCompleteListener;


    /**
     * Field initializers, including mSeekCompleteListener, run before this body, so the listener
     * handed to super at the end is already set.
     */
    public HtcTrickModeMediaPlayer(Handler uihandler, Handler handler, PlayerState playerstate) {
        mPlayerState = null;
        mUpperSeekCompleteListener = null;
        mUIHandler = uihandler;
        mHandler = handler;
        mPlayerState = playerstate;
        mbStreaming = playerstate.isStreaming();
        Uri uri = playerstate.getUri();
        if (playerstate.getHeaders() != null)
        {
            AbstractMap<String, String> headers = playerstate.getHeaders();
            if ((headers != null) && (headers.size() != 0)) {
                String isDlna = headers.get("x-htc-dlna");
                String isByteSeek = headers.get("x-htc-dlna-byteseek");
                String isTimeSeek = headers.get("x-htc-dlna-timeseek");
                String isStallMode = headers.get("x-htc-dlna-stallmode");

                // A header counts only when its value is exactly "1". The seek and stall flags
                // also need the DLNA flag, so without it they stay false even if their headers are
                // present.
                if ((isDlna != null) && (isDlna.equals("1"))) bDMP = true;
                if ((bDMP) && (isTimeSeek != null) && (isTimeSeek.equals("1"))) bTimeSeek = true;
                if ((bDMP) && (isByteSeek != null) && (isByteSeek.equals("1"))) bByteSeek = true;
                if ((bDMP) && (isStallMode != null) && (isStallMode.equals("1"))) bStallMode = true;
            }
        }

        // print all response headers
        URLConnection conn = null;
        // Opens a connection to the content URI only to log its response headers; any failure,
        // including a null URI, is logged as a warning and does not stop construction.
        try {
            URL obj = new URL(uri.toString());
            conn = obj.openConnection();
            // get all headers
            Map<String, List<String>> map = conn.getHeaderFields();
            LOG.I(TAG, "Printing Response Header...\n");
            for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                LOG.I(TAG,"Key : " + entry.getKey() + " ,Value : "+entry.getValue());
            }
        } catch (Exception e) {
            LOG.W(TAG, "Printing Response Header failed : " + e);
        } finally {
            // Releases the HTTP connection whether or not reading the headers succeeded.
            if (conn instanceof HttpURLConnection) {
                ((HttpURLConnection) conn).disconnect();
            }
        }
            
        LOG.D(TAG,"HtcDLNAWrapMediaPlayer uri = " + uri);        
        LOG.D(TAG,"HtcDLNAWrapMediaPlayer bDMP = " + bDMP);
        LOG.D(TAG,"HtcDLNAWrapMediaPlayer bTimeSeek = " + bTimeSeek);
        LOG.D(TAG,"HtcDLNAWrapMediaPlayer bByteSeek = " + bByteSeek);
        LOG.D(TAG,"HtcDLNAWrapMediaPlayer bStallMode = " + bStallMode);
        
        // Registers the internal listener with the base player; callers' listeners go through
        // setOnSeekCompleteListener instead.
        super.setOnSeekCompleteListener(mSeekCompleteListener);
    }

    /**
     * Maps speed to a native mode: 1 or 2 give mode 1, -1 or -2 give mode 3, and any other value,
     * including 0, gives mode 0. The mode matters only for local playback; streaming works from
     * the speed.
     */
    public void setPlayerMode(int speed)
    {
        int mode = 0; 
        // forward speeds use mode 1, backward speeds use mode 3
        if ((speed == 2) || (speed == 1)) {
            mode = 1;
        } else if ((speed == -2) || (speed == -1)) {
            mode = 3;
        }
        setPlayerMode(mode,speed);
    }
    
    /**
     * Stores the speed, then either asks the native player for the mode (local playback) or starts
     * one seek step (DLNA streaming). Streaming without the DLNA flag only logs and stores the
     * speed.
     */
    private void setPlayerMode(int mode, int speed)
    {
        switch(speed){
            case -2:
                LOG.I(TAG, "setplayermode [<<]");
                break;

            case -1:
                LOG.I(TAG, "setplayermode [ <]");
                break;

            case 0:
                LOG.I(TAG, "setplayermode [  ]");
                break;

            case 1:
                LOG.I(TAG, "setplayermode [> ]");
                break;

            case 2:
                LOG.I(TAG, "setplayermode [>>]");
                break;

            default:
                LOG.W(TAG, "setplayermode mode = " + mode + ", speed = " +speed);
                break;
        }
            
        mPlayerSpeed = speed;
        // Exceptions from the base isPlaying() are swallowed, so the step still runs and treats
        // the player as stopped.
        boolean bPlaying = false;
        try {
            bPlaying = super.isPlaying();
        } catch (Exception e) {
        }
            
        if(!isStreaming()) {
            LOG.D(TAG, "setplayermode local playback");

            if(mode>=0)
                mediaplayer_invoke_setplayermode(this, mode);
        } else if(bDMP) {
            int FwdSteps = 100;
            int RRSteps = 4000;
            LOG.D(TAG,"setplayermode DMP playback");
            
            // Step sizes in ms: speed 2 moves 4000 forward and speed 1 moves 100; speed -2 moves
            // 4000 back and speed -1 moves 2000.
            FwdSteps = (speed == 2)?4 * 1000:100;
            RRSteps = (speed == -2)?4 * 1000:2 * 1000;
            
            
            // Speed 1 uses the start/pause stall pulse when the server advertised stall mode, and
            // 100 ms seek steps otherwise.
            if (speed == 1) {
                if(bStallMode) {
                    mediaplayer_slow_forward_stall(bPlaying);
                } else {
                    mediaplayer_fast_forward(bPlaying, FwdSteps);
                }
            } else if (speed == 2) {
                mediaplayer_fast_forward(bPlaying, FwdSteps);
            } else if( (speed == -1) ||
                (speed == -2)) {
                mediaplayer_fast_rewind(bPlaying, RRSteps);
            } else {
                LOG.D(TAG,"setplayermode DMP Normal");
                // Speed 0 ends a seek chain: the next seek completion no longer reposts a step and
                // reaches the upper listener instead.
                mIsSeekMode = false;
                mSeekPosition = -1;
            }
        }
    }

    public void seekTo(int msec) {
        super.seekTo(msec);
    }
    
    /**
     * Reports true during a trick-mode chain even while the player is paused or seeking; an
     * IllegalStateException from the base call yields false.
     */
    public boolean isPlaying()
    {
        boolean bResult = false;
        if (mIsSeekMode)
            bResult = true;
        else
        {
            try {
                bResult = super.isPlaying();
            }
            catch (IllegalStateException ex) {
                LOG.W(TAG, ex);
            }
        }
        return bResult;
    }

    /**
     * Stores the listener instead of passing it to the base player, which keeps the internal
     * listener registered.
     */
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener)
    {
        mUpperSeekCompleteListener = listener;
    }

    /**
     * While streaming with a chain running, this posts the next step, publishes the saved target
     * as the position, sends UI event 34 and returns without calling the upper listener. Other
     * streaming completions send event 5 with the current position and then call the upper
     * listener; local playback calls it directly.
     */
    private final MediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        public void onSeekComplete(MediaPlayer mp)
        {
            if (LOG.isDebug())
                LOG.I(TAG, "OnSeekCompleteListener::onSeekComplete()");

            PlayerState localPlayerState = mPlayerState;
            if((localPlayerState != null) && (isStreaming())) {
                int prepos = -1;
                if (mIsSeekMode) {
                    mHandler.post(
                        new Runnable() {
                            public void run() {
                                setPlayerMode(mPlayerSpeed);
                            }
                        }
                    );   
                    prepos = mSeekPosition;

                    localPlayerState.setCurrentPosition(prepos);
                    if(LOG.isDebug())
                        LOG.I(TAG, "OnSeekCompleteListener::onSeekComplete(), pos = " + prepos);
                    updateUiNotificationWith2Int(34, prepos);
                    return;
                }
                else {
                    prepos = getCurrentPosition();
                    if (LOG.isDebug())
                        LOG.I(TAG, "OnSeekCompleteListener::onSeekComplete(), pos = " + prepos);            
                    updateUiNotificationWith2Int(5, prepos);
                }
            }
            if(mUpperSeekCompleteListener != null)
                mUpperSeekCompleteListener.onSeekComplete(mp);
        }        
    };

    /**
     * Pulses playback for about 40 ms (starting it only if stopped), then pauses and reposts the
     * same speed after 100 ms. mIsSeekMode stays true, so isPlaying() reports true throughout;
     * exceptions from start or pause are ignored.
     */
    private void mediaplayer_slow_forward_stall(boolean bPlaying) {
        mIsSeekMode = true;
        LOG.D(TAG, "action_PlayMode DMP SLOW Forward Stall Mode");
        try {
            if(!bPlaying)
            {
                start();
                Thread.sleep(40);
            }
            pause();
        } catch (Exception e) {
        }

        mHandler.postDelayed(
            new Runnable() {
                public void run() {
                    setPlayerMode(mPlayerSpeed);
                }
            }, 
        100);

    }

    /**
     * Example: pos 10000, step 100 and duration 60000 seek to 10100 and keep the chain. pos 59950
     * would pass the end, so it seeks to 59999, clears the chain, sets speed 0 and sends event 35
     * with 59950. A negative position or a duration of 0 or less does nothing.
     */
    private void mediaplayer_fast_forward(boolean bPlaying, int FwdSteps) {
        int nextPos = 0;
        int duration = 0;
        LOG.D(TAG, "action_PlayMode DMP Fast Forward");

        if (!bPlaying) {
            start();
        }
        int pos = 0;
        // While a chain runs, this continues from the last target, so each step adds to the
        // previous one.
        if (mSeekPosition < 0)
            pos = getCurrentPosition();
        else {
            pos = mSeekPosition;
        }
        duration = mPlayerState.getDuration();
        if((pos >= 0) && (duration > 0)) {
            if (pos + FwdSteps < duration) {
                nextPos = pos + FwdSteps;
            } else {
                nextPos = duration - 1;
            }

            if (nextPos!=(duration - 1)) {
                mIsSeekMode = true;
                mSeekPosition = nextPos;
                seekTo(mSeekPosition);
            } else {
                seekTo(nextPos);
                mIsSeekMode = false;
                mSeekPosition = -1;
                mPlayerSpeed = 0;

                updateUiNotificationWith2Int(35, pos);
            }
        }
    }

    /**
     * Example: pos 3000 and step 2000 seek to 1000 and keep the chain. pos 1500 would go below 0,
     * so it seeks to 0, clears the chain, sets speed 0 and sends event 35 with 1500. As with fast
     * forward, a negative position or a duration of 0 or less does nothing.
     */
    private void mediaplayer_fast_rewind(boolean bPlaying, int RRSteps) {
        int nextPos = 0;
        if (!bPlaying) {
            start();
        }
        LOG.D(TAG, "action_PlayMode DMP REWIND");

        int pos = 0;
        int duration = 0;
        if (mSeekPosition < 0)
            pos = getCurrentPosition();
        else
        {
            pos = mSeekPosition;
        }

        duration = mPlayerState.getDuration();
        if((pos >= 0) && (duration > 0)) {
            if (pos - RRSteps > 0) {
                nextPos = pos - RRSteps;
            } else {
                nextPos = 0;
            }
            if (nextPos > 0){
                mIsSeekMode = true;
                mSeekPosition = nextPos;
                seekTo(nextPos);
            } else {
                seekTo(nextPos);
                mIsSeekMode = false;
                mSeekPosition = -1;
                mPlayerSpeed = 0;

                updateUiNotificationWith2Int(35, pos);
            }
        }                
    }

    /**
     * Request code written first into the invoke parcel, followed by the mode.
     */
    private static final  int INVOKE_ID_SET_SPEED_MODE = 8919;

    /**
     * Builds a parcel with the media player interface token, the request code and the mode, and
     * sends it through invokeEx; IllegalStateException and other runtime failures are only logged.
     */
    private void mediaplayer_invoke_setplayermode(HtcWrapMediaPlayer mp,int mode) {
        LOG.I(TAG, "mediaplayer_invoke_setplayermode");
            
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken("android.media.IMediaPlayer");
        Parcel reply = Parcel.obtain();
        request.writeInt(INVOKE_ID_SET_SPEED_MODE);
        request.writeInt(mode);
        
        try {
            mp.invokeEx(request, reply);                
        } catch (IllegalStateException e) {
            LOG.W(TAG, "mediaplayer_invoke_setplayermode failed :IllegalStateException");
        }
        catch (RuntimeException e) {
            LOG.W(TAG, "mediaplayer_invoke_setplayermode failed :RuntimeException");
        }
    }    

    private boolean isStreaming() {
        return mbStreaming;
    }
    
    /**
     * Sends UI message 15 carrying what1 as the event code (5, 34 or 35 here) and what2 as the
     * position.
     */
    private void updateUiNotificationWith2Int(int what1, int what2)
    {
        MessageFactory.sendMessageWith2Int(15, what1, what2, mUIHandler);
    }    
}
