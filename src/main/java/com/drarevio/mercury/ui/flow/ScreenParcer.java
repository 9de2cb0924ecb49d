/*
 * Parcer that passes screens through Flow as themselves. wrap casts to Parcelable and rethrows a
 * failed cast as a RuntimeException naming the object. unwrap casts back unchecked.
 */
package com.drarevio.mercury.ui.flow;

import android.os.Parcelable;

import flow.Parcer;

import timber.log.Timber;

public final class ScreenParcer<T> implements Parcer<T> {

  @Override
  public Parcelable wrap(final T o) {
    try {
      return (Parcelable) o;
    } catch (final Exception e) {
      Timber.w(e, "The object can't be cast to Parcelable");
      throw new RuntimeException(o + " is not a Parcelable", e);
    }
  }

  @Override
  public T unwrap(final Parcelable parcelable) {
    // Because of erasure this cast cannot fail here; a wrong type shows up only where T is used.
    @SuppressWarnings("unchecked")
    final T o = (T) parcelable;
    return o;
  }
}
