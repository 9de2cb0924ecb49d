/*
 * Provider binding whose get builds a fresh FullPhotoPagerAdapter on each call. The binding is not
 * a singleton, and the constructor takes no arguments.
 */
package com.drarevio.mercury.ui.view;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class FullPhotoPagerAdapter$$InjectAdapter extends Binding<FullPhotoPagerAdapter> implements Provider<FullPhotoPagerAdapter> {

  public FullPhotoPagerAdapter$$InjectAdapter() {
    super("com.drarevio.mercury.ui.view.FullPhotoPagerAdapter", "members/com.drarevio.mercury.ui.view.FullPhotoPagerAdapter", false, FullPhotoPagerAdapter.class);
  }

  @Override
  public FullPhotoPagerAdapter get() {
    FullPhotoPagerAdapter result = new FullPhotoPagerAdapter();

    return result;
  }

}
