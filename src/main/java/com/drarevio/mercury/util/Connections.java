/*
 * Classifies image URIs: one test matches Dropbox content-API paths for files or thumbnails, the
 * other matches any URI whose text contains the backend redirect path.
 */
package com.drarevio.mercury.util;

import android.net.Uri;

import java.util.List;

public class Connections {

    private Connections() {
    }

    public static boolean isDropboxUri(Uri uri) {
        if (uri != null && "api-content.dropbox.com".equals(uri.getHost())) {
            List<String> paths = uri.getPathSegments();
            // Index 1 is the second segment, so a path such as /1/files/x matches; a path with
            // fewer than two segments fails the size check before get runs.
            return paths != null && paths.size() >= 2 && ("thumbnails".equals(paths.get(1))
                    || "files".equals(paths.get(1)));
        } else {
            return false;
        }
    }

    public static boolean isBackendRedirectUri(Uri uri) {
        if (uri == null) {
            return false;
        } else {
            return uri.toString().contains("api/image/purl");
        }
    }

}
