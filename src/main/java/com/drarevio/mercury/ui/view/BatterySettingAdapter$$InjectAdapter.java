/*
 * Dagger binding that builds a BatterySettingAdapter and fills its inherited members. attach looks
 * up the Application and ActivityOwner bindings and BindableAdapter's members binding by key, and
 * getDependencies reports them to the graph. get calls the constructor and then injectMembers.
 * attach must run before get or injectMembers, because the binding fields stay null until it does.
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

public final class BatterySettingAdapter$$InjectAdapter extends Binding<BatterySettingAdapter> implements Provider<BatterySettingAdapter>, MembersInjector<BatterySettingAdapter> {
  private Binding<Application> application;
  private Binding<ActivityOwner> activityOwner;
  private Binding<BindableAdapter> supertype;

  public BatterySettingAdapter$$InjectAdapter() {
    // The first key is the provide key and the second is the members key; false marks this binding
    // as non-singleton.
    super("com.drarevio.mercury.ui.view.BatterySettingAdapter", "members/com.drarevio.mercury.ui.view.BatterySettingAdapter", false, BatterySettingAdapter.class);
  }

  @Override public void attach(Linker linker) {
    application = (Binding<Application>) linker.requestBinding("android.app.Application", BatterySettingAdapter.class, getClass().getClassLoader());
    activityOwner = (Binding<ActivityOwner>) linker.requestBinding("com.drarevio.mercury.ui.android.ActivityOwner", BatterySettingAdapter.class, getClass().getClassLoader());
    // The trailing arguments ask for a members-only binding of the superclass, and allow it to
    // have no injectable members without a linking error.
    supertype = (Binding<BindableAdapter>) linker.requestBinding("members/com.drarevio.mercury.ui.misc.BindableAdapter", BatterySettingAdapter.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor arguments are listed as get bindings and superclass members as members bindings,
    // matching how get and injectMembers use them.
    getBindings.add(application);
    getBindings.add(activityOwner);
    injectMembersBindings.add(supertype);
  }

  @Override public BatterySettingAdapter get() {
    // Construction comes first and member injection second, so any BindableAdapter fields are set
    // on the finished object.
    BatterySettingAdapter result = new BatterySettingAdapter(application.get(), activityOwner.get());
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(BatterySettingAdapter object) {
    supertype.injectMembers(object);
  }
}
