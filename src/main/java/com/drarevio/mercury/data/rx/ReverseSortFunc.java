/*
 * Wraps a comparison function and negates its result, so 3 becomes -3 and the sort order is
 * reversed.
 */
package com.drarevio.mercury.data.rx;

import rx.functions.Func2;

public class ReverseSortFunc<T1, T2> implements Func2<T1, T2, Integer> {
  private final Func2<T1, T2, Integer> mSortFunc;

  public ReverseSortFunc(Func2<T1, T2, Integer> sortFunc) {
    mSortFunc = sortFunc;
  }

  @Override public Integer call(T1 l, T2 r) {
    return -mSortFunc.call(l, r);
  }
}
