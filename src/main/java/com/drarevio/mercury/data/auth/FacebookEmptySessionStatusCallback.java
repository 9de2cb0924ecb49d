/*
 * Implements the Facebook SDK session status callback with a handler that ignores every session,
 * state change and exception; injection shares one instance.
 */
package com.drarevio.mercury.data.auth;

import com.facebook.Session;
import com.facebook.SessionState;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FacebookEmptySessionStatusCallback implements Session.StatusCallback {
    @Inject
    FacebookEmptySessionStatusCallback() { }

    @Override
    public void call(Session session, SessionState sessionState, Exception e) {
        // Empty
    }
}
