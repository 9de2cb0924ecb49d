/*
 * Declares the UI layer's bindings: fixed defaults for the app container and hierarchy server, a
 * screen parcer, and per-scope activity callback owners. It also builds four settings objects over
 * the global SharedPreferences. Every provider is @Singleton, so each key yields one instance per
 * graph. UiModule$$ModuleAdapter turns these methods into keyed bindings, so signature changes
 * here must be matched there.
 */
package com.drarevio.mercury.ui;

import android.content.SharedPreferences;

import com.drarevio.mercury.data.GlobalPreferences;
import com.drarevio.mercury.data.prefs.BooleanLocalSetting;
import com.drarevio.mercury.data.prefs.GsonLocalSetting;
import com.drarevio.mercury.data.prefs.LongLocalSetting;
import com.drarevio.mercury.ui.android.ActivityLifecycleOwner;
import com.drarevio.mercury.ui.android.ActivityModule;
import com.drarevio.mercury.ui.android.NavigationDrawerOwner;
import com.drarevio.mercury.ui.android.OnActivityResultOwner;
import com.drarevio.mercury.ui.android.OnBackPressedOwner;
import com.drarevio.mercury.ui.core.LinkScope;
import com.drarevio.mercury.ui.core.LoginScope;
import com.drarevio.mercury.ui.core.MainScope;
import com.drarevio.mercury.ui.flow.ScreenParcer;
import com.drarevio.mercury.ui.misc.AppToolbar;
import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import flow.Parcer;

import javax.inject.Singleton;

@Module(
        includes = {
                ActivityModule.class
        },
        injects = {
                AppToolbar.class
        },
        complete = false,
        library = true
)
public class UiModule {
    // Returns a shared constant instead of building a new object.
    @Provides @Singleton AppContainer provideAppContainer() {
        return AppContainer.DEFAULT;
    }

    @Provides @Singleton ActivityHierarchyServer provideActivityHierarchyServer() {
        return ActivityHierarchyServer.NONE;
    }

    @Provides @Singleton Parcer<Object> provideParcer() {
        return new ScreenParcer<>();
    }

    // The Main, Login and Link providers each construct their own owner, so callbacks registered
    // in one scope are never seen by another.
    @Provides @Singleton @MainScope OnActivityResultOwner provideMainActivityResultOwner() {
        return new OnActivityResultOwner();
    }

    @Provides @Singleton @MainScope ActivityLifecycleOwner provideMainActivityLifecycleOwner() {
        return new ActivityLifecycleOwner();
    }

    @Provides @Singleton @LoginScope OnActivityResultOwner provideLoginActivityResultOwner() {
        return new OnActivityResultOwner();
    }

    @Provides @Singleton @LoginScope ActivityLifecycleOwner provideLoginActivityLifecycleOwner() {
        return new ActivityLifecycleOwner();
    }

    @Provides @Singleton @LinkScope OnActivityResultOwner provideLinkActivityResultOwner() {
        return new OnActivityResultOwner();
    }

    @Provides @Singleton @LinkScope ActivityLifecycleOwner provideLinkActivityLifecycleOwner() {
        return new ActivityLifecycleOwner();
    }

    @Provides @Singleton @MainScope NavigationDrawerOwner provideMainNavigationDrawerOwner() {
        return new NavigationDrawerOwner();
    }

    @Provides @Singleton @MainScope OnBackPressedOwner provideOnBackPressedOwner() {
        return new OnBackPressedOwner();
    }

    // All four settings wrap the same global SharedPreferences and are told apart only by the
    // string passed in, so those strings must stay distinct.
    @Provides @Singleton @AllServiceAvailable BooleanLocalSetting provideServiceAvailable(
            @GlobalPreferences SharedPreferences prefs) {
        return new BooleanLocalSetting(prefs, "service_available", false);
    }

    @Provides @Singleton @OobeFinish BooleanLocalSetting provideOobeFinish(
            @GlobalPreferences SharedPreferences prefs) {
        return new BooleanLocalSetting(prefs, "oobe_finish", false);
    }

    @Provides @Singleton @LastSyncTime LongLocalSetting provideLastSyncTime(
            @GlobalPreferences SharedPreferences prefs) {
        return new LongLocalSetting(prefs, "last_sync_time", 0L);
    }

    @Provides @Singleton @FolderIdStack GsonLocalSetting provideFolderIdStack(
            @GlobalPreferences SharedPreferences prefs, Gson gson) {
        // Takes Gson from the graph instead of creating one, so it uses whatever Gson instance is
        // bound elsewhere.
        return new GsonLocalSetting(gson, prefs, "folder_id_stack");
    }
}
