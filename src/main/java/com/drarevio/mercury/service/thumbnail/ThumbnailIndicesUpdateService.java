/*
 * Intent service that recomputes thumbnail indices for all documents. startNow sends an intent to
 * this service, and each handled intent delegates to the injected
 * ThumbnailIndicesUpdateServiceImpl.update.
 */
package com.drarevio.mercury.service.thumbnail;

import android.content.Context;
import android.content.Intent;

import com.drarevio.mercury.MercuryModule;
import com.drarevio.mercury.service.ScopedIntentService;

import javax.inject.Inject;

public class ThumbnailIndicesUpdateService extends ScopedIntentService {
    @Inject ThumbnailIndicesUpdateServiceImpl mThumbnailIndicesUpdateServiceImpl;

    public ThumbnailIndicesUpdateService() {
        super(ThumbnailIndicesUpdateService.class.getSimpleName());
    }

    public static void startNow(Context context) {
        context.startService(new Intent(context, ThumbnailIndicesUpdateService.class));
    }

    @Override
    protected void onHandleIntentAfterInjection(Intent intent) {
        // Skips the update when injection left the field unset.
        if (mThumbnailIndicesUpdateServiceImpl != null) {
            mThumbnailIndicesUpdateServiceImpl.update();
        }
    }

    @Override
    protected String getMortarServiceScopeName() {
        return ThumbnailIndicesUpdateService.class.getSimpleName();
    }

    @Override
    public Object getDaggerModule() {
        return new Module();
    }

    /**
     * Extends the graph built from MercuryModule and lists only this service as an injection
     * target.
     */
    @dagger.Module(
            addsTo = MercuryModule.class,
            injects = ThumbnailIndicesUpdateService.class
    )
    static class Module {
    }
}
