/*
 * Gives content providers their dependencies from a Mortar child scope of the application's scope.
 * onCreate builds the child scope and injects this provider through it, and shutdown destroys that
 * scope.
 */
package com.drarevio.mercury.provider;

import android.content.ContentProvider;
import android.content.Context;

import mortar.Mortar;
import mortar.MortarScope;
import mortar.dagger1support.Blueprint;
import mortar.dagger1support.Dagger1;

public abstract class ScopedContentProvider extends ContentProvider implements Blueprint {

    private MortarScope mApplicationScope;
    private MortarScope mProviderScope;

    @Override
    public boolean onCreate() {
        final Context applicationContext = getContext().getApplicationContext();

        mApplicationScope = Mortar.getScope(applicationContext);
        // The provider passes itself as the Blueprint, so it supplies the child scope's name and
        // module.
        mProviderScope = Dagger1.requireChild(mApplicationScope, this);

        // Fully inject using dagger.
        Context providerContext = mProviderScope.createContext(applicationContext);
        Dagger1.inject(providerContext, this);

        return true;
    }

    @Override
    public void shutdown() {
        // Tear the scope down
        if (mApplicationScope != null && mProviderScope != null) {
            // The null check skips teardown when onCreate never ran.
            mApplicationScope.destroyChild(mProviderScope);
        }
        mProviderScope = null;
        mApplicationScope = null;

        super.shutdown();
    }
}
