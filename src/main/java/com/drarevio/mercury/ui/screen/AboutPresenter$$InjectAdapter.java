package com.drarevio.mercury.ui.screen;

import com.drarevio.mercury.ui.android.ActionBarOwner;
import com.drarevio.mercury.ui.android.ActivityOwner;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<AboutPresenter>} implementation which satisfies
 * dependencies of the {@link AboutPresenter} type injections.
 */
public final class AboutPresenter$$InjectAdapter extends Binding<AboutPresenter>
        implements MembersInjector<AboutPresenter>, Provider<AboutPresenter> {
    private Binding<ActionBarOwner> actionBarOwner;
    private Binding<ActivityOwner> activityOwner;
    private Binding<BasePresenter> supertype;

    /**
     * Constructs a new {@code Binding<AboutPresenter>}.
     */
    public AboutPresenter$$InjectAdapter() {
        // This passes the provide key and the members key. The true flag marks the binding as a
        // singleton, matching @Singleton.
        super("com.drarevio.mercury.ui.screen.AboutPresenter", "members/com.drarevio.mercury.ui.screen.AboutPresenter", true, AboutPresenter.class);
    }

    /**
     * Links this {@code Binding<AboutPresenter>} with {@code
     * Binding<T>}s needed to create instances.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // attach must run before get or getDependencies, because these fields stay null until
        // then.
        actionBarOwner = (Binding<ActionBarOwner>) linker
                .requestBinding("com.drarevio.mercury.ui.android.ActionBarOwner",
                        AboutPresenter.class, getClass().getClassLoader());
        activityOwner = (Binding<ActivityOwner>) linker
                .requestBinding("com.drarevio.mercury.ui.android.ActivityOwner",
                        AboutPresenter.class, getClass().getClassLoader());
        // This is a members-only binding, so that fields declared in BasePresenter get injected.
        // The trailing flags allow BasePresenter to have no injectable members.
        supertype = (Binding<BasePresenter>) linker
                .requestBinding("members/com.drarevio.mercury.ui.screen.BasePresenter",
                        AboutPresenter.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Adds the dependencies of this {@code Binding<AboutPresenter>} to {@code
     * getBindings}.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // The constructor arguments are listed as get bindings. The superclass is listed only as a
        // members-injection dependency.
        getBindings.add(actionBarOwner);
        getBindings.add(activityOwner);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully injected instance of {@code AboutPresenter}.
     */
    @Override
    public AboutPresenter get() {
        // Constructor dependencies are resolved first. Members are injected after construction, so
        // superclass fields are not yet set inside the constructor.
        final AboutPresenter result = new AboutPresenter(
                actionBarOwner.get(),
                activityOwner.get());
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code AboutPresenter} members.
     */
    @Override
    public void injectMembers(AboutPresenter object) {
        // Only the supertype is injected, since AboutPresenter declares no injected fields of its
        // own.
        supertype.injectMembers(object);
    }
}
