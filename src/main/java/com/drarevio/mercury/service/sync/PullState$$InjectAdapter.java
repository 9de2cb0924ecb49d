package com.drarevio.mercury.service.sync;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A {@code Binding<PullState>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Creating instances using
 *     {@linkplain PullState#PullState() PullState()}.
 * </ul>
 */
public final class PullState$$InjectAdapter extends Binding<PullState> implements Provider<PullState> {

  public PullState$$InjectAdapter() {
    // The true flag matches @Singleton, so the graph holds one instance.
    super("com.drarevio.mercury.service.sync.PullState", "members/com.drarevio.mercury.service.sync.PullState", true, PullState.class);
  }

  @Override
  public PullState get() {
    PullState result = new PullState();
    return result;
  }

}
