/*
 * Stands in for a drawer toggle that may not exist yet. Callers hold this owner, and each
 * NavigationDrawerToggle call is forwarded to the toggle passed to set, if there is one. With no
 * toggle, void calls do nothing and boolean queries return false, so isDrawerOpen reports the
 * drawer as closed. The owner also keeps the options Menu given to setMenu so it can be read back
 * later.
 */
package com.drarevio.mercury.ui.android;

import android.content.res.Configuration;
import android.view.Menu;
import android.view.MenuItem;

public class NavigationDrawerOwner implements NavigationDrawerToggle {
    private Menu mMenu;
    private NavigationDrawerToggle mDrawerToggle;

    public void setMenu(Menu menu) {
        mMenu = menu;
    }

    public Menu getMenu() {
        return mMenu;
    }

    /**
     * Passing null detaches the toggle, and every forwarded call goes back to doing nothing.
     */
    public void set(NavigationDrawerToggle drawerToggle) {
        mDrawerToggle = drawerToggle;
    }

    @Override
    public void setDrawerLockMode(int mode, int edgeGravity) {
        if (mDrawerToggle != null) {
            mDrawerToggle.setDrawerLockMode(mode, edgeGravity);
        }
    }

    @Override
    public void syncState() {
        if (mDrawerToggle != null) {
            mDrawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item);
    }

    @Override
    public boolean isDrawerOpen(int gravity) {
        return mDrawerToggle != null && mDrawerToggle.isDrawerOpen(gravity);
    }

    @Override
    public void openDrawer(int gravity) {
        if (mDrawerToggle != null) {
            mDrawerToggle.openDrawer(gravity);
        }
    }

    @Override
    public void closeDrawer(int gravity) {
        if (mDrawerToggle != null) {
            mDrawerToggle.closeDrawer(gravity);
        }
    }

}
