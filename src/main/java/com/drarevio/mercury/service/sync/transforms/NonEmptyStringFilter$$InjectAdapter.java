/*
 * Lets Dagger provide NonEmptyStringFilter. It has no dependencies, so there is no attach step and
 * get only calls the no-argument constructor, and the true flag passed to super marks the binding
 * a singleton.
 */
package com.drarevio.mercury.service.sync.transforms;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class NonEmptyStringFilter$$InjectAdapter extends Binding<NonEmptyStringFilter> implements Provider<NonEmptyStringFilter> {

  public NonEmptyStringFilter$$InjectAdapter() {
    super("com.drarevio.mercury.service.sync.transforms.NonEmptyStringFilter", "members/com.drarevio.mercury.service.sync.transforms.NonEmptyStringFilter", true, NonEmptyStringFilter.class);
  }

  @Override
  public NonEmptyStringFilter get() {
    NonEmptyStringFilter result = new NonEmptyStringFilter();
    return result;
  }

}
