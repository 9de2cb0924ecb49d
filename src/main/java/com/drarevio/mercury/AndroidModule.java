/*
 * Builds the platform objects the app injects: system services, the content resolver, the package
 * manager, a layout inflater, a geocoder, a main-looper handler and the display's shorter side.
 * Every provider except the handler takes the Application, which another module must bind; that is
 * why the module is marked incomplete. Each provider is @Singleton, so it runs at most once per
 * graph and its result is shared. Its adapter registers these methods under type keys, plus
 * qualifier keys for the handler and the screen width.
 */
package com.drarevio.mercury;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.drarevio.mercury.service.sync.MainThread;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * The platform's system services and objects, all taken from the application context.
 */
@Module(
    complete = false,
    library = true
)
public final class AndroidModule {
    /**
     * Each getSystemService provider casts to the type that matches its Context constant; pairing
     * a constant with the wrong type would throw ClassCastException on the first get.
     */
    @Provides @Singleton
    ActivityManager provideActivityManager(Application app) {
        return (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Provides @Singleton
    AlarmManager provideAlarmManager(Application app) {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    @Provides @Singleton
    DownloadManager provideDownloadManager(Application app) {
        return (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Provides @Singleton
    NotificationManager provideNotificationManager(Application app) {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Provides @Singleton
    ContentResolver provideContentResolver(Application app) {
        // The resolver comes from a Context getter and needs no cast.
        return app.getContentResolver();
    }

    @Provides @Singleton
    PackageManager providePackageManager(Application app) {
        return app.getPackageManager();
    }

    @Provides @Singleton
    ConnectivityManager provideConnectivityManager(Application app) {
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Provides @Singleton
    PowerManager providePowerManager(Application app) {
        return (PowerManager) app.getSystemService(Context.POWER_SERVICE);
    }

    @Provides @Singleton
    TelephonyManager provideTelephonyManager(Application app) {
        return (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Provides @Singleton
    LayoutInflater provideLayoutInflater(Application app) {
        // Built from the Application rather than an activity, so views it inflates get no activity
        // theme.
        return LayoutInflater.from(app);
    }

    @Provides @Singleton
    WindowManager provideWindowManager(Application app) {
        return (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
    }

    @Provides @Singleton
    InputMethodManager provideInputMethodManager(Application app) {
        return (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Addresses come in the device's default locale.
     */
    @Provides @Singleton
    Geocoder provideGeocoder(Application app) {
        // One Geocoder instance serves every injection point in the graph.
        return new Geocoder(app);
    }

    @Provides @Singleton @MainThread
    Handler provideMainThreadHandler() {
        // Uses getMainLooper rather than the caller's looper, so the handler works even when first
        // requested from a thread that has no looper.
        return new Handler(Looper.getMainLooper());
    }

    /**
     * The shorter side of the display in pixels, the width the screen has in any orientation.
     */
    @Provides @Singleton @SmallestScreenWidth
    Integer provideSmallestScreenWidth(Application app) {
        // The metrics come from the Application's resources and describe the whole display, not
        // any window.
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // Taking the minimum makes the value independent of orientation: 720x1280 and 1280x720
        // both give 720.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
