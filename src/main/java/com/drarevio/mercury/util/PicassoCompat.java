/*
 * Builds Picasso requests for document keys. Device keys load from MediaStore image or video Uris
 * with resizing; all other keys load from the ExternalThumbnails Uri for the key and position.
 */
package com.drarevio.mercury.util;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.drarevio.mercury.data.api.model.document.Document;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.provider.PhotoPlatformContract;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class PicassoCompat {
  public static RequestCreator load(Context context, String key, int position,
      int width, int height, boolean cropped) {
    // ExternalType.DEVICE decides both the Uri form and whether resizing applies.
    boolean isLocal = Document.getExternalType(key) == ExternalType.DEVICE;
    RequestCreator requestCreator = Picasso.with(context).load(docKeyToUri(key, position, isLocal));
    if (isLocal) {
      // Resize to the width height and crop if we will fall back to the local media
      requestCreator.resize(width, height);
      if (cropped) {
        requestCreator.centerCrop();
      } else {
        requestCreator.centerInside();
      }
    }
    return requestCreator;
  }

  static Uri docKeyToUri(String key, int position, boolean isLocal) {
    if (isLocal) {
      try {
        // The text before the first colon must parse as a long; any failure falls through to the
        // thumbnail Uri.
        long mediaStoreId = Long.parseLong(TextUtils.split(key, ":")[0]);

        Uri contentUri;
        long id;
        // A last decimal digit of 0 selects images, anything else selects video, and both drop
        // that digit, so 1230 gives image 123 and 1235 gives video 123.
        if (mediaStoreId % 10 == 0) {
          contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
          id = mediaStoreId / 10;
        } else {
          contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
          id = mediaStoreId / 10;
        }
        return ContentUris.withAppendedId(contentUri, id);
      } catch (Exception ignored) {
      }
    }
    // Fall back to the ExternalThumbnails uri.
    return PhotoPlatformContract.ExternalThumbnails.uri(key, position);
  }

  private PicassoCompat() {
  }
}
