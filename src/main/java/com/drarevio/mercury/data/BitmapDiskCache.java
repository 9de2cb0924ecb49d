/*
 * Adapts a two-level disk cache of bitmaps to Picasso's Cache interface by forwarding each lookup,
 * store and size query to the injected cache; as a singleton, every injection point shares one
 * instance.
 */
package com.drarevio.mercury.data;

import android.graphics.Bitmap;

import com.squareup.picasso.Cache;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BitmapDiskCache implements Cache {
    private final TwoLevelDiskCache<Bitmap> mDiskCache;

    @Inject
    public BitmapDiskCache(TwoLevelDiskCache<Bitmap> diskCache) {
        mDiskCache = diskCache;
    }

    @Override
    public Bitmap get(String key) {
        return mDiskCache.get(key);
    }

    @Override
    public void set(String key, Bitmap bitmap) {
        mDiskCache.put(key, bitmap);
    }

    @Override
    public void set(String key, Bitmap bitmap, int priority) {
        mDiskCache.put(key, bitmap, priority);
    }

    @Override
    public int size() {
        // Casts the disk cache's size to the int the interface returns.
        return (int) mDiskCache.size();
    }

    @Override
    public int maxSize() {
        return mDiskCache.maxSize();
    }
}
