/*
 * Builds AboutListAdapter instances for Dagger 1 and fills the members they inherit. attach
 * resolves the Application and ActivityOwner bindings for the constructor, plus the member binding
 * of BindableAdapter. getDependencies reports the first two as values needed to construct and the
 * third as a member injection. get() calls the injectable constructor with the two resolved
 * values, then runs injectMembers, which only delegates to the supertype binding because the
 * adapter declares no injectable fields of its own.
 */
package com.drarevio.mercury.ui.view;

import android.app.Application;

import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.ui.misc.BindableAdapter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Provides {@link AboutView.AboutListAdapter} instances and injects their members.
 */
public final class AboutView$AboutListAdapter$$InjectAdapter extends Binding<AboutView.AboutListAdapter> implements Provider<AboutView.AboutListAdapter>, MembersInjector<AboutView.AboutListAdapter> {
    private Binding<Application> app;
    private Binding<ActivityOwner> activityOwner;
    private Binding<BindableAdapter> supertype;

    public AboutView$AboutListAdapter$$InjectAdapter() {
        // Unlike the AboutView binding, this one has both a provide key and a members key, so the
        // adapter can be requested as a dependency, as AboutView's mAdapter field is; false marks
        // it as not a singleton, and get() builds a new adapter on every call.
        super("com.drarevio.mercury.ui.view.AboutView$AboutListAdapter", "members/com.drarevio.mercury.ui.view.AboutView$AboutListAdapter", false, AboutView.AboutListAdapter.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
        app = (Binding<Application>)linker.requestBinding("android.app.Application", AboutView.AboutListAdapter.class, getClass().getClassLoader());
        activityOwner = (Binding<ActivityOwner>)linker.requestBinding("com.drarevio.mercury.ui.android.ActivityOwner", AboutView.AboutListAdapter.class, getClass().getClassLoader());
        supertype = (Binding<BindableAdapter>)linker.requestBinding("members/com.drarevio.mercury.ui.misc.BindableAdapter", AboutView.AboutListAdapter.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Returns the binding's dependencies.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(app);
        getBindings.add(activityOwner);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns an instance built with the {@code @Inject}-annotated constructor,
     * with its members injected.
     */
    @Override public AboutView.AboutListAdapter get() {
        AboutView.AboutListAdapter result = new AboutView.AboutListAdapter(app.get(), activityOwner.get());
        injectMembers(result);
        return result;
    }

    /**
     * Injects the members declared by the supertype.
     */
    @Override public void injectMembers(AboutView.AboutListAdapter object) {
        supertype.injectMembers(object);
    }

}
