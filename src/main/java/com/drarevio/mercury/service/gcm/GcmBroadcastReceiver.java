package com.drarevio.mercury.service.gcm;

import android.content.Context;
import android.content.Intent;

import com.drarevio.mercury.MercuryModule;
import com.drarevio.mercury.data.api.model.gcm.GcmMessage;
import com.drarevio.mercury.service.ScopedWakefulReceiver;

import javax.inject.Inject;

import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Receives the push messages that Play services delivers and hands each one the parser can read
 * to the message observer, off the main thread.
 */
public class GcmBroadcastReceiver extends ScopedWakefulReceiver {
    @Inject GcmMessageParser mParser;
    @Inject GcmMessageObserver mObserver;

    @Override protected String getMortarReceiverScopeName() {
        return GcmBroadcastReceiver.class.getName();
    }

    @Override public Object getDaggerModule() {
        return new Module();
    }

    @Override
    protected void onInjectedReceive(Context context, Intent intent) {
        // The parser emits null for a message it cannot read; that one goes no further.
        mParser.parse(intent.getExtras())
                .filter(new Func1<GcmMessage, Boolean>() {
                    @Override public Boolean call(GcmMessage message) {
                        return message != null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(mObserver);
    }

    @dagger.Module(injects = GcmBroadcastReceiver.class, addsTo = MercuryModule.class)
    static class Module {
    }
}
