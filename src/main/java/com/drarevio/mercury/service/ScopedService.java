/*
 * Base for Services that are injected from their own Mortar child scope, which lasts from onCreate
 * to onDestroy. onCreate builds the child of the application scope and injects the service through
 * a context on it. onDestroy destroys the child and clears both references before the superclass
 * runs. getSystemService answers Mortar's scope lookup with the child scope.
 */
package com.drarevio.mercury.service;

import android.app.Service;
import android.content.Context;

import mortar.Blueprint;
import mortar.Mortar;
import mortar.MortarScope;

public abstract class ScopedService extends Service implements Blueprint {
	private MortarScope mApplicationScope;
	private MortarScope mServiceScope;

	@Override
	public void onCreate() {
		super.onCreate();

		Context appContext = getApplicationContext();

		mApplicationScope = Mortar.getScope(appContext);
		mServiceScope = mApplicationScope.requireChild(this);
		Context serviceContext = mServiceScope.createContext(appContext);

		Mortar.inject(serviceContext, this);
	}

	@Override
	public void onDestroy() {
		mApplicationScope.destroyChild(mServiceScope);
		mServiceScope = null;
		mApplicationScope = null;
		super.onDestroy();
	}

	@Override
	public Object getSystemService(String name) {
		return Mortar.isScopeSystemService(name) ? mServiceScope : super.getSystemService(name);
	}
}
