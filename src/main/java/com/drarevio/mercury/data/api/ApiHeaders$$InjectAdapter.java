package com.drarevio.mercury.data.api;

import com.drarevio.mercury.data.prefs.StringLocalSetting;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<ApiHeaders>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the annotated constructor {@code com.drarevio.mercury.data.api.ApiHeaders()}.
 * <li>Injecting fields annotated {@code @Inject}.
 * <li>Invoking methods annotated {@code @Inject}.
 * </ul>
 */
public final class ApiHeaders$$InjectAdapter extends Binding<ApiHeaders> implements Provider<ApiHeaders> {
  private Binding<String> deviceId;
  private Binding<String> applicationId;
  private Binding<String> apiKey;
  private Binding<StringLocalSetting> sessionToken;

  public ApiHeaders$$InjectAdapter() {
    super("com.drarevio.mercury.data.api.ApiHeaders", "members/com.drarevio.mercury.data.api.ApiHeaders", true, ApiHeaders.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The three String bindings differ only by the qualifier in the key. Moving or renaming a
    // qualifier annotation must be matched here.
    deviceId = (Binding<String>) linker.requestBinding("@com.drarevio.mercury.data.api.DeviceId()/java.lang.String", ApiHeaders.class, getClass().getClassLoader());
    applicationId = (Binding<String>) linker.requestBinding("@com.drarevio.mercury.data.api.ApplicationId()/java.lang.String", ApiHeaders.class, getClass().getClassLoader());
    apiKey = (Binding<String>) linker.requestBinding("@com.drarevio.mercury.data.api.ApiKey()/java.lang.String", ApiHeaders.class, getClass().getClassLoader());
    sessionToken = (Binding<StringLocalSetting>) linker.requestBinding("@com.drarevio.mercury.data.api.SessionToken()/com.drarevio.mercury.data.prefs.StringLocalSetting", ApiHeaders.class, getClass().getClassLoader());
  }

  /**
   * Provides the transitive non-method injections needed to construct this type.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every constructor dependency is listed so that graph validation can check it before get
    // runs.
    getBindings.add(deviceId);
    getBindings.add(applicationId);
    getBindings.add(apiKey);
    getBindings.add(sessionToken);
  }

  /**
   * Returns a fully-injected instance of this binding's type.
   */
  @Override
  public ApiHeaders get() {
    // The argument order must follow the constructor: device id, application id, API key, session
    // token. The first three are all String, so a swap still compiles and sends the wrong headers.
    ApiHeaders result = new ApiHeaders(deviceId.get(), applicationId.get(), apiKey.get(), sessionToken.get());
    return result;
  }

}
