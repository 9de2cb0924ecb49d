/*
 * Starts a local sync for each received URI list; context must be assigned before call runs.
 */
package com.drarevio.mercury.service.sync;

import android.content.Context;
import android.net.Uri;

import java.util.List;

import rx.functions.Action1;

final class StartNowAction implements Action1<List<Uri>> {
  Context context;
  @Override public void call(List<Uri> uris) {
    LocalDocSyncService.startNow(context, uris);
  }
}
