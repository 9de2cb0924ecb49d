/*
 * Runs the login screen. onCreate first drops a duplicate launcher instance. It then creates or
 * reuses a Mortar activity scope named by a name kept across configuration changes, injects the
 * fields through that scope and registers a HockeyApp update check. After that it either forwards
 * a logged-in user who finished onboarding to the link activity, or attaches to ActivityOwner and
 * inflates the login layout into the app container. Later lifecycle callbacks forward to the
 * injected owners and post sticky foreground events. The scope is destroyed only when the activity
 * is really finishing.
 */
package com.drarevio.mercury.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;

import com.drarevio.mercury.MercuryApp;
import com.drarevio.mercury.R;
import com.drarevio.mercury.data.prefs.BooleanLocalSetting;
import com.drarevio.mercury.service.user.UserManager;
import com.drarevio.mercury.ui.android.ActivityLifecycleOwner;
import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.ui.android.OnActivityResultOwner;
import com.drarevio.mercury.ui.core.Login;
import com.drarevio.mercury.ui.core.LoginScope;
import com.drarevio.mercury.ui.core.LoginView;
import com.drarevio.mercury.util.Activities;
import com.drarevio.mercury.util.Applications;
import com.androidquery.service.MarketService;

import de.greenrobot.event.EventBus;

import flow.Flow;

import java.util.UUID;

import javax.inject.Inject;

import mortar.Mortar;
import mortar.MortarActivityScope;
import mortar.MortarScope;

import net.hockeyapp.android.UpdateManager;
import net.hockeyapp.android.UpdateManagerListener;

import timber.log.Timber;

public class LoginActivity extends HtcSense7ThemeActivity implements ActivityOwner.View {
  @Inject EventBus mBus;
  @Inject AppContainer mAppContainer;
  @Inject ActivityOwner mActivityOwner;
  @LoginScope @Inject ActivityLifecycleOwner mActivityLifecycleOwner;
  @LoginScope @Inject OnActivityResultOwner mOnActivityResultOwner;
  @Inject Login.Presenter mPresenter;
  @Inject UserManager mUserManager;
  @OobeFinish @Inject BooleanLocalSetting mOobeFinish;

  private String mScopeName;
  private MortarActivityScope mActivityScope;
  private ViewGroup mContainer;

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before any content is set, so this comes first.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);

    // Returning here skips scope creation and injection, leaving the injected fields and
    // mActivityScope null; onDestroy's null checks cover that case.
    if (isWrongInstance()) {
      finish();
      return;
    }

    // Inject and bind
    MercuryApp app = MercuryApp.get(this);
    // With the name retained across a rotation, the recreated activity finds the scope it had
    // instead of creating a fresh one.
    mActivityScope = Mortar.requireActivityScope(Mortar.getScope(app),
        new Login(getScopeName()));
    // Injection resolves the scope through this activity's getSystemService, which returns
    // mActivityScope, so the assignment above must come first.
    Mortar.inject(this, this);

    // Captured as a final local so the anonymous listener below can read it.
    final boolean unknownSourcesAllowed =
        Applications.isUnknownSourcesChecked(getContentResolver());
    // Check Hockeyapp, only for the production release that is not snapshot
    if (!"release".equals("debug") && !"1.1.2".contains("SNAPSHOT")) {
      UpdateManager.unregister();
      UpdateManager.register(this, getString(R.string.hockeyapp_app_id),
          new UpdateManagerListener() {
            @Override
            public void onNoUpdateAvailable() {
              super.onNoUpdateAvailable();
              // Nothing to offer, so the registration is dropped at once rather than at onDestroy.
              UpdateManager.unregister();
            }

            @Override
            public void onUpdateAvailable() {
              super.onUpdateAvailable();
              try {
                // The Play Store check runs only when installs from unknown sources are off; any
                // exception from it is logged and swallowed.
                if (!unknownSourcesAllowed) {
                  MarketService ms = new MarketService(LoginActivity.this);
                  ms.checkVersion();
                }
              } catch (Exception ignored) {
                Timber.d(ignored, "Error occurs when checking Google Play Store for updates.");
              }
            }
          }, unknownSourcesAllowed);
    }

    // Both conditions must hold. For example, a logged-in user who never finished onboarding still
    // gets the login screen.
    if (mUserManager.isLoggedInOrSessionExpired() && mOobeFinish.isTrue()) {
      startActivity(Activities.createLinkActivityIntent(this));
      // Finishing keeps this activity off the back stack. The scope's onCreate, takeView and
      // inflation are then skipped, so mContainer stays null.
      finish();
    } else {
      onCreateHtcTheme(); // Start using the Htc theme
      // The scope restores its children's saved state from the same bundle that
      // onSaveInstanceState filled.
      mActivityScope.onCreate(savedInstanceState);
      mActivityOwner.takeView(this);

      // The layout goes into the container from AppContainer, and getLoginView later searches that
      // container.
      mContainer = mAppContainer.get(this, app);
      getLayoutInflater().inflate(R.layout.activity_login_view, mContainer);
    }
  }

  /**
   * Reuses a name retained across a configuration change. Otherwise it builds a new one from the
   * class name and a random UUID, e.g. "com.drarevio.mercury.ui.LoginActivity-<uuid>".
   */
  private String getScopeName() {
    if (mScopeName == null) {
      // Holds the name returned by onRetainCustomNonConfigurationInstance before a configuration
      // change, or null on a fresh launch.
      mScopeName = (String) getLastCustomNonConfigurationInstance();
    }
    if (mScopeName == null) {
      mScopeName = LoginActivity.class.getName() + "-" + UUID.randomUUID().toString();
    }

    return mScopeName;
  }

  @Override public Object onRetainCustomNonConfigurationInstance() {
    // Null when no scope was created, so the next instance builds a new name.
    return mActivityScope != null ? mActivityScope.getName() : null;
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  @Override protected void onResume() {
    super.onResume();
    Applications.ensureGooglePlayServices(this);
    mActivityLifecycleOwner.onActivityResumed(this);
    // The event is sticky so that subscribers registering later still see whether the app is in
    // the foreground; onPause posts false before super.
    mBus.postSticky(new ApplicationInForegroundEvent(true));
  }

  @Override protected void onPause() {
    mBus.postSticky(new ApplicationInForegroundEvent(false));
    super.onPause();
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    mActivityScope.onSaveInstanceState(outState);
  }

  @Override public void onBackPressed() {
    LoginView v = getLoginView();
    // With no login view, for example after forwarding in onCreate, back does nothing; when the
    // view consumes it, the activity stays.
    if (v != null && !v.onBackPressed()) {
      try {
        super.onBackPressed();
      } catch (IllegalStateException e) {
        // Back after state was saved throws IllegalStateException, which is only logged here.
        Timber.w(e, "Leave activity with states loss");
      }
    }
  }

  @Override protected void onDestroy() {
    // Balances the register call in onCreate and runs even for a dropped duplicate instance.
    UpdateManager.unregister();
    if (mActivityLifecycleOwner != null) {
      mActivityLifecycleOwner.onActivityDestroy(this);
    }
    if (mActivityOwner != null) {
      mActivityOwner.dropView(this);
    }
    // On a configuration change isFinishing is false, so the scope survives for the recreated
    // activity to pick up by name.
    if (mActivityScope != null && isFinishing()) {
      MercuryApp app = MercuryApp.get(this);
      MortarScope parentScope = Mortar.getScope(app);
      parentScope.destroyChild(mActivityScope);
      mActivityScope = null;
    }
    super.onDestroy();
  }

  @Override public Context getMortarContext() {
    return this;
  }

  @Override public Object getSystemService(String name) {
    // Mortar asks for its scope through this service name; before onCreate assigns it, or after
    // destruction, the answer is null.
    return Mortar.isScopeSystemService(name) ? mActivityScope : super.getSystemService(name);
  }

  private boolean isWrongInstance() {
    // True only when another activity already roots the task and this start came from a
    // MAIN/LAUNCHER intent, as when the launcher icon is tapped while the app's task exists.
    if (!isTaskRoot()) {
      // A launcher start on top of an existing task would create a duplicate instance
      final Intent intent = getIntent();
      final boolean isMainAction = intent.getAction() != null
          && Intent.ACTION_MAIN.equals(intent.getAction());
      return intent.hasCategory(Intent.CATEGORY_LAUNCHER) && isMainAction;
    }
    return false;
  }

  private LoginView getLoginView() {
    return (LoginView) ButterKnife.findById(mContainer, R.id.login);
  }

  /**
   * Implementation for {@link ActivityOwner.View}
   */
  @Override
  public void finishCurrentActivity() {
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // super runs first, then the result goes to whoever registered with the login-scoped owner.
    mOnActivityResultOwner.onActivityResult(requestCode, resultCode, data);
  }

  public Flow getFlow() {
    return mPresenter.getFlow();
  }
}
