/*
 * Describes GeocoderUpdateService.Module to Dagger. It names the service's members binding as the
 * only injection target, with no static injections or included modules, and newModule creates the
 * empty module object.
 */
package com.drarevio.mercury.service.location;

import dagger.internal.ModuleAdapter;

/**
 * A {@code dagger.internal.ModuleAdapter} implementation which exposes provides methods for the
 * {@code com.drarevio.mercury.service.location.GeocoderUpdateService.Module} class.
 */
public final class GeocoderUpdateService$Module$$ModuleAdapter extends ModuleAdapter<GeocoderUpdateService.Module> {
  private static final String[] INJECTS = { "members/com.drarevio.mercury.service.location.GeocoderUpdateService" };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public GeocoderUpdateService$Module$$ModuleAdapter() {
    // Passes false for overrides, true for complete and false for library, in ModuleAdapter's
    // parameter order.
    super(GeocoderUpdateService.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public GeocoderUpdateService.Module newModule() {
    return new GeocoderUpdateService.Module();
  }

}
