/*
 * Supplies TimelinePhotoAdapter through its constructor. attach resolves the LayoutInflater
 * binding, getDependencies reports it as a get dependency, and get builds a new adapter from the
 * resolved inflater.
 */
package com.drarevio.mercury.ui.view;

import android.view.LayoutInflater;

import com.drarevio.mercury.ui.view.TimelineView.TimelinePhotoAdapter;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TimelineView$TimelinePhotoAdapter$$InjectAdapter extends Binding<TimelinePhotoAdapter> implements Provider<TimelinePhotoAdapter>
{
  private Binding<LayoutInflater> inflater;

  public TimelineView$TimelinePhotoAdapter$$InjectAdapter()
  {
    // Both keys are given and the singleton flag is true, matching @Singleton on the adapter
    // class, so the graph can reuse one adapter instance.
    super("com.drarevio.mercury.ui.view.TimelineView$TimelinePhotoAdapter", "members/com.drarevio.mercury.ui.view.TimelineView$TimelinePhotoAdapter", true, TimelinePhotoAdapter.class);
  }

  @Override
  public void attach(Linker linker)
  {
    inflater = (Binding<LayoutInflater>)linker.requestBinding("android.view.LayoutInflater", TimelinePhotoAdapter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    // The inflater goes under getBindings because it is a constructor argument, not an injected
    // field.
    getBindings.add(inflater);
  }

  @Override
  public TimelinePhotoAdapter get()
  {
    TimelinePhotoAdapter result = new TimelinePhotoAdapter(inflater.get());
    return result;
  }
}
