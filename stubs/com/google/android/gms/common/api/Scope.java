// Stand-in for Google Play services (com.google.android.gms.common.api.Scope): an OAuth 2.0 scope
// that a GoogleApiClient asks for; nothing reads it here.
package com.google.android.gms.common.api;

public final class Scope {

    public Scope(String scopeUri) {
    }
}
