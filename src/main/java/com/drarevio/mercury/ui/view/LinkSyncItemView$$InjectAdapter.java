/*
 * Dagger binding that fills LinkSyncItemView's members. attach asks the linker for the
 * LongLocalSetting binding qualified with LastSyncTime, and getDependencies reports it as a
 * members-injection dependency. injectMembers copies the resolved value into mLastSyncTime. attach
 * must run before injectMembers; otherwise the binding field is still null.
 */
package com.drarevio.mercury.ui.view;

import com.drarevio.mercury.data.prefs.LongLocalSetting;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LinkSyncItemView$$InjectAdapter extends Binding<LinkSyncItemView>
    implements MembersInjector<LinkSyncItemView> {
  private Binding<LongLocalSetting> mLastSyncTime;

  public LinkSyncItemView$$InjectAdapter() {
    super(null, "members/com.drarevio.mercury.ui.view.LinkSyncItemView", false, LinkSyncItemView.class);
  }

  @Override public void attach(Linker linker) {
    mLastSyncTime = (Binding<LongLocalSetting>) linker.requestBinding("@com.drarevio.mercury.ui.LastSyncTime()/com.drarevio.mercury.data.prefs.LongLocalSetting", LinkSyncItemView.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mLastSyncTime);
  }

  @Override public void injectMembers(LinkSyncItemView object) {
    object.mLastSyncTime = mLastSyncTime.get();
  }
}
