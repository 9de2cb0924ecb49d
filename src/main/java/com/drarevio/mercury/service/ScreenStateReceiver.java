/*
 * Reacts to screen on and off broadcasts by posting a sticky ScreenStateChangedEvent and, when the
 * screen comes on, starting a document sync that was scheduled or whose previous run was broken
 * off. register installs a runtime receiver for both actions and posts the current screen state
 * right away. As a ScopedReceiver, each broadcast is handled after injection from a child scope
 * built from Module.
 */
package com.drarevio.mercury.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.drarevio.mercury.MercuryModule;
import com.drarevio.mercury.data.prefs.BooleanLocalSetting;
import com.drarevio.mercury.service.sync.SyncScheduled;
import com.drarevio.mercury.util.DocSyncs;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class ScreenStateReceiver extends ScopedReceiver {

	@Inject EventBus mBus;
	@SyncScheduled @Inject BooleanLocalSetting mSyncScheduled;
	@Inject DocSyncs mDocSyncs;

	@Override
	public String getMortarReceiverScopeName() {
		return ScreenStateReceiver.class.getName();
	}

	@Override
	public Object getDaggerModule() {
		return new Module();
	}

	@Override
	protected void onInjectedReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}

		final String action = intent.getAction();
		// Any other action leaves both flags false, so nothing is posted and no sync starts.
		boolean screenOn = false;
		boolean screenOff = false;
		if (Intent.ACTION_SCREEN_ON.equals(action)) {
			screenOn = true;
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			screenOff = true;
		}

		if (screenOn || screenOff) {
			ScreenStateChangedEvent event = new ScreenStateChangedEvent(screenOn);
			// As a sticky event, the latest state stays on the bus and reaches subscribers that
			// register later.
			mBus.postSticky(event);
		}

		// When the screen turns on, launch the sync if one was scheduled or the previous
		// one was broken off.
		if (screenOn && (mDocSyncs.isSyncScheduled() || mDocSyncs.isPreviousSyncBroken())) {
			// The scheduled flag is cleared before the sync is started, so a following screen-on
			// no longer finds it set.
			mDocSyncs.setSyncScheduled(false);
			mDocSyncs.scheduleDocSyncService(DocSyncs.SyncReason.SCREEN_STATE_CHANGE);
		}
	}

	public static class ScreenStateChangedEvent {
		public final boolean on;
		public ScreenStateChangedEvent(boolean on) {
			this.on = on;
		}
	}

	public static void register(Context context, PowerManager powerManager, EventBus bus) {
		IntentFilter screenStateFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
		// This instance is created directly, not through Dagger; its fields are filled on each
		// onReceive by ScopedReceiver's Mortar.inject call.
		ScreenStateReceiver screenStateReceiver = new ScreenStateReceiver();
		context.registerReceiver(screenStateReceiver, screenStateFilter);

		// Posting the current state at once gives sticky subscribers a value before the first
		// broadcast arrives.
		ScreenStateChangedEvent event = new ScreenStateChangedEvent(powerManager.isScreenOn());
		bus.postSticky(event);
	}

	/**
	 * addsTo places this module on top of the graph built from MercuryModule, and injects allows
	 * it to inject ScreenStateReceiver.
	 */
	@dagger.Module(injects = ScreenStateReceiver.class, addsTo = MercuryModule.class)
	static class Module {
	}
}
