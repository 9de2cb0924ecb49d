/*
 * Holds the playback record for one URI. The constructor stores the context, URI and headers, then
 * resetdefault works out the streaming flag, protocol, clip type and duration from them and resets
 * the other playback flags. Players change the current state through the synchronized
 * updateState/getState pair; the other getters and setters are plain, unsynchronized field access.
 * getMetaData builds one IMetaData reader on first use, matched to the kind of source, and hooks
 * it to an inner listener that passes its prepared callback to whichever IPlayerStateListener is
 * set at that moment.
 */
package com.htc.video.videowidget.videoview.utilities;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.net.Uri;

import com.htc.video.videowidget.videoview.utilities.metadata.DrmMetaData;
import com.htc.video.videowidget.videoview.utilities.metadata.IMetaData;
import com.htc.video.videowidget.videoview.utilities.metadata.LocalMetaData;
import com.htc.video.videowidget.videoview.utilities.metadata.StreamMetaData;

import java.util.HashMap;

/**
 * Used to record the state of player
 */

public class PlayerState{

    private static final String TAG = "PlayerState";

    /**
     * Error is numbered 7, after the playback states 0 through 6; getStatusString gives each of
     * these eight values a name.
     */
    public static final int STATE_ERROR             = 7;
    public static final int STATE_IDLE              = 0;
    public static final int STATE_PREPARED          = 1;

    public static final int STATE_PLAYING           = 2;
    public static final int STATE_SEEKING           = 3;
    public static final int STATE_PAUSED            = 4;
    public static final int STATE_BUFFERING         = 5;

    public static final int STATE_PLAYBACKCOMPLETED = 6;

    /**
     * Values returned by getProtocol; -1 in mProtocolType means none of the setProtocal rules
     * matched.
     */
    public static final int PROTOCOL_FILE = 0;
    public static final int PROTOCOL_INTERNET = 2;
    public static final int PROTOCOL_HTTP_STREAMING = 3;

    /**
     * -1 means no clip type is known; resetdefault sets 0 only for a streaming URI judged to be
     * audio, and setClipType can overwrite it at any time.
     */
    private int mClipType = -1;
    private int mProtocolType = -1;
    private int mState = STATE_IDLE;

    private Context mContext;
    private Uri mUri;
    private boolean mStreaming;
    private boolean mIsOMADRMContent;
    private boolean mIsPlayReadyDRMContent;
    private boolean mIs3D;
    private boolean mIsLiveStreaming;
    private boolean mIsSeekable;
    private boolean mSeeking;
    private boolean mIsSupportPause;
    private boolean mIsSavePosition;

    private double mVideoWidth;
    private double mVideoHeight;
    private int mDuration;

    private String mParentalCountry;
    private int mParentalSetting;

    /**
     * The map passed to the constructor is kept by reference, so when one was given, addHeaderItem
     * puts entries into the caller's map.
     */
    private HashMap<String, String> mHeaders = null;
    private AssetFileDescriptor mFd;
    private AssetFileDescriptor mSubtitleFd;
    /**
     * Starts as STATE_PLAYING and resetdefault does not touch it, so it only changes through
     * setStateBeforeSeekTo.
     */
    private int mStateBeforeSeekTo = STATE_PLAYING;
    private boolean mbHasSubtitle;
    private int mSubtitleId;
    private int mCurrentPosition;
    private IPlayerStateListener mListener = null;
    private int mAudioSessionId;
    private IMetaData mMetaData;
    private Bitmap mAlbumArt;
    private int mVideoSpeed = 0;

    public interface IPlayerStateListener {
        void onMetaPrepared(PlayerState state);
    }

    /**
     * PlayerState Constructor
     */
    public PlayerState(Context context, Uri uri, HashMap<String, String> headers) {
        mContext = context;
        init(uri, headers);
    }
    /**
     * The URI and headers must be set before resetdefault, because it reads both to work out the
     * streaming flag, protocol and duration.
     */
    private void init(Uri uri, HashMap<String, String> headers){
        mUri = uri;
        mHeaders = headers;
        mFd = null;
        resetdefault();
    }
    /**
     * Returns true when the path ends with one of four audio extensions (case-sensitive), or when
     * the stream-size record in preferences was saved for this exact path with video type 0. For
     * example, a path ending in ".mp4" whose record holds type 1 gives false, and a null path
     * gives false.
     */
    private boolean isAudioFile(Context context, String path) {
        if(path != null){
            //if path contains file extension,we check that extension first
            String[] patern = {".aac",".mp3",".flac",".wav"};
            for (String s : patern) {
                if (path.endsWith(s)) {
                    return true;
                }
            }
            int type = PreferenceHelper.readVideoTypeFromSharePref(context, path);
            if (type == 0)
            {
                return true;
            }
        }
        return false;
    }
    /**
     * reset value
     */
    private void resetdefault() {
        mClipType = -1;
        mState = STATE_IDLE;
        mStreaming = false;
        mIsOMADRMContent = false;
        mIsPlayReadyDRMContent = false;
        // With a null URI this block is skipped, so the clip stays not streaming, the clip type
        // stays -1 and the protocol keeps its initial -1.
        if(mUri != null) {
            if("rtsp".equalsIgnoreCase(mUri.getScheme()) ||
               "http".equalsIgnoreCase(mUri.getScheme()) ||
               "https".equalsIgnoreCase(mUri.getScheme()) ||
               "dtcp".equalsIgnoreCase(mUri.getScheme())) {
                mStreaming = true;
            }
            // PlayReady content is recognised only by a fixed path prefix on the raw URI string,
            // not by its scheme.
            mIsPlayReadyDRMContent = mUri.toString().startsWith("/data/DxDrm/fuse");
            setProtocal(mUri);
            String uriPath = mUri.toString();
            // check for streaming Audio file
            if (isStreaming() && isAudioFile(mContext, uriPath)) {
                mClipType = 0;
            }
        }
        mIs3D = false;
        mIsLiveStreaming = false;
        mIsSeekable = true;
        mSeeking = false;
        mIsSupportPause = true;
        mIsSavePosition = true;
        mVideoWidth = 0;
        mVideoHeight = 0;
        // -1 means the duration is unknown. The header below can replace it only with a positive
        // integer: "90000" gives 90000, while "0", "-5" or "abc" leave -1 (a parse failure is
        // caught below).
        mDuration = -1;
        if(mHeaders != null) {
            try {
                String strDuration = mHeaders.get("x-htc-duration");
                if (strDuration != null) {
                    int iDuration = Integer.parseInt(strDuration);
                    if (iDuration > 0) {
                        mDuration = iDuration;
                    }
                }
            } catch(Exception ex) {
                // a malformed duration header keeps the default duration
            }
        }
        // A subtitle id of -1 makes isSubtitleReady false, and a position of -1 marks the position
        // as not yet known.
        mSubtitleId = -1;
        mbHasSubtitle = false;
        mCurrentPosition = -1;
        mAudioSessionId = 0;
        mParentalCountry = null;
        mParentalSetting = 0;
        mAlbumArt = null;
        mVideoSpeed = 0;
    }
    public Uri getUri(){
        return mUri;
    }
    public void setHasSubtitle(boolean value){
        mbHasSubtitle = value;
    }
    public void setSubtitleId(int id) {
        mSubtitleId = id;
    }
    public boolean hasSubtitle() {
        return mbHasSubtitle;
    }
    public boolean isSubtitleReady() {
        return mSubtitleId > -1;
    }

    public int getSubtitleId() {
        return mSubtitleId;
    }

    public AssetFileDescriptor getFd(){
        return mFd;
    }
    public AssetFileDescriptor getSubtitleFd(){
        return mSubtitleFd;
    }
    public boolean isStreaming(){
        return mStreaming;
    }
    public void setSeeking(boolean flag){
        mSeeking = flag;
    }
    public boolean isSeeking(){
        return mSeeking;
    }
    public boolean isPlayReadyDRMContent (){
        return mIsPlayReadyDRMContent;
    }
    public void set3D() {
        mIs3D = true;
    }

    public void setLiveStreaming() {
        mIsLiveStreaming = true;
    }

    public void disableLiveStreaming() {
        mIsLiveStreaming = false;
    }

    public boolean isSupportPause() {
        return mIsSupportPause;
    }

    public void setSupportPause(boolean flag) {
        mIsSupportPause = flag;
    }

    public boolean isLiveStreaming() {
        return mIsLiveStreaming;
    }

    public void setNotSeekable() {
        mIsSeekable = false;
    }

    public void enableSeekable() {
        LOG.I(TAG, "enableSeekable : " + LOG.getLineInfo());
        mIsSeekable = true;
    }

    public boolean isSeekable() {
        return mIsSeekable;
    }

    public void disableSavePosition() {
        mIsSavePosition = false;
    }

    public boolean isSavePosition() {
        return mIsSavePosition;
    }

    public HashMap<String, String> getHeaders() {
        return mHeaders;
    }

    /**
     * Creates the map on first use when the constructor got null headers.
     */
    public void addHeaderItem(String key, String value) {
        if (mHeaders == null) {
            mHeaders = new HashMap<String, String>();
        }
        mHeaders.put(key, value);
    }

    public void setClipType(int type) {
        mClipType = type;
    }
    public int getClipType() {
        return mClipType;
    }
    public void setParental(String country, int setting) {
        mParentalCountry = country;
        mParentalSetting = setting;
    }

    public String getParentalCountry() {
        return mParentalCountry;
    }

    public int getParentalSetting() {
        return mParentalSetting;
    }
    private void setProtocal(Uri uri) {
        mProtocolType = -1;
        if (uri != null) {

            String scheam = uri.getScheme();
            if (scheam != null) {
                String uriPath = uri.toString();
                if("http".equalsIgnoreCase(scheam) || "https".equalsIgnoreCase(scheam) || "dtcp".equalsIgnoreCase(scheam)) {
                    if( uriPath.endsWith(".sdp") || ( uriPath.indexOf(".sdp?") > -1) ) {
                        mProtocolType = PROTOCOL_INTERNET;
                    }else{
                        mProtocolType = PROTOCOL_HTTP_STREAMING;
                    }

                }else if("rtsp".equalsIgnoreCase(scheam)){
                    mProtocolType = PROTOCOL_INTERNET;
                }else if("mms".equalsIgnoreCase(scheam)){
                    mProtocolType = PROTOCOL_INTERNET;
                }else if("content".equalsIgnoreCase(scheam) ){
                    mProtocolType = PROTOCOL_FILE;
                }else if(uriPath.startsWith("/")){
                    mProtocolType = PROTOCOL_FILE;
                }
            }
        }
    }

    public int getProtocol() {
        return mProtocolType;
    }

    /**
     * Synchronized with getState, so a state written on one thread is seen by readers on another.
     * The debug log shows the old and new names through getStatusString.
     */
    public synchronized void updateState(int state){
        if(LOG.isDebug()){
            LOG.D(TAG,"updateState from "+getStatusString(mState) + " --->  \u001b[31m" +getStatusString(state)+"\u001b[0m");
        }
        mState = state;
    }
    public synchronized int getState(){
        return mState;
    }

    public void setVideoSize(double w, double h) {
        mVideoWidth = w;
        mVideoHeight = h;
    }
    public double getVideoWidth() {
        return mVideoWidth;
    }
    public double getVideoHeight() {
        return mVideoHeight;
    }
    public void setDuration(int val){
        mDuration = val;
    }
    public int getDuration() {
        return mDuration;
    }
    public void setCurrentPosition(int val) {
        if (mCurrentPosition != val) {
            mCurrentPosition = val;
        }
    }
    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public void setAudioSessionId(int val) {
        mAudioSessionId = val;
    }
    public int getStateBeforeSeekTo() {
        if (LOG.isDebug())
            LOG.D(TAG, "getStateBeforeSeekTo " + getStatusString(mStateBeforeSeekTo));
        return mStateBeforeSeekTo;
    }
    public void setStateBeforeSeekTo(int mStateBeforeSeekTo) {
        if (LOG.isDebug())
            LOG.D(TAG, "setStateBeforeSeekTo " + getStatusString(mStateBeforeSeekTo));
        this.mStateBeforeSeekTo = mStateBeforeSeekTo;
    }
    public int getVideoSpeed() {
        return mVideoSpeed;
    }
    public void setVideoSpeed(int val) {
        mVideoSpeed = val;
    }
    public void setAlbumArt(Bitmap bitmap){
        mAlbumArt = bitmap;
    }
    public Bitmap getAlbumArt(){
        return mAlbumArt;
    }

    /**
     * Built once and then cached. Streaming URIs get StreamMetaData, local sources with the OMA
     * DRM flag get DrmMetaData, and other local sources get LocalMetaData. PlayReady content that
     * is not streaming gets no reader, so this returns null on every call. The listener is
     * attached again on every call, including to the cached reader.
     */
    public IMetaData getMetaData(){
        if(mMetaData == null){
            if(isStreaming()){
                mMetaData = new StreamMetaData(mContext,mUri);
            }else if(!mIsPlayReadyDRMContent){
                if (mIsOMADRMContent){
                    mMetaData = new DrmMetaData(mContext,mUri);
                }else{
                    mMetaData = new LocalMetaData(mContext,mUri);
                }
            }
        }
        if(mMetaData != null) {
            mMetaData.setListener(mMetaDataListener);
        }
        return mMetaData;
    }

    public void setListener(IPlayerStateListener listener){
        mListener = listener;
    }
    /**
     * Passes onPrepared to the listener set at callback time; if setListener has not been called
     * yet, the event is dropped.
     */
    private IMetaData.IMetaDataListener mMetaDataListener = new IMetaData.IMetaDataListener(){

        @Override
        public void onPrepared(IMetaData metadata) {
            if(LOG.isDebug()) LOG.I(TAG, "mMetaDataReceiver onPrepared");
            if(mListener != null) {
                mListener.onMetaPrepared(PlayerState.this);
            }
        }
    };
    public boolean isRTSP(){
        if(mUri != null){
            String scheme = mUri.getScheme();

            if(scheme != null){
                if("rtsp".equalsIgnoreCase(scheme))
                    return true;
                else if("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)){
                    int index = mUri.toString().indexOf("sdp");
                    if(index > 0)
                        return true;
                }

            }
        }
        return false;
    }
    public boolean isHLS(){
        if(mUri != null){
            String scheme = mUri.getScheme();

            if(scheme != null){
                if("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)){
                    int index = mUri.toString().indexOf("m3u8");
                    if(index > 0)
                        return true;
                }
            }
        }
        return false;
    }
    /**
     * Unknown values keep the default text, so 9 gives "UNDEFINED : 9"; STATE_IDLE is shown as
     * "STATUS_STOPPED".
     */
    public static String getStatusString(int state){
        String status = "UNDEFINED : " + state;
        switch(state){
        case STATE_IDLE:
            status = "STATUS_STOPPED";
            break;
        case STATE_PLAYING:
            status = "STATE_PLAYING";
            break;
        case STATE_PAUSED:
            status = "STATE_PAUSED";
            break;
        case STATE_BUFFERING:
            status = "STATE_BUFFERING";
            break;
        case STATE_ERROR:
            status = "STATE_ERROR";
            break;
        case STATE_PREPARED:
            status = "STATE_PREPARED";
            break;
        case STATE_PLAYBACKCOMPLETED:
            status = "STATE_PLAYBACKCOMPLETED";
            break;
        case STATE_SEEKING:
            status = "STATE_SEEKING";
            break;
        default:
            break;
        }
        return status;
    }
}
