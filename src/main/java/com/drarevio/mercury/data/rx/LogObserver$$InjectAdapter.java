/*
 * Dagger binding for the singleton LogObserver, acting both as provider and as members injector.
 * attach() resolves the members binding of EndlessObserver, which is not required to have
 * injectable fields. get() constructs a LogObserver and then runs that supertype injection, and
 * injectMembers delegates to it directly.
 */
package com.drarevio.mercury.data.rx;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * {@link dagger.internal.Binding Binding} for {@link LogObserver}.
 */
public final class LogObserver$$InjectAdapter extends Binding<LogObserver>
    implements MembersInjector<LogObserver>, Provider<LogObserver> {
  private Binding<EndlessObserver> supertype;

  public LogObserver$$InjectAdapter() {
    // true marks the binding as a singleton, matching @Singleton on LogObserver.
    super("com.drarevio.mercury.data.rx.LogObserver",
        "members/com.drarevio.mercury.data.rx.LogObserver",
        true, LogObserver.class);
  }

  @Override public void attach(Linker linker) {
    supertype = (Binding<EndlessObserver>) linker.requestBinding(
        "members/com.drarevio.mercury.data.rx.EndlessObserver", LogObserver.class,
        getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(
      Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Registered as a members dependency, not a provision one, since it only injects fields into
    // an existing object.
    injectMembersBindings.add(supertype);
  }

  @Override public LogObserver get() {
    LogObserver result = new LogObserver();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(LogObserver object) {
    supertype.injectMembers(object);
  }
}
