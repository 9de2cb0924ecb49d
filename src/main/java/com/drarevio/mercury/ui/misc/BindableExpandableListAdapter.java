/*
 * Abstract base for expandable list adapters that keeps the context and a LayoutInflater built
 * from it; subclasses supply every group and child method.
 */
package com.drarevio.mercury.ui.misc;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

public abstract class BindableExpandableListAdapter<T> extends
    BaseExpandableListAdapter {

  private final Context context;
  private final LayoutInflater inflater;

  public BindableExpandableListAdapter(Context context) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
  }
}
