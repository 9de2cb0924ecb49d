/*
 * Turns a null collection into a new empty list so later flattening never sees null; a non-null
 * collection is returned as is.
 */
package com.drarevio.mercury.data.rx;

import com.google.common.collect.Lists;

import java.util.Collection;

import rx.functions.Func1;

public class SafeFlattenFunc<T> implements Func1<Collection<T>, Iterable<T>> {
  @Override public Iterable<T> call(Collection<T> collection) {
    if (collection == null) {
      return Lists.newArrayList();
    }
    return collection;
  }
}
