package com.drarevio.mercury.data.rx;

import android.view.View;

import rx.functions.Func1;

/**
 * A Func1 associated with a view type.
 */
public abstract class ViewFunc1<V extends View, T1, R> implements Func1<T1, R> {
}
