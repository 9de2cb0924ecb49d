/*
 * Runs a ScopedService that hands PhotoPlatformClientImpl as its binder to binding clients and
 * relays EventBus events to that client's remote listeners. onCreate() registers the service on
 * the bus and onDestroy() unregisters it, so the onEvent handlers only fire in between. Each
 * handler maps one event type to one client notification. Bind and unbind are announced on the bus
 * as sticky ServiceBoundEvents.
 */
package com.drarevio.mercury.service.remote;

import android.content.Intent;
import android.os.IBinder;

import com.drarevio.mercury.MercuryModule;
import com.drarevio.mercury.service.ScopedService;
import com.drarevio.mercury.service.sync.SyncBatchProgressEvent;
import com.drarevio.mercury.service.user.AccountProcessingEvent;
import com.drarevio.mercury.service.user.LinkStatusEvent;
import com.drarevio.mercury.service.user.UserManager;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

/**
 * Service that exposes {@link PhotoPlatformClientImpl} as a remote binder and forwards
 * bus events to its listeners.
 */
public class PhotoPlatformRemoteService extends ScopedService {
    @Override
    public String getMortarScopeName() {
        return PhotoPlatformRemoteService.class.getSimpleName();
    }

    @Override
    public Object getDaggerModule() {
        return new Module();
    }

    @Inject EventBus mBus;
    @Inject PhotoPlatformClientImpl mPhotoPlatformClientImpl;

    /**
     * Last sync flag sent to listeners; it starts false.
     */
    private boolean mSyncState;

    @Override public void onCreate() {
        super.onCreate();
        mBus.register(this);
    }

    @Override public void onDestroy() {
        mBus.unregister(this);
        super.onDestroy();
    }

    public void onEvent(SyncBatchProgressEvent event) {
        // State 1 maps to true and any other value to false, and only changes are forwarded.
        // Starting from false, events with states 0, 1, 1, 0 send true once and then false once.
        boolean syncState = (event.state == 1);
        if (mSyncState != syncState) {
            mSyncState = syncState;
            mPhotoPlatformClientImpl.onSyncStateChanged(mSyncState);
        }
    }

    public void onEvent(UserManager.UserStateChangedEvent event) {
        mPhotoPlatformClientImpl.onUserStateChanged(event.state);
    }

    public void onEvent(AccountProcessingEvent event) {
        mPhotoPlatformClientImpl.onLinkStateChanged(event.processing, event.type.getIntValue());
    }

    public void onEvent(LinkStatusEvent event) {
        mPhotoPlatformClientImpl.onLinkStateChanged(event.type.getIntValue(),
                event.sourceId, event.linkState);
    }

    @Override public IBinder onBind(Intent intent) {
        // The event is sticky, so a subscriber that registers later still receives the latest
        // bound state.
        mBus.postSticky(new ServiceBoundEvent(true));
        // Every bind returns the same injected client object.
        return mPhotoPlatformClientImpl;
    }

    @Override public boolean onUnbind(Intent intent) {
        mBus.postSticky(new ServiceBoundEvent(false));
        return super.onUnbind(intent);
    }

    public static class ServiceBoundEvent {
        public final boolean bound;

        public ServiceBoundEvent(boolean bound) {
            this.bound = bound;
        }
    }

    /**
     * addsTo lets this module's graph extend the MercuryModule graph, from which the service's
     * dependencies are resolved.
     */
    @dagger.Module(addsTo = MercuryModule.class, injects = { PhotoPlatformRemoteService.class })
    static class Module {
    }
}
