/*
 * Supplies ValidPhotoDocumentResponseOnly to the Dagger graph. It has no dependencies, so get just
 * calls the no-argument constructor, and the true flag in the constructor call marks the binding
 * as a singleton.
 */
package com.drarevio.mercury.service.sync.transforms;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class ValidPhotoDocumentResponseOnly$$InjectAdapter extends Binding<ValidPhotoDocumentResponseOnly> implements Provider<ValidPhotoDocumentResponseOnly> {
  public ValidPhotoDocumentResponseOnly$$InjectAdapter() {
    super("com.drarevio.mercury.service.sync.transforms.ValidPhotoDocumentResponseOnly", "members/com.drarevio.mercury.service.sync.transforms.ValidPhotoDocumentResponseOnly", true, ValidPhotoDocumentResponseOnly.class);
  }

  @Override
  public ValidPhotoDocumentResponseOnly get() {
    ValidPhotoDocumentResponseOnly result = new ValidPhotoDocumentResponseOnly();
    return result;
  }

}
