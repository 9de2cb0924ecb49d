package com.drarevio.mercury.service.gcm;

import android.app.Application;

import com.drarevio.mercury.data.api.LocalServerService;
import com.drarevio.mercury.data.api.model.notification.NotificationDeviceId;
import com.drarevio.mercury.data.api.model.notification.NotificationType;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

import timber.log.Timber;

/**
 * Registers the device for push messages: gets a registration id for the sender from Play
 * services, then gives it with the device id to the local server, which passes it on to the
 * backend.
 */
public class GcmNotificationSetter {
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
     * when Play services refuses to register. Play services' register blocks, so subscribe off the
     * main thread.
     */
    public Observable<String> set(final String deviceId) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override public void call(Subscriber<? super String> subscriber) {
                try {
                    subscriber.onNext(GoogleCloudMessaging.getInstance(mApp).register(mSenderId));
                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        }).flatMap(new Func1<String, Observable<String>>() {
            @Override public Observable<String> call(String registrationId) {
                return mLocalServerService.setNotification(new NotificationDeviceId(
                        NotificationType.GCM, deviceId, registrationId));
            }
        });
    }
}
