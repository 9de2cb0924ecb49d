package com.drarevio.mercury.ui.android;

import dagger.Provides;

import javax.inject.Singleton;

/** Provides a shared instance of {@link ActivityOwner}. */
@dagger.Module(complete = false, library = true)
public class ActivityModule {
    /**
     * One ActivityOwner per object graph, shared by every injection point.
     */
    @Provides @Singleton
    ActivityOwner provideActivityOwner() {
        return new ActivityOwner();
    }
}
