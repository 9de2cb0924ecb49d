package com.drarevio.mercury.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.drarevio.mercury.MercuryModule;
import com.drarevio.mercury.util.Batteries;
import com.drarevio.mercury.util.DocSyncs;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Follows the battery level while MercuryApp keeps it registered (on AC power, not full). Each
 * change is published as the sticky power state, and a pending or broken DocSync starts as soon as
 * the level lets it run.
 */
public class BatteryLevelReceiver extends ScopedReceiver {
    @Inject EventBus mBus;
    @Inject DocSyncs mDocSyncs;

    private boolean mRegistered;

    @Override public String getMortarReceiverScopeName() {
        return BatteryLevelReceiver.class.getName();
    }

    @Override public Object getDaggerModule() {
        return new Module();
    }

    @Override
    protected void onInjectedReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            return;
        }

        mBus.postSticky(Batteries.fromIntent(intent));

        // Only a sync that can run now is started, so level changes do not keep moving the alarm
        // of one that cannot.
        if ((mDocSyncs.isSyncScheduled() || mDocSyncs.isPreviousSyncBroken())
                && mDocSyncs.immediateSyncAllowed()) {
            mDocSyncs.setSyncScheduled(false);
            mDocSyncs.scheduleDocSyncService(DocSyncs.SyncReason.BATTERY_LEVEL_CHANGE);
        }
    }

    /**
     * Registers receiver on the application context; a receiver already registered is left as it
     * is, so it never gets each broadcast twice.
     */
    public static void register(Context context, BatteryLevelReceiver receiver) {
        synchronized (receiver) {
            if (!receiver.mRegistered) {
                context.getApplicationContext().registerReceiver(receiver,
                        new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                receiver.mRegistered = true;
                Timber.d("Start to listen battery level change");
            }
        }
    }

    /**
     * Unregisters receiver if register put it in place; otherwise does nothing.
     */
    public static void unregister(Context context, BatteryLevelReceiver receiver) {
        synchronized (receiver) {
            if (receiver.mRegistered) {
                context.getApplicationContext().unregisterReceiver(receiver);
                receiver.mRegistered = false;
                Timber.d("Stop listening battery level change");
            }
        }
    }

    @dagger.Module(injects = BatteryLevelReceiver.class, addsTo = MercuryModule.class)
    static class Module {
    }
}
