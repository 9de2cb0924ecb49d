/*
 * Mortar presenter, one instance per graph through @Singleton, that holds the current action bar
 * configuration and applies it to whatever View is attached. setConfig stores a Config and applies
 * it at once. onLoad applies the stored one again when a view loads, so a config set while no view
 * was attached still reaches the next view. update copies the home and up flags, the title
 * (colored through HTML markup when titleColor is nonzero) and the menu actions to the view. hide
 * goes around the View interface and hides the platform ActionBar of the hosting Activity.
 */
package com.drarevio.mercury.ui.android;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;

import com.google.common.collect.Lists;

import hugo.weaving.DebugLog;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.Mortar;
import mortar.MortarScope;
import mortar.Presenter;

import rx.functions.Action0;

@Singleton
public class ActionBarOwner extends Presenter<ActionBarOwner.View> {
    public static class Config {
        /**
         * Builder has no way to add actions, and build passes its own fresh empty list to Config,
         * which stores that same list reference.
         */
        public static final class Builder {
            private final boolean showHomeEnabled;
            private final boolean upButtonEnabled;
            private final CharSequence title;
            private final List<MenuAction> actions;
            private final int titleColor;

            public Builder(boolean showHomeEnabled, boolean upButtonEnabled, CharSequence title) {
                // A titleColor of 0 makes update set the title as given, with no color markup.
                this(showHomeEnabled, upButtonEnabled, title, 0);
            }

            public Builder(boolean showHomeEnabled, boolean upButtonEnabled, CharSequence title, int titleColor) {
                this.showHomeEnabled = showHomeEnabled;
                this.upButtonEnabled = upButtonEnabled;
                this.title = title;
                this.actions = Lists.newArrayList();
                this.titleColor = titleColor;
            }

            public Config build() {
                return new Config(showHomeEnabled, upButtonEnabled, title, actions, titleColor);
            }
        }

        public final boolean showHomeEnabled;
        public final boolean upButtonEnabled;
        public final CharSequence title;
        public final List<MenuAction> actions;
        public final int titleColor;

        public Config(boolean showHomeEnabled, boolean upButtonEnabled, CharSequence title, List<MenuAction> actions, int titleColor) {
            this.showHomeEnabled = showHomeEnabled;
            this.upButtonEnabled = upButtonEnabled;
            this.title = title;
            this.actions = actions;
            this.titleColor = titleColor;
        }
    }

    public static class MenuAction {
        /**
         * Public fields with no initializers, so icon and title start at 0 and action at null
         * until set.
         */
        public Action0 action ;
        public int icon ;
        public int title;
    }

    public interface View extends ContextHolder {
        void show();
        void setShowHomeEnabled(boolean enabled);
        void setUpButtonEnabled(boolean enabled);
        void setTitle(CharSequence title);
        void setMenu(List<MenuAction> actions);
    }

    private Config config;

    @Inject
    ActionBarOwner() {
    }

    @Override
    public void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);
        // Skipped while no config has been set, because update reads config without a null check.
        if (config != null) update();
    }

    @DebugLog
    public void setConfig(Config config) {
        this.config = config;
        update();
    }

    public void show() {
        View view = getView();
        if (view != null) view.show();
    }

    public void hide() {
        View view = getView();
        // Acts only when the view's context is an Activity; any other context leaves the action
        // bar as it is.
        if (view != null && view.getMortarContext() instanceof Activity) {
            ActionBar actionBar = ((Activity) view.getMortarContext()).getActionBar();
            if (actionBar != null) actionBar.hide();
        }
    }

    @Override protected MortarScope extractScope(View view) {
        return Mortar.getScope(view.getMortarContext());
    }

    @DebugLog
    private void update() {
        View view = getView();
        if (view != null) {
            view.setShowHomeEnabled(config.showHomeEnabled);
            view.setUpButtonEnabled(config.upButtonEnabled);

            if (config.titleColor == 0) {
                view.setTitle(config.title);
            } else {
                // Masks off the alpha byte and prints the low 24 bits as six uppercase hex digits,
                // so 0xFF336699 becomes #336699.
                String htmlColor = String.format(Locale.US, "#%06X", (0xFFFFFF & config.titleColor));
                // Only the title's plain text, escaped, reaches the markup that Html.fromHtml
                // turns into a colored span.
                view.setTitle(Html.fromHtml("<font color=\"" + htmlColor + "\">"
                        + TextUtils.htmlEncode(String.valueOf(config.title)) + "</font>"));
            }

            view.setMenu(config.actions);
        }
    }
}
