/*
 * Hosts the link screen: on create it drops duplicate launcher instances, then builds or reuses a
 * Mortar activity scope under the application scope and injects itself from it. After that it
 * reads the done options from the launch intent, registers itself as the view of the activity and
 * action-bar owners, and inflates the link layout into the app container. Lifecycle events are
 * forwarded: resume and destroy go to the lifecycle owner, results go to the result owner, and
 * foreground state is posted on the event bus. The scope name is kept across configuration changes
 * so a recreated activity rejoins the same scope, which is destroyed only when the activity really
 * finishes.
 */
package com.drarevio.mercury.ui;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.drarevio.mercury.MercuryApp;
import com.drarevio.mercury.R;
import com.drarevio.mercury.ui.android.ActionBarOwner;
import com.drarevio.mercury.ui.android.ActivityLifecycleOwner;
import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.ui.android.OnActivityResultOwner;
import com.drarevio.mercury.ui.core.Link;
import com.drarevio.mercury.ui.core.LinkScope;
import com.drarevio.mercury.ui.core.LinkView;
import com.drarevio.mercury.util.Applications;
import com.androidquery.service.MarketService;

import de.greenrobot.event.EventBus;

import flow.Flow;

import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import mortar.Mortar;
import mortar.MortarActivityScope;
import mortar.MortarScope;

import net.hockeyapp.android.UpdateManager;
import net.hockeyapp.android.UpdateManagerListener;

import timber.log.Timber;

public class LinkActivity extends HtcSense7ThemeActivity implements ActionBarOwner.View, ActivityOwner.View {
    /**
     * Cached by getScopeName and handed back through onRetainCustomNonConfigurationInstance.
     */
    private String mScopeName;
    private MortarActivityScope mActivityScope;
    @Inject EventBus mBus;
    @Inject AppContainer mAppContainer;
    private ViewGroup mContainer;
    @Inject ActionBarOwner mActionBarOwner;
    @Inject ActivityOwner mActivityOwner;
    /**
     * Set by setMenu and read when the options menu is built; null until the ActionBarOwner
     * supplies actions.
     */
    private List<ActionBarOwner.MenuAction> mActionBarMenuActions;
    /**
     * Held so hideMenuItem and showMenuItem can reach items later; null until onCreateOptionsMenu
     * first runs.
     */
    private Menu mMenu;
    @Inject @LinkScope ActivityLifecycleOwner mActivityLifecycleOwner;
    @Inject @LinkScope OnActivityResultOwner mOnActivityResultOwner;
    @Inject Link.Presenter mPresenter;
    @Inject PackageManager mPackageManager;

    // Pending intent sent on "done" and whether the "done" item is hidden, both taken from the launch intent
    private PendingIntent mNextClassIntent;
    private boolean mShouldHideDone;

    @Override @TargetApi(Build.VERSION_CODES.KITKAT) protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checked before any injection, so an early finish leaves the scope and injected fields
        // null; onDestroy null-checks them for this case.
        if (isWrongInstance()) {
            finish();
            return;
        }

        MercuryApp application = MercuryApp.get(this);
        MortarScope parentScope = Mortar.getScope(application);
        // Must be assigned before Mortar.inject, because the scope is looked up through
        // getSystemService, which returns mActivityScope.
        mActivityScope = Mortar.requireActivityScope(parentScope, new Link(getScopeName()));
        Mortar.inject(this, this);

        Intent intent = getIntent();
        // Without an intent, the done pending intent stays null and the done item stays visible.
        if (intent != null) {
            mNextClassIntent = intent.getParcelableExtra("done_intent");
            mShouldHideDone = intent.getBooleanExtra("hide_done", false);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        onCreateHtcTheme();

        // Gives the saved bundle to the scope before any view is attached to the owners.
        mActivityScope.onCreate(savedInstanceState);
        mActivityOwner.takeView(this);
        // The container must exist before the inflate below, and getLinkView searches inside it.
        mContainer = mAppContainer.get(this, application);
        mActionBarOwner.takeView(this);

        getLayoutInflater().inflate(R.layout.activity_link_view, mContainer);
    }

    /**
     * Reuses the name retained across a configuration change. Otherwise it builds a fresh one,
     * such as "com.drarevio.mercury.ui.LinkActivity-" followed by a random UUID, so each new
     * instance gets a distinct scope.
     */
    private String getScopeName() {
        if (mScopeName == null) {
            mScopeName = (String) getLastCustomNonConfigurationInstance();
        }
        if (mScopeName == null) {
            mScopeName = LinkActivity.class.getName() + "-" + UUID.randomUUID().toString();
        }
        return mScopeName;
    }

    @Override public Object onRetainCustomNonConfigurationInstance() {
        // Stores the scope name so the next instance's getScopeName finds it; it is null when
        // onCreate returned early.
        return mActivityScope != null ? mActivityScope.getName() : null;
    }

    @Override @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onResume() {
        super.onResume();

        Applications.ensureGooglePlayServices(this);

        mActivityLifecycleOwner.onActivityResumed(this);
        // Posted sticky so subscribers that register later still receive the latest foreground
        // state; onPause posts false.
        mBus.postSticky(new ApplicationInForegroundEvent(true));

        // Read once per resume and captured by the listener. It is also passed to register, and
        // the store version check runs only when unknown sources are off.
        final boolean unknownSourcesAllowed = Applications.isUnknownSourcesChecked(getContentResolver());

        // Update checks only run for non-debug, non-snapshot builds
        if (!"release".equals("debug") && !"1.1.2".contains("SNAPSHOT")) {
            // Unregistering first keeps repeated resumes from stacking registrations.
            UpdateManager.unregister();
            UpdateManager.register(this, getString(R.string.hockeyapp_app_id), new UpdateManagerListener() {
                @Override public void onNoUpdateAvailable() {
                    super.onNoUpdateAvailable();

                    UpdateManager.unregister();
                }

                @Override public void onUpdateAvailable() {
                    super.onUpdateAvailable();

                    try {
                        if (!unknownSourcesAllowed) {
                            MarketService marketService = new MarketService(LinkActivity.this);
                            marketService.checkVersion();
                        }
                    } catch (Exception ignored) {
                        Timber.d(ignored, "Error occurs when checking Google Play Store for updates.");
                    }
                }
            }, unknownSourcesAllowed);
        }
    }

    @Override protected void onPause() {
        mBus.postSticky(new ApplicationInForegroundEvent(false));
        super.onPause();
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Called after super so the scope's state is saved into the same bundle that onCreate
        // later restores from.
        mActivityScope.onSaveInstanceState(outState);
    }

    @Override public void onBackPressed() {
        LinkView linkView = getLinkView();
        // LinkView returns true when it consumed the press; false falls through to the default
        // behaviour. If the view is not found, the press does nothing.
        if (linkView != null && !linkView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        mMenu = menu;
        if (mActionBarMenuActions != null) {
            // With two or more actions, every item gets the collapse flag; with exactly one, it is
            // shown if there is room.
            int actionFlag = mActionBarMenuActions.size() > 1 ?
                    MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW : MenuItem.SHOW_AS_ACTION_IF_ROOM;
            for (final ActionBarOwner.MenuAction menuAction : mActionBarMenuActions) {
                MenuItem menuItem = menu.add(menuAction.title);
                menuItem.setShowAsActionFlags(actionFlag)
                        .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override public boolean onMenuItemClick(MenuItem item) {
                                menuAction.action.call();
                                return true;
                            }
                        });
                // An icon value of 0 means the action has no icon.
                if (menuAction.icon != 0) {
                    menuItem.setIcon(menuAction.icon);
                }
            }
        }
        // Resource items are added after the dynamic actions, so they come after them in the menu.
        getMenuInflater().inflate(R.menu.link_menu, menu);

        // Must follow the inflate, since the done item exists only once the menu resource has been
        // added.
        if (mShouldHideDone) {
            MenuItem itemDone = menu.findItem(R.id.done);
            if (itemDone != null) {
                itemDone.setVisible(false);
            }
        }

        return true;
    }

    @Override protected void onDestroy() {
        UpdateManager.unregister();

        if (mActivityLifecycleOwner != null) {
            mActivityLifecycleOwner.onActivityDestroy(this);
        }

        if (mActivityOwner != null) {
            mActivityOwner.dropView(this);
        }

        if (mActionBarOwner != null) {
            mActionBarOwner.dropView(this);
        }

        // On a configuration change the scope is kept so the recreated activity can rejoin it by
        // its retained name; it is destroyed only when finishing.
        if (mActivityScope != null && isFinishing()) {
            MercuryApp application = MercuryApp.get(this);
            MortarScope parentScope = Mortar.getScope(application);
            parentScope.destroyChild(mActivityScope);
            mActivityScope = null;
        }
        super.onDestroy();
    }

    @Override public Context getMortarContext() {
        return this;
    }

    @Override public Object getSystemService(String name) {
        // Mortar finds the scope through this service name; it yields null before onCreate assigns
        // mActivityScope.
        return Mortar.isScopeSystemService(name) ? mActivityScope : super.getSystemService(name);
    }
    @Override public void setShowHomeEnabled(boolean enabled) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(enabled);
        }
    }

    @Override public void setUpButtonEnabled(boolean enabled) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
            actionBar.setHomeButtonEnabled(enabled);
        }
    }

    @Override public void setMenu(List<ActionBarOwner.MenuAction> actions) {
        // A null list is ignored, so the actions cannot be cleared this way; a list equal to the
        // current one skips a needless menu rebuild.
        if (actions == null || actions.equals(mActionBarMenuActions)) {
            return;
        }
        mActionBarMenuActions = actions;
        // Asks for the menu to be rebuilt, which runs onCreateOptionsMenu again with the new
        // actions.
        supportInvalidateOptionsMenu();
    }

    @Override public void show() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    // A launcher MAIN intent that is not the task root means a duplicate instance was started.
    private boolean isWrongInstance() {
        // The instance at the root of the task is always kept.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final boolean isMainAction = intent.getAction() != null
                    && intent.getAction().equals(Intent.ACTION_MAIN);

            return intent.hasCategory(Intent.CATEGORY_LAUNCHER) && isMainAction;
        }

        return false;
    }

    private LinkView getLinkView() {
        return ButterKnife.findById(mContainer, R.id.link);
    }

    // *****************************************
    // ActivityOwner.View implementation
    // *****************************************

    @Override public void finishCurrentActivity() {
        finish();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mOnActivityResultOwner.onActivityResult(requestCode, resultCode, data);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // With more than one screen on the Flow backstack it goes back a screen; on the
                // first screen it uses the default back behaviour, bypassing LinkView's own
                // handling in onBackPressed.
                if (getFlow().getBackstack().size() > 1) {
                    getFlow().goBack();
                } else {
                    super.onBackPressed();
                }
                return true;
            case R.id.done:
                if (mNextClassIntent != null) {
                    // If a pending intent was supplied, send it now
                    try {
                        // A failed send is only logged, and the activity still finishes below.
                        mNextClassIntent.send();
                    } catch (Exception e) {
                        Timber.w(e, "Unable to send the done pending intent.");
                    }
                } else if(Applications.isInstalled(mPackageManager, "com.htc.album") || Applications.isInstalled(mPackageManager, "com.htc.gallery")) {
                    // Otherwise bring the user to the album
                    Intent lastIntent = Intent.makeRestartActivityTask(new ComponentName("com.htc.album", "com.htc.album.AlbumMain.ActivityMainTabHost"));
                    // Passed to the album activity as a marker extra along with the restart-task
                    // intent.
                    lastIntent.putExtra("pp_setup_complete", true);

                    // Started only when some activity resolves the intent, so a missing component
                    // causes no crash.
                    if (Applications.isActivityAvailable(mPackageManager, lastIntent)) {
                        startActivity(lastIntent);
                    }
                }
                // Runs in every done case, whether or not anything was sent or started.
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public Flow getFlow() {
        // Navigation state lives in the presenter's Flow, not in the activity.
        return mPresenter.getFlow();
    }

    public void hideMenuItem(int id) {
        // Before the options menu exists, the call does nothing.
        if (mMenu == null) return;
        MenuItem item = mMenu.findItem(id);
        if (item != null) {
            item.setVisible(false);
        }
    }

    /**
     * Mirrors hideMenuItem and is likewise ignored before the menu exists or when the id is not in
     * it.
     */
    public void showMenuItem(int id) {
        if (mMenu == null) return;
        MenuItem item = mMenu.findItem(id);
        if (item != null) {
            item.setVisible(true);
        }
    }
}
