/*
 * Handles connectivity-change broadcasts. It reads the current network state, posts it as a sticky
 * EventBus event and, when connected, starts the crawler request task service. If a doc sync is
 * pending or the previous one broke, it also schedules the doc sync service. Its three
 * dependencies are injected through the nested Module added to MercuryModule's graph.
 */
package com.drarevio.mercury.service;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.drarevio.mercury.MercuryModule;
import com.drarevio.mercury.service.crawler.CrawlerRequestTaskService;
import com.drarevio.mercury.util.DocSyncs;
import com.drarevio.mercury.util.Networks;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import timber.log.Timber;

public class NetworkReceiver extends ScopedReceiver {
    @Inject EventBus mBus;
    @Inject ConnectivityManager mConnectivityManager;
    @Inject DocSyncs mDocSyncs;

    @Override public String getMortarReceiverScopeName() {
        return NetworkReceiver.class.getName();
    }

    @Override public Object getDaggerModule() {
        return new Module();
    }

    @Override
    protected void onInjectedReceive(Context context, Intent intent) {
        Timber.d("connectivity changed: %s", intent);
        // Null intents and any other action are ignored.
        if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            Networks.NetworkStateEvent event = Networks.getCurrentState(mConnectivityManager);
            // The event is posted sticky, so subscribers that register later still receive the
            // latest connectivity state.
            mBus.postSticky(event);

            if (event.connected) {
                // Start the crawler request task service.
                CrawlerRequestTaskService.startNow(context.getApplicationContext());

                // Schedule DocSync service if necessary
                if (mDocSyncs.isSyncScheduled() || mDocSyncs.isPreviousSyncBroken()) {
                    // The pending flag is cleared before scheduling, so the next broadcast does
                    // not treat it as still pending. A broken previous sync can still trigger
                    // scheduling again.
                    mDocSyncs.setSyncScheduled(false);
                    mDocSyncs.scheduleDocSyncService(DocSyncs.SyncReason.NETWORK_STATE_CHANGE);
                }
            }
        }
    }

    @dagger.Module(injects = NetworkReceiver.class, addsTo = MercuryModule.class)
    static class Module {
    }
}
