// Stand-in for the RecyclerView-based TwoWayView library (org.lucasr.twowayview, never released):
// reports clicks on a RecyclerView's items with their adapter position and id.
package org.lucasr.twowayview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Each item view gets a click listener while it is attached, so an item view's own click listener
 * is replaced.
 */
public class ItemClickSupport {
    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View child, int position, long id);
    }

    private static final Map<RecyclerView, ItemClickSupport> sSupports =
            new WeakHashMap<RecyclerView, ItemClickSupport>();

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            int position = mRecyclerView.getChildAdapterPosition(v);
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(mRecyclerView, v, position,
                        mRecyclerView.getChildItemId(v));
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(
                new RecyclerView.OnChildAttachStateChangeListener() {
                    @Override public void onChildViewAttachedToWindow(View view) {
                        if (mOnItemClickListener != null) {
                            view.setOnClickListener(mOnClickListener);
                        }
                    }

                    @Override public void onChildViewDetachedFromWindow(View view) {
                    }
                });
    }

    /** Returns the recycler view's click support, adding it on first use. */
    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        ItemClickSupport support = sSupports.get(recyclerView);
        if (support == null) {
            support = new ItemClickSupport(recyclerView);
            sSupports.put(recyclerView, support);
        }
        return support;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            mRecyclerView.getChildAt(i).setOnClickListener(listener != null ? mOnClickListener : null);
        }
    }
}
