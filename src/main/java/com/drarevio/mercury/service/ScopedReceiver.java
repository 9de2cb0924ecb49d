package com.drarevio.mercury.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

import mortar.Blueprint;
import mortar.Mortar;
import mortar.MortarScope;

public abstract class ScopedReceiver extends BroadcastReceiver implements Blueprint {
	@Override
	public void onReceive(Context context, Intent intent) {
		MortarScope rootScope = Mortar.getScope(context);
		// The scope name ends in a random UUID, so every broadcast builds its own child scope.
		MortarScope serviceScope = rootScope.requireChild(this);
		Context serviceContext = serviceScope.createContext(context);

		Mortar.inject(serviceContext, this);

		// Subclasses receive the child-scope context, not the context passed to onReceive.
		onInjectedReceive(serviceContext, intent);

		// The child scope ends when onInjectedReceive returns, so work that outlives this call
		// cannot rely on it.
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
