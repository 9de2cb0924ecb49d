/*
 * Supplies app-wide singletons to the object graph: two SharedPreferences files, typed settings
 * stored in the global file, an OkHttpClient with a custom trust manager and interceptor, and the
 * Picasso image loader built on that client. It also provides a memory cache and a two-level
 * bitmap disk cache, both sized from the device memory class, plus Google Analytics objects.
 * Settings, the downloader, Picasso and the tracker are built from other values this module
 * provides, so requesting one of them first builds the values it depends on.
 */
package com.drarevio.mercury.data;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;

import com.drarevio.mercury.R;
import com.drarevio.mercury.data.api.ApiModule;
import com.drarevio.mercury.data.api.HttpInterceptor;
import com.drarevio.mercury.data.api.HttpTrustManager;
import com.drarevio.mercury.data.prefs.BooleanLocalSetting;
import com.drarevio.mercury.data.prefs.GsonLocalSetting;
import com.drarevio.mercury.data.prefs.IntLocalSetting;
import com.drarevio.mercury.service.AppPreviousVersion;
import com.drarevio.mercury.service.ls.ProcessId;
import com.drarevio.mercury.service.user.TokenExpiredInfo;
import com.drarevio.mercury.util.Memory;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import dagger.Provides;

import java.io.File;
import java.io.IOException;

import javax.inject.Singleton;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.commons.io.FileUtils;

import timber.log.Timber;

@dagger.Module(
        complete = false,
        library = true,
        includes = {
                ApiModule.class
        }
)
public final class DataModule {
    @Provides
    @Singleton
    @GlobalPreferences
    SharedPreferences provideSharedPreferences(Application app) {
        // The file is named after the package, and every setting provider below stores its values
        // in it.
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    @Provides
    @Singleton
    @SyncPreferences
    SharedPreferences provideSyncSharedPreferences(Application app) {
        return app.getSharedPreferences("sync_progress", Context.MODE_PRIVATE);
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient(HttpTrustManager httpTrustManager, HttpInterceptor httpInterceptor) {
        OkHttpClient okHttpClient = new OkHttpClient();
        try {
            SSLContext ssl = SSLContext.getInstance("TLS");
            // Passes null key managers and the default SecureRandom; httpTrustManager alone
            // decides which server certificates are accepted.
            ssl.init(null, new TrustManager[]{httpTrustManager}, null);
            okHttpClient.setSslSocketFactory(ssl.getSocketFactory());
            // The interceptor is added inside the try, so if SSLContext setup throws, the catch
            // discards the exception and the client is returned with neither the custom socket
            // factory nor the interceptor.
            okHttpClient.interceptors().add(httpInterceptor);
        } catch (Exception e) {
            // ignore
        }
        return okHttpClient;
    }

    @Provides
    @Singleton
    OkHttpDownloader provideOkHttpDownloader(OkHttpClient okHttpClient) {
        return new OkHttpDownloader(okHttpClient);
    }

    @Provides
    @Singleton
    TwoLevelDiskCache<Bitmap> providePlatformServicesDiskCache(Application app, ActivityManager am, BitmapConverter converter) {
        // Gives 10 MiB per megabyte of memory class, capped at 1000 MiB. A memory class of 64
        // gives 640 MiB (671,088,640 bytes); 128 would give 1280 MiB and is cut to 1,048,576,000.
        // Long arithmetic keeps the product from overflowing before the cap.
        final int cacheSize = (int) Math.min(1024L * 1024 * 1000, 1024L * 1024 * 10 * Memory.getMemoryClass(app, am));
        // Declared outside the try so the IOException handler can log and delete the same
        // directory.
        File cacheDir = null;
        try {
            cacheDir = new File(app.getCacheDir(), "spamtib");
            return new TwoLevelDiskCache<Bitmap>(cacheDir, cacheSize, converter);
        } catch (IOException e) {
            // On IOException the cache directory is deleted and the cache is opened once more. If
            // that also fails, or the first attempt throws any other exception, the method falls
            // through and returns null.
            Timber.d(e, "Failed to open one level disk cache.\nDelete %s.\nTry again!",
                    cacheDir.getAbsolutePath());
            try {
                FileUtils.deleteDirectory(cacheDir);
                return new TwoLevelDiskCache<Bitmap>(cacheDir, cacheSize, converter);
            } catch (Exception e1) {
                Timber.d(e1, "Failed to open one level disk cache.");
            }
        } catch (Exception e) {
            Timber.d(e, "Failed to open one level disk cache.");
        }

        return null;
    }

    @Provides
    @Singleton
    @UseDataPlan
    BooleanLocalSetting provideDataPlanSetting(@GlobalPreferences SharedPreferences preferences) {
        return new BooleanLocalSetting(preferences, "data_plan", false);
    }

    @Provides
    @Singleton
    @UseBatteryPlan
    IntLocalSetting provideBatterySetting(@GlobalPreferences SharedPreferences preferences) {
        IntLocalSetting setting = new IntLocalSetting(preferences, "battery_setting", 0);
        // Each time this provider runs, a stored 2 is rewritten to 1 before any caller sees the
        // setting; a missing value reads as the default 0.
        if (setting.get() == 2) {
            setting.set(1);
            Timber.d("Battery setting is reset from 2 to 1");
        }
        return setting;
    }

    @Provides
    @Singleton
    @TokenExpiredInfo
    GsonLocalSetting provideTokenExpiredInfo(Gson gson,@GlobalPreferences SharedPreferences preferences) {
        return new GsonLocalSetting(gson, preferences, "expired_info");
    }

    @Provides
    @Singleton
    @ProcessId
    IntLocalSetting provideProcessId(@GlobalPreferences SharedPreferences preferences) {
        // -1 is returned when no process id has been stored.
        return new IntLocalSetting(preferences, "process_id", -1);
    }

    @Provides
    @Singleton
    @AppPreviousVersion
    IntLocalSetting provideAppPreviousVersion(@GlobalPreferences SharedPreferences preferences) {
        return new IntLocalSetting(preferences, "app_previous_version");
    }

    ///////////////////////////
    // Init for Picasso

    @Provides
    @Singleton
    LruCache providePicassoMemCache(Application app, ActivityManager am) {
        // Uses 30% of the memory class in bytes; a memory class of 64 gives about 19.2 MiB.
        int cacheSize = (int) (1024 * 1024 * Memory.getMemoryClass(app, am) * 0.3f);
        return new LruCache(cacheSize);
    }

    @Provides
    @Singleton
    Picasso providePicasso(Application app, OkHttpDownloader downloader, LruCache lruCache) {
        return new Picasso.Builder(app)
                .downloader(downloader)
                .memoryCache(lruCache)
                .listener(new Picasso.Listener() {
                    @Override
                    public void onImageLoadFailed(Picasso picasso, Uri uri, Exception e) {
                        Timber.w(e, "Failed to load image:%s", uri);
                    }
                })
                .build();
    }

    ///////////////////////////
    // Init for Google Analytics

    @Provides
    @Singleton
    GoogleAnalytics provideGoogleAnalytics(Application app) {
        GoogleAnalytics ga = GoogleAnalytics.getInstance(app);
        // The literal contains no "SNAPSHOT", so dry run stays off and hits are sent.
        ga.setDryRun("1.1.2".contains("SNAPSHOT"));
        ga.getLogger().setLogLevel(3);
        return ga;
    }

    @Provides
    @Singleton
    Tracker provideGoogleAnalyticsTracker(GoogleAnalytics ga) {
        Tracker tracker = ga.newTracker(R.xml.ga_apptracker);
        tracker.enableAdvertisingIdCollection(true);
        // The timeout is 300 seconds. Activity starts are not reported automatically because auto
        // activity tracking is turned off.
        tracker.setSessionTimeout(5 * 60);
        tracker.enableAutoActivityTracking(false);
        return tracker;
    }

    ////////////////////////////
    // Cache

    @Provides
    @CachedGeoGroup
    @Singleton
    GsonLocalSetting provideCachedGeoGroup(Gson gson, @GlobalPreferences SharedPreferences preferences) {
        return new GsonLocalSetting(gson, preferences, "geo_group");
    }
}
