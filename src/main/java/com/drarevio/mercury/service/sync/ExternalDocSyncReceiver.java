/*
 * Receives broadcasts and, for each one that reaches onInjectedReceive, asks DocSyncs to schedule
 * the doc sync service with the alarm-scheduled reason. The intent's contents are not read.
 */
package com.drarevio.mercury.service.sync;

import android.content.Context;
import android.content.Intent;

import com.drarevio.mercury.MercuryModule;
import com.drarevio.mercury.service.ScopedReceiver;
import com.drarevio.mercury.util.DocSyncs;

import javax.inject.Inject;

public class ExternalDocSyncReceiver extends ScopedReceiver {

    @Inject DocSyncs mDocSyncs;

    @Override
    public String getMortarReceiverScopeName() {
        return ExternalDocSyncReceiver.class.getName();
    }

    @Override
    public Object getDaggerModule() {
        return new Module();
    }

    @Override
    protected void onInjectedReceive(Context context, Intent intent) {
        mDocSyncs.scheduleDocSyncService(DocSyncs.SyncReason.ALARM_SCHEDULED);
    }

    /**
     * Adds to the MercuryModule graph so that DocSyncs can be injected into the receiver.
     */
    @dagger.Module(
            addsTo = MercuryModule.class,
            injects = ExternalDocSyncReceiver.class
    )
    static class Module {}


}
