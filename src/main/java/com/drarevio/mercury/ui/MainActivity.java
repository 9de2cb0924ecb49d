/*
 * Runs the main screen, using the same Mortar scope pattern as the login activity but with the
 * Main blueprint and a navigation drawer. onCreate drops a duplicate launcher instance, creates or
 * reuses the named activity scope, injects fields through it and inflates the main layout into the
 * app container. Back presses pass in turn to the drawer, the scoped back-press owner and the main
 * view, with the first to handle one ending the chain. The drawer also gets post-create sync,
 * configuration changes, menu preparation and toggle clicks. The scope is destroyed only when the
 * activity is finishing, so a rotation keeps it under the retained name.
 */
package com.drarevio.mercury.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.drarevio.mercury.MercuryApp;
import com.drarevio.mercury.R;
import com.drarevio.mercury.ui.android.ActivityLifecycleOwner;
import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.ui.android.NavigationDrawerOwner;
import com.drarevio.mercury.ui.android.OnActivityResultOwner;
import com.drarevio.mercury.ui.android.OnBackPressedOwner;
import com.drarevio.mercury.ui.core.Main;
import com.drarevio.mercury.ui.core.MainScope;
import com.drarevio.mercury.ui.core.MainView;

import de.greenrobot.event.EventBus;

import flow.Flow;

import java.util.UUID;

import javax.inject.Inject;

import mortar.Mortar;
import mortar.MortarActivityScope;
import mortar.MortarScope;

public class MainActivity extends AppCompatActivity implements ActivityOwner.View {
  @Inject EventBus mBus;
  @Inject AppContainer mAppContainer;
  @Inject ActivityOwner mActivityOwner;
  @MainScope @Inject ActivityLifecycleOwner mActivityLifecycleOwner;
  @MainScope @Inject OnActivityResultOwner mOnActivityResultOwner;
  @MainScope @Inject NavigationDrawerOwner mNavigationDrawerOwner;
  @MainScope @Inject OnBackPressedOwner mOnBackPressedOwner;
  @Inject Main.Presenter mPresenter;

  private String mScopeName;
  private MortarActivityScope mActivityScope;
  private ViewGroup mContainer;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Returning here leaves the injected fields and mActivityScope null; onDestroy checks for
    // that.
    if (isWrongInstance()) {
      finish();
      return;
    }

    // Inject and bind
    MercuryApp app = MercuryApp.get(this);
    mActivityScope = Mortar.requireActivityScope(Mortar.getScope(app),
        new Main(getScopeName()));
    // Injection finds the scope through getSystemService, so mActivityScope has to be assigned
    // just above.
    Mortar.inject(this, this);

    // Create the component and inflate the view once
    mActivityScope.onCreate(savedInstanceState);
    // Registers this activity as ActivityOwner's view; onDestroy drops it again.
    mActivityOwner.takeView(this);

    // getMainView searches this container, so the layout has to be inflated into it.
    mContainer = mAppContainer.get(this, app);
    getLayoutInflater().inflate(R.layout.activity_main_view, mContainer);
  }

  private String getScopeName() {
    if (mScopeName == null) {
      // This is the name this activity returned from onRetainCustomNonConfigurationInstance before
      // a configuration change, so the same scope is found again.
      mScopeName = (String) getLastCustomNonConfigurationInstance();
    }
    if (mScopeName == null) {
      // Example name: "com.drarevio.mercury.ui.MainActivity-<uuid>".
      mScopeName = MainActivity.class.getName() + "-" + UUID.randomUUID().toString();
    }

    return mScopeName;
  }

  @Override public Object onRetainCustomNonConfigurationInstance() {
    // Null when onCreate returned early, so the next instance builds a new name.
    return mActivityScope != null ? mActivityScope.getName() : null;
  }

  @Override protected void onResume() {
    super.onResume();
    mActivityLifecycleOwner.onActivityResumed(this);
    // Sticky, so subscribers that register later still receive the latest foreground state;
    // onPause posts false.
    mBus.postSticky(new ApplicationInForegroundEvent(true));
  }

  @Override protected void onPause() {
    mBus.postSticky(new ApplicationInForegroundEvent(false));
    super.onPause();
  }

  /** Syncs the navigation drawer state once creation has completed */
  @Override protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // onPostCreate runs after onRestoreInstanceState, so the drawer toggle reflects a restored
    // open or closed drawer.
    mNavigationDrawerOwner.syncState();
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Pass any configuration change to the drawer
    mNavigationDrawerOwner.onConfigurationChanged(newConfig);
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The scope writes its children's state into the bundle that onCreate later hands to
    // mActivityScope.onCreate.
    mActivityScope.onSaveInstanceState(outState);
  }

  @Override public void onBackPressed() {
    // An open drawer takes the back press and is closed; nothing else sees that press.
    if (mNavigationDrawerOwner.isDrawerOpen(GravityCompat.START)) {
      mNavigationDrawerOwner.closeDrawer(GravityCompat.START);
    } else if (!mOnBackPressedOwner.onBackPressed()) {
      MainView v = getMainView();
      if (v != null && !v.onBackPressed()) {
        super.onBackPressed();
      }
    }
  }

  // region Menu handling
  @Override public boolean onPrepareOptionsMenu(Menu menu) {
    // The drawer owner is null when onCreate returned early.
    if (mNavigationDrawerOwner != null && menu != null) {
      mNavigationDrawerOwner.setMenu(menu);
    }
    return super.onPrepareOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    boolean consumed;

    // The drawer toggle handles the home icon while the drawer is in use; only when it declines
    // does the switch below run.
    if (mNavigationDrawerOwner.onOptionsItemSelected(item)) {
      // If the drawer toggle wants it, let it be
      consumed = true;
    } else {
      switch (item.getItemId()) {
        case android.R.id.home:
          MainView v = getMainView();
          // The up press is consumed only if the main view reports it handled it.
          consumed = v.onUpPressed();
          break;
        default:
          consumed = super.onOptionsItemSelected(item);
      }
    }

    return consumed;
  }

  // endregion

  @Override protected void onDestroy() {
    if (mActivityLifecycleOwner != null) {
      mActivityLifecycleOwner.onActivityDestroy(this);
    }
    if (mActivityOwner != null) {
      mActivityOwner.dropView(this);
    }
    // A rotation leaves isFinishing false, so the scope outlives this instance and is reused
    // through the retained name.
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
    // Mortar looks up its scope under this service name; other names go to the normal activity
    // services.
    return Mortar.isScopeSystemService(name) ? mActivityScope : super.getSystemService(name);
  }

  private boolean isWrongInstance() {
    // A MAIN/LAUNCHER intent that does not root the task means the app's task already exists, so
    // this instance is the duplicate.
    if (!isTaskRoot()) {
      // A launcher start on top of an existing task would create a duplicate instance
      final Intent intent = getIntent();
      final boolean isMainAction = intent.getAction() != null
          && Intent.ACTION_MAIN.equals(intent.getAction());
      return intent.hasCategory(Intent.CATEGORY_LAUNCHER) && isMainAction;
    }
    return false;
  }

  private MainView getMainView() {
    return (MainView) ButterKnife.findById(mContainer, R.id.main);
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
    // Called after super, so the scoped owner sees results once the framework's own handling has
    // run.
    mOnActivityResultOwner.onActivityResult(requestCode, resultCode, data);
  }

  public Flow getFlow() {
    // The Flow comes from the injected presenter, so this is only usable after onCreate has
    // injected it.
    return mPresenter.getFlow();
  }
}
