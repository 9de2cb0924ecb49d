/*
 * Describes NotificationDeletedReceiver.Module to Dagger at runtime. The receiver's members key is
 * the sole injection target, with no static injections or includes. The module is complete and not
 * a library, and newModule supplies a fresh module instance.
 */
package com.drarevio.mercury.service;

import dagger.internal.ModuleAdapter;

public final class NotificationDeletedReceiver$Module$$ModuleAdapter extends ModuleAdapter<NotificationDeletedReceiver.Module> {
  private static final String[] INJECTS = { "members/com.drarevio.mercury.service.NotificationDeletedReceiver" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {  };

  public NotificationDeletedReceiver$Module$$ModuleAdapter() {
    super(NotificationDeletedReceiver.Module.class, INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, true /* complete */, false /* library */);
  }

  @Override public NotificationDeletedReceiver.Module newModule() {
    return new NotificationDeletedReceiver.Module();
  }
}
