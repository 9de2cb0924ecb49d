/*
 * Stores values in a size-bounded DiskLruCache on disk, either as raw streams or as objects
 * serialized through the supplied Converter, and reads them back as open snapshots or decoded
 * values. Every public key goes through sanitizeKey, so callers always pass their own keys. Each
 * second-level path first asks isSecondLvCacheAvailable, which needs a non-null second cache and
 * mounted external storage; the constructor sets that cache to null, so reads, writes, presence
 * checks and removals reach only the first level. I/O failures are logged and swallowed, so reads
 * return null and writes are abandoned.
 */
package com.drarevio.mercury.data;

import android.os.Environment;

import com.drarevio.mercury.data.rx.OneshotErrorlessObserver;
import com.drarevio.mercury.data.rx.PhotoPlatformSchedulers;
import com.drarevio.mercury.util.Applications;
import com.drarevio.mercury.util.Hashes;
import com.drarevio.mercury.util.Strings;
import com.jakewharton.disklrucache.DiskLruCache;
import com.jakewharton.disklrucache.DiskLruCache.Snapshot;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import org.apache.commons.io.IOUtils;

import rx.util.async.Async;

import timber.log.Timber;

/**
 * Disk cache backed by {@link DiskLruCache}, with an optional second level.
 * <p/>
 * Converter must be submitted.
 */
public class TwoLevelDiskCache<V> {

    /**
     * Serializer/deserializer for cached objects.
     *
     * @param <T> Cache value type.
     */
    public interface Converter<T> {
        /**
         * @param in Input stream.
         * @return Entity object.
         * @throws IOException On input-reading errors.
         */
        T from(InputStream in) throws IOException;

        /**
         * @param object Object to serialize.
         * @param out    Output stream.
         * @throws IOException On output-writing errors.
         */
        void toStream(T object, OutputStream out) throws IOException;
    }

    /**
     * Notified after the asynchronous second-level copy in put has run; the first-level write
     * alone does not call it.
     */
    public interface PutCallback {
        void onFinish();
    }

    /**
     * Receives every read and write; it is opened with one value per entry, which is why every
     * stream uses index 0.
     */
    private final DiskLruCache mFirstLvCache;
    private final DiskLruCache mSecondLvCache;
    /**
     * Decodes values in get and encodes them in the object overload of putQuietly; it is never
     * null after construction.
     */
    private final Converter<V> mConverter;

    public TwoLevelDiskCache(File directory, int appVersion, long maxSize, Converter<V> converter)
            throws IOException {
        // Both arguments are checked before the cache is opened, so a bad argument fails without
        // touching the disk; an IOException from open reaches the caller.
        if (directory == null) {
            throw new IllegalArgumentException("File directory is null.");
        }
        if (converter == null) {
            throw new IllegalArgumentException("A converter must be submitted.");
        }

        mConverter = converter;
        mFirstLvCache = DiskLruCache.open(directory, appVersion, 1, maxSize, Applications.isForProductionRelease());
        // Not used.
        mSecondLvCache = null;
    }

    public TwoLevelDiskCache(File directory, long maxSize, Converter<V> converter) throws IOException {
        // Fixes the cache's app version at 1 and otherwise delegates.
        this(directory, 1, maxSize, converter);
    }

    boolean isSecondLvCacheAvailable() {
        // Evaluated anew on each call because the external storage state can change while the app
        // runs.
        return mSecondLvCache != null
                && isExternalStorageWritable();
    }

    /* Checks if external storage is available for read and write */
    private boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    final V getFromFirstLvCache(String key) {
        // Returns the decoded value, or null when it is absent or unreadable; a blank key makes
        // sanitizeKey throw inside get's try, which also yields null after a logged warning.
        return get(key, mFirstLvCache);
    }

    private V get(String key, DiskLruCache diskLruCache) {
        // Looks up the sanitized key and decodes value 0 with the converter. Any Exception, and an
        // OutOfMemoryError from decoding a large entry, is logged and becomes null instead of
        // propagating. The finally block closes the stream before the snapshot, and both closes
        // tolerate null, which covers a miss.
        V value = null;
        Snapshot snapshot = null;
        InputStream in = null;

        try {
            snapshot = diskLruCache.get(sanitizeKey(key));
            if (snapshot != null) {
                in = snapshot.getInputStream(0);
                value = mConverter.from(in);
            }

        } catch (IOException e) {
            Timber.w(e, "Unable to get entry from disk cache. key: %s", key);
        } catch (Exception e) {
            Timber.w(e, "Unable to get entry from disk cache. key: %s", key);
        } catch (OutOfMemoryError e) {
            Timber.w(e, "Unable to get entry from disk cache. key: %s", key);
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(snapshot);
        }

        return value;
    }

    /**
     * Retrieves a snapshot of cached entry. Sequentially from both available caches.
     *
     * @return Snapshot or <code>null</code> when absent.
     */
    public Snapshot getSnapshot(String key) {
        // A blank key returns null without touching either cache; the caller owns any returned
        // snapshot and must close it, as the copy in put does.
        Snapshot snapshot = null;
        if (!Strings.isBlank(key)) {
            snapshot = getSnapshotFromFirstLvCache(key);
            if (snapshot == null) {
                snapshot = getSnapshotFromSecondLvCache(key);
            }
        }
        return snapshot;
    }

    private Snapshot getSnapshotFromFirstLvCache(String key) {
        return getSnapshot(key, mFirstLvCache);
    }

    private Snapshot getSnapshotFromSecondLvCache(String key) {
        return isSecondLvCacheAvailable() ? getSnapshot(key, mSecondLvCache) : null;
    }

    private Snapshot getSnapshot(String key, DiskLruCache diskLruCache) {
        // Unlike get, this returns the snapshot still open because the caller reads from it;
        // failures are logged and give null.
        Snapshot snapshot = null;

        try {
            snapshot = diskLruCache.get(sanitizeKey(key));
        } catch (IOException e) {
            Timber.w(e, "Unable to get entry from disk cache. key: %s", key);
        } catch (Exception e) {
            Timber.w(e, "Unable to get entry from disk cache. key: %s", key);
        } catch (OutOfMemoryError e) {
            Timber.w(e, "Unable to get entry from disk cache. key: %s", key);
        }

        return snapshot;
    }

    private void putSecondLvCacheQuietly(String key, V newValue, int priority) {
        if (isSecondLvCacheAvailable()) {
            putQuietly(key, newValue, priority, mSecondLvCache);
        }
    }

    private void putQuietly(String key, V newValue, int priority, DiskLruCache diskLruCache) {
        // Serializes newValue into value 0 and commits. A null editor means the entry could not be
        // opened for editing, and the write is skipped. Only IOException is caught, so a runtime
        // exception from the converter propagates after the finally block aborts the edit.
        DiskLruCache.Editor editor = null;
        OutputStream out = null;

        try {
            editor = diskLruCache.edit(sanitizeKey(key), priority);
            if (editor != null) {
                out = editor.newOutputStream(0);
                mConverter.toStream(newValue, out);
                editor.commit();
            }

        } catch (IOException e) {
            Timber.w(e, "Unable to put entry to disk cache. key: %s", key);
        } finally {
            IOUtils.closeQuietly(out);
            quietlyAbortUnlessCommitted(editor);
        }
    }

    /**
     * Adds a new entry to the first level cache. If the second level cache is available,
     * the entry is then copied to it asynchronously.
     *
     * @param key         Record key.
     * @param in          Input stream. It is closed after writing.
     * @param putCallback Called once the second level write has finished, may be <code>null</code>.
     */
    public final void put(final String key, final InputStream in, final int priority, final PutCallback putCallback) {
        // With a blank key or a null stream the call does nothing, and the stream is not closed in
        // that case.
        if (!Strings.isBlank(key) && in != null) {
            // Runs synchronously on the calling thread and closes in before any second-level work
            // starts.
            putFirstLvCacheQuietly(key, in, priority);
            if (isSecondLvCacheAvailable()) {
                // The copy rereads the entry just written through getSnapshot on the disk-caching
                // scheduler, so it does not need the caller's stream.
                Async.fromCallable(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        Snapshot snapshot = getSnapshot(key);
                        // A null snapshot means the first-level write did not land; nothing is
                        // copied, but the callable still returns and onNext still runs the
                        // callback.
                        if (snapshot != null) {
                            try {
                                final InputStream in = snapshot.getInputStream(0);
                                if (in != null) {
                                    putSecondLvCacheQuietly(key, in, priority);
                                }
                            } finally {
                                // Releases the snapshot whether or not the copy succeeded;
                                // putQuietly closes the inner stream itself.
                                IOUtils.closeQuietly(snapshot);
                            }
                        }

                        return null;
                    }
                }, PhotoPlatformSchedulers.diskCaching()).subscribe(new OneshotErrorlessObserver<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        if (putCallback != null) {
                            putCallback.onFinish();
                        }
                    }
                });
            }
        }
    }


    public final void put(String key, InputStream in, int priority) {
        put(key, in, priority, null);
    }

    private void putFirstLvCacheQuietly(String key, InputStream in, int priority) {
        putQuietly(key, in, priority, mFirstLvCache);
    }

    private void putSecondLvCacheQuietly(String key, InputStream in, int priority) {
        if (isSecondLvCacheAvailable()) {
            putQuietly(key, in, priority, mSecondLvCache);
        }
    }

    private void putQuietly(String key, InputStream in, int priority, DiskLruCache diskLruCache) {
        // Copies the stream byte for byte into value 0 and commits. The finally block closes in on
        // every path, including a null editor or a failed copy, which is what lets put promise
        // that the stream is closed.
        DiskLruCache.Editor editor = null;
        OutputStream out = null;

        try {
            editor = diskLruCache.edit(sanitizeKey(key), priority);
            if (editor != null) {
                out = editor.newOutputStream(0);
                IOUtils.copy(in, out);
                editor.commit();
            }

        } catch (IOException e) {
            Timber.w(e, "Unable to put entry to disk cache. key: %s", key);
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
            quietlyAbortUnlessCommitted(editor);
        }
    }

    private static void quietlyAbortUnlessCommitted(DiskLruCache.Editor editor) {
        // Rolls back an edit that never reached commit so the entry is not left locked; after a
        // commit it does nothing. Exceptions are ignored so this cleanup cannot replace the
        // outcome of the write.
        if (editor != null) {
            try {
                editor.abortUnlessCommitted();
            } catch (Exception e) {
                // Ignore, optional cleanup.
            }
        }
    }

    public boolean isInCache(String key) {
        // A blank key is reported absent without throwing; otherwise the sanitized key is checked
        // in the first level, and also in the second when that level is available.
        boolean result = false;
        if (!Strings.isBlank(key)) {
            key = sanitizeKey(key);
            if (!isSecondLvCacheAvailable()) {
                result = mFirstLvCache.isInCache(key);
            } else {
                if (mFirstLvCache.isInCache(key)
                        || mSecondLvCache.isInCache(key)) {
                    result = true;
                }
            }
        }
        return result;
    }

    public final void remove(String key) {
        // Each level logs its own IOException, so a failure in the first level does not stop
        // removal from the second.
        if (!Strings.isBlank(key)) {
            removeFromFirstLvCacheQuietly(sanitizeKey(key));
            removeFromSecondLvCacheQuietly(sanitizeKey(key));
        }
    }

    private void removeFromFirstLvCacheQuietly(String key) {
        try {
            mFirstLvCache.remove(key);
        } catch (IOException e) {
            Timber.w(e, "Unable to remove entry from first level cache. key: %s", key);
        }
    }

    private void removeFromSecondLvCacheQuietly(String key) {
        if (isSecondLvCacheAvailable()) {
            try {
                mSecondLvCache.remove(key);
            } catch (IOException e) {
                Timber.w(e, "Unable to remove entry from second level cache. key: %s", key);
            }
        }
    }

    String sanitizeKey(String key) {
        // Throws on a blank key, which is why public methods check isBlank first. Outside
        // production builds the key is returned unchanged, so "photo_1" stays "photo_1". In
        // production it becomes the decimal string of Hashes.positive applied to key.hashCode(),
        // so keys with equal hash codes share one entry.
        if (Strings.isBlank(key)) {
            throw new IllegalArgumentException("Key should not be blank.");
        }

        // Keys are hashed only in production builds.
        return Applications.isForProductionRelease()
            ? Integer.toString(Hashes.positive(key.hashCode(), Integer.MAX_VALUE)) : key;
    }

    /** Copies an entry from the first level cache into the second level cache. */
    static class FirstToSecondLvCopier implements Callable<Void> {

        /**
         * All three fields must be assigned before call runs; cache is dereferenced without a null
         * check.
         */
        TwoLevelDiskCache cache;
        String key;
        int priority;

        @Override
        public Void call() throws Exception {
            // Decodes the first-level entry and re-encodes it into the second level through the
            // converter; the raw cache type makes the value an Object, which matches the V
            // overload of putSecondLvCacheQuietly.
            Object cachedValue = cache.getFromFirstLvCache(key);
            if (cachedValue != null) {
                cache.putSecondLvCacheQuietly(key, cachedValue, priority);
            }
            return null;
        }
    }
}
