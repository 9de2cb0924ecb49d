package com.drarevio.mercury.service.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * {@link android.content.BroadcastReceiver} that triggers background updates to
 * process photos missing geocoder information.
 */
public class GeocoderUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Does no work itself; any broadcast delivered here starts the update service.
        GeocoderUpdateService.startNow(context);
    }
}
