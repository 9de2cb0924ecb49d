package com.drarevio.mercury.service.sync;

import android.content.ContentProviderOperation;
import android.net.Uri;

import com.drarevio.mercury.provider.PhotoPlatformContract;
import com.google.common.collect.Lists;

import java.util.List;

import javax.inject.Inject;

import rx.functions.Func1;

/**
 * Returns a list of operations to delete a document from the local device,
 * with the associated doc key.
 */
public class PrepareLocalDocumentDeletion
    implements Func1<String, List<ContentProviderOperation>> {

  /**
   * Takes no dependencies, so its adapter needs no attach step.
   */
  @Inject public PrepareLocalDocumentDeletion() {
  }

  /**
   * Builds six deletes for one doc key: the document row, its original, its features, its
   * thumbnails, its tags and its folder membership.
   */
  @Override public List<ContentProviderOperation> call(String docKey) {
    List<ContentProviderOperation> ops = Lists.newArrayList();
    // Only the document deletion is marked as a yield point.
    ops.add(ContentProviderOperation
        .newDelete(Uri.withAppendedPath(PhotoPlatformContract.Documents.CONTENT_URI, docKey))
        .withYieldAllowed(true)
        .build());

    // The rest of the docs don't need the yield allowed operation.
    ops.add(ContentProviderOperation
        .newDelete(Uri.withAppendedPath(PhotoPlatformContract.Originals.CONTENT_URI, docKey))
        .build());
    ops.add(ContentProviderOperation
        .newDelete(Uri.withAppendedPath(PhotoPlatformContract.Features.CONTENT_URI, docKey))
        .build());
    // Thumbnails, tags and folders are matched by a column selection rather than by a path
    // segment. For folders, the doc is matched as `child_doc`.
    ops.add(ContentProviderOperation
        .newDelete(PhotoPlatformContract.ExternalThumbnails.CONTENT_URI)
        .withSelection("dockey=?", new String[]{ docKey })
        .build());
    ops.add(ContentProviderOperation
        .newDelete(PhotoPlatformContract.Tags.CONTENT_URI)
        .withSelection("dockey=?", new String[]{ docKey })
        .build());
    ops.add(ContentProviderOperation
        .newDelete(PhotoPlatformContract.Folders.CONTENT_URI)
        .withSelection("child_doc=?", new String[]{ docKey })
        .build());
    return ops;
  }
}
