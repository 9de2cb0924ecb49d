// Stand-in for Google Play services (com.google.android.gms.gcm.GoogleCloudMessaging): no network
// and no Play services app. register answers at once with a registration id built from the
// sender id and the app's package, the same id for the same app and sender, and refuses a blank
// sender id. Push messages are not sent from here: on this host they are broadcast to the app as
// Play services delivers them (see the README).
package com.google.android.gms.gcm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.Charset;

public class GoogleCloudMessaging {
    private final Context mContext;

    private GoogleCloudMessaging(Context context) {
        mContext = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    /** Blocks as Play services' register does; here it answers at once. */
    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("INVALID_SENDER");
        }
        for (String senderId : senderIds) {
            if (TextUtils.isEmpty(senderId) || TextUtils.isEmpty(senderId.trim())) {
                throw new IOException("INVALID_SENDER");
            }
        }
        String grant = mContext.getPackageName() + "|" + TextUtils.join(",", senderIds);
        return "test." + Base64.encodeToString(grant.getBytes(Charset.forName("UTF-8")),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
