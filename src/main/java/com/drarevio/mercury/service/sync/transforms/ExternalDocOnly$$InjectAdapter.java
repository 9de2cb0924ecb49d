/*
 * Lets Dagger build ExternalDocOnly in two steps. get calls the constructor with the device ID
 * string, then injectMembers hands the new object to the ValidPhotoDocumentResponseOnly members
 * binding, so any fields the superclass injects are filled. attach must run before get.
 */
package com.drarevio.mercury.service.sync.transforms;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ExternalDocOnly$$InjectAdapter extends Binding<ExternalDocOnly> implements MembersInjector<ExternalDocOnly>, Provider<ExternalDocOnly> {
  private Binding<String> deviceId;
  private Binding<ValidPhotoDocumentResponseOnly> supertype;

  public ExternalDocOnly$$InjectAdapter() {
    super("com.drarevio.mercury.service.sync.transforms.ExternalDocOnly", "members/com.drarevio.mercury.service.sync.transforms.ExternalDocOnly", true, ExternalDocOnly.class);
  }

  @Override
  public void attach(Linker linker) {
    // The qualified key matches only a String bound under the DeviceId qualifier, not any other
    // String binding.
    deviceId = (Binding<String>) linker.requestBinding("@com.drarevio.mercury.data.api.DeviceId()/java.lang.String", ExternalDocOnly.class, getClass().getClassLoader());
    // The extra false and true arguments let the superclass members binding resolve even if it
    // declares no injectable members of its own.
    supertype = (Binding<ValidPhotoDocumentResponseOnly>) linker.requestBinding("members/com.drarevio.mercury.service.sync.transforms.ValidPhotoDocumentResponseOnly", ExternalDocOnly.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(deviceId);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ExternalDocOnly get() {
    ExternalDocOnly result = new ExternalDocOnly(deviceId.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ExternalDocOnly object) {
    supertype.injectMembers(object);
  }

}
