/*
 * Flattens a list of lists into one lazy Iterable through Guava's Iterables.concat, without
 * copying elements.
 */
package com.drarevio.mercury.data.rx;

import com.google.common.collect.Iterables;

import java.util.List;

import rx.functions.Func1;

public class IterablesCombiner<T> implements Func1<List<List<T>>, Iterable<T>> {
  @Override public Iterable<T> call(List<List<T>> listOfLists) {
    return Iterables.concat(listOfLists);
  }
}
