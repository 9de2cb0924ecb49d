/*
 * Drives LoginActivity through Robolectric with BackendStandIn as the outer rule around AppHost,
 * and starts the local server before each test. start() waits for the sign-in buttons. Each
 * sign-in is completed by answering the activity the button started, either Facebook's log-in or
 * the account picker. The checks then read the activity's UserManager for login state and the
 * cached profile, and look for LinkActivity as the next started activity. A cancelled log-in must
 * start nothing and leave the button usable.
 */
package com.drarevio.mercury.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.drarevio.mercury.data.Profiles;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.data.api.model.user.User;
import com.drarevio.mercury.host.AppHost;
import com.drarevio.mercury.host.BackendStandIn;
import com.facebook.AccessToken;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Signing in on the login screen logs the user in through the local server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
  @Rule public RuleChain hosts =
      RuleChain.outerRule(new BackendStandIn(BackendStandIn.CLOUDS)).around(new AppHost());

  @Before public void startLocalServer() {
    AppHost.startLocalServer();
  }

  /** Starts the login screen until its sign-in buttons show. */
  private static LoginActivity start() {
    // The buttons appear asynchronously after setup(), so their presence is awaited.
    LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    AppHost.waitUntil("the sign-in buttons show",
        () -> activity.findViewById(android.R.id.button1) != null);
    return activity;
  }

  /** Taps "Sign in with Facebook" and answers the log-in activity with resultCode. */
  private static void facebook(LoginActivity activity, int resultCode) {
    // button1 must start FacebookActivity. It is answered with resultCode and an empty intent.
    activity.findViewById(android.R.id.button1).performClick();
    AppHost.waitUntil("the Facebook log-in starts",
        () -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent login = shadowOf(activity).getNextStartedActivity();
    assertEquals("com.facebook.FacebookActivity", login.getComponent().getClassName());
    shadowOf(activity).receiveResult(login, resultCode, new Intent());
  }

  /** The link screen starts with the user logged in as the stand-ins' account. */
  @Test public void facebookSignIn() {
    LoginActivity activity = start();
    facebook(activity, Activity.RESULT_OK);
    AppHost.waitUntil("the link screen starts",
        () -> shadowOf(activity).peekNextStartedActivity() != null);
    // After RESULT_OK, the user manager is logged in with a Facebook primary account. Its stored
    // token must equal the Facebook SDK's current access token.
    assertTrue(activity.mUserManager.isLoggedIn());
    User user = activity.mUserManager.getCachedUserProfile();
    assertEquals(ExternalType.FACEBOOK, user.getPrimaryType());
    assertEquals(AccessToken.getCurrentAccessToken().getToken(),
        user.getAccessToken(ExternalType.FACEBOOK));
    assertEquals("Ada Facebook", Profiles.getName(user));
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(LinkActivity.class.getName(), next.getComponent().getClassName());
    // login_type carries Facebook's int value, and 0 is the fallback if the extra is missing.
    assertEquals(ExternalType.FACEBOOK.getIntValue(), next.getIntExtra("login_type", 0));
    assertTrue(activity.isFinishing());

    // A returning user goes straight on to the link screen.
    LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
    assertEquals(LinkActivity.class.getName(),
        shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    assertTrue(again.isFinishing());
  }

  /** A cancelled Facebook log-in leaves the user logged out, free to try again. */
  @Test public void cancelledSignIn() {
    LoginActivity activity = start();
    View button = activity.findViewById(android.R.id.button1);
    facebook(activity, Activity.RESULT_CANCELED);
    // Runs the work posted to the main looper after the cancel, so the checks below see its
    // outcome.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(button.isClickable());
    assertFalse(activity.mUserManager.isLoggedInOrLoggingIn());
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  /** With Play services installed, the account picked signs in with Google Drive. */
  @Test public void googleSignIn() {
    // Registering a package named com.google.android.gms, with applicationInfo carrying the same
    // name, is what the Google button's enabled state is checked against.
    PackageInfo gms = new PackageInfo();
    gms.packageName = "com.google.android.gms";
    gms.applicationInfo = new ApplicationInfo();
    gms.applicationInfo.packageName = gms.packageName;
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
    LoginActivity activity = start();
    View button = activity.findViewById(android.R.id.button2);
    assertTrue(button.isEnabled());
    button.performClick();
    // The picker's result names the account under "authAccount", which leads to a login whose
    // primary is Google Drive.
    shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(),
        Activity.RESULT_OK, new Intent().putExtra("authAccount", "ada@example.com"));

    AppHost.waitUntil("the link screen starts",
        () -> shadowOf(activity).peekNextStartedActivity() != null);
    User user = activity.mUserManager.getCachedUserProfile();
    // The profile's name "Ada Google" comes from the Google side of the backend, not Facebook's
    // "Ada Facebook".
    assertEquals(ExternalType.GDRIVE, user.getPrimaryType());
    assertEquals("Ada Google", Profiles.getName(user));
    assertEquals(LinkActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }
}
