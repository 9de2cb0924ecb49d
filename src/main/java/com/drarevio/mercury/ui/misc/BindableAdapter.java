package com.drarevio.mercury.ui.misc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A BaseAdapter that splits getView in two: newView makes a row when there is none to reuse, and
 * bindView fills a new or reused row with its item.
 */
public abstract class BindableAdapter<T> extends BaseAdapter {
  private final Context context;
  private final LayoutInflater inflater;

  public BindableAdapter(Context context) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
  }

  public Context getContext() {
    return context;
  }

  @Override public abstract T getItem(int position);

  @Override public final View getView(int position, View view, ViewGroup container) {
    if (view == null) {
      view = newView(inflater, position, container);
      if (view == null) {
        throw new IllegalStateException("newView result must not be null.");
      }
    }
    bindView(getItem(position), position, view);
    return view;
  }

  /** Makes the view of the row at {@code position}, without attaching it to {@code container}. */
  public abstract View newView(LayoutInflater inflater, int position, ViewGroup container);

  /** Shows {@code item} in {@code view}, a view that newView made for the same view type. */
  public abstract void bindView(T item, int position, View view);
}
