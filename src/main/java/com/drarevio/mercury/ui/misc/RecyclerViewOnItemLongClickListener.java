/*
 * Callback for a long press on a RecyclerView item; returning true consumes the press.
 */
package com.drarevio.mercury.ui.misc;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface RecyclerViewOnItemLongClickListener {
  boolean onItemLongClick(RecyclerView.Adapter adapter, View view, int position);
}
