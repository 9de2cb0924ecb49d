package com.drarevio.mercury.service.gcm;

import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.drarevio.mercury.data.api.LocalServerService;
import com.drarevio.mercury.data.api.model.notification.NotificationDeviceId;
import com.drarevio.mercury.data.api.model.notification.NotificationType;
import com.drarevio.mercury.util.Strings;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.subscriptions.Subscriptions;

import timber.log.Timber;

/**
 * Registers the device for push messages: gets a registration id for the sender from Play
 * services, then gives it with the device id to the local server, which passes it on to the
 * backend.
 */
public class GcmNotificationSetter {
    static final String ACTION_REGISTER = "com.google.android.c2dm.intent.REGISTER";
    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String PERMISSION_SEND = "com.google.android.c2dm.permission.SEND";
    static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    /** Logs how setting up notifications ended. */
    public static class GcmNotificationResult extends Subscriber<String> {
        @Override public void onCompleted() {
        }

        @Override public void onError(Throwable e) {
            Timber.w(e, "Failed to set up push notifications");
        }

        @Override public void onNext(String result) {
            Timber.d("Push notifications set up: %s", result);
        }
    }

    private final Application mApp;
    private final String mSenderId;
    private final LocalServerService mLocalServerService;

    public GcmNotificationSetter(Application app, String senderId,
            LocalServerService localServerService) {
        mApp = app;
        mSenderId = senderId;
        mLocalServerService = localServerService;
    }

    /**
     * Emits the local server's reply once deviceId and the registration id are set there. Fails
     * when Play services is missing, refuses, or gives no answer within 30 seconds.
     */
    public Observable<String> set(final String deviceId) {
        return requestRegistrationId().flatMap(new Func1<String, Observable<String>>() {
            @Override public Observable<String> call(String registrationId) {
                return mLocalServerService.setNotification(new NotificationDeviceId(
                        NotificationType.GCM, deviceId, registrationId));
            }
        });
    }

    /**
     * Sends the registration request intent to Play services, whose answer comes back as a
     * broadcast carrying either the registration id or an error.
     */
    Observable<String> requestRegistrationId() {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override public void call(final Subscriber<? super String> subscriber) {
                final BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override public void onReceive(Context context, Intent intent) {
                        String registrationId = intent.getStringExtra("registration_id");
                        if (!Strings.isBlank(registrationId)) {
                            subscriber.onNext(registrationId);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new IOException(
                                    "Registration refused: " + intent.getStringExtra("error")));
                        }
                    }
                };
                mApp.registerReceiver(receiver, new IntentFilter(ACTION_REGISTRATION),
                        PERMISSION_SEND, null);
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override public void call() {
                        mApp.unregisterReceiver(receiver);
                    }
                }));

                Intent register = new Intent(ACTION_REGISTER).setPackage(PLAY_SERVICES_PACKAGE);
                // The pending intent tells Play services which app asks.
                register.putExtra("app", PendingIntent.getBroadcast(mApp, 0, new Intent(), 0));
                register.putExtra("sender", mSenderId);
                try {
                    if (mApp.startService(register) == null) {
                        subscriber.onError(new IOException("Play services not available"));
                    }
                } catch (RuntimeException e) {
                    subscriber.onError(e);
                }
            }
        }).timeout(30, TimeUnit.SECONDS);
    }
}
