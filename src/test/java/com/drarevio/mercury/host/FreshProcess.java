package com.drarevio.mercury.host;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.AccessToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import timber.log.Timber;

/**
 * Each test starts the app in a new process, as Android does: before Robolectric creates the
 * Application, this drops what the app's libraries keep for the process's life, which Robolectric
 * keeps from one test to the next (the default EventBus with its subscribers and sticky events,
 * Timber's planted trees, Butter Knife's click debouncer, which a click turns off until the main
 * looper runs, and the Facebook stand-in's current token). Registered in META-INF/services.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {
  @Override public void onSetupApplicationState() {
    try {
      set(EventBus.class, "defaultInstance", null);
      set(DebouncingOnClickListener.class, "enabled", true);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    Timber.uprootAll();
    AccessToken.setCurrentAccessToken(null);
  }

  private static void set(Class<?> type, String name, Object value)
      throws ReflectiveOperationException {
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    field.set(null, value);
  }
}
