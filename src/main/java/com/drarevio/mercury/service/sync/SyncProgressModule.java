/*
 * Wires one ServiceProgressUpdater per external service into the Dagger object graph. Each updater
 * is built from an ExternalType constant plus four settings kept in the SharedPreferences
 * qualified as @SyncPreferences: a total-documents int, a sync-version int, a first-sync boolean
 * and a sync-enabled boolean. The updater providers receive those settings from the providers
 * further down, matched by per-service qualifier and by type. Every provider is @Singleton, so an
 * updater and any other injection point asking for the same qualifier and type share one instance.
 * ContentResolver, EventBus and the preferences are bound elsewhere in the graph.
 */
package com.drarevio.mercury.service.sync;

import android.content.ContentResolver;
import android.content.SharedPreferences;

import com.drarevio.mercury.data.SyncPreferences;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.data.prefs.BooleanLocalSetting;
import com.drarevio.mercury.data.prefs.IntLocalSetting;
import com.drarevio.mercury.service.sync.progress.DropboxEnabled;
import com.drarevio.mercury.service.sync.progress.DropboxProgress;
import com.drarevio.mercury.service.sync.progress.DropboxSyncVersion;
import com.drarevio.mercury.service.sync.progress.FacebookEnabled;
import com.drarevio.mercury.service.sync.progress.FacebookProgress;
import com.drarevio.mercury.service.sync.progress.FacebookSyncVersion;
import com.drarevio.mercury.service.sync.progress.FlickrEnabled;
import com.drarevio.mercury.service.sync.progress.FlickrProgress;
import com.drarevio.mercury.service.sync.progress.FlickrSyncVersion;
import com.drarevio.mercury.service.sync.progress.GDriveEnabled;
import com.drarevio.mercury.service.sync.progress.GDriveProgress;
import com.drarevio.mercury.service.sync.progress.GDriveSyncVersion;
import com.drarevio.mercury.service.sync.progress.InstagramEnabled;
import com.drarevio.mercury.service.sync.progress.InstagramProgress;
import com.drarevio.mercury.service.sync.progress.InstagramSyncVersion;
import com.drarevio.mercury.service.sync.progress.OneDriveEnabled;
import com.drarevio.mercury.service.sync.progress.OneDriveProgress;
import com.drarevio.mercury.service.sync.progress.OneDriveSyncVersion;
import com.drarevio.mercury.service.sync.progress.PicasaEnabled;
import com.drarevio.mercury.service.sync.progress.PicasaProgress;
import com.drarevio.mercury.service.sync.progress.PicasaSyncVersion;
import com.drarevio.mercury.service.sync.progress.ServiceProgressUpdater;

import dagger.Provides;

import de.greenrobot.event.EventBus;

import javax.inject.Singleton;

@dagger.Module(
        complete = false,
        library = true
)
public class SyncProgressModule {
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Progress Updaters
    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Provides @Singleton @FacebookProgress
    ServiceProgressUpdater provideFacebookUpdater(ContentResolver contentResolver,
            EventBus bus, @FacebookProgress IntLocalSetting totalDocsSetting,
            @FacebookSyncVersion IntLocalSetting syncVersionSetting, @FacebookProgress BooleanLocalSetting firstSyncSetting,
            @FacebookEnabled BooleanLocalSetting syncEnabledSetting) {
        // @FacebookProgress appears on both an IntLocalSetting and a BooleanLocalSetting
        // parameter, and Dagger tells them apart by type: they bind to the total-docs provider and
        // the first-sync-flag provider. The constructor takes two IntLocalSettings and two
        // BooleanLocalSettings by position. Swapping totalDocsSetting with syncVersionSetting, or
        // firstSyncSetting with syncEnabledSetting, would still compile but would mix up the
        // stored values.
        return new ServiceProgressUpdater(ExternalType.FACEBOOK, contentResolver,
                bus, totalDocsSetting, syncVersionSetting, firstSyncSetting, syncEnabledSetting);
    }
    /**
     * Same shape as the Facebook provider. All four qualifiers on the parameters must belong to
     * the same service as the ExternalType passed below; otherwise the updater would report for
     * one service while reading another's settings.
     */
    @Provides @Singleton @DropboxProgress
    ServiceProgressUpdater provideDropboxUpdater(ContentResolver contentResolver,
            EventBus bus, @DropboxProgress IntLocalSetting totalDocsSetting,
            @DropboxSyncVersion IntLocalSetting syncVersionSetting, @DropboxProgress BooleanLocalSetting firstSyncSetting,
            @DropboxEnabled BooleanLocalSetting syncEnabledSetting) {
        // ExternalType.DROPBOX is the only constructor argument that is not an injected setting or
        // shared dependency. It is what distinguishes this updater from the others.
        return new ServiceProgressUpdater(ExternalType.DROPBOX, contentResolver,
                bus, totalDocsSetting, syncVersionSetting, firstSyncSetting, syncEnabledSetting);
    }
    /**
     * Google Drive's settings arrive through the GDrive qualifiers, which resolve to the gdrive_*
     * preference keys defined below.
     */
    @Provides @Singleton @GDriveProgress
    ServiceProgressUpdater provideGDriveUpdater(ContentResolver contentResolver,
            EventBus bus, @GDriveProgress IntLocalSetting totalDocsSetting,
            @GDriveSyncVersion IntLocalSetting syncVersionSetting, @GDriveProgress BooleanLocalSetting firstSyncSetting,
            @GDriveEnabled BooleanLocalSetting syncEnabledSetting) {
        // All seven updaters receive the same singleton ContentResolver and EventBus; only the
        // type and the four settings differ.
        return new ServiceProgressUpdater(ExternalType.GDRIVE, contentResolver,
                bus, totalDocsSetting, syncVersionSetting, firstSyncSetting, syncEnabledSetting);
    }
    @Provides @Singleton @FlickrProgress
    ServiceProgressUpdater provideFlickrUpdater(ContentResolver contentResolver,
            EventBus bus, @FlickrProgress IntLocalSetting totalDocsSetting,
            @FlickrSyncVersion IntLocalSetting syncVersionSetting, @FlickrProgress BooleanLocalSetting firstSyncSetting,
            @FlickrEnabled BooleanLocalSetting syncEnabledSetting) {
        // Flickr is wired to the flickr_* keys through its own four qualifiers.
        return new ServiceProgressUpdater(ExternalType.FLICKR, contentResolver,
                bus, totalDocsSetting, syncVersionSetting, firstSyncSetting, syncEnabledSetting);
    }
    @Provides @Singleton @InstagramProgress
    ServiceProgressUpdater provideInstagramUpdater(ContentResolver contentResolver,
            EventBus bus, @InstagramProgress IntLocalSetting totalDocsSetting,
            @InstagramSyncVersion IntLocalSetting syncVersionSetting, @InstagramProgress BooleanLocalSetting firstSyncSetting,
            @InstagramEnabled BooleanLocalSetting syncEnabledSetting) {
        // Instagram is wired to the instagram_* keys through its own four qualifiers.
        return new ServiceProgressUpdater(ExternalType.INSTAGRAM, contentResolver,
                bus, totalDocsSetting, syncVersionSetting, firstSyncSetting, syncEnabledSetting);
    }
    @Provides @Singleton @OneDriveProgress
    ServiceProgressUpdater provideOneDriveUpdater(ContentResolver contentResolver,
            EventBus bus, @OneDriveProgress IntLocalSetting totalDocsSetting,
            @OneDriveSyncVersion IntLocalSetting syncVersionSetting, @OneDriveProgress BooleanLocalSetting firstSyncSetting,
            @OneDriveEnabled BooleanLocalSetting syncEnabledSetting) {
        // OneDrive is wired to the onedrive_* keys through its own four qualifiers.
        return new ServiceProgressUpdater(ExternalType.ONEDRIVE, contentResolver,
                bus, totalDocsSetting, syncVersionSetting, firstSyncSetting, syncEnabledSetting);
    }
    @Provides @Singleton @PicasaProgress
    ServiceProgressUpdater providePicasaUpdater(ContentResolver contentResolver,
            EventBus bus, @PicasaProgress IntLocalSetting totalDocsSetting,
            @PicasaSyncVersion IntLocalSetting syncVersionSetting, @PicasaProgress BooleanLocalSetting firstSyncSetting,
            @PicasaEnabled BooleanLocalSetting syncEnabledSetting) {
        // Picasa is the last of the seven updaters. A new service needs a provider like this one
        // plus all four setting providers with fresh qualifiers, or the updater's parameters have
        // no binding.
        return new ServiceProgressUpdater(ExternalType.PICASA, contentResolver,
                bus, totalDocsSetting, syncVersionSetting, firstSyncSetting, syncEnabledSetting);
    }

    // Total docs
    @Provides @Singleton @FacebookProgress
    IntLocalSetting provideFacebookTotalDocs(@SyncPreferences SharedPreferences preferences) {
        // Every setting in this module lives in the one @SyncPreferences file, so each key string
        // must stay unique across services. Renaming a key leaves the value already saved under
        // the old name unread. Each int setting here is constructed with -1 as its third argument.
        return new IntLocalSetting(preferences, "facebook_total_docs", -1);
    }
    @Provides @Singleton @DropboxProgress
    IntLocalSetting provideDropboxTotalDocs(@SyncPreferences SharedPreferences preferences) {
        return new IntLocalSetting(preferences, "dropbox_total_docs", -1);
    }
    @Provides @Singleton @GDriveProgress
    IntLocalSetting provideGDriveTotalDocs(@SyncPreferences SharedPreferences preferences) {
        // The key prefix for Google Drive is gdrive, which the version and flag keys below also
        // use.
        return new IntLocalSetting(preferences, "gdrive_total_docs", -1);
    }
    @Provides @Singleton @FlickrProgress
    IntLocalSetting provideFlickrTotalDocs(@SyncPreferences SharedPreferences preferences) {
        return new IntLocalSetting(preferences, "flickr_total_docs", -1);
    }
    @Provides @Singleton @InstagramProgress
    IntLocalSetting provideInstagramTotalDocs(@SyncPreferences SharedPreferences preferences) {
        // The key follows the same <service>_total_docs pattern as the others.
        return new IntLocalSetting(preferences, "instagram_total_docs", -1);
    }
    @Provides @Singleton @OneDriveProgress
    IntLocalSetting provideOneDriveTotalDocs(@SyncPreferences SharedPreferences preferences) {
        return new IntLocalSetting(preferences, "onedrive_total_docs", -1);
    }
    @Provides @Singleton @PicasaProgress
    IntLocalSetting providePicasaTotalDocs(@SyncPreferences SharedPreferences preferences) {
        // This is the last total-docs binding. Together with the others, it is injected only
        // through the matching updater provider in this module.
        return new IntLocalSetting(preferences, "picasa_total_docs", -1);
    }

    // Sync Versions
    @Provides @Singleton @FacebookSyncVersion
    IntLocalSetting provideFacebookSyncVersion(@SyncPreferences SharedPreferences preferences) {
        // Sync versions need their own qualifier family because they share the IntLocalSetting
        // type with the total-docs binding. Reusing @FacebookProgress here would create a
        // duplicate binding for the same qualifier and type.
        return new IntLocalSetting(preferences, "facebook_version", -1);
    }
    @Provides @Singleton @DropboxSyncVersion
    IntLocalSetting provideDropboxSyncVersion(@SyncPreferences SharedPreferences preferences) {
        // Dropbox's version is stored under dropbox_version, which is separate from
        // dropbox_total_docs even though both are IntLocalSettings.
        return new IntLocalSetting(preferences, "dropbox_version", -1);
    }
    @Provides @Singleton @GDriveSyncVersion
    IntLocalSetting provideGDriveSyncVersion(@SyncPreferences SharedPreferences preferences) {
        return new IntLocalSetting(preferences, "gdrive_version", -1);
    }
    @Provides @Singleton @FlickrSyncVersion
    IntLocalSetting provideFlickrSyncVersion(@SyncPreferences SharedPreferences preferences) {
        // Like every int setting here, this is constructed with -1 as its third argument.
        return new IntLocalSetting(preferences, "flickr_version", -1);
    }
    @Provides @Singleton @InstagramSyncVersion
    IntLocalSetting provideInstagramSyncVersion(@SyncPreferences SharedPreferences preferences) {
        return new IntLocalSetting(preferences, "instagram_version", -1);
    }
    @Provides @Singleton @OneDriveSyncVersion
    IntLocalSetting provideOneDriveSyncVersion(@SyncPreferences SharedPreferences preferences) {
        // OneDrive's version key follows the <service>_version pattern.
        return new IntLocalSetting(preferences, "onedrive_version", -1);
    }
    @Provides @Singleton @PicasaSyncVersion
    IntLocalSetting providePicasaSyncVersion(@SyncPreferences SharedPreferences preferences) {
        // Picasa's version binding completes the sync-version family.
        return new IntLocalSetting(preferences, "picasa_version", -1);
    }

    // Has First Sync
    @Provides @Singleton @FacebookProgress
    BooleanLocalSetting provideFacebookFirstSyncFlag(@SyncPreferences SharedPreferences preferences) {
        // The first-sync flag reuses @FacebookProgress without clashing, because no other
        // BooleanLocalSetting carries that qualifier. No default is passed, so its value when
        // facebook_synced is absent is whatever BooleanLocalSetting applies.
        return new BooleanLocalSetting(preferences, "facebook_synced");
    }
    @Provides @Singleton @DropboxProgress
    BooleanLocalSetting provideDropboxFirstSyncFlag(@SyncPreferences SharedPreferences preferences) {
        // Dropbox's first-sync flag is stored under dropbox_synced.
        return new BooleanLocalSetting(preferences, "dropbox_synced");
    }
    @Provides @Singleton @GDriveProgress
    BooleanLocalSetting provideGDriveFirstSyncFlag(@SyncPreferences SharedPreferences preferences) {
        return new BooleanLocalSetting(preferences, "gdrive_synced");
    }
    @Provides @Singleton @FlickrProgress
    BooleanLocalSetting provideFlickrFirstSyncFlag(@SyncPreferences SharedPreferences preferences) {
        // Flickr's first-sync flag is stored under flickr_synced and shares its qualifier with
        // flickr_total_docs.
        return new BooleanLocalSetting(preferences, "flickr_synced");
    }
    @Provides @Singleton @InstagramProgress
    BooleanLocalSetting provideInstagramFirstSyncFlag(@SyncPreferences SharedPreferences preferences) {
        return new BooleanLocalSetting(preferences, "instagram_synced");
    }
    @Provides @Singleton @OneDriveProgress
    BooleanLocalSetting provideOneDriveFirstSyncFlag(@SyncPreferences SharedPreferences preferences) {
        // OneDrive's first-sync flag is stored under onedrive_synced.
        return new BooleanLocalSetting(preferences, "onedrive_synced");
    }
    @Provides @Singleton @PicasaProgress
    BooleanLocalSetting providePicasaFirstSyncFlag(@SyncPreferences SharedPreferences preferences) {
        // This is the last first-sync flag. It reaches ServiceProgressUpdater as its
        // firstSyncSetting argument.
        return new BooleanLocalSetting(preferences, "picasa_synced");
    }

    // Sync enabled
    @Provides @Singleton @FacebookEnabled
    BooleanLocalSetting provideFacebookSyncEnable(@SyncPreferences SharedPreferences preferences) {
        // Enabled flags need a separate qualifier family for the same reason as sync versions: a
        // BooleanLocalSetting bound to @FacebookProgress already exists as the first-sync flag.
        return new BooleanLocalSetting(preferences, "facebook_sync_enabled");
    }
    @Provides @Singleton @DropboxEnabled
    BooleanLocalSetting provideDropboxSyncEnable(@SyncPreferences SharedPreferences preferences) {
        // Dropbox's enabled flag is stored under dropbox_sync_enabled.
        return new BooleanLocalSetting(preferences, "dropbox_sync_enabled");
    }
    @Provides @Singleton @GDriveEnabled
    BooleanLocalSetting provideGDriveSyncEnable(@SyncPreferences SharedPreferences preferences) {
        return new BooleanLocalSetting(preferences, "gdrive_sync_enabled");
    }
    @Provides @Singleton @FlickrEnabled
    BooleanLocalSetting provideFlickrSyncEnable(@SyncPreferences SharedPreferences preferences) {
        // Flickr's enabled flag is stored under flickr_sync_enabled.
        return new BooleanLocalSetting(preferences, "flickr_sync_enabled");
    }
    @Provides @Singleton @InstagramEnabled
    BooleanLocalSetting provideInstagramSyncEnable(@SyncPreferences SharedPreferences preferences) {
        return new BooleanLocalSetting(preferences, "instagram_sync_enabled");
    }
    @Provides @Singleton @OneDriveEnabled
    BooleanLocalSetting provideOneDriveSyncEnable(@SyncPreferences SharedPreferences preferences) {
        // OneDrive's enabled flag is stored under onedrive_sync_enabled.
        return new BooleanLocalSetting(preferences, "onedrive_sync_enabled");
    }
    @Provides @Singleton @PicasaEnabled
    BooleanLocalSetting providePicasaSyncEnable(@SyncPreferences SharedPreferences preferences) {
        // Picasa's enabled flag closes the set of 28 settings: seven services with four settings
        // each, all in the same @SyncPreferences file.
        return new BooleanLocalSetting(preferences, "picasa_sync_enabled");
    }
}
