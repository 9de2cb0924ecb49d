/*
 * A binding for BitmapConverter, keyed by its type and members names and marked singleton; it
 * builds instances through the no-argument constructor and injects no fields.
 */
package com.drarevio.mercury.data;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class BitmapConverter$$InjectAdapter extends Binding<BitmapConverter> implements Provider<BitmapConverter> {

  public BitmapConverter$$InjectAdapter() {
    super("com.drarevio.mercury.data.BitmapConverter", "members/com.drarevio.mercury.data.BitmapConverter", true, BitmapConverter.class);
  }

  @Override
  public BitmapConverter get() {
    BitmapConverter result = new BitmapConverter();
    return result;
  }
}
