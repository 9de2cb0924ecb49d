/*
 * Runs local media syncs from an intent service. Callers put MediaStore content URIs in the
 * "uris_changed" extra, and each handled intent reduces them to a set of distinct URIs. The
 * service then calls sync once per URI on the injected implementation. Non-external URIs are
 * dropped. Any other external media URI that is not image or video widens the run to the full
 * image and video tables. A single-item URI is kept only when fewer than three of its kind arrive
 * and the full table for that kind is not already included.
 */
package com.drarevio.mercury.service.sync;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.drarevio.mercury.MercuryModule;
import com.drarevio.mercury.service.ScopedIntentService;
import com.drarevio.mercury.util.MediaStoreUris;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

public class LocalDocSyncService extends ScopedIntentService {
  static long sDebounceTimeout = 2000L;
  @Inject LocalDocSyncServiceImpl mLocalSyncImpl;

  /**
   * Requests a full sync of both the external image and video tables.
   */
  public static void startNow(Context context) {
    startNow(context, Lists.newArrayList(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
  }

  static void startNow(Context context, List<Uri> uris) {
    Intent intent = new Intent(context, LocalDocSyncService.class);
    intent.putParcelableArrayListExtra("uris_changed", Lists.newArrayList(uris));
    context.startService(intent);
  }

  @Override protected void onHandleIntentAfterInjection(Intent intent) {
    // If the implementation is missing or the intent is null, the request does nothing.
    if (mLocalSyncImpl != null && intent != null) {
      List<Uri> uris = intent.getParcelableArrayListExtra("uris_changed");
      syncOnUris(uris);
    }
  }

  void syncOnUris(List<Uri> uriList) {
    if (uriList != null && !uriList.isEmpty()) {
      // Copying into a set removes duplicate URIs. The loop removes entries through the iterator,
      // which is what lets it drop items from the set while walking it.
      Set<Uri> uris = Sets.newHashSet(uriList);
      Set<Uri> singleImages = Sets.newHashSet();
      Set<Uri> singleVideos = Sets.newHashSet();

      boolean foundMediaGeneral = false;

      // Sanitize the uris based on usual strategies
      Iterator<Uri> iter = uris.iterator();
      while (iter.hasNext()) {
        // Remove any non external uris
        final Uri uri = iter.next();
        if (!MediaStoreUris.isExternalMedia(uri)) {
          iter.remove();
          continue;
        }

        // Remove any external uri that isn't for image or video but
        // remember to ensure that we query for both images and videos before.
        if (!MediaStoreUris.isExternalImagesOrVideo(uri)) {
          foundMediaGeneral = true;
          iter.remove();
          continue;
        }

        if (MediaStoreUris.isSingleExternalMedia(uri)) {
          if (MediaStoreUris.isExternalVideo(uri)) {
            singleVideos.add(uri);
          } else {
            singleImages.add(uri);
          }
        }
      }

      // At least one of the requests was for a general query to a media store.
      if (foundMediaGeneral) {
        uris.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        uris.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
      }

      // Example: three single image URIs with ids 1, 2 and 3 are replaced by one images-table URI,
      // while two singles stay as two separate syncs; if the table URI is already present, any
      // number of singles is redundant.
      if (singleImages.size() >= 3 || uris.contains(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
        uris.removeAll(singleImages);
        uris.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        singleImages.clear();
      }

      if (singleVideos.size() >= 3 || uris.contains(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
        uris.removeAll(singleVideos);
        uris.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        singleVideos.clear();
      }

      uris.addAll(singleImages);
      uris.addAll(singleVideos);
      // HashSet order is unspecified, so table and single-item syncs may run in any order.
      for (Uri uri : uris) {
        mLocalSyncImpl.sync(uri);
      }
    }
  }

  public LocalDocSyncService() {
    super(LocalDocSyncService.class.getSimpleName());
  }

  @Override public String getMortarServiceScopeName() {
    return LocalDocSyncService.class.getSimpleName();
  }

  /**
   * Each call returns a new Module, which adds to MercuryModule's graph and allows injecting this
   * service.
   */
  @Override public Object getDaggerModule() {
    return new LocalDocSyncService.Module();
  }

  @dagger.Module(
      addsTo = MercuryModule.class,
      injects = LocalDocSyncService.class
  )
  static class Module {
  }
}
