package com.drarevio.mercury.service;

import android.content.Context;
import android.content.Intent;

import com.drarevio.mercury.MercuryModule;
import com.drarevio.mercury.data.prefs.IntLocalSetting;
import com.drarevio.mercury.util.Applications;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Runs the daily update check that MercuryApp schedules in release builds. No update service is
 * known to the app, so the check compares the installed version code with the one recorded at the
 * previous check, logs a change and records the installed one.
 */
public class AppUpdateReceiver extends ScopedReceiver {
    @AppPreviousVersion @Inject IntLocalSetting mAppPreviousVersion;

    @Override public String getMortarReceiverScopeName() {
        return AppUpdateReceiver.class.getName();
    }

    @Override public Object getDaggerModule() {
        return new Module();
    }

    @Override
    protected void onInjectedReceive(Context context, Intent intent) {
        int installed = Applications.getVersionCode(context.getPackageManager(),
                context.getPackageName());
        int previous = mAppPreviousVersion.get();
        if (installed != previous) {
            Timber.i("App version changed from %d to %d", previous, installed);
            mAppPreviousVersion.set(installed);
        } else {
            Timber.d("App version %d unchanged", installed);
        }
    }

    @dagger.Module(injects = AppUpdateReceiver.class, addsTo = MercuryModule.class)
    static class Module {
    }
}
