/*
 * Supplies SafeDocDifference to the Dagger graph. It has no dependencies, so it needs no attach
 * step, and get simply calls the no-argument constructor; the true flag marks a singleton binding.
 */
package com.drarevio.mercury.service.sync.transforms;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class SafeDocDifference$$InjectAdapter extends Binding<SafeDocDifference> implements Provider<SafeDocDifference> {
  public SafeDocDifference$$InjectAdapter() {
    super("com.drarevio.mercury.service.sync.transforms.SafeDocDifference", "members/com.drarevio.mercury.service.sync.transforms.SafeDocDifference", true, SafeDocDifference.class);
  }

  @Override
  public SafeDocDifference get() {
    SafeDocDifference result = new SafeDocDifference();
    return result;
  }

}
