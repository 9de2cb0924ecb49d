/*
 * The root object-graph module: it pulls in the data, Android, service and UI modules, allows
 * MercuryApp to be injected, and supplies app-wide singletons for Application, Gson, EventBus and
 * AccessAuthority.
 */
package com.drarevio.mercury;

import android.app.Application;

import com.drarevio.mercury.data.DataModule;
import com.drarevio.mercury.data.Serializers;
import com.drarevio.mercury.service.ServiceModule;
import com.drarevio.mercury.ui.UiModule;
import com.drarevio.mercury.util.AccessAuthority;
import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import de.greenrobot.event.EventBus;

import javax.inject.Singleton;

@Module(
    includes = {
        DataModule.class,
        AndroidModule.class,
        ServiceModule.class,
        UiModule.class,
    },
    injects = {
        MercuryApp.class
    },
    library = true
)
public final class MercuryModule {
    private final MercuryApp mApp;

    public MercuryModule(MercuryApp app) {
        mApp = app;
    }

    @Provides @Singleton
    Application provideApplication() {
        return mApp;
    }

    @Provides @Singleton
    Gson provideGson() {
        return Serializers.getGson();
    }

    @Provides @Singleton
    EventBus provideEventBus() {
        // Returns the process-wide default bus, so injected code and code calling
        // EventBus.getDefault() share the same subscribers.
        return EventBus.getDefault();
    }

    @Provides @Singleton
    AccessAuthority provideAccessAuthority(AccessAuthority.RealAuthority realAuthority) {
        return realAuthority;
    }
}
