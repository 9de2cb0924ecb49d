package com.drarevio.mercury.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import java.util.UUID;

import mortar.Blueprint;
import mortar.Mortar;
import mortar.MortarScope;

/**
 * Each broadcast gets its own child scope, as in ScopedReceiver. The wakeful base lets subclasses
 * start a service while a wake lock is held.
 */
public abstract class ScopedWakefulReceiver extends WakefulBroadcastReceiver implements Blueprint {
	@Override
	public void onReceive(Context context, Intent intent) {
		MortarScope rootScope = Mortar.getScope(context);
		MortarScope serviceScope = rootScope.requireChild(this);
		Context serviceContext = serviceScope.createContext(context);

		Mortar.inject(serviceContext, this);

		onInjectedReceive(serviceContext, intent);

		// The child scope ends when onInjectedReceive returns, so work that continues later cannot
		// rely on it.
		rootScope.destroyChild(serviceScope);
	}

	protected abstract String getMortarReceiverScopeName();

	/**
	 * Handles the broadcast once this receiver has been injected from its own child scope.
	 *
	 * @param context The context of the receiver's child scope.
	 * @param intent The intent passed to {@code onReceive}.
	 */
	protected abstract void onInjectedReceive(Context context, Intent intent);

	@Override
	public String getMortarScopeName() {
		return getMortarReceiverScopeName() + UUID.randomUUID().toString();
	}
}
