/*
 * Dagger binding that constructs CalendarItemAdapter from WindowManager and LayoutInflater
 * bindings, which attach looks up by key. It implements only Provider: the class has no injected
 * fields or superclass members, so get just calls the constructor and nothing is added to the
 * members bindings.
 */
package com.drarevio.mercury.ui.view;

import android.view.LayoutInflater;
import android.view.WindowManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CalendarContentView$CalendarItemAdapter$$InjectAdapter extends Binding<CalendarContentView.CalendarItemAdapter> implements Provider<CalendarContentView.CalendarItemAdapter> {
  private Binding<WindowManager> windowManager;
  private Binding<LayoutInflater> inflator;

  public CalendarContentView$CalendarItemAdapter$$InjectAdapter() {
    // Both the provide key and the members key use the binary name with '$'; false marks this
    // binding as non-singleton.
    super("com.drarevio.mercury.ui.view.CalendarContentView$CalendarItemAdapter", "members/com.drarevio.mercury.ui.view.CalendarContentView$CalendarItemAdapter", false, CalendarContentView.CalendarItemAdapter.class);
  }

  @Override public void attach(Linker linker) {
    windowManager = (Binding<WindowManager>) linker.requestBinding("android.view.WindowManager", CalendarContentView.CalendarItemAdapter.class, getClass().getClassLoader());
    inflator = (Binding<LayoutInflater>) linker.requestBinding("android.view.LayoutInflater", CalendarContentView.CalendarItemAdapter.class, getClass().getClassLoader());
  }

  /**
   * Both bindings are constructor arguments, so both belong in the get bindings.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(windowManager);
    getBindings.add(inflator);
  }

  @Override public CalendarContentView.CalendarItemAdapter get() {
    // There is no injectMembers step because the adapter has nothing to inject beyond its
    // constructor.
    CalendarContentView.CalendarItemAdapter result = new CalendarContentView.CalendarItemAdapter(windowManager.get(), inflator.get());
    return result;
  }
}
