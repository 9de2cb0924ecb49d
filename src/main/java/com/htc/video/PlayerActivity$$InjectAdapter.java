/*
 * Dagger binding for PlayerActivity. attach asks the linker for the MercuryProxy and
 * RxContentResolver bindings and for the members binding of HtcThemeActivity. getDependencies
 * reports all three as member-injection dependencies. injectMembers fills the two fields, then
 * hands the object to the supertype's injector. attach must run before get or injectMembers,
 * because the three bindings stay null until then.
 */
package com.htc.video;

import com.drarevio.mercury.service.RxContentResolver;
import com.htc.video.ui.HtcThemeActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A per-class generated {@link dagger.internal.Binding} to create injection
 * dependencies
 */
public final class PlayerActivity$$InjectAdapter extends Binding<PlayerActivity>
	implements MembersInjector<PlayerActivity>, Provider<PlayerActivity> {
	private Binding<MercuryProxy> mMercuryProxy;
	private Binding<RxContentResolver> mRxContentResolver;
	private Binding<HtcThemeActivity> supertype;

	public PlayerActivity$$InjectAdapter() {
		// Registers both the provide key and the members key with singleton set to false, so each
		// get call builds a new activity.
		super("com.htc.video.PlayerActivity", "members/com.htc.video.PlayerActivity", false, PlayerActivity.class);
	}

	@Override
	public void attach(Linker linker) {
		mMercuryProxy = (Binding<MercuryProxy>) linker.requestBinding("com.htc.video.MercuryProxy", PlayerActivity.class, getClass().getClassLoader());
		mRxContentResolver = (Binding<RxContentResolver>) linker.requestBinding("com.drarevio.mercury.service.RxContentResolver", PlayerActivity.class, getClass().getClassLoader());
		supertype = (Binding<HtcThemeActivity>) linker.requestBinding("members/com.htc.video.ui.HtcThemeActivity", PlayerActivity.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(mMercuryProxy);
		injectMembersBindings.add(mRxContentResolver);
		injectMembersBindings.add(supertype);
	}

	@Override
	public PlayerActivity get() {
		PlayerActivity result = new PlayerActivity();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(PlayerActivity object) {
		object.mMercuryProxy = mMercuryProxy.get();
		object.mRxContentResolver = mRxContentResolver.get();
		// The supertype's members are injected after this class's own two fields.
		supertype.injectMembers(object);
	}

}
