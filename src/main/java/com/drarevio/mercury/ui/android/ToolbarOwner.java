/*
 * Mortar presenter that drives the app's AppToolbar from a Config and ties its navigation button
 * to the navigation drawer through NavigationDrawerOwner. setConfig stores the config, applies it
 * and makes the toolbar visible. onLoad applies the stored config again when a toolbar view loads.
 * Without a navigation listener the toolbar shows a menu icon that opens the start drawer, and the
 * drawer is unlocked. With a listener it shows a back arrow and the drawer is locked closed. The
 * other methods pass visibility, animation and height calls on to the view, and do nothing or
 * return 0 when no view is attached.
 */
package com.drarevio.mercury.ui.android;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

import com.drarevio.mercury.R;
import com.drarevio.mercury.ui.core.MainScope;
import com.drarevio.mercury.ui.misc.AppToolbar;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.Mortar;
import mortar.MortarScope;
import mortar.Presenter;

@Singleton
public class ToolbarOwner extends Presenter<AppToolbar> {
    public static class Config {
        public final CharSequence title;
        public final View.OnClickListener navigationListener;
        public final int menuId;
        public final Toolbar.OnMenuItemClickListener menuListener;

        public Config(CharSequence title) {
            // A menuId of -1 means no menu: updateToolbar then clears the current menu and
            // inflates nothing.
            this(title, null, -1, null);
        }

        public Config(CharSequence title, View.OnClickListener navigationListener) {
            this(title, navigationListener, -1, null);
        }

        public Config(CharSequence title, int menuId, Toolbar.OnMenuItemClickListener menuListener) {
            this(title, null, menuId, menuListener);
        }

        public Config(CharSequence title, View.OnClickListener navigationListener, int menuId, Toolbar.OnMenuItemClickListener menuListener) {
            this.title = title;
            this.navigationListener = navigationListener;
            this.menuId = menuId;
            this.menuListener = menuListener;
        }
    }

    private Config config;
    private final NavigationDrawerOwner navigationDrawerOwner;

    @Inject public ToolbarOwner(@MainScope NavigationDrawerOwner navigationDrawerOwner) {
        this.navigationDrawerOwner = navigationDrawerOwner;
    }

    @Override
    protected MortarScope extractScope(AppToolbar view) {
        // Reads the scope from the toolbar's own Context, since AppToolbar does not go through
        // ContextHolder.
        return Mortar.getScope(view.getContext());
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);
        updateToolbar();
    }

    public void setConfig(Config config) {
        this.config = config;
        updateToolbar();
        showToolbar();
    }

    private void updateToolbar() {
        Toolbar toolbar = getView();
        // Both checks are needed: onLoad calls this before any config may be set, and setConfig
        // may run while no toolbar is attached.
        if (toolbar != null && config != null) {
            toolbar.setTitle(config.title);
            if (config.navigationListener == null) {
                toolbar.setNavigationIcon(R.drawable.ic_action_navigation_menu);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked first, so a tap while the drawer is already open leaves it as it
                        // is.
                        if (!navigationDrawerOwner.isDrawerOpen(Gravity.START)) {
                            navigationDrawerOwner.openDrawer(Gravity.START);
                        }
                    }
                });
                // Unlocked, so the drawer can also be opened by swiping from the start edge.
                navigationDrawerOwner.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
            } else {
                toolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
                toolbar.setNavigationOnClickListener(config.navigationListener);
                navigationDrawerOwner.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
            }

            // Clearing first keeps menus from piling up across configs. The listener is also
            // dropped, so a config without a menu keeps no old click handler.
            toolbar.getMenu().clear();
            toolbar.setOnMenuItemClickListener(null);
            if (config.menuId != -1) {
                toolbar.inflateMenu(config.menuId);
                toolbar.setOnMenuItemClickListener(config.menuListener);
            }
        }
    }

    public void hideToolbar() {
        Toolbar toolbar = getView();
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
    }

    public void showToolbar() {
        Toolbar toolbar = getView();
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    public void animateShowToolbar(int durationMillis) {
        AppToolbar toolbar = getView();
        if (toolbar != null) {
            toolbar.animateShowToolbar(durationMillis);
        }
    }

    public void animateHideToolbar(int durationMillis) {
        AppToolbar toolbar = getView();
        if (toolbar != null) {
            toolbar.animateHideToolbar(durationMillis);
        }
    }

    public int getToolbarHeight() {
        AppToolbar toolbar = getView();
        return toolbar != null ? toolbar.getToolbarHeight() : 0;
    }
}
