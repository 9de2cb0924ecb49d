/*
 * Dagger binding that builds HttpInterceptor. attach asks the Linker for the four qualified
 * dependencies, getDependencies reports them so the graph can be validated, and get constructs an
 * interceptor from their current values. attach must run before get, because the binding fields
 * stay null until then.
 */
package com.drarevio.mercury.data.api;

import com.drarevio.mercury.data.prefs.GsonLocalSetting;
import com.drarevio.mercury.data.prefs.StringLocalSetting;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HttpInterceptor$$InjectAdapter extends Binding<HttpInterceptor> implements Provider<HttpInterceptor> {
  private Binding<StringLocalSetting> sessionToken;
  private Binding<GsonLocalSetting> userProfile;
  private Binding<String> applicationId;
  private Binding<String> apikey;

  public HttpInterceptor$$InjectAdapter() {
    // The true flag marks the binding as a singleton, matching the @Singleton on HttpInterceptor.
    // The second key names its members-injection binding.
    super("com.drarevio.mercury.data.api.HttpInterceptor", "members/com.drarevio.mercury.data.api.HttpInterceptor", true, HttpInterceptor.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is the qualifier annotation followed by the type, so the two String bindings differ
    // only by @ApplicationId and @ApiKey.
    sessionToken = (Binding<StringLocalSetting>) linker.requestBinding("@com.drarevio.mercury.data.api.SessionToken()/com.drarevio.mercury.data.prefs.StringLocalSetting", HttpInterceptor.class, getClass().getClassLoader());
    userProfile = (Binding<GsonLocalSetting>) linker.requestBinding("@com.drarevio.mercury.service.user.LocalUserProfile()/com.drarevio.mercury.data.prefs.GsonLocalSetting", HttpInterceptor.class, getClass().getClassLoader());
    applicationId = (Binding<String>) linker.requestBinding("@com.drarevio.mercury.data.api.ApplicationId()/java.lang.String", HttpInterceptor.class, getClass().getClassLoader());
    apikey = (Binding<String>) linker.requestBinding("@com.drarevio.mercury.data.api.ApiKey()/java.lang.String", HttpInterceptor.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(sessionToken);
    getBindings.add(userProfile);
    getBindings.add(applicationId);
    getBindings.add(apikey);
  }

  @Override
  public HttpInterceptor get() {
    // Argument order must match the HttpInterceptor constructor: session token, user profile,
    // application id, API key.
    HttpInterceptor result = new HttpInterceptor(sessionToken.get(), userProfile.get(), applicationId.get(), apikey.get());
    return result;
  }
}
