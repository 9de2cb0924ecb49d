/*
 * Pager adapter that shows a list of Photo items, one FullPhotoContentView page per position, each
 * bound to the photo at that index. Every read and write of the list happens under the list's own
 * monitor, while notifyDataSetChanged runs outside it. Each page view is tagged with its position
 * so getItemPosition can later tell whether a photo still exists there.
 */
package com.drarevio.mercury.ui.view;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarevio.mercury.R;
import com.drarevio.mercury.ui.data.Photo;
import com.google.common.collect.Lists;

import hugo.weaving.DebugLog;

import java.util.List;

import javax.inject.Inject;

public class FullPhotoPagerAdapter extends PagerAdapter {
    /**
     * The list doubles as the lock object for all access, and it is never reassigned.
     */
    private final List<Photo> mItems = Lists.newArrayList();
    private LayoutInflater mInflater;

    @Inject
    public FullPhotoPagerAdapter() {
    }

    @Override @DebugLog
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater is created from the first container's context and reused for later pages.
        if (mInflater == null) {
            mInflater = LayoutInflater.from(container.getContext());
        }
        final FullPhotoContentView itemViewLayout = (FullPhotoContentView) mInflater
                .inflate(R.layout.full_photo_content_view, container, false);
        // If inflation yields null, nothing is added and null is returned as the page key.
        if (itemViewLayout != null) {
            itemViewLayout.setTag(position); // For getItemPosition
            itemViewLayout.bindTo(getItem(position));
            container.addView(itemViewLayout);
        }
        return itemViewLayout;
    }

    @Override
    public int getCount() {
        synchronized (mItems) {
            return mItems.size();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so matching a view to its key
        // is plain equality.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((FullPhotoContentView) object);
    }

    @Override
    public int getItemPosition(Object object) {
        final FullPhotoContentView view = (FullPhotoContentView) object;
        // Example: with five photos and a page tagged 4, removing the last photo makes getItem(4)
        // null, so POSITION_NONE makes the pager destroy that page. Pages at valid indexes report
        // unchanged even if a different photo now sits there.
        int position = (Integer) view.getTag();
        Photo item = getItem(position);
        return (item == null) ? POSITION_NONE : POSITION_UNCHANGED;
    }

    public Photo getItem(int i) {
        Photo item = null;
        synchronized (mItems) {
            // Out-of-range indexes, negative ones included, return null instead of throwing.
            if (i >= 0 && i < mItems.size()) {
                item = mItems.get(i);
            }
        }
        return item;
    }

    public void addAll(List<? extends Photo> items) {
        synchronized (mItems) {
            mItems.addAll(items);
        }
        // The pager calls back into getCount during notification, so notifying after the lock is
        // released avoids holding it through those calls.
        notifyDataSetChanged();
    }

    public void addItem(Photo item) {
        synchronized (mItems) {
            mItems.add(item);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the last photo in the adapter.
     * You must manually call {@link #notifyDataSetChanged()} after.
     */
    public void removeLastPhotoWithoutNotify() {
        synchronized (mItems) {
            // On an empty list the index is -1, and the ArrayList from Lists.newArrayList throws
            // IndexOutOfBoundsException.
            mItems.remove(mItems.size() - 1);
        }
    }

    public void removeAll() {
        synchronized (mItems) {
            mItems.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * As with removeLastPhotoWithoutNotify, the caller must call notifyDataSetChanged afterwards,
     * which lets several changes share one refresh.
     */
    public void removeAllWithoutNotify() {
        synchronized (mItems) {
            mItems.clear();
        }
    }
}
