/*
 * Stores playback data in three private SharedPreferences files. One holds resume positions for
 * local playback, keyed by path. The other two each hold a single record: the last stream's
 * position, and the last stream's size and video type. Each read returns its default (0, or -1 for
 * the video type) unless the context and path are non-null and, for the single-record files, the
 * path equals the one last saved there. Writes skip negative positions, widths and heights, and go
 * through SharedPreferences.apply, which updates memory at once and writes to disk asynchronously.
 */
package com.htc.video.videowidget.videoview.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Used to read last video position from the help of share preference.
 */

public final class PreferenceHelper {

    private static final String TAG = "PreferenceHelper";
    /**
     * Each name constant selects a separate preference file. The size file holds the link, width,
     * height and video type together, so readVideoTypeFromSharePref and
     * readLastStreamSizeFromSharePref both depend on the same last write.
     */
    private static final String SHARE_PREFERENCE_NAME_POSITION = "pref_player_position";
    private static final String SHARE_PREFERENCE_NAME_STREAM_POSITION = "pref_stream_position";
    private static final String SHARE_PREFERENCE_KEY_STREAMING_POSITION = "perf_key_streampath";

    private static final String SHARE_PREFERENCE_NAME_STREAM_SIZE = "pref_stream_size";
    private static final String SHARE_PREFERENCE_KEY_STREAMING_WIDTH = "pref_stream_sizewidth";
    private static final String SHARE_PREFERENCE_KEY_STREAMING_HEIGHT = "pref_stream_sizeheight";
    private static final String SHARE_PREFERENCE_KEY_STREAMING_LINK = "pref_stream_savelink";
    private static final String SHARE_PREFERENCE_KEY_STREAMING_VIDETYPE = "perf_key_videtype";
    private static final String SHARE_PREFERENCE_KEY_STREAMING_SAVEPATH = "pref_stream_savepath";
    private static final String SHARE_PREFERENCE_SEQUENCE_FILE_NAME = "pref_player_sequence.txt";
    /**
     * The path itself is the key, so each local file keeps its own position; an unknown path reads
     * 0.
     */
    public static int readLastPositionFromSharePref(Context context, String path){
        int reult = 0;
        if (LOG.isDebug()) {
            LOG.I(TAG, "****[readLastPositionFromSharePref]");
            LOG.D(TAG, "**  context = " + context);
            LOG.D(TAG, "**  path = " + path);
        }
        if (path != null && context != null) {
            SharedPreferences sp = getSharedPreferences(context, SHARE_PREFERENCE_NAME_POSITION);
            if (sp != null) {
                reult = sp.getInt(path, 0);
                if (LOG.isDebug()) {
                    LOG.D(TAG, "**  result = " + reult);
                    LOG.I(TAG, "***********************************");
                }
            }
        }
        return reult;
    }

    public static void writeLastPositionToSharePref(Context context, int pos, String path){
        if (LOG.isDebug()) {
            LOG.I(TAG, "****[writeLastPositionToSharePref]");
            LOG.D(TAG, "**  context = " + context);
            LOG.D(TAG, "**  path = " + path);
            LOG.D(TAG, "**  position = " + pos);
            LOG.I(TAG, "***********************************");
        }

        if (path != null && pos >= 0 && context != null) {
            Editor editor = getSharedPreferencesEditor(context, SHARE_PREFERENCE_NAME_POSITION);
            if (editor != null) {
                editor.putInt(path, pos);
                editor.apply();

                // After the position is stored, the path is also handed to LRUPreference with the
                // sequence file name; this happens only when an editor was obtained.
                LRUPreference lru = new LRUPreference(context, SHARE_PREFERENCE_SEQUENCE_FILE_NAME);
                lru.execute(path);
            }
        }
    }

    public static int readLastStreamPosFromSharePref(Context context, String path){
        int pos =0;

        if (context != null && path != null) {
            SharedPreferences sp = getSharedPreferences(context, SHARE_PREFERENCE_NAME_STREAM_POSITION);
            if (sp != null) {
                String pathBefor = sp.getString(SHARE_PREFERENCE_KEY_STREAMING_SAVEPATH, "");
                if (path.equals(pathBefor)) {
                    pos = sp.getInt(SHARE_PREFERENCE_KEY_STREAMING_POSITION, 0);
                }
                if (LOG.isDebug()) {
                    LOG.I(TAG, "readLastStreamPosFromSharePref" +" path="+path+", pos = "+pos);
                }
            }
        }

        return pos;
    }

    public static void writeLastStreamPosFromSharePref(Context context, int pos, String path){
        if (context != null && path != null && pos >= 0) {
            if (LOG.isDebug()) {
                LOG.I(TAG, "writeLastStreamPosFromSharePref" +" path="+path+", pos = "+pos);
            }
            Editor editor = getSharedPreferencesEditor(context, SHARE_PREFERENCE_NAME_STREAM_POSITION);
            if (editor != null) {
                editor.putInt(SHARE_PREFERENCE_KEY_STREAMING_POSITION, pos);
                editor.putString(SHARE_PREFERENCE_KEY_STREAMING_SAVEPATH, path);
                editor.apply();
            }
        }
    }

    /**
     * Returns the saved width when isWidth is true and the saved height otherwise, but only when
     * path matches the saved link. For example, after saving 1280x720 for the same path, false
     * gives 720.
     */
    public static int readLastStreamSizeFromSharePref(Context context, String path, boolean isWidth){
        int value =0;

        if (context != null && path != null) {
            SharedPreferences sp = getSharedPreferences(context, SHARE_PREFERENCE_NAME_STREAM_SIZE);
            if (sp != null) {
                String pathBefor = sp.getString(SHARE_PREFERENCE_KEY_STREAMING_LINK, "");
                if (path.equals(pathBefor)) {
                    value = sp.getInt(SHARE_PREFERENCE_KEY_STREAMING_WIDTH, 0);
                    int height = sp.getInt(SHARE_PREFERENCE_KEY_STREAMING_HEIGHT, 0);
                    if (LOG.isDebug()) {
                        LOG.I(TAG, "readLastStreamSizeFromSharePref" +" path="+path+", width = "+value + ", height = " + height);
                    }
                    if (!isWidth) {
                        value = height;
                    }
                }
            }
        }

        return value;
    }

    /**
     * nType is saved without any check, but readVideoTypeFromSharePref returns it only when it is
     * 0, 1 or 2.
     */
    public static void writeLastStreamSizeFromSharePref(Context context, int width, int height, int nType, String path){
        if (context != null && path != null && width >= 0 && height >= 0) {
            if (LOG.isDebug()) {
                LOG.I(TAG, "writeLastStreamSizeFromSharePref" +" path="+path+", width = "+width + ", height = " + height);
            }
            Editor editor = getSharedPreferencesEditor(context, SHARE_PREFERENCE_NAME_STREAM_SIZE);
            if (editor != null) {
                editor.putString(SHARE_PREFERENCE_KEY_STREAMING_LINK, path);
                editor.putInt(SHARE_PREFERENCE_KEY_STREAMING_WIDTH, width);
                editor.putInt(SHARE_PREFERENCE_KEY_STREAMING_HEIGHT, height);
                editor.putInt(SHARE_PREFERENCE_KEY_STREAMING_VIDETYPE, nType);
                editor.apply();
            }
        }
    }

    /**
     * A path mismatch or a stored type outside 0 to 2 gives -1; PlayerState.isAudioFile treats 0
     * as audio.
     */
    public static int readVideoTypeFromSharePref(Context context, String path){
        int result = -1;

        if (context != null && path != null) {
            SharedPreferences sp = getSharedPreferences(context, SHARE_PREFERENCE_NAME_STREAM_SIZE);
            if (sp != null) {
                String pathBefor = sp.getString(SHARE_PREFERENCE_KEY_STREAMING_LINK, "");
                if (path.equals(pathBefor)) {
                    int value = sp.getInt(SHARE_PREFERENCE_KEY_STREAMING_VIDETYPE, -1);
                    if (value == 0 || value == 1 || value == 2) {
                        return value;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns null for a null context or name; callers test for null and then skip their read or
     * write.
     */
    private static SharedPreferences getSharedPreferences(Context context, String spName) {
        return (context != null && spName != null) ? context.getSharedPreferences(spName, Context.MODE_PRIVATE) : null;
    }

    private static Editor getSharedPreferencesEditor(Context context, String spName) {
        SharedPreferences sp = getSharedPreferences(context, spName);
        return (sp != null) ? sp.edit() : null;
    }

}
