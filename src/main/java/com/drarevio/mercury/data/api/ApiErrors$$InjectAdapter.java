package com.drarevio.mercury.data.api;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<ApiErrors>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the annotated constructor {@code com.drarevio.mercury.data.api.ApiErrors()}.
 * <li>Injecting fields annotated {@code @Inject}.
 * <li>Invoking methods annotated {@code @Inject}.
 * </ul>
 */
public final class ApiErrors$$InjectAdapter extends Binding<ApiErrors> implements Provider<ApiErrors> {
  private Binding<EventBus> bus;

  public ApiErrors$$InjectAdapter() {
    // The string keys must match what the linker registers. true marks the binding singleton,
    // matching @Singleton on ApiErrors.
    super("com.drarevio.mercury.data.api.ApiErrors", "members/com.drarevio.mercury.data.api.ApiErrors", true, ApiErrors.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Resolves EventBus by its unqualified type name, so a binding must exist under exactly that
    // key.
    bus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", ApiErrors.class, getClass().getClassLoader());
  }

  /**
   * Provides the transitive non-method injections needed to construct this type.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(bus);
  }

  /**
   * Returns a fully-injected instance of this binding's type.
   */
  @Override
  public ApiErrors get() {
    // Each call builds a new instance from the linked EventBus binding.
    ApiErrors result = new ApiErrors(bus.get());
    return result;
  }

}
