package com.htc.video.wrap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.media.SubtitleData;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;

import com.htc.video.videowidget.videoview.utilities.LOG;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * The framework MediaPlayer with the "Ex" extensions the player calls. The device vendor's media
 * framework is not behind it: each extension does the nearest thing the framework player can do,
 * and invoke requests without a framework equivalent are answered as unsupported, the way
 * MediaPlayer.invoke reports a request the player does not handle.
 */
public class HtcWrapMediaPlayer extends MediaPlayer {
    private static final String TAG = "HtcWrapMediaPlayer";

    private static final String IMEDIAPLAYER = "android.media.IMediaPlayer";
    /** invoke command: trick-play mode (int 0 normal, 1 forward, 3 backward). */
    private static final int INVOKE_ID_SET_SPEED_MODE = 8919;
    /** The status MediaPlayer.invoke reports for a request the player does not handle. */
    private static final int INVALID_OPERATION = -38;
    /** Forward trick play runs at twice the normal speed. */
    private static final float FORWARD_TRICK_SPEED = 2.0f;
    /** Frame rate assumed for frame stepping when the video track does not give one. */
    private static final int DEFAULT_FRAME_RATE = 30;

    /** What captureFrameEx and getAlbumArt read: the source given to setDataSource. */
    private Context mSourceContext = null;
    private Uri mSourceUri = null;
    private Map<String, String> mSourceHeaders = null;

    /** The framework listener interface the closed-caption handler is bound to. */
    private interface OnClosedCaptionListener {
        void onClosedCaption(MediaPlayer mp, Object caption);
    }

    public HtcWrapMediaPlayer() {
        super();
    }

    @Override
    public void setDataSource(Context context, Uri uri)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        super.setDataSource(context, uri);
        setSource(context, uri, null);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        super.setDataSource(context, uri, headers);
        setSource(context, uri, headers);
    }

    private void setSource(Context context, Uri uri, Map<String, String> headers) {
        mSourceContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mSourceUri = uri;
        mSourceHeaders = headers != null ? new HashMap<String, String>(headers) : null;
    }

    @Override
    public void reset() {
        super.reset();
        clearSource();
    }

    @Override
    public void release() {
        super.release();
        clearSource();
    }

    private void clearSource() {
        mSourceContext = null;
        mSourceUri = null;
        mSourceHeaders = null;
    }

    /**
     * Carries out a player request written as [interface token] command arguments... and leaves
     * the answer in reply, read from its start. Only the trick-play mode has a framework
     * equivalent (PlaybackParams); every other command, and a request without the interface
     * token, throws the RuntimeException MediaPlayer.invoke throws for a failed request.
     */
    public void invokeEx(Parcel request, Parcel reply) {
        request.setDataPosition(0);
        try {
            request.enforceInterface(IMEDIAPLAYER);
        } catch (SecurityException e) {
            throw unsupported("request without the " + IMEDIAPLAYER + " token");
        }
        int command = request.readInt();
        switch (command) {
        case INVOKE_ID_SET_SPEED_MODE:
            setSpeedMode(request.readInt());
            break;
        default:
            throw unsupported("command " + command);
        }
        reply.setDataPosition(0);
    }

    /**
     * Mode 0 plays at normal speed and mode 1 at FORWARD_TRICK_SPEED. The framework player cannot
     * play backwards (mode 3) and has no speed control before API 23.
     */
    private void setSpeedMode(int mode) {
        float speed;
        if (mode == 0) {
            speed = 1.0f;
        } else if (mode == 1) {
            speed = FORWARD_TRICK_SPEED;
        } else {
            throw unsupported("trick-play mode " + mode);
        }
        if (Build.VERSION.SDK_INT < 23) {
            throw unsupported("trick-play speed below API 23");
        }
        // Only the speed is set in the params, so the pitch stays as it is. A non-zero speed also
        // starts a prepared player, which is then paused again if it was not playing.
        boolean playing = isPlaying();
        setPlaybackParams(new PlaybackParams().setSpeed(speed));
        if (!playing && isPlaying()) {
            pause();
        }
        if (LOG.isDebug()) {
            LOG.D(TAG, "setSpeedMode(" + mode + "), speed = " + speed);
        }
    }

    private static RuntimeException unsupported(String what) {
        LOG.W(TAG, "invokeEx: unsupported " + what);
        return new RuntimeException("failure code: " + INVALID_OPERATION);
    }

    /**
     * False: the vendor's media framework is not behind this player.
     */
    public boolean isHTCDevice() {
        return false;
    }

    /**
     * The framework reads SubRip files only, so a missing MIME type is taken as SubRip.
     */
    public void addTimedTextSourceEx(String path, String mimeType)
            throws IOException, IllegalArgumentException, IllegalStateException {
        addTimedTextSource(path, mimeType != null ? mimeType : MEDIA_MIMETYPE_TEXT_SUBRIP);
    }

    /**
     * The framework decodes external subtitle files itself and offers no choice of charset, so
     * nothing is changed.
     */
    public void setCharsetEx(String charset) {
        if (LOG.isDebug()) {
            LOG.D(TAG, "setCharsetEx(" + charset + ") has no framework equivalent");
        }
    }

    /**
     * The frame at the current position, read from the same source, or null when the source
     * cannot be read (or was not given as a Uri).
     */
    public Bitmap captureFrameEx() {
        MediaMetadataRetriever retriever = openRetriever();
        if (retriever == null) {
            return null;
        }
        try {
            long timeUs = getCurrentPosition() * 1000L;
            return retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (RuntimeException e) {
            LOG.W(TAG, e);
            return null;
        } finally {
            closeRetriever(retriever);
        }
    }

    /**
     * The picture embedded in the source (album art), or null when it has none.
     */
    public Bitmap getAlbumArt() {
        MediaMetadataRetriever retriever = openRetriever();
        if (retriever == null) {
            return null;
        }
        try {
            byte[] picture = retriever.getEmbeddedPicture();
            return picture != null ? BitmapFactory.decodeByteArray(picture, 0, picture.length) : null;
        } catch (RuntimeException e) {
            LOG.W(TAG, e);
            return null;
        } finally {
            closeRetriever(retriever);
        }
    }

    private MediaMetadataRetriever openRetriever() {
        Uri uri = mSourceUri;
        if (uri == null) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            String scheme = uri.getScheme();
            if (mSourceHeaders != null && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
                retriever.setDataSource(uri.toString(), mSourceHeaders);
            } else {
                retriever.setDataSource(mSourceContext, uri);
            }
            return retriever;
        } catch (RuntimeException e) {
            LOG.W(TAG, e);
            closeRetriever(retriever);
            return null;
        }
    }

    private static void closeRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            LOG.W(TAG, e);
        }
    }

    /**
     * Steps one frame forward by seeking to the closest frame one frame interval ahead.
     */
    public void stepForwardEx() {
        stepFrames(1);
    }

    /**
     * Steps one frame back by seeking to the closest frame one frame interval behind.
     */
    public void stepBackwardEx() {
        stepFrames(-1);
    }

    private void stepFrames(int frames) {
        long target = getCurrentPosition() + frames * (1000L / getFrameRate());
        int duration = getDuration();
        if (target < 0) {
            target = 0;
        } else if (duration > 0 && target > duration) {
            target = duration;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            seekTo(target, SEEK_CLOSEST);
        } else {
            seekTo((int) target);
        }
    }

    /**
     * The video track's frame rate when the player reports one, else DEFAULT_FRAME_RATE.
     */
    private int getFrameRate() {
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                TrackInfo[] infos = getTrackInfo();
                for (TrackInfo info : infos) {
                    if (info.getTrackType() == TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
                        MediaFormat format = info.getFormat();
                        if (format != null && format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                            int rate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                            if (rate > 0) {
                                return rate;
                            }
                        }
                    }
                }
            } catch (RuntimeException e) {
                LOG.W(TAG, e);
            }
        }
        return DEFAULT_FRAME_RATE;
    }

    /**
     * The framework player's own media time provider (a hidden framework method), which a
     * subtitle controller needs; null when the framework does not expose it.
     */
    public Object getMediaTimeProviderEx() {
        try {
            return MediaPlayer.class.getMethod("getMediaTimeProvider").invoke(this);
        } catch (Exception e) {
            LOG.W(TAG, e);
            return null;
        }
    }

    /**
     * Hands the framework player a subtitle controller and the view it renders into (the hidden
     * framework method setSubtitleAnchor). Throws when the framework does not expose it or
     * rejects the arguments.
     */
    public void setSubtitleAnchorEx(Object controller, Object anchor) {
        Method setSubtitleAnchor = null;
        for (Method method : MediaPlayer.class.getMethods()) {
            if ("setSubtitleAnchor".equals(method.getName()) && method.getParameterTypes().length == 2) {
                setSubtitleAnchor = method;
                break;
            }
        }
        if (setSubtitleAnchor == null) {
            throw new UnsupportedOperationException("setSubtitleAnchor");
        }
        try {
            setSubtitleAnchor.invoke(this, controller, anchor);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Closed captions reach the handler as onClosedCaption(player, caption), the caption being the
     * framework's SubtitleData of the selected subtitle track (API 28 and up; earlier framework
     * players deliver none). A null handler stops the delivery.
     */
    public void setOnClosedCaptionListener(InvocationHandler handler) {
        if (Build.VERSION.SDK_INT < 28) {
            return;
        }
        if (handler == null) {
            clearOnSubtitleDataListener();
            return;
        }
        final OnClosedCaptionListener listener = (OnClosedCaptionListener) Proxy.newProxyInstance(
                OnClosedCaptionListener.class.getClassLoader(),
                new Class<?>[] { OnClosedCaptionListener.class }, handler);
        setOnSubtitleDataListener(new OnSubtitleDataListener() {
            @Override
            public void onSubtitleData(MediaPlayer mp, SubtitleData data) {
                listener.onClosedCaption(mp, data);
            }
        });
    }
}
