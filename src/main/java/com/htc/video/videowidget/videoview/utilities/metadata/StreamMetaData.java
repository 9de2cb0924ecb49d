/*
 * Holds metadata for a video stream given by URI, filling inherited fields such as title, MIME
 * type, size, duration, flags and the ready flag. prepare() marks the data ready at once without
 * reading the stream. The inner thread opens the URI with MediaMetadataRetriever, copies each
 * metadata key into those fields, sets the ready flag, releases the retriever and then tells the
 * listener. Text values pass through checkEmpty so blank strings are stored as null.
 */
package com.htc.video.videowidget.videoview.utilities.metadata;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.htc.video.videowidget.videoview.utilities.LOG;

/**
 * MetaData of video streams
 */
public class StreamMetaData extends BaseMetaData {
    /**
     *
     * constructor
     *
     * @param context
     * @param uri URI of video stream
     */
    public StreamMetaData( Context context, Uri uri ) {
        super(context, uri);
    }

    @Override
    public void prepare() {
        // Marks ready straight away without reading the stream, so every field keeps whatever
        // value it already had.
        mIsReady = true;
    }

    /**
     * Returns null for null or zero-length input and the input unchanged otherwise; for example ""
     * gives null, while " " is kept because nothing is trimmed.
     */
    private String checkEmpty( String input ) {
        String checked = input;
        if( input == null )
            checked = null;
        else if( input.isEmpty() )
            checked = null;
        else if( input.length() < 1 )
            checked = null;
        return checked;
    }

    /**
     * Reads the stream's metadata on its own thread; when mUri is null run() does nothing at all,
     * so neither the ready flag nor the listener is touched.
     */
    private class DownloadThread extends Thread {

        @Override
        public void run() {
            if( mUri != null ) {
                String meta;
                MediaMetadataRetriever mMediaRetriever = new MediaMetadataRetriever();
                try {
                    mMediaRetriever.setDataSource(mUri.toString());
                } catch (Exception ex) {
                    // A failed open is only logged and extraction below still runs on the same
                    // retriever.
                    if( LOG.isDebug() )
                        LOG.I("StreamMetaData", "Unable to open content: " + mUri + " " + ex);
                }

                // Text keys go through checkEmpty so an empty value is stored as null rather than
                // "".
                mTitle = checkEmpty(mMediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));

                mMimeType = checkEmpty(mMediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE));

                mDate = checkEmpty(mMediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE));

                // A flag is set only when the key reads exactly "yes"; null or any other value
                // leaves it unchanged, so it is never cleared here.
                meta = mMediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
                if( meta != null ) {
                    if( "yes".compareTo(meta) == 0 )
                        mHasAudio = true;
                }

                meta = mMediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
                if( meta != null ) {
                    if( "yes".compareTo(meta) == 0 )
                        mHasVideo = true;
                }

                // Integer.parseInt throws NumberFormatException for null or non-numeric text, so a
                // missing key only logs and leaves the field at its previous value; the numeric
                // keys below behave the same way.
                try {
                    mTracks = Integer.parseInt(mMediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_NUM_TRACKS));
                } catch( NumberFormatException ex ) {
                    LOG.I("StreamMetaData", ex);
                }

                try {
                    mVideoHeight = Integer.parseInt(mMediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                } catch( NumberFormatException ex ) {
                    LOG.I("StreamMetaData", ex);
                }

                try {
                    mVideoWidth = Integer.parseInt(mMediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                } catch( NumberFormatException ex ) {
                    LOG.I("StreamMetaData", ex);
                }

                try {
                    mDuration = Integer.parseInt(mMediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                } catch( NumberFormatException ex ) {
                    LOG.I("StreamMetaData", ex);
                }

                try {
                    mBitRate = Integer.parseInt(mMediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                } catch( NumberFormatException ex ) {
                    LOG.I("StreamMetaData", ex);
                }

                if( LOG.isDebug() )
                    LOG.I("StreamMetaData", "data=" + toString());
                // Ready is set before release and before the callback, so the listener already
                // sees the data as ready.
                mIsReady = true;
                try {
                    mMediaRetriever.release();
                } catch( java.io.IOException ex ) {
                    LOG.I("StreamMetaData", ex);
                }
                // The callback runs on this background thread and receives the outer metadata
                // object.
                if( mListener != null )
                    mListener.onPrepared(StreamMetaData.this);
            }
        }
    }
}
