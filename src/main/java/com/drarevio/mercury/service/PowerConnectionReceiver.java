/*
 * Handles power broadcasts. It reads the current battery state, posts it as a sticky event and,
 * when AC charging or full, schedules the doc sync service if a sync is pending or the previous
 * one broke. mBus and mDocSyncs are injected through the nested Module added to MercuryModule's
 * graph.
 */
package com.drarevio.mercury.service;

import android.content.Context;
import android.content.Intent;

import com.drarevio.mercury.MercuryModule;
import com.drarevio.mercury.util.Batteries;
import com.drarevio.mercury.util.DocSyncs;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class PowerConnectionReceiver extends ScopedReceiver {
    @Inject EventBus mBus;
    @Inject DocSyncs mDocSyncs;

    @Override public String getMortarReceiverScopeName() {
        return PowerConnectionReceiver.class.getName();
    }

    @Override public Object getDaggerModule() {
        return new Module();
    }

    @Override
    protected void onInjectedReceive(Context context, Intent intent) {
        // The intent's action is never checked, so any delivered broadcast re-reads the battery
        // state from the context.
        if (intent != null) {
            Batteries.PowerConnectionEvent event = Batteries.getCurrentState(context);
            // The state is posted sticky, so later subscribers get the most recent battery state.
            mBus.postSticky(event);

            // For example, with isACCharging and isFull both false, nothing is scheduled, even
            // when a sync is pending.
            if ((event.isACCharging || event.isFull) &&
                    (mDocSyncs.isSyncScheduled() || mDocSyncs.isPreviousSyncBroken())) {
                // Schedule DocSyncService if a sync is pending or the previous one broke.
                mDocSyncs.setSyncScheduled(false);
                // The flag is cleared before scheduling, the same order as NetworkReceiver, and
                // the sync is tagged with POWER_STATE_CHANGE as its reason.
                mDocSyncs.scheduleDocSyncService(DocSyncs.SyncReason.POWER_STATE_CHANGE);
            }
        }
    }

    @dagger.Module(injects = PowerConnectionReceiver.class, addsTo = MercuryModule.class)
    static class Module {
    }
}
