/*
 * Adds URI helpers on the same authority as PhotoPlatformContract: a folder's direct-children
 * listing under the documents root, and a tag query flagged for concatenation. uriDirectChildren
 * builds the documents/folders/<id> shape that getParentId parses back, and getParentId gives null
 * for anything else.
 */
package com.drarevio.mercury.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

import com.drarevio.mercury.util.Strings;

import java.util.List;

public final class InternalPhotoPlatformContract {

  // This utility class cannot be instantiated
  private InternalPhotoPlatformContract() {}

  public static final Uri AUTHORITY_URI = PhotoPlatformContract.AUTHORITY_URI;

  public static final String AUTHORITY = AUTHORITY_URI.getAuthority();

  public static final class Methods {
  }

  public static final class FoldersDocuments implements BaseColumns {

    // This utility class cannot be instantiated
    private FoldersDocuments() {}

    public static Uri uriDirectChildren(String folderId) {
      return (Strings.isBlank(folderId)) ?
          // root
          PhotoPlatformContract.Documents.CONTENT_URI
          // folder
          :Uri.withAppendedPath(PhotoPlatformContract.Documents.CONTENT_URI, "folders/" + folderId);
    }

    public static String getParentId(Uri folderDocumentsUri) {
      String result = null;
      if (folderDocumentsUri != null && ContentResolver.SCHEME_CONTENT.equals(folderDocumentsUri.getScheme())
          && AUTHORITY.equals(folderDocumentsUri.getAuthority())) {
        List<String> segments = folderDocumentsUri.getPathSegments();
        // Needs exactly three segments, so both the root documents URI and deeper paths give null.
        if (segments != null && segments.size() == 3 && "documents".equals(segments.get(0)) && "folders".equals(segments.get(1))) {
          result = segments.get(2);
        }
      }
      return result;
    }
  }

  public static final class Tags {

    public static Uri uriConcatTags(List<String> tagIds) {
      Uri before = PhotoPlatformContract.Documents.uriTags(false /* operatorOr */, tagIds);
      // uriTags returns the bare root when no usable tag remains; otherwise concat_tag is appended
      // after its opor=false parameter.
      return
          PhotoPlatformContract.Documents.CONTENT_URI.equals(before) ?
              // root
              before
              // not root
              : before.buildUpon().appendQueryParameter("concat_tag", String.valueOf(true)).build();
    }

  }
}
