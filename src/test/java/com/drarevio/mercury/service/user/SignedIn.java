package com.drarevio.mercury.service.user;

import android.content.Context;

import com.drarevio.mercury.MercuryApp;
import com.drarevio.mercury.data.Serializers;
import com.drarevio.mercury.data.api.model.user.User;

import java.lang.reflect.Field;

/**
 * Leaves the app's UserManager where a successful UserManager.login leaves it once the local
 * server has answered (the user's profile stored, then the state logged in), without the local
 * server: for tests of what a logged-in user's data allows.
 */
public final class SignedIn {
  /** A Dropbox user, with the account linked under the external id "dbx-1". */
  public static final String DROPBOX_USER = "{\"guid\": 7,"
      + " \"primary_auth_data\": {\"type\": 2, \"external_id\": \"dbx-1\"},"
      + " \"linked_auth_data\": [{\"type\": 2, \"external_id\": \"dbx-1\","
      + "   \"oauth2\": {\"token\": {\"access_token\": \"dbx-token\"}}}],"
      + " \"external_profiles\": [{\"type\": 2, \"external_id\": \"dbx-1\","
      + "   \"dropbox_profile\": {\"id\": \"dbx-1\", \"display_name\": \"Ann\"}}]}";

  /** Signs in the user of the given profile (JSON as the local server answers it). */
  public static UserManager as(Context context, String userJson) {
    UserManager users = userManager(context);
    users.mLocalUserProfile.setGsonString(Serializers.getGson().fromJson(userJson, User.class));
    users.changeUserState(0);
    return users;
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
