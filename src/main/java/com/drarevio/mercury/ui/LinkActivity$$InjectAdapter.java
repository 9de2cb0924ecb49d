/*
 * Dagger binding for LinkActivity that looks up each dependency the activity has marked @Inject
 * and writes it into the activity's fields. attach() must run first, because it fills the Binding
 * fields that the other methods read. getDependencies() reports those bindings so the linker can
 * check the graph. injectMembers() copies one value from each binding into the activity and then
 * runs the superclass's member injection.
 */
package com.drarevio.mercury.ui;

import android.content.pm.PackageManager;

import com.drarevio.mercury.ui.android.ActionBarOwner;
import com.drarevio.mercury.ui.android.ActivityLifecycleOwner;
import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.ui.android.OnActivityResultOwner;
import com.drarevio.mercury.ui.core.Link;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

public final class LinkActivity$$InjectAdapter extends Binding<LinkActivity> implements MembersInjector<LinkActivity>, Provider<LinkActivity> {

    private Binding<EventBus> mBus;
    private Binding<AppContainer> mAppContainer;
    private Binding<ActivityOwner> mActivityOwner;
    private Binding<ActionBarOwner> mActionBarOwner;
    private Binding<ActivityLifecycleOwner> mActivityLifecycleOwner;
    private Binding<OnActivityResultOwner> mOnActivityResultOwner;
    private Binding<Link.Presenter> mPresenter;
    private Binding<PackageManager> mPackageManager;
    private Binding<HtcSense7ThemeActivity> supertype;

    public LinkActivity$$InjectAdapter() {
        // The keys are the type's provide key and its members key; false marks it as not a
        // singleton, so each get() builds a new instance.
        super("com.drarevio.mercury.ui.LinkActivity", "members/com.drarevio.mercury.ui.LinkActivity", false, LinkActivity.class);
    }

    @Override public void attach(Linker linker) {
        mBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", LinkActivity.class, getClass().getClassLoader());
        mAppContainer = (Binding<AppContainer>) linker.requestBinding("com.drarevio.mercury.ui.AppContainer", LinkActivity.class, getClass().getClassLoader());
        mActivityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.drarevio.mercury.ui.android.ActivityOwner", LinkActivity.class, getClass().getClassLoader());
        mActionBarOwner = (Binding<ActionBarOwner>) linker.requestBinding("com.drarevio.mercury.ui.android.ActionBarOwner", LinkActivity.class, getClass().getClassLoader());
        // The "@LinkScope()/" prefix asks for the qualified binding, matching the @LinkScope
        // annotation on these two fields in LinkActivity.
        mActivityLifecycleOwner = (Binding<ActivityLifecycleOwner>) linker.requestBinding("@com.drarevio.mercury.ui.core.LinkScope()/com.drarevio.mercury.ui.android.ActivityLifecycleOwner", LinkActivity.class, getClass().getClassLoader());
        mOnActivityResultOwner = (Binding<OnActivityResultOwner>) linker.requestBinding("@com.drarevio.mercury.ui.core.LinkScope()/com.drarevio.mercury.ui.android.OnActivityResultOwner", LinkActivity.class, getClass().getClassLoader());
        mPresenter = (Binding<Link.Presenter>) linker.requestBinding("com.drarevio.mercury.ui.core.Link$Presenter", LinkActivity.class, getClass().getClassLoader());
        mPackageManager = (Binding<PackageManager>) linker.requestBinding("android.content.pm.PackageManager", LinkActivity.class, getClass().getClassLoader());
        // The "members/" key resolves only the superclass's field injection, not a way to
        // construct HtcSense7ThemeActivity.
        supertype = (Binding<HtcSense7ThemeActivity>) linker.requestBinding("members/com.drarevio.mercury.ui.HtcSense7ThemeActivity", LinkActivity.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Every binding goes into injectMembersBindings and none into getBindings, since this adapter
     * only fills fields and has no constructor parameters.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mBus);
        injectMembersBindings.add(mAppContainer);
        injectMembersBindings.add(mActivityOwner);
        injectMembersBindings.add(mActionBarOwner);
        injectMembersBindings.add(mActivityLifecycleOwner);
        injectMembersBindings.add(mOnActivityResultOwner);
        injectMembersBindings.add(mPresenter);
        injectMembersBindings.add(mPackageManager);
        injectMembersBindings.add(supertype);
    }

    @Override public LinkActivity get() {
        // Uses the no-arg constructor, so the new instance has its fields set only by the
        // injectMembers call that follows.
        LinkActivity result = new LinkActivity();
        injectMembers(result);
        return result;
    }

    @Override public void injectMembers(LinkActivity object) {
        object.mBus = mBus.get();
        object.mAppContainer = mAppContainer.get();
        object.mActivityOwner = mActivityOwner.get();
        object.mActionBarOwner = mActionBarOwner.get();
        object.mActivityLifecycleOwner = mActivityLifecycleOwner.get();
        object.mOnActivityResultOwner = mOnActivityResultOwner.get();
        object.mPresenter = mPresenter.get();
        object.mPackageManager = mPackageManager.get();
        // Runs after this class's own fields are set, so fields declared in HtcSense7ThemeActivity
        // are filled by that class's adapter.
        supertype.injectMembers(object);
    }
}
