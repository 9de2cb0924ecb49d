package com.drarevio.mercury.service.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarevio.mercury.MercuryApp;
import com.drarevio.mercury.data.Serializers;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.data.api.model.user.User;
import com.drarevio.mercury.data.prefs.BooleanLocalSetting;
import com.drarevio.mercury.data.prefs.StringLocalSetting;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Leaves the app where a successful login leaves it once the local server has answered (the
 * user's profile and session token stored, the out-of-box run done, the state logged in),
 * without the local server: for tests of what a logged-in user's data allows.
 */
public final class SignedIn {
  /**
   * Signs in a user named Ann with one account of each service, the first one primary: the
   * account's external id is account(type), its OAuth2 access token "<service>-token".
   */
  public static UserManager as(Context context, ExternalType... services) {
    List<String> linked = new ArrayList<>();
    List<String> profiles = new ArrayList<>();
    for (ExternalType type : services) {
      String auth = "{\"type\": " + type.getIntValue() + ", \"external_id\": \"" + account(type)
          + "\"";
      linked.add(auth + ", \"oauth2\": {\"token\": {\"access_token\": \""
          + type.name().toLowerCase(Locale.ROOT) + "-token\"}}}");
      profiles.add(auth + ", \"" + type.name().toLowerCase(Locale.ROOT) + "_profile\": {\"id\": \""
          + account(type) + "\", \"name\": \"Ann\", \"display_name\": \"Ann\"}}");
    }
    User user = Serializers.getGson().fromJson("{\"guid\": 7, \"primary_auth_data\": "
        + linked.get(0) + ", \"linked_auth_data\": " + linked + ", \"external_profiles\": "
        + profiles + "}", User.class);

    UserManager users = userManager(context);
    users.mLocalUserProfile.setGsonString(user);
    SharedPreferences prefs =
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    new StringLocalSetting(prefs, "api_session_token").set("session");
    new BooleanLocalSetting(prefs, "oobe_finish").set(true);
    users.changeUserState(0);
    return users;
  }

  /** The external id of the service's account that as() links. */
  public static String account(ExternalType type) {
    return type.name().toLowerCase(Locale.ROOT) + "-1";
  }

  /** The app's own UserManager, as MercuryApp was injected with it. */
  public static UserManager userManager(Context context) {
    try {
      Field field = MercuryApp.class.getDeclaredField("mUserManager");
      field.setAccessible(true);
      return (UserManager) field.get(MercuryApp.get(context));
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  private SignedIn() {
  }
}
