/*
 * Defines the content URIs, MIME types and URI helpers of a provider whose authority is this
 * class's own package name. Each nested class covers one path root (documents, stats, originals,
 * features, tags, thumbnails, folders) with a CONTENT_URI plus directory and item MIME types, and
 * most add static methods that build a URI or extract a key from one. Every parser first checks
 * the content scheme and this authority, then the exact number of path segments and the fixed
 * leading segments. On any mismatch it returns null, or -1 for a thumbnail index, instead of
 * throwing.
 */
package com.drarevio.mercury.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * The contract between the photo platform provider and the outside world.
 */
public final class PhotoPlatformContract {

  // This utility class cannot be instantiated
  private PhotoPlatformContract() {}

  public static final Uri AUTHORITY_URI = Uri.parse(ContentResolver.SCHEME_CONTENT
      + "://" + PhotoPlatformContract.class.getPackage().getName());

  public static final String AUTHORITY = AUTHORITY_URI.getAuthority();

  /**
   * A photo platform document.
   */
  public static final class Documents implements BaseColumns {

    // This utility class cannot be instantiated
    private Documents() {}

    public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "documents");
    /**
     * Directory and item types differ only in the Android cursor base prefix, e.g.
     * vnd.android.cursor.dir/<authority>.documents for a list. Every other nested class follows
     * the same pattern with its own suffix.
     */
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + '/' + AUTHORITY + ".documents";
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + '/' + AUTHORITY + ".documents";

    /**
     * A key must be non-empty and free of '/', since a slash would split it into extra path
     * segments and the parsers below demand an exact segment count.
     */
    public static boolean isValidDocKey(String docKey) {
      return !TextUtils.isEmpty(docKey) && !docKey.contains("/");
    }

    /**
     * Exact, case-sensitive match against three names; null gives false because the literal is the
     * receiver of equals.
     */
    public static boolean isCloudGalleryTag(String candidate) {
      return "edit_time".equals(candidate)
          || "poi".equals(candidate)
          || "virtual_folder".equals(candidate)
          ;
    }

    /**
     * @param documentUri Uri
     * @return null if the URI is malformed.
     */
    public static String getDocKey(Uri documentUri) {
      List<String> pathSegments = getValidPathSegments(documentUri);
      return (pathSegments == null) ?
          // malformed
          null
          // ok
          : pathSegments.get(1);
    }

    /**
     * @param documentUri Uri
     * @return null if the URI is malformed.
     */
    private static List<String> getValidPathSegments(Uri documentUri) {
      List<String> pathSegments = null;
      if (documentUri != null && ContentResolver.SCHEME_CONTENT.equals(documentUri.getScheme())
          && AUTHORITY.equals(documentUri.getAuthority())) {
        pathSegments = documentUri.getPathSegments();
        // Requires exactly two segments with "documents" first; the bare root (one segment) and
        // tag or folder listings (three) are treated as malformed.
        if (pathSegments == null || pathSegments.size() != 2 || !"documents".equals(pathSegments.get(0))) {
          // malformed
          pathSegments = null;
        }
      }
      return pathSegments;
    }

    /**
     * For parsing the tagIds part of the content URI.
     * @param contentUri Content URI.
     * @return List of unique tagIds, or null if the URI is malformed.
     */
    public static List<String> getTagIds(Uri contentUri) {
      // Stays null unless the URI has this scheme and authority and exactly the path
      // documents/tags/<ids>.
      List<String> candidate = null;
      // content://<authority>/documents/tags/flower,sun:poi,tree:exif_year=2016
      if (contentUri != null && ContentResolver.SCHEME_CONTENT.equals(contentUri.getScheme())
          && AUTHORITY.equals(contentUri.getAuthority())) {
        List<String> pathSegments = contentUri.getPathSegments();
        if (pathSegments != null && pathSegments.size() == 3 && "documents".equals(pathSegments.get(0)) && "tags".equals(pathSegments.get(1))) {
          String tagsKeys = pathSegments.get(2);
          if (null != tagsKeys) {
            // getPathSegments returns the segment decoded, so it is re-encoded keeping only ':',
            // ',' and '=' literal. Returned ids are therefore percent-encoded (a space comes back
            // as %20), and each literal comma splits.
            tagsKeys = Uri.encode(tagsKeys, ":,=");
            // Passing through a HashSet drops duplicates but loses order, so "a,b,a" yields a and
            // b in no fixed order.
            candidate = new ArrayList<>(new HashSet<>(Arrays.asList(TextUtils.split(tagsKeys, ","))));

            Iterator<String> it = candidate.iterator();
            // Removes empty entries left by adjacent commas, e.g. "a,,b" gives a and b. If every
            // entry is removed, the result is an empty list, not null.
            while (it.hasNext()) {
              String v = it.next();
              if ( null == v || 0 == v.trim().length() ) {
                // malformed
                it.remove();
              }
            }
          }
        }
      }
      return candidate;
    }

    /**
     * For generating the tagIds part of the content URI.
     * @param operatorOr Boolean stating whether search should be done with OR condition or AND condition among tags.
     * @param tagIds The tagIds to cascade after the tags navigation.
     * @return URI like content://provider/documents/tags/device:profile,motion:account_id=aValue,key=value located to "content://provider/documents" prefix.
     */
    public static Uri uriTags(boolean operatorOr, List<String> tagIds) {
      // A null list gives the bare documents root with no opor parameter.
      Uri uri = Documents.CONTENT_URI;
      if (null == tagIds) {
        return uri;
      }
      // Null or blank ids are removed from the caller's list in place, so when such entries are
      // present the list must support Iterator.remove. An all-blank list then returns the bare
      // root.
      Iterator<String> it = tagIds.iterator();
      while (it.hasNext()) {
        String v = it.next();
        if ( null == v || 0 == v.trim().length() ) {
          // malformed
          it.remove();
        }
      }
      if (tagIds.isEmpty()) {
        return uri;
      }
      String tagIdsStr = TextUtils.join(",", tagIds);
      if (tagIdsStr.length() > 0) {
        uri = Documents.CONTENT_URI.buildUpon().appendEncodedPath("tags").appendEncodedPath(tagIdsStr).appendQueryParameter("opor", String.valueOf(operatorOr)).build();
      }
      return uri;
    }
  }

  public static final class Statistics implements BaseColumns {

    // This utility class cannot be instantiated
    private Statistics() {}

    public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "stats");
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + '/' + AUTHORITY + ".stats";
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + '/' + AUTHORITY + ".stats";

  }

  public static final class Originals implements BaseColumns {

    // This utility class cannot be instantiated
    private Originals() {}

    public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "originals");
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + '/' + AUTHORITY + ".originals";
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + '/' + AUTHORITY + ".originals";

    /**
     * @return Not null ContentValues
     */
    public static ContentValues createContentValues(String docKey, String url) {
      // Keys are "dockey" and "url". A fresh instance is returned on each call, and null arguments
      // are stored as null values.
      ContentValues cv = new ContentValues();
      cv.put("dockey", docKey);
      cv.put("url", url);
      return cv;
    }

    /**
     * @param documentUri Uri
     * @return null if the URI is malformed.
     */
    public static String getDocKey(Uri documentUri) {
      List<String> pathSegments = getValidPathSegments(documentUri);
      return (pathSegments == null) ?
          // malformed
          null
          // ok
          : pathSegments.get(1);
    }

    /**
     * @param documentUri Uri
     * @return null if the URI is malformed.
     */
    private static List<String> getValidPathSegments(Uri documentUri) {
      List<String> pathSegments = null;
      if (documentUri != null && ContentResolver.SCHEME_CONTENT.equals(documentUri.getScheme())
          && AUTHORITY.equals(documentUri.getAuthority())) {
        pathSegments = documentUri.getPathSegments();
        if (pathSegments == null || pathSegments.size() != 2 || !"originals".equals(pathSegments.get(0))) {
          // malformed
          pathSegments = null;
        }
      }
      return pathSegments;
    }

  }

  public static final class Features implements BaseColumns {

    // This utility class cannot be instantiated
    private Features() {}

    public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "features");
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + '/' + AUTHORITY + ".features";
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + '/' + AUTHORITY + ".features";

    /**
     * @param documentUri Uri
     * @return null if the URI is malformed.
     */
    public static String getDocKey(Uri documentUri) {
      List<String> pathSegments = getValidPathSegments(documentUri);
      return (pathSegments == null) ?
          // malformed
          null
          // ok
          : pathSegments.get(1);
    }

    /**
     * @param documentUri Uri
     * @return null if the URI is malformed.
     */
    private static List<String> getValidPathSegments(Uri documentUri) {
      List<String> pathSegments = null;
      if (documentUri != null && ContentResolver.SCHEME_CONTENT.equals(documentUri.getScheme())
          && AUTHORITY.equals(documentUri.getAuthority())) {
        pathSegments = documentUri.getPathSegments();
        if (pathSegments == null || pathSegments.size() != 2 || !"features".equals(pathSegments.get(0))) {
          // malformed
          pathSegments = null;
        }
      }
      return pathSegments;
    }

  }

  public static final class Tags implements BaseColumns {

    // This utility class cannot be instantiated
    private Tags() {}

    public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "tags");
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + '/' + AUTHORITY + ".tags";
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + '/' + AUTHORITY + ".tags";

    /**
     * Same rule as isValidDocKey: non-empty and without '/', so the id stays a single path
     * segment.
     */
    public static boolean isValidTagId(String candidate) {
      return !TextUtils.isEmpty(candidate) && !candidate.contains("/");
    }

    /**
     * @param documentUri Uri
     * @return null if the URI is malformed.
     */
    public static String getDocKey(Uri documentUri) {
      String result = null;
      if (documentUri != null && ContentResolver.SCHEME_CONTENT.equals(documentUri.getScheme())
          && AUTHORITY.equals(documentUri.getAuthority())) {
        List<String> pathSegments = documentUri.getPathSegments();
        if (pathSegments != null && pathSegments.size() == 3 && "tags".equals(pathSegments.get(0)) && "documents".equals(pathSegments.get(1))) {
          result = pathSegments.get(2);
        }
      }
      return result;
    }

    /**
     * @param docKey
     * @return The tags/documents Uri of the document, or null if the key is blank.
     */
    public static Uri uriDocument(String docKey) {
      Uri uri = null;
      // A null or whitespace-only key gives null; otherwise the key is appended untrimmed and
      // unencoded.
      if ( !(null == docKey || 0 == docKey.trim().length()) ) {
        uri = Uri.withAppendedPath(CONTENT_URI, "documents/" + docKey);
      }
      return uri;
    }

    public static String getTagId(Uri tagUri) {
      // For tags/t1 this returns "t1". tags/documents/<key> has three segments, so a document URI
      // is never read as a tag id.
      List<String> pathSegments = getValidPathSegments(tagUri);
      return (pathSegments == null) ?
          // malformed
          null
          // ok
          : pathSegments.get(1);
    }

    private static List<String> getValidPathSegments(Uri tagUri) {
      List<String> tagsTypePathSegments = null;
      if (tagUri != null && ContentResolver.SCHEME_CONTENT.equals(tagUri.getScheme())
          && AUTHORITY.equals(tagUri.getAuthority())) {
        List<String> pathSegments = tagUri.getPathSegments();
        if (pathSegments == null || pathSegments.size() != 2 || !"tags".equals(pathSegments.get(0))) {
          // malformed
          tagsTypePathSegments = null;
        } else {
          tagsTypePathSegments = pathSegments;
        }
      }
      return tagsTypePathSegments;
    }
  }

  /**
   * A thumbnail retrieval target.
   */
  public static final class ExternalThumbnails implements BaseColumns {

    // This utility class cannot be instantiated
    private ExternalThumbnails() {}

    public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "thumbnails");
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + '/' + AUTHORITY + ".thumbnails";
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + '/' + AUTHORITY + ".thumbnails";

    /**
     * Reads the middle segment of thumbnails/<docKey>/<index>, so uri("k1", 2) round-trips here to
     * "k1".
     */
    public static String getDocKey(Uri thumbnailUri) {
      List<String> pathSegments = getValidPathSegments(thumbnailUri);
      return (pathSegments == null) ?
          // malformed
          null
          // ok
          : pathSegments.get(1);
    }

    /**
     * Segments are validated first, so only a well-formed URI is read. parseId takes the last
     * segment, and the int cast narrows larger longs, e.g. 4294967297 becomes 1.
     */
    public static int getIndex(Uri thumbnailUri) {
      int result = -1;
      List<String> pathSegments = getValidPathSegments(thumbnailUri);
      if (pathSegments != null) {
        try {
          result = (int) ContentUris.parseId(thumbnailUri);
        } catch (Exception e) {
          // return result (invalid index)
          result = -1;
        }
      }
      return result;
    }

    public static Uri uri(String docKey, int thumbnailIndex) {
      return (TextUtils.isEmpty(docKey) || thumbnailIndex < 0) ?
          // malformed
          null
          // ok
          : ContentUris.withAppendedId(Uri.withAppendedPath(CONTENT_URI, docKey), thumbnailIndex);
    }

    private static List<String> getValidPathSegments(Uri thumbnailUri) {
      List<String> thumbnailsPathSegments = null;
      if (thumbnailUri != null && ContentResolver.SCHEME_CONTENT.equals(thumbnailUri.getScheme())
          && AUTHORITY.equals(thumbnailUri.getAuthority())) {
        List<String> pathSegments = thumbnailUri.getPathSegments();
        if (pathSegments == null || pathSegments.size() != 3 || !"thumbnails".equals(pathSegments.get(0))) {
          // malformed
          thumbnailsPathSegments = null;
        } else {
          try {
            // Parsed only to check that the last segment is a number; the value is discarded, and
            // getIndex parses it again.
            Long.parseLong(pathSegments.get(2));
            thumbnailsPathSegments = pathSegments;
          } catch (Exception e) {
            // malformed
            thumbnailsPathSegments = null;
          }
        }
      }
      return thumbnailsPathSegments;
    }

  }

  /**
   * A photo platform folder.
   */
  public static final class Folders implements BaseColumns {

    // This utility class cannot be instantiated
    private Folders() {}

    public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "folders");
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + '/' + AUTHORITY + ".folders";
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + '/' + AUTHORITY + ".folders";

    public static boolean isValidFolderId(String folderId) {
      return !TextUtils.isEmpty(folderId) && !folderId.contains("/");
    }

    /**
     * Accepts only folders/<id> with exactly two segments. The documents/folders/<id> children
     * listing is parsed by InternalPhotoPlatformContract.FoldersDocuments.getParentId instead.
     */
    public static String getFolderId(Uri folderUri) {
      String result = null;
      if (folderUri != null && ContentResolver.SCHEME_CONTENT.equals(folderUri.getScheme())
          && AUTHORITY.equals(folderUri.getAuthority())) {
        List<String> segments = folderUri.getPathSegments();
        if (segments != null && segments.size() == 2 && "folders".equals(segments.get(0))) {
          result = segments.get(1);
        }
      }
      return result;
    }
  }

  public static final class Methods {
  }

}
