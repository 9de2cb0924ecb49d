/*
 * Starts a geocoder update pass each time startNow sends it an intent. Once its fields are
 * injected, it runs the implementation's update only when that implementation is present and the
 * sync check returns ALLOWED_SYNC_NOW; otherwise the intent does nothing. It also gives its own
 * Mortar scope name and a Dagger module.
 */
package com.drarevio.mercury.service.location;

import android.content.Context;
import android.content.Intent;

import com.drarevio.mercury.MercuryModule;
import com.drarevio.mercury.service.ScopedIntentService;
import com.drarevio.mercury.util.DocSyncs;

import javax.inject.Inject;

/**
 * {@link android.app.IntentService} that adds geolocation tags to documents that have
 * coordinates but no geocoder tags, when syncing is allowed.
 */
public class GeocoderUpdateService extends ScopedIntentService {
    public GeocoderUpdateService() {
        super(GeocoderUpdateService.class.getSimpleName());
    }

    public static void startNow(Context context) {
        context.startService(new Intent(context, GeocoderUpdateService.class));
    }

    @Inject GeocoderUpdateServiceImpl mGeocoderUpdateServiceImpl;
    @Inject DocSyncs mDocSyncs;

    @Override
    protected void onHandleIntentAfterInjection(Intent intent) {
        if (mGeocoderUpdateServiceImpl != null
                && mDocSyncs.getDisAllowedReason() == DocSyncs.DisallowReason.ALLOWED_SYNC_NOW) {
            mGeocoderUpdateServiceImpl.update();
        }
    }

    // Mortar
    @Override
    public String getMortarServiceScopeName() {
        return GeocoderUpdateService.class.getSimpleName();
    }

    @Override
    public Object getDaggerModule() {
        return new Module();
    }

    /**
     * The module extends the MercuryModule graph, which supplies the implementation and DocSyncs
     * bindings this service needs.
     */
    @dagger.Module(injects = GeocoderUpdateService.class, addsTo = MercuryModule.class)
    static class Module {
    }
}
