// Stand-in for Google Play services (com.google.android.gms.auth.GoogleAuthUtil): no network and
// no Play services app. Every account answers as a signed-in test account would: getToken grants
// a token built from the account name and the scope, and returns it again until clearToken
// invalidates it, after which a new one is granted.
package com.google.android.gms.auth;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class GoogleAuthUtil {
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    /** Granted tokens by account name and scope, as the token cache of Play services keeps them. */
    private static final Map<String, String> sTokens = new HashMap<String, String>();
    /** Tells apart the tokens granted for one account and scope. */
    private static long sGrants;

    private GoogleAuthUtil() {}

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException {
        if (TextUtils.isEmpty(accountName)) {
            throw new IllegalArgumentException("Account name cannot be empty");
        }
        if (TextUtils.isEmpty(scope)) {
            throw new IllegalArgumentException("Scope cannot be empty");
        }
        String key = accountName + "\n" + scope;
        synchronized (sTokens) {
            String token = sTokens.get(key);
            if (token == null) {
                String grant = accountName + "|" + scope + "|" + System.currentTimeMillis() + "." + (++sGrants);
                token = "test." + Base64.encodeToString(grant.getBytes(Charset.forName("UTF-8")),
                        Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                sTokens.put(key, token);
            }
            return token;
        }
    }

    /** Invalidates a token, so that the next getToken for its account and scope grants a new one. */
    public static void clearToken(Context context, String token) throws IOException {
        synchronized (sTokens) {
            Iterator<String> tokens = sTokens.values().iterator();
            while (tokens.hasNext()) {
                if (tokens.next().equals(token)) {
                    tokens.remove();
                }
            }
        }
    }
}
