/*
 * Tracks the first sync of one external source and posts ServiceSyncProgressEvent objects on the
 * EventBus. start() seeds the synced count once from the content provider, using a statistics
 * count plus the stored document keys. After that, update() raises the count by one for each new
 * document key. setTotalDocsAndVersion() stores a target total and version in local settings. A
 * sync is complete when the count reaches the total, the highest seen version reaches the target,
 * or the saved first-synced flag is already set. Once complete, that flag is saved and start() and
 * update() stop posting until a changed setEnabled() value calls reset().
 */
package com.drarevio.mercury.service.sync.progress;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;

import com.drarevio.mercury.data.api.model.document.Document;
import com.drarevio.mercury.data.api.model.document.photo.PhotoDocumentResponse;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.data.prefs.BooleanLocalSetting;
import com.drarevio.mercury.data.prefs.IntLocalSetting;
import com.drarevio.mercury.provider.PhotoPlatformContract;
import com.drarevio.mercury.util.IOUtils;
import com.google.common.collect.Sets;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import java.util.HashSet;

import timber.log.Timber;

public class ServiceProgressUpdater implements ProgressUpdater {

    private final EventBus mEventBus;
    private final ContentResolver mContentResolver;
    /**
     * Holds the keys already counted, so a repeated document, or one stored before setup, adds to
     * mSyncedNum only once.
     */
    private final HashSet<String> mDocKeys;
    private final ExternalType mType;
    private final IntLocalSetting mTotalDocs;
    private final IntLocalSetting mTotalDocsVersion;
    private final BooleanLocalSetting mFirstSynced;
    private final BooleanLocalSetting mSyncEnabled;
    private int mSyncedNum;
    /**
     * The highest version seen by update(), or the last non-zero value passed to complete(); it is
     * compared against the stored target version.
     */
    private int mLastDocVersion;
    /**
     * The last built event, kept so replay() can post it again; it is null before the first event
     * and after reset().
     */
    private ServiceSyncProgressEvent mLastEvent;
    /**
     * Posts every Nth update; getSamplingInterval() shows how N follows the total.
     */
    private int mSampling;
    private boolean mSetupReady;

    public ServiceProgressUpdater(ExternalType type, ContentResolver cr, EventBus eventBus
            , IntLocalSetting totalDocs, IntLocalSetting versionTotal, BooleanLocalSetting firstSynced, BooleanLocalSetting syncEnabled) {
        this.mType = type;
        this.mContentResolver = cr;
        this.mEventBus = eventBus;
        this.mDocKeys = Sets.newHashSet();
        this.mTotalDocs = totalDocs;
        this.mTotalDocsVersion = versionTotal;
        this.mFirstSynced = firstSynced;
        this.mSyncEnabled = syncEnabled;
        // Uses whatever total is already stored; setTotalDocsAndVersion() recomputes it when it
        // stores a new total.
        this.mSampling = getSamplingInterval();
    }

    @DebugLog
    public synchronized void setEnabled(boolean enabled) {
        boolean isEnabled = mSyncEnabled.get();
        // Only a real change resets, so calling with the current value keeps the counters and the
        // stored totals.
        if (isEnabled != enabled) {
            reset();
            this.mSyncEnabled.set(enabled);
        }
    }

    /**
     * Takes synced from the in-memory count and total from the stored setting; each caller sets
     * the state.
     */
    private ServiceSyncProgressEvent.Builder newEvent() {
        return new ServiceSyncProgressEvent.Builder(mType)
                .setSynced(mSyncedNum)
                .setTotal(mTotalDocs.get());
    }

    @DebugLog
    public void start() {
        // Nothing is posted while disabled or once the first sync has been saved as done.
        if (mSyncEnabled.isFalse()) return;
        if (mFirstSynced.isTrue()) return;

        // Setup once.
        if (!mSetupReady) {
            setup();
        }

        ServiceSyncProgressEvent event = newEvent()
                .setState(isSyncCompleted() ? 2 : 1)
                .build();
        mEventBus.post(event);
        mLastEvent = event;
    }


    public void update(PhotoDocumentResponse response) {
        if (mSyncEnabled.isFalse()) return;

        Document doc = null;
        // A response without success data or without a document is ignored and changes no
        // counters.
        if (response.success != null) {
            doc = response.success.docData;
        }
        if (doc == null) return;

        // Remember max version
        int version = response.success.version;
        // Keeps the maximum, so out-of-order responses never lower the version that
        // isSyncedOverTotalVersion() checks.
        if (version > mLastDocVersion) {
            mLastDocVersion = version;
        }

        // This runs before the first-synced check, so keys and the count keep growing after the
        // first sync has completed.
        if (!mDocKeys.contains(doc.docKey)) {
            mDocKeys.add(doc.docKey);
            mSyncedNum++;
        }

        // Skip other steps if first sync already completed.
        if (mFirstSynced.isTrue()) return;

        // Only the count check is used here, not the version check; reaching the total saves the
        // first-synced flag, so later calls return early above.
        boolean completed = isSyncedNumberOverTotal();
        if (completed) {
            mFirstSynced.set(true);
        }
        ServiceSyncProgressEvent event = newEvent()
                .setState(completed ? 2 : 1)
                .build();
        // Posts on the first of every mSampling updates: with mSampling 3, that is at counts 1, 4
        // and 7. Because x % 1 is always 0, mSampling 1 needs its own test to post every update.
        // The completing update is always posted.
        if (mSyncedNum %mSampling == 1
                || mSampling == 1
                || completed) {
            mEventBus.post(event);
        }

        // save the last event for replay.
        mLastEvent = event;

    }

    public void complete(int version) {
        if (mSyncEnabled.isFalse()) return;

        // Zero leaves the version as it is; any other value replaces it, even one lower than the
        // maximum seen by update().
        if (version != 0) {
            mLastDocVersion = version;
        }

        // Unlike start() and update(), an unfinished sync here gets state 0 rather than 1.
        ServiceSyncProgressEvent event = newEvent()
                .setState(isSyncCompleted() ? 2 : 0)
                .build();
        // success of sync completely.
        if (mFirstSynced.isFalse() && event.state == 2) {
            mFirstSynced.set(true);
        }
        mEventBus.post(event);
        mLastEvent = event;
    }

    public void fail(int errorCode) {
        if (mSyncEnabled.isFalse()) return;

        // Builds the same event as complete(), but leaves the stored version untouched.
        ServiceSyncProgressEvent event = newEvent()
                .setState(isSyncCompleted() ? 2 : 0)
                .build();
        // success of sync completely.
        if (mFirstSynced.isFalse() && event.state == 2) {
            mFirstSynced.set(true);
        }
        mEventBus.post(event);
        mLastEvent = event;
    }

    /**
     * Any one condition is enough; the saved first-synced flag short-circuits the other two.
     */
    private boolean isSyncCompleted() {
        return mFirstSynced.isTrue()
                || isSyncedNumberOverTotal()
                || isSyncedOverTotalVersion();
    }

    private boolean isSyncedNumberOverTotal() {
        int total = mTotalDocs.get();
        // A total of -1 never counts as complete, but a stored total of 0 does, since any count is
        // at least 0.
        return mSyncedNum >= total && total > -1;
    }

    private boolean isSyncedOverTotalVersion() {
        int total = mTotalDocsVersion.get();
        Timber.d("versions: current=%d, target=%d", mLastDocVersion, total);
        // A target of -1 is skipped; for example, target 40 passes once a version of 40 or higher
        // has been seen.
        return total != -1
                && mLastDocVersion >= total;
    }

    /**
     * The count comes from the statistics row first; the stored keys are then loaded so that
     * update() does not count those documents a second time.
     */
    private synchronized void setup() {
        mSyncedNum = querySyncedDocsNumber();
        preLoadSyncedDocs();
        mSetupReady = true;
    }

    @DebugLog
    public synchronized void setTotalDocsAndVersion(int totalDocs, int version) {
        if (mSyncEnabled.isFalse()) return;

        // A value of -1 keeps the stored setting, so a caller can change only one of the two.
        if (totalDocs != -1) {
            mTotalDocs.set(totalDocs);
        }

        if (version != -1) {
            mTotalDocsVersion.set(version);
        }
        // Recomputed because the interval depends on the total just stored.
        mSampling = getSamplingInterval();

        // With no previous event, one is rebuilt from stored settings so its state can be carried
        // over.
        if (mLastEvent == null) {
            mLastEvent = createLastEvent();
        }

        ServiceSyncProgressEvent event = newEvent()
                .setState(isSyncCompleted()? 2 : mLastEvent.state)
                .build();
        // success of sync completely.
        if (mFirstSynced.isFalse() && event.state == 2) {
            mFirstSynced.set(true);
        }
        mEventBus.post(event);
        mLastEvent = event;
    }

    /**
     * Reads the first column of this source type's statistics row; a null cursor, no row or any
     * exception gives 0.
     */
    private int querySyncedDocsNumber() {
        Cursor cursor = null;
        try {
            cursor = mContentResolver.query(
                            ContentUris.withAppendedId(PhotoPlatformContract.Statistics.CONTENT_URI, mType.getIntValue()),
                            new String[]{"count"},
                            null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            return 0;
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        return 0;
    }

    /**
     * Adds the key of every document row whose source_type equals this source type's int value.
     */
    private void preLoadSyncedDocs() {
        Cursor cursor = null;
        try {
            cursor = mContentResolver.query(
                            PhotoPlatformContract.Documents.CONTENT_URI,
                            new String[]{"dockey"},
                            "source_type=?",
                            new String[]{String.valueOf(mType.getIntValue())},
                            null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    mDocKeys.add(cursor.getString(0));
                } while(cursor.moveToNext());
            }
        } catch (Exception e) {
            // Keep whatever keys were loaded so far.
        } finally {
            IOUtils.closeQuietly(cursor);
        }
    }

    /**
     * A total of 250 gives 2, 150 gives 1 and 50 gives 1; a total of 0 or below gives 10.
     */
    private int getSamplingInterval() {
        int total = mTotalDocs.get();
        if (total <= 0) {
            return 10;
        }

        return total < 100 ? 1 : total / 100;
    }

    private ServiceSyncProgressEvent createLastEvent() {
        ServiceSyncProgressEvent.Builder builder = new ServiceSyncProgressEvent.Builder(mType)
                .setTotal(mTotalDocs.get());
        // When the first sync is already saved as done, the state is 2 and synced stays 0 because
        // it is never set.
        if (mFirstSynced.isTrue()) {
            builder.setState(2);
        } else if (mTotalDocs.get() > 0) {
            int syncedNum = querySyncedDocsNumber();
            builder.setState(isSyncCompleted() || syncedNum >= mTotalDocs.get() ? 2 : 0)
                    .setSynced(syncedNum);
        }
        return builder.build();
    }

    /**
     * Posts the last event again, or one rebuilt from stored settings if none exists yet.
     */
    public synchronized void replay() {
        if (mSyncEnabled.isFalse()) return;

        if (mLastEvent == null) {
            mLastEvent = createLastEvent();
        }
        mEventBus.post(mLastEvent);
    }

    /**
     * Clears the in-memory counters and removes the stored first-synced flag, total and target
     * version, but leaves the enabled flag alone. Because mSetupReady becomes false, the next
     * start() queries the provider again.
     */
    public synchronized void reset() {
        this.mSyncedNum = 0;
        this.mLastDocVersion = 0;
        this.mLastEvent = null;
        this.mFirstSynced.remove();
        this.mTotalDocs.remove();
        this.mTotalDocsVersion.remove();
        this.mDocKeys.clear();
        this.mSetupReady = false;
    }
}
