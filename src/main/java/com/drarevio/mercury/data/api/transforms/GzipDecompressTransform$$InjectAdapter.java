/*
 * Dagger binding that supplies GzipDecompressTransform under its class-name key, flagged
 * singleton, by calling the no-argument constructor; it links no dependencies and injects no
 * members.
 */
package com.drarevio.mercury.data.api.transforms;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class GzipDecompressTransform$$InjectAdapter extends Binding<GzipDecompressTransform> implements Provider<GzipDecompressTransform> {

  public GzipDecompressTransform$$InjectAdapter() {
    super("com.drarevio.mercury.data.api.transforms.GzipDecompressTransform", "members/com.drarevio.mercury.data.api.transforms.GzipDecompressTransform", true, GzipDecompressTransform.class);
  }

  @Override
  public GzipDecompressTransform get() {
    GzipDecompressTransform result = new GzipDecompressTransform();
    return result;
  }

}
