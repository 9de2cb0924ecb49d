/*
 * Describes LoginContentScreenModule to Dagger at runtime. LoginContentView is its one injectable
 * type, it includes the Facebook and Google authentication modules, and the constructor flags mark
 * it as not overriding, not complete and not a library. newModule returns a new instance.
 */
package com.drarevio.mercury.ui.screen;

import com.drarevio.mercury.data.auth.FacebookModule;
import com.drarevio.mercury.data.auth.GoogleModule;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for LoginContentScreenModule.
 */
public final class LoginContentScreenModule$$ModuleAdapter extends ModuleAdapter<LoginContentScreenModule> {
  private static final String[] INJECTS = {
      "members/com.drarevio.mercury.ui.view.LoginContentView",
  };

  private static final Class<?>[] STATIC_INJECTIONS = { };

  private static final Class<?>[] INCLUDES = {
      FacebookModule.class,
      GoogleModule.class,
  };

  public LoginContentScreenModule$$ModuleAdapter() {
    super(LoginContentScreenModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public LoginContentScreenModule newModule() {
    return new LoginContentScreenModule();
  }
}
