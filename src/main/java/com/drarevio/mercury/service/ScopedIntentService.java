/*
 * Base for IntentService subclasses that are injected from a new Mortar child scope for each
 * intent. onHandleIntent creates a child of the application scope, injects the service through a
 * context built on that child, runs onHandleIntentAfterInjection, then destroys the child. While
 * the child exists, getSystemService answers Mortar's scope lookup with it.
 */
package com.drarevio.mercury.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

import mortar.Blueprint;
import mortar.Mortar;
import mortar.MortarScope;

public abstract class ScopedIntentService extends IntentService implements Blueprint {
	private MortarScope mServiceScope;

	public ScopedIntentService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Context appContext = getApplicationContext();

		MortarScope rootScope = Mortar.getScope(appContext);
		// The child's name comes from getMortarScopeName, which appends a random UUID, so each
		// intent gets a distinct scope.
		mServiceScope = rootScope.requireChild(this);
		Context serviceContext = mServiceScope.createContext(appContext);

		Mortar.inject(serviceContext, this);

		onHandleIntentAfterInjection(intent);

		rootScope.destroyChild(mServiceScope);
		// Between intents mServiceScope is null, so a scope lookup through getSystemService then
		// returns null.
		mServiceScope = null;
	}

	protected abstract String getMortarServiceScopeName();

	/**
	 * Handles the intent once this service has been injected from its own child scope.
	 *
	 * @param intent The intent passed to {@code onHandleIntent}.
	 */
	protected abstract void onHandleIntentAfterInjection(Intent intent);

	@Override
	public String getMortarScopeName() {
		return getMortarServiceScopeName() + UUID.randomUUID().toString();
	}

	@Override
	public Object getSystemService(String name) {
		return Mortar.isScopeSystemService(name) ? mServiceScope : super.getSystemService(name);
	}
}
