/*
 * Passes only URI lists that are non-null and hold at least one element.
 */
package com.drarevio.mercury.service.sync;

import android.net.Uri;

import java.util.List;

import rx.functions.Func1;

final class NonEmptyUriListFilter implements Func1<List<Uri>, Boolean> {
  @Override public Boolean call(List<Uri> uris) {
    return uris != null && !uris.isEmpty();
  }
}
