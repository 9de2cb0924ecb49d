/*
 * Classifies Uris against a lazily built UriMatcher of external image and video MediaStore paths,
 * using codes 0 to 5. The public checks differ only in which codes they accept. Single-item codes
 * 3 and 5 are refused when the Uri carries a query.
 */
package com.drarevio.mercury.util;

import android.content.UriMatcher;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaStoreUris {
  private static UriMatcher sUriMatcher;

  public static boolean isExternalVideo(Uri uri) {
    int match = match(uri);
    return match == 4 || match == 5;
  }

  public static boolean isExternalMedia(Uri uri) {
    int match = match(uri);
    return match >= 0 && match <= 5;
  }

  public static boolean isExternalImagesOrVideo(Uri uri) {
    int match = match(uri);
    return match >= 2 && match <= 5;
  }

  public static boolean isSingleExternalMedia(Uri uri) {
    int match = match(uri);
    return match == 3 || match == 5;
  }

  private static int match(Uri uri) {
    ensureMatcher();
    // A null uri gives -1 before the query check, so getQuery is never reached on null.
    int result = uri == null ? -1 : sUriMatcher.match(uri);
    // For example, an images media Uri ending in /7 matches 3, but with ?limit=1 appended it
    // becomes -1.
    return (result == 3 || result == 5) && uri.getQuery() != null ? -1 : result;
  }

  private static void ensureMatcher() {
    if (sUriMatcher == null) {
      sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
      String imageAuthority = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getAuthority();
      String videoAuthority = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.getAuthority();
      sUriMatcher.addURI(imageAuthority, null, 0);
      sUriMatcher.addURI(imageAuthority, "external", 1);
      sUriMatcher.addURI(imageAuthority, "external/images/media", 2);
      sUriMatcher.addURI(imageAuthority, "external/images/media/#", 3);
      sUriMatcher.addURI(videoAuthority, "external/video/media", 4);
      sUriMatcher.addURI(videoAuthority, "external/video/media/#", 5);
    }
  }

  private MediaStoreUris() {
  }
}
