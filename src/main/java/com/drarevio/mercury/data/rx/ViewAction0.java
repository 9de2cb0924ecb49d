package com.drarevio.mercury.data.rx;

import android.view.View;

import rx.functions.Action0;

/**
 * An Action0 associated with a view type.
 */
public abstract class ViewAction0<V extends View> implements Action0 {
}
