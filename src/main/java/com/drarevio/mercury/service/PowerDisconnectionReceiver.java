/*
 * Reuses PowerConnectionReceiver's handling for power-disconnect broadcasts. It posts the battery
 * state sticky and may schedule a doc sync. It has its own scope name and Module, so it is
 * injected in a separate scope. register attaches a given instance at runtime for
 * ACTION_POWER_DISCONNECTED.
 */
package com.drarevio.mercury.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.drarevio.mercury.MercuryModule;

import timber.log.Timber;

public class PowerDisconnectionReceiver extends PowerConnectionReceiver {

    @Override public String getMortarReceiverScopeName() {
        return PowerDisconnectionReceiver.class.getName();
    }

    @Override public Object getDaggerModule() {
        return new PowerDisconnectionReceiver.Module();
    }

    @dagger.Module(injects = PowerDisconnectionReceiver.class, addsTo = MercuryModule.class)
    static class Module {
    }

    public static void register(Context context, PowerDisconnectionReceiver mPowerReceiver) {
        // Register power disconnection receiver
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_POWER_DISCONNECTED);
        // The receiver is registered on the application context rather than the caller's context.
        // The same instance is needed later to unregister it.
        context.getApplicationContext().registerReceiver(mPowerReceiver, intentFilter);
        Timber.d("Start to listen power disconnection change");
    }
}
