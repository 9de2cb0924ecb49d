/*
 * Holds metadata for one media URI as plain fields and serves it through the IMetaData getters.
 * Subclasses fill the fields in their own prepare, set mIsReady and call the listener. Here
 * prepare does nothing, so a bare instance stays not ready with every field cleared. toString
 * builds a readable summary and logs it.
 */
package com.htc.video.videowidget.videoview.utilities.metadata;

import android.content.Context;
import android.net.Uri;

import com.htc.video.videowidget.videoview.utilities.LOG;

public class BaseMetaData implements IMetaData {

    protected Context mContext;

    protected boolean mHasVideo;
    protected boolean mHasAudio;
    protected boolean mIsReady;
    protected int   mBitRate;
    protected int   mDuration;
    protected int   mVideoHeight;
    protected int   mVideoWidth;
    protected int   mFileSize;
    protected int   mTracks;

    protected double  mLongitude;
    protected double  mLatitude;

    protected Uri   mUri;

    protected String mTitle;
    protected String mMimeType;
    protected String mPath;
    protected String mDate;

    /**
     * Single listener that subclasses notify when prepare finishes; setListener replaces any
     * earlier one.
     */
    protected IMetaData.IMetaDataListener mListener = null;

    public BaseMetaData(Context context, Uri uri) {
        mContext = context;
        init(uri);
    }

    /**
     * Stores the URI and clears every other field to null, false or 0; prepare fills them later.
     */
    protected void init(Uri uri) {
        mUri = uri;
        mTitle = null;
        mMimeType = null;
        mPath = null;
        mDate = null;
        mIsReady = false;
        mHasAudio = false;
        mHasVideo = false;
        mFileSize = 0;
        mTracks = 0;
        mVideoHeight = 0;
        mVideoWidth = 0;
        mDuration = 0;
        mBitRate = 0;

        mLongitude = 0;
        mLatitude = 0;
    }

    @Override
    public void prepare() {

    }

    @Override
    public boolean isReady() {
        return mIsReady;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getPath() {
        return mPath;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public double getLatitude() {
        return mLatitude;
    }

    @Override
    public double getLongitude() {
        return mLongitude;
    }

    @Override
	public String toString() {
		String result = "";
        if (mTitle!=null) {
            result += "Title=" + mTitle + "\n";
        }
        if (mMimeType!=null) {
            result += "MimeType =" + mMimeType + "\n";
        }
        if (mDate!=null) {
            result += "Date =" + mDate + "\n";
        }
        result += "Video ="   + "(" + mVideoWidth + "," + mVideoHeight +")\n";
        // Integer division truncates: a bit rate of 1,500,999 prints as 1500 kbps and a duration
        // of 90,500 as 90 second, with the raw value in brackets.
        result += "BitRate ="   + mBitRate/1000 +" kbps (" + mBitRate + ")\n";
        result += "Duration ="   + mDuration/1000 +" second (" + mDuration + ")\n";
        result += "hasVideo ="   + mHasVideo +"\n";
        result += "hasAudio ="   + mHasAudio +"\n";
        result += "NUM_TRACKS ="   + mTracks +"\n";
        // Every call logs the full summary when debug logging is on.
        if(LOG.isDebug()) {
            LOG.I( "MetaData", "MetaHandler r="+result);
        }
        return result;
	}

    @Override
    public void setListener(IMetaData.IMetaDataListener listener) {
        mListener = listener;
    }
}
