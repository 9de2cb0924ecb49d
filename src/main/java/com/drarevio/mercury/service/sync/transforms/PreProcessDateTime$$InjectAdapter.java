/*
 * Lets Dagger provide PreProcessDateTime. It has no dependencies, so there is no attach step, and
 * get only calls the no-argument constructor under a binding marked singleton.
 */
package com.drarevio.mercury.service.sync.transforms;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class PreProcessDateTime$$InjectAdapter extends Binding<PreProcessDateTime> implements Provider<PreProcessDateTime> {

  public PreProcessDateTime$$InjectAdapter() {
    super("com.drarevio.mercury.service.sync.transforms.PreProcessDateTime", "members/com.drarevio.mercury.service.sync.transforms.PreProcessDateTime", true, PreProcessDateTime.class);
  }

  @Override
  public PreProcessDateTime get() {
    PreProcessDateTime result = new PreProcessDateTime();
    return result;
  }

}
