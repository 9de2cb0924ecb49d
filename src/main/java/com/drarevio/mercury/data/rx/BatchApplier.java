/*
 * Applies a sequence of content provider operations as one batch against the PhotoPlatformContract
 * authority. As an Rx Action1, it can be passed directly wherever such an Iterable is emitted.
 */
package com.drarevio.mercury.data.rx;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;

import com.drarevio.mercury.provider.PhotoPlatformContract;
import com.google.common.collect.Lists;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.functions.Action1;

public class BatchApplier implements Action1<Iterable<ContentProviderOperation>> {
  private final ContentResolver mContentResolver;

  @Inject
  public BatchApplier(ContentResolver contentResolver) {
    mContentResolver = contentResolver;
  }

  @Override public void call(Iterable<ContentProviderOperation> ops) {
    if (ops == null) return;

    // applyBatch takes an ArrayList, so the iterable is copied first; null or empty input does
    // nothing.
    ArrayList<ContentProviderOperation> operations = Lists.newArrayList(ops);
    if (operations.size() > 0) {
      try {
        mContentResolver.applyBatch(PhotoPlatformContract.AUTHORITY, operations);
      } catch (Throwable throwable) {
        // Action1.call cannot throw checked exceptions, so batch failures are rethrown unchecked
        // with the original as cause.
        throw new RuntimeException(throwable);
      }
    }
  }
}
