/*
 * Supplies PrepareDocument to the Dagger graph from two dependencies: a GeoTagPreparer and an
 * Integer qualified by @SmallestScreenWidth. attach resolves both through the linker,
 * getDependencies lists them for graph validation, and get calls the constructor with their
 * current values, so attach must come first.
 */
package com.drarevio.mercury.service.sync.transforms;

import com.drarevio.mercury.data.location.GeoTagPreparer;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PrepareDocument$$InjectAdapter extends Binding<PrepareDocument> implements Provider<PrepareDocument> {
  private Binding<GeoTagPreparer> geoTagPreparer;
  private Binding<Integer> smallestScreenWidth;

  public PrepareDocument$$InjectAdapter() {
    super("com.drarevio.mercury.service.sync.transforms.PrepareDocument", "members/com.drarevio.mercury.service.sync.transforms.PrepareDocument", true, PrepareDocument.class);
  }

  @Override
  public void attach(Linker linker) {
    geoTagPreparer = (Binding<GeoTagPreparer>) linker.requestBinding("com.drarevio.mercury.data.location.GeoTagPreparer", PrepareDocument.class, getClass().getClassLoader());
    // The key joins the qualifier annotation and the boxed type, so only an Integer bound under
    // @SmallestScreenWidth matches.
    smallestScreenWidth = (Binding<Integer>) linker.requestBinding("@com.drarevio.mercury.SmallestScreenWidth()/java.lang.Integer", PrepareDocument.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(geoTagPreparer);
    getBindings.add(smallestScreenWidth);
  }

  @Override
  public PrepareDocument get() {
    // intValue unboxes the provided Integer, so a null value would throw here.
    PrepareDocument result = new PrepareDocument(geoTagPreparer.get(), smallestScreenWidth.get().intValue());
    return result;
  }

}
