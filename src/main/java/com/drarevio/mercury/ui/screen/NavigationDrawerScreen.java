/*
 * Wires the app's navigation drawer. Once loaded with an activity available, the singleton
 * Presenter builds a DrawerToggle over its NavigationDrawerView. It registers the toggle as the
 * view's drawer listener, hands it to the shared NavigationDrawerOwner and locks the start drawer
 * closed. While the drawer is open, the toggle hides every item of the owner's menu, and it shows
 * them again when the drawer closes. Module only declares MainActivity and NavigationDrawerView as
 * injection targets and provides nothing itself.
 */
package com.drarevio.mercury.ui.screen;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;

import com.drarevio.mercury.R;
import com.drarevio.mercury.ui.MainActivity;
import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.ui.android.NavigationDrawerOwner;
import com.drarevio.mercury.ui.android.NavigationDrawerToggle;
import com.drarevio.mercury.ui.core.MainScope;
import com.drarevio.mercury.ui.view.NavigationDrawerView;

import flow.Flow;

import javax.inject.Inject;
import javax.inject.Singleton;

public class NavigationDrawerScreen {
    @dagger.Module(
            library = true,
            complete = false,
            injects = {
                    MainActivity.class,
                    NavigationDrawerView.class
            }
    )
    public static class Module {
    }

    @Singleton
    public static class Presenter extends BasePresenter<NavigationDrawerView> {
        private final Flow mFlow;
        private final ActivityOwner mActivityOwner;
        private final NavigationDrawerOwner mNavigationDrawerOwner;
        /**
         * Null until onLoadSafely runs with a non-null activity; each such load replaces it.
         */
        private DrawerToggle mActionBarDrawerToggle;

        @Inject
        Presenter(@MainScope Flow flow, ActivityOwner activityOwner,
                  @MainScope NavigationDrawerOwner navigationDrawerOwner) {
            mFlow = flow;
            mActivityOwner = activityOwner;
            mNavigationDrawerOwner = navigationDrawerOwner;
        }

        /**
         * With no activity the method does nothing, so no toggle is created or handed to the owner
         * and the lock mode is left untouched.
         */
        @Override protected void onLoadSafely(Bundle savedInstanceState) {
            Activity activity = mActivityOwner.getActivity();
            if (activity != null) {
                NavigationDrawerView view = getView();

                mActionBarDrawerToggle = new DrawerToggle(activity, view);
                view.setDrawerListener(mActionBarDrawerToggle);
                // The owner receives the toggle before the lock call that follows is sent through
                // it.
                mNavigationDrawerOwner.set(mActionBarDrawerToggle);

                // Keep the start drawer locked closed
                mNavigationDrawerOwner.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
            }
        }

        /**
         * A missing view makes this a no-op, so it can be called after the view is gone.
         */
        public void closeDrawer(int drawerGravity) {
            NavigationDrawerView v = getView();
            if (v != null) {
                v.closeDrawer(drawerGravity);
            }
        }

        private class DrawerToggle extends ActionBarDrawerToggle implements NavigationDrawerToggle {
            /**
             * Captured at construction, so the lock and open calls act on the layout from the load
             * that created this toggle. isDrawerOpen and closeDrawer instead look up the
             * presenter's current view.
             */
            private final DrawerLayout mDrawerLayout;
            private DrawerToggle(Activity activity, DrawerLayout drawerLayout) {
                super(activity, drawerLayout,
                        R.drawable.ic_drawer_albums,
                        R.string.navigation_drawer_open,
                        R.string.navigation_drawer_close);
                mDrawerLayout = drawerLayout;
            }

            public void setDrawerLockMode(int lockMode, int edgeGravity) {
                mDrawerLayout.setDrawerLockMode(lockMode, edgeGravity);
            }

            public boolean isDrawerOpen(int drawerGravity) {
                final NavigationDrawerView view = getView();
                // Reports false when the presenter has no view.
                return view != null && view.isDrawerOpen(drawerGravity);
            }

            public void closeDrawer(int drawerGravity) {
                final NavigationDrawerView view = getView();
                if (view != null) {
                    view.closeDrawer(drawerGravity);
                }
            }

            public void openDrawer(int drawerGravity) {
                mDrawerLayout.openDrawer(drawerGravity);
            }

            @Override public void onDrawerOpened(View drawerView) {
                Menu menu = mNavigationDrawerOwner.getMenu();
                if (menu != null) {
                    // Walks from the last index down to 0; with three items it hides indices 2, 1
                    // and 0. A null menu skips this step, but the superclass is still notified.
                    for (int i = menu.size() -1 ; i >= 0; i--) {
                        menu.getItem(i).setVisible(false);
                    }
                }

                super.onDrawerOpened(drawerView);
            }

            @Override public void onDrawerClosed(View drawerView) {
                Menu menu = mNavigationDrawerOwner.getMenu();
                if (menu != null) {
                    for (int i = menu.size() -1 ; i >= 0; i--) {
                        menu.getItem(i).setVisible(true);
                    }
                }

                super.onDrawerClosed(drawerView);
            }
        }
    }
}
