/*
 * Brings the app's local document table in line with one MediaStore image or video URI. sync first
 * loads a map from each device-sourced document's dockey to its stored edit_time for that media
 * kind. That stored value is compared against SyncHasher's hash of each MediaStore row for the
 * URI: rows whose hash matches are skipped, and the rest become insert operations applied in
 * batches of up to 200 rows. After each batch, the key of every yield-marked operation is removed
 * from the map. When the MediaStore stream completes, every key still in the map is deleted, and
 * errors from either query go to the shared error action.
 */
package com.drarevio.mercury.service.sync;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.drarevio.mercury.data.api.model.document.Document;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.data.rx.BatchApplier;
import com.drarevio.mercury.data.rx.ContentObservableCompat;
import com.drarevio.mercury.data.rx.ErrorAction;
import com.drarevio.mercury.data.rx.IterablesCombiner;
import com.drarevio.mercury.provider.PhotoPlatformContract;
import com.drarevio.mercury.service.user.UserManager;
import com.drarevio.mercury.util.ContentUrisCompat;
import com.drarevio.mercury.util.Cursors;
import com.drarevio.mercury.util.MediaStoreUris;
import com.squareup.phrase.Phrase;

import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Sync observer for local {@link com.drarevio.mercury.data.api.model.document.photo.PhotoDocument}s.
 * Inserts and deletes docs for a specific media store uri.
 */
public class LocalDocSyncServiceImpl {
  private final UserManager mUserManager;
  private final ContentResolver mContentResolver;
  private final BatchApplier mBatchApplier;
  private final PrepareLocalDocumentInsertion mInsertionPreparer;
  private final PrepareLocalDocumentDeletion mDeletionPreparer;
  private final ErrorAction mErrorAction;

  @Inject public LocalDocSyncServiceImpl(UserManager userManager,
      ContentResolver contentResolver, BatchApplier batchApplier,
      PrepareLocalDocumentInsertion insertionPreparer,
      PrepareLocalDocumentDeletion deletionPreparer,
      ErrorAction errorAction) {
    mUserManager = userManager;
    mContentResolver = contentResolver;
    mBatchApplier = batchApplier;
    mInsertionPreparer = insertionPreparer;
    mDeletionPreparer = deletionPreparer;
    mErrorAction = errorAction;
  }

  /**
   * Calls on one instance are serialized by synchronized. The method returns without work for a
   * null URI, a URI that is not external image or video, or when the user is neither logged in nor
   * in an expired session.
   */
  public synchronized void sync(final Uri changed) {
    if (changed == null || !MediaStoreUris.isExternalImagesOrVideo(changed) ||
        !mUserManager.isLoggedInOrSessionExpired()) {
      return;
    }

    // First query for the files that are on our local cache right now,
    final long changeId = ContentUrisCompat.parseId(changed);
    final boolean isVideo = MediaStoreUris.isExternalVideo(changed);
    // A parsed id of -1, as for a whole table URI, leaves docKey null so the local query covers
    // every document of that kind; a URI ending in /42 limits the query to the key for item 42.
    final String docKey = changeId == -1 ? null : Document.localDocKey(isVideo, changeId);
    queryLocalStore(isVideo, docKey).subscribe(
        new Action1<Map<String, String>>() {
          @Override public void call(final Map<String, String> localDocs) {
            // Each row that passes the filter goes through the insertion preparer. buffer(200)
            // groups up to 200 results, and the combiner turns each group into one iterable of
            // operations for a single batch.
            queryMediaStore(changed)
                .filter(new Func1<Cursor, Boolean>() {
                  @Override public Boolean call(Cursor cursor) {
                    final long mediaId = Cursors.getLong(cursor, "_id");
                    final String docKey = Document.localDocKey(isVideo, mediaId);
                    boolean addOp;
                    // A row whose key and hash both match the stored entry is unchanged: it is
                    // dropped, and its key is removed from the map so the delete stage keeps it.
                    // New or changed rows pass on to be inserted.
                    if (localDocs != null && localDocs.containsKey(docKey)) {
                      // Make sure the document isn't the same as what we've indexed before
                      final String newHash = SyncHasher.hash(cursor);
                      final String oldHash = localDocs.get(docKey);
                      addOp = !TextUtils.equals(newHash, oldHash);

                      if (!addOp) {
                        localDocs.remove(docKey);
                      }
                    } else {
                      addOp = true;
                    }
                    return addOp;
                  }
                })
                .map(mInsertionPreparer)
                .buffer(200)
                .map(new IterablesCombiner<ContentProviderOperation>())
                .subscribe(new Action1<Iterable<ContentProviderOperation>>() {
                  @Override
                  public void call(Iterable<ContentProviderOperation> ops) {
                    // The batch is applied first, and only then are its keys taken off the map.
                    mBatchApplier.call(ops);

                    // Update the local docs to remove any that we've seen
                    for (ContentProviderOperation op : ops) {
                      // Grab the ID for this,
                      if (op.isYieldAllowed()) {
                        // The dockey value of a yield-marked operation names a document still
                        // present in the MediaStore, so removing it here keeps it out of the
                        // deletion stage.
                        String docKey = op.resolveValueBackReferences(null, 0).getAsString("dockey");
                        localDocs.remove(docKey);
                      }
                    }
                  }
                }, mErrorAction, new Action0() {
                  // This runs only when the MediaStore stream completes without error, so a failed
                  // query never causes deletions. Leftover keys have no matching row and are
                  // deleted 100 keys per batch; with six operations per key, that is 600
                  // operations per batch.
                  @Override public void call() {
                    // Now check for any docs left over, to delete
                    Observable.from(localDocs.keySet())
                        .map(mDeletionPreparer)
                        .buffer(100)
                        .map(new IterablesCombiner<ContentProviderOperation>())
                        .subscribe(mBatchApplier);
                  }
                });
          }
        }, mErrorAction);
  }

  /**
   * A URI that is not image or video yields an error stream instead of a query. Otherwise the
   * query excludes PNG and GIF files and anything narrower or shorter than 100 pixels or smaller
   * than 32000 bytes, so a 99-pixel-wide JPEG is left out.
   */
  Observable<Cursor> queryMediaStore(Uri uri) {
    if (!MediaStoreUris.isExternalImagesOrVideo(uri)) {
      return Observable.error(new IllegalArgumentException("Invalid uri: " + uri));
    }

    // Don't insert png or gifs
    final String selection = "mime_type != ? AND mime_type != ? AND " +
        "width >= ? AND height >= ? AND _size >= ?";
    // These arguments must stay in the same order as the ? placeholders in the selection.
    final String[] selectionArgs = new String[] {
      "image/png", "image/gif",
      String.valueOf(100),
      String.valueOf(100),
      String.valueOf(32000)
    };

    return ContentObservableCompat.fromQuery(mContentResolver, uri,
        null, selection, selectionArgs, null);
  }

  /**
   * Emits one map from dockey to edit_time for device documents whose mime type starts with
   * "image" or "video". An empty docKey queries the whole table; otherwise the key is appended to
   * the URI to limit the query to one document. If a key repeats, the later row's value overwrites
   * the earlier one.
   */
  Observable<Map<String, String>> queryLocalStore(final boolean isVideo, String docKey) {
    Uri localUri;
    if (TextUtils.isEmpty(docKey)) {
      localUri = PhotoPlatformContract.Documents.CONTENT_URI;
    } else {
      localUri = Uri.withAppendedPath(PhotoPlatformContract.Documents.CONTENT_URI, docKey);
    }

    return ContentObservableCompat.fromQuery(mContentResolver, localUri,
        new String[] { "dockey", "edit_time" },
        Phrase.from("{col_source_type}={device} AND {col_mime_type} LIKE '{mime_type_prefix}%'")
            .put("col_source_type", "source_type")
            .put("device", ExternalType.DEVICE.toString())
            .put("col_mime_type", "mime_type")
            .put("mime_type_prefix", isVideo ? "video" : "image")
            .format().toString(),
        null, null)
        .toMap(new Func1<Cursor, String>() {
          @Override public String call(Cursor cursor) {
            // Indexes 0 and 1 follow the projection order: dockey, then edit_time.
            return cursor.getString(0);
          }
        }, new Func1<Cursor, String>() {
          @Override public String call(Cursor cursor) {
            return cursor.getString(1);
          }
        });
  }
}
