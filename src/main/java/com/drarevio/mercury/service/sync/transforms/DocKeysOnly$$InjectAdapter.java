/*
 * Lets Dagger provide DocKeysOnly. It has no dependencies, so get only calls the no-argument
 * constructor, and the true flag passed to super marks the binding a singleton.
 */
package com.drarevio.mercury.service.sync.transforms;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class DocKeysOnly$$InjectAdapter extends Binding<DocKeysOnly> implements Provider<DocKeysOnly> {

  public DocKeysOnly$$InjectAdapter() {
    super("com.drarevio.mercury.service.sync.transforms.DocKeysOnly", "members/com.drarevio.mercury.service.sync.transforms.DocKeysOnly", true, DocKeysOnly.class);
  }

  @Override
  public DocKeysOnly get() {
    DocKeysOnly result = new DocKeysOnly();
    return result;
  }

}
