package com.htc.video.util;

import android.net.Uri;
import android.text.TextUtils;

import hugo.weaving.DebugLog;

public final class Uris {

    public static final class Schemes {
        private Schemes() {
        }
    }

    private Uris() {
    }

    /*
     * Is an rtsp uri
     * 
     * @Param uri
     * 
     * @Return True if the uri has the rtsp scheme, or is an http(s) uri containing "sdp", else false.
     */
    public static boolean isRtsp(final Uri uri) {
        // A null uri or scheme gives false, and scheme matching ignores case.
        if (uri != null) {
            final String scheme = uri.getScheme();
            if (scheme != null) {
                if ("rtsp".equalsIgnoreCase(scheme))
                    return true;
                if ("http".equalsIgnoreCase(scheme)
                        || "https".equalsIgnoreCase(scheme)) {
                    final int index = uri.toString().indexOf("sdp");
                    if (index > 0)
                        return true;
                }
            }
        }

        return false;
    }

    /**
     * Gets whether this resides in the local host
     * 
     * @Return True if this is a local streaming, else false.
     */
    @DebugLog
    public static boolean isLocalStreaming(final Uri uri) {
        // The host is compared exactly and case-sensitively. Other loopback addresses, "LOCALHOST"
        // or a null host give false.
        if (uri != null) {
            String localHost[] = {
                    "127.0.0.1",
                    "localhost"
            };
            for (final String aLocalHost : localHost) {
                if (TextUtils.equals(uri.getHost(), aLocalHost)) {
                    return true;
                }
            }
        }

        return false;
    }

}
