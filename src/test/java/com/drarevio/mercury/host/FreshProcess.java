package com.drarevio.mercury.host;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import timber.log.Timber;

/**
 * Each test starts the app in a new process, as Android does: before Robolectric creates the
 * Application, this drops what the app's libraries keep for the process's life, which Robolectric
 * keeps from one test to the next (the default EventBus with its subscribers and sticky events,
 * Timber's planted trees). Registered in META-INF/services.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {
  @Override public void onSetupApplicationState() {
    try {
      Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
      defaultBus.setAccessible(true);
      defaultBus.set(null, null);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    Timber.uprootAll();
  }
}
