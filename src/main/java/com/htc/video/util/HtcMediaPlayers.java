/*
 * Static helpers that send integer command codes to a wrapped media player through invokeEx. Each
 * helper writes a request Parcel (the "android.media.IMediaPlayer" interface token in all but
 * invokeDisableDlna, then the command code and any arguments) and passes it with an empty reply
 * Parcel. Exceptions thrown by invokeEx are logged and swallowed: the int getters then return -1
 * and getSubtitleText returns null. Both parcels are recycled in a finally block.
 */
package com.htc.video.util;

import android.os.Parcel;

import com.htc.video.videowidget.videoview.utilities.PlayerState;
import com.htc.video.wrap.HtcWrapMediaPlayer;

import hugo.weaving.DebugLog;

import timber.log.Timber;

public final class HtcMediaPlayers {

    @DebugLog
    public static void invokeDisableDlna(HtcWrapMediaPlayer mediaPlayer) {
        final int CMD_DISABLE_DLNA = 16384;

        Parcel request = Parcel.obtain();
        request.writeInt(CMD_DISABLE_DLNA);
        // Rewinds the request so that invokeEx reads it from its start rather than from the end of
        // the written data.
        request.setDataPosition(0);
        Parcel reply = Parcel.obtain();
        try {
            mediaPlayer.invokeEx(request, reply);
        } catch (IllegalStateException e) {
            Timber.w(e, "invokeDisableDlna failed :IllegalStateException");
        } catch (RuntimeException e) {
            Timber.w(e, "invokeDisableDlna failed :RuntimeException");
        } finally {
            // Both parcels came from Parcel.obtain's pool, and recycling them here returns them
            // even when invokeEx throws.
            if (request != null) {
                request.recycle();
            }
            if (reply != null) {
                reply.recycle();
            }
        }
    }

    /*
     * Enables the HTTP timeout
     */
    @DebugLog
    public static void enableTimeout(HtcWrapMediaPlayer mediaPlayer) {
        final int CMD_ENABLE_TIMEOUT = 17000;
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken("android.media.IMediaPlayer");
        request.writeInt(CMD_ENABLE_TIMEOUT);
        request.setDataPosition(0);
        Parcel reply = Parcel.obtain();
        try {
            mediaPlayer.invokeEx(request, reply);
        } catch (IllegalStateException e) {
            Timber.w(e, "enableTimeout failed :IllegalStateException");
        } catch (RuntimeException e) {
            Timber.w(e, "enableTimeout failed :RuntimeException");
        } finally {
            if (request != null) {
                request.recycle();
            }
            if (reply != null) {
                reply.recycle();
            }
        }
    }

    @DebugLog
    public static int getSlowMotionSpeed(HtcWrapMediaPlayer mediaPlayer) {
        final int CMD_GET_SLOW_MOTION_SPEED = 8927;

        Parcel request = Parcel.obtain();
        request.writeInterfaceToken("android.media.IMediaPlayer");
        request.writeInt(CMD_GET_SLOW_MOTION_SPEED);
        Parcel reply = Parcel.obtain();
        try {
            mediaPlayer.invokeEx(request, reply);
            // The int is read before finally recycles the reply, so the returned value is
            // unaffected by the recycle.
            return reply.readInt();
        } catch (IllegalStateException e) {
            Timber.w(e, "getSlowMotionSpeed failed :IllegalStateException");
        } catch (RuntimeException e) {
            Timber.w(e, "getSlowMotionSpeed failed :RuntimeException");
        } finally {
            if (request != null) {
                request.recycle();
            }
            if (reply != null) {
                reply.recycle();
            }
        }
        // Reached only after an exception was caught, because a successful call returns from
        // inside try; -1 signals the failure to callers.
        return -1;
    }

    @DebugLog
    public static void setSlowMotionSpeed(HtcWrapMediaPlayer mediaPlayer) {
        final int CMD_SET_SLOW_MOTION_SPEED = 8925;

        Parcel request = Parcel.obtain();
        request.writeInterfaceToken("android.media.IMediaPlayer");
        request.writeInt(CMD_SET_SLOW_MOTION_SPEED);
        Parcel reply = Parcel.obtain();
        try {
            // No argument follows the command code, and the reply is not read.
            mediaPlayer.invokeEx(request, reply);

        } catch (IllegalStateException e) {
            Timber.w("setSlowMotionSpeed failed :IllegalStateException");
        } catch (RuntimeException e) {
            Timber.w("setSlowMotionSpeed failed :RuntimeException");
        } finally {
            if (request != null) {
                request.recycle();
            }
            if (reply != null) {
                reply.recycle();
            }
        }
    }

    /**
     * Private constructor: the class holds only static helpers.
     */
    private HtcMediaPlayers() {
    }

    @DebugLog
    public static int videoSupportFunction(HtcWrapMediaPlayer mediaPlayer) {
        final int CMD_VIDEO_SUPPORT_FUNCTION = 8935;

        Parcel request = Parcel.obtain();
        request.writeInterfaceToken("android.media.IMediaPlayer");
        request.writeInt(CMD_VIDEO_SUPPORT_FUNCTION);
        Parcel reply = Parcel.obtain();
        try {
            mediaPlayer.invokeEx(request, reply);
            // Same pattern as getSlowMotionSpeed: the first int of the reply is returned, or -1
            // after a caught exception.
            return reply.readInt();
        } catch (IllegalStateException e) {
            Timber.w("videoSupportFunction failed :IllegalStateException");
        } catch (RuntimeException e) {
            Timber.w("videoSupportFunction failed :RuntimeException");
        } finally {
            if (request != null) {
                request.recycle();
            }
            if (reply != null) {
                reply.recycle();
            }
        }
        return -1;
    }

    @DebugLog
    public static byte[] getSubtitleText(HtcWrapMediaPlayer mediaPlayer, PlayerState playerState,
            TimedTextList timedTextList) {
        final int CMD_GET_SUBTITLE_TEXT = 8941;
        // Stays null unless a non-empty byte array is read; null is the failure result in every
        // path.
        byte[] textData = null;
        // A null player returns at once, before any Parcel is obtained, so nothing needs
        // recycling.
        if (null == mediaPlayer) {
            Timber.i("getSubtitleText failed : mp is null");
            return textData;
        }

        // Defaults to the first track when no player state is given or its subtitle id is
        // negative.
        int index = 0;
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        request.writeInterfaceToken("android.media.IMediaPlayer");
        request.writeInt(CMD_GET_SUBTITLE_TEXT);

        if (playerState != null) {
            int subtitleId = playerState.getSubtitleId();
            if (subtitleId >= 0) {
                // Position of the track in the list's insertion order. An unknown id yields the
                // list size, for example 3 for a three-item list, so one more array is read than
                // the list holds.
                index = timedTextList.getTimedTextIndex(subtitleId);
            } else {
                Timber.i("getSubtitleText wrong textId = " + subtitleId);
            }
        }

        try {
            mediaPlayer.invokeEx(request, reply);
            // Skips the leading int of the reply, which comes before the byte arrays.
            reply.readInt();
            // Read the byte arrays up to the one of the selected subtitle track
            for (int cnt = 0; cnt <= index; cnt++) {
                // Each pass overwrites textData, so only the array at position index is returned:
                // with index 2, the arrays at 0 and 1 are read and discarded and the third is
                // kept.
                textData = reply.createByteArray();
                if (textData == null) {
                    Timber.i("getSubtitleText faild: text is null");
                } else if (textData.length == 0) {
                    textData = null;
                    Timber.i("getSubtitleText faild: text.length is zero");
                }
            }
        } catch (IllegalStateException e) {
            Timber.w(e, "getSubtitleText failed :IllegalStateException");
            // An exception returns null even if earlier arrays were read, and the finally block
            // still recycles both parcels.
            return null;
        } catch (RuntimeException e) {
            Timber.w(e, "getSubtitleText failed :RuntimeException");
            return null;
        } finally {
            if (request != null) {
                request.recycle();
            }
            if (reply != null) {
                reply.recycle();
            }
        }
        return textData;
    }

    @DebugLog
    public static void setParental(HtcWrapMediaPlayer mediaPlayer, PlayerState playerState) {
        final int CMD_INVOKE_SET_PARENTAL = 8942;
        // Nothing is sent when the player state or its country is null, and in that case no Parcel
        // is obtained.
        if (playerState != null) {
            String country = playerState.getParentalCountry();
            int setting = playerState.getParentalSetting();
            if (country != null) {
                Parcel request = Parcel.obtain();
                request.writeInterfaceToken("android.media.IMediaPlayer");
                request.writeInt(CMD_INVOKE_SET_PARENTAL);
                // The arguments follow the command code in this order: the country string, then
                // the integer setting.
                request.writeString(country);
                request.writeInt(setting);
                Parcel reply = Parcel.obtain();
                try {
                    mediaPlayer.invokeEx(request, reply);
                    Timber.i("setParental out");
                } catch (IllegalStateException e) {
                    Timber.w(e, "setParental failed :IllegalStateException");
                } catch (RuntimeException e) {
                    Timber.w(e, "setParental failed :RuntimeException");
                } finally {
                    if (request != null) {
                        request.recycle();
                    }
                    if (reply != null) {
                        reply.recycle();
                    }
                }
            }
        }
    }
}
