/*
 * Drawer operations behind an interface, so NavigationDrawerOwner can forward them to whichever
 * implementation is installed at the time.
 */
package com.drarevio.mercury.ui.android;

import android.content.res.Configuration;
import android.view.MenuItem;

public interface NavigationDrawerToggle {
    void setDrawerLockMode(int mode, int edgeGravity);
    void syncState();
    void onConfigurationChanged(Configuration newConfig);
    boolean onOptionsItemSelected(MenuItem item);
    boolean isDrawerOpen(int gravity);
    void openDrawer(int gravity);
    void closeDrawer(int gravity);
}
