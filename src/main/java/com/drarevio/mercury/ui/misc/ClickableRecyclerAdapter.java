/*
 * Adds item click and long-click callbacks to a RecyclerView adapter. Each view holder makes
 * itself the click and long-click listener of its root view, and the adapter gives every new
 * holder the same two proxy objects. A click then goes from the holder to the proxy to the real
 * listener, with the adapter and the holder's position attached. Because the proxies read the
 * listener fields at click time, replacing a listener also affects holders that already exist.
 */
package com.drarevio.mercury.ui.misc;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class ClickableRecyclerAdapter<T extends ClickableRecyclerAdapter.ClickableViewHolder>
    extends RecyclerView.Adapter<T> {
  // The real listeners
  private RecyclerViewOnItemClickListener mOnItemClickListener;
  private RecyclerViewOnItemLongClickListener mOnItemLongClickListener;
  // Inject these proxies into the viewholder
  private final OnItemClickListenerProxy mOnItemClickListenerProxy;
  private final OnItemLongClickListenerProxy mOnItemLongClickListenerProxy;

  public ClickableRecyclerAdapter(RecyclerViewOnItemClickListener listener) {
    super();
    mOnItemClickListener = listener;
    mOnItemClickListenerProxy = new OnItemClickListenerProxy() {
      @Override public void onItemClick(View v, int position) {
        if (mOnItemClickListener != null) {
          mOnItemClickListener.onItemClick(
              ClickableRecyclerAdapter.this, v, position);
        }
      }
    };
    mOnItemLongClickListenerProxy = new OnItemLongClickListenerProxy() {
      @Override public boolean onItemLongClick(View v, int position) {
        // Returns false when no long-click listener is set, which tells the view that the long
        // press was not consumed.
        return mOnItemLongClickListener != null && mOnItemLongClickListener.onItemLongClick(
            ClickableRecyclerAdapter.this, v, position);
      }
    };
  }

  /**
   * Final so that every holder gets the proxies; subclasses build their holders in
   * onCreateClickableViewHolder instead.
   */
  @Override public final T onCreateViewHolder(ViewGroup parent, int viewType) {
    T viewHolder = onCreateClickableViewHolder(parent, viewType);
    viewHolder.setOnItemClickListener(mOnItemClickListenerProxy);
    viewHolder.setOnItemLongClickListener(mOnItemLongClickListenerProxy);
    return viewHolder;
  }

  public void setOnItemClickListener(RecyclerViewOnItemClickListener listener) {
    mOnItemClickListener = listener;
  }

  public abstract T onCreateClickableViewHolder(ViewGroup parent, int viewType);

  // Proxies
  private interface OnItemClickListenerProxy {
    void onItemClick(View v, int position);
  }
  private interface OnItemLongClickListenerProxy {
    boolean onItemLongClick(View v, int position);
  }

  public static abstract class ClickableViewHolder extends RecyclerView.ViewHolder
      implements View.OnClickListener, View.OnLongClickListener {
    private OnItemClickListenerProxy onItemClickListener;
    private OnItemLongClickListenerProxy onItemLongClickListener;

    public ClickableViewHolder(View view) {
      super(view);
      // Registering the holder on its root view means only taps on the whole item view are
      // reported, not taps on individual child views.
      view.setOnClickListener(this);
      view.setOnLongClickListener(this);
    }

    void setOnItemClickListener(OnItemClickListenerProxy onItemClickListener) {
      this.onItemClickListener = onItemClickListener;
    }

    @Override public void onClick(View v) {
      if (onItemClickListener != null) {
        // The position is read when the click happens, not when the item was bound, so it follows
        // items that moved after binding.
        onItemClickListener.onItemClick(v, getPosition());
      }
    }

    void setOnItemLongClickListener(OnItemLongClickListenerProxy onItemLongClickListener) {
      this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override public boolean onLongClick(View v) {
      return onItemLongClickListener != null &&
          onItemLongClickListener.onItemLongClick(v, getPosition());
    }
  }
}
