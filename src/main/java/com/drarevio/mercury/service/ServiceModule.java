package com.drarevio.mercury.service;

import android.app.Application;
import android.content.SharedPreferences;

import com.drarevio.mercury.data.SyncPreferences;
import com.drarevio.mercury.data.api.LocalServerService;
import com.drarevio.mercury.data.prefs.BooleanLocalSetting;
import com.drarevio.mercury.data.prefs.IntLocalSetting;
import com.drarevio.mercury.data.prefs.StringLocalSetting;
import com.drarevio.mercury.service.crawler.CrawlerRequestTask;
import com.drarevio.mercury.service.crawler.CrawlerRequestTaskConverter;
import com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue;
import com.drarevio.mercury.service.gcm.GcmNotificationSetter;
import com.drarevio.mercury.service.gcm.SenderId;
import com.drarevio.mercury.service.sync.ContinueSyncing;
import com.drarevio.mercury.service.sync.NextSyncCursor;
import com.drarevio.mercury.service.sync.NextSyncSinceVersion;
import com.drarevio.mercury.service.sync.NextSyncToVersion;
import com.drarevio.mercury.service.sync.SyncProgressModule;
import com.drarevio.mercury.service.sync.SyncScheduled;
import com.drarevio.mercury.service.sync.SyncServiceRunning;

import dagger.Provides;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Singleton;

/**
 * State of the background services: the crawler request queues, the document sync flags and
 * cursor, and push registration. The sync state lives in the sync_progress preferences next to
 * the per-service progress of SyncProgressModule.
 */
@dagger.Module(
        complete = false,
        library = true,
        includes = {
                SyncProgressModule.class
        }
)
public final class ServiceModule {
    /**
     * Null when the queue file cannot be opened; its users check for that.
     */
    @Provides @Singleton @CrawlerCrawlRequest
    CrawlerRequestTaskQueue provideCrawlRequestQueue(Application app,
            CrawlerRequestTaskConverter converter) {
        return CrawlerRequestTaskQueue.create(app, converter, CrawlerRequestTask.RequestType.CRAWL);
    }

    @Provides @Singleton @CrawlerPurgeRequest
    CrawlerRequestTaskQueue providePurgeRequestQueue(Application app,
            CrawlerRequestTaskConverter converter) {
        return CrawlerRequestTaskQueue.create(app, converter, CrawlerRequestTask.RequestType.PURGE);
    }

    /**
     * Set while a sync runs to ask for another run when it ends; not kept across processes.
     */
    @Provides @Singleton @ContinueSyncing
    AtomicBoolean provideContinueSyncing() {
        return new AtomicBoolean(false);
    }

    @Provides @Singleton @SyncScheduled
    BooleanLocalSetting provideSyncScheduled(@SyncPreferences SharedPreferences preferences) {
        return new BooleanLocalSetting(preferences, "sync_scheduled", false);
    }

    @Provides @Singleton @SyncServiceRunning
    BooleanLocalSetting provideSyncServiceRunning(@SyncPreferences SharedPreferences preferences) {
        return new BooleanLocalSetting(preferences, "sync_service_running", false);
    }

    /**
     * 0 until a sync has completed: the next sync then starts from the first version.
     */
    @Provides @Singleton @NextSyncSinceVersion
    IntLocalSetting provideNextSyncSinceVersion(@SyncPreferences SharedPreferences preferences) {
        return new IntLocalSetting(preferences, "next_sync_since_version", 0);
    }

    /**
     * 0 when the next sync takes its upper bound from the server's first answer.
     */
    @Provides @Singleton @NextSyncToVersion
    IntLocalSetting provideNextSyncToVersion(@SyncPreferences SharedPreferences preferences) {
        return new IntLocalSetting(preferences, "next_sync_to_version", 0);
    }

    /**
     * Empty when no paged sync is under way.
     */
    @Provides @Singleton @NextSyncCursor
    StringLocalSetting provideNextSyncCursor(@SyncPreferences SharedPreferences preferences) {
        return new StringLocalSetting(preferences, "next_sync_cursor", "");
    }

    @Provides @Singleton
    GcmNotificationSetter provideGcmNotificationSetter(Application app, @SenderId String senderId,
            LocalServerService localServerService) {
        return new GcmNotificationSetter(app, senderId, localServerService);
    }
}
