/*
 * Turns two notification-canceled broadcast actions into EventBus events. One action yields a
 * SessionTokenExpiredNotificationCanceledEvent and the other an
 * AccessTokenExpiredNotificationCanceledEvent, each with canceled set to true. Any other action
 * posts nothing. mBus is injected through the nested Module, which adds to MercuryModule's graph.
 */
package com.drarevio.mercury.service;

import android.content.Context;
import android.content.Intent;

import com.drarevio.mercury.MercuryModule;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class NotificationDeletedReceiver extends ScopedReceiver {
    @Inject EventBus mBus;

    @Override public Object getDaggerModule() {
        return new Module();
    }

    @Override public String getMortarReceiverScopeName() {
        return NotificationDeletedReceiver.class.getName();
    }

    @Override
    protected void onInjectedReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("com.drarevio.mercury.action.SESSION_TOKEN_EXPIRED_NOTIFICATION_CANCELED".equals(action)) {
            // A plain post, not postSticky, so only subscribers registered at this moment receive
            // it.
            mBus.post(new SessionTokenExpiredNotificationCanceledEvent(true));
        }
        // The two checks are independent, but one action string can match at most one of them.
        if ("com.drarevio.mercury.action.ACCESS_TOKEN_EXPIRED_NOTIFICATION_CANCELED".equals(action)) {
            mBus.post(new AccessTokenExpiredNotificationCanceledEvent(true));
        }
    }

    /**
     * This receiver always passes true for canceled, in both event types.
     */
    public static final class SessionTokenExpiredNotificationCanceledEvent {
        public final boolean canceled;

        public SessionTokenExpiredNotificationCanceledEvent(boolean canceled) {
            this.canceled = canceled;
        }
    }

    public static final class AccessTokenExpiredNotificationCanceledEvent {
        public final boolean canceled;

        public AccessTokenExpiredNotificationCanceledEvent(boolean canceled) {
            this.canceled = canceled;
        }
    }

    @dagger.Module(injects = NotificationDeletedReceiver.class, addsTo = MercuryModule.class)
    static class Module {
    }
}
