/*
 * Mortar blueprint for the main named scope. Its Dagger module adds to UiModule and includes both
 * navigation drawer screen modules, so their bindings share this graph. The singleton Presenter
 * keeps the Flow, starting at SplashScreen, and forwards action-bar padding changes to its view.
 * Module exposes the Flow under the MainScope qualifier to MainActivity and MainView.
 */
package com.drarevio.mercury.ui.core;

import com.drarevio.mercury.ui.MainActivity;
import com.drarevio.mercury.ui.UiModule;
import com.drarevio.mercury.ui.flow.FlowPresenter;
import com.drarevio.mercury.ui.screen.NavigationDrawerContentScreen;
import com.drarevio.mercury.ui.screen.NavigationDrawerScreen;
import com.drarevio.mercury.ui.screen.SplashScreen;

import dagger.Provides;

import flow.Flow;
import flow.Parcer;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.Blueprint;

public class Main implements Blueprint {

    private final String mName;

    public Main(String name) {
        mName = name;
    }

    @Override
    public String getMortarScopeName() {
        // The name comes from the constructor argument. Equal names give equal scope names.
        return mName;
    }

    @Override
    public Object getDaggerModule() {
        // A new, stateless module on each call.
        return new Module();
    }


    @dagger.Module(
            complete = false,
            library = true,
            injects = {
                    MainActivity.class,
                    MainView.class
            },
            addsTo = UiModule.class,
            includes = {
                    NavigationDrawerScreen.Module.class,
                    NavigationDrawerContentScreen.Module.class
            }
    )
    public static class Module {
        @Provides @MainScope
        Flow provideFlow(Presenter presenter) {
            // Every injected MainScope Flow is the presenter's own, so all users share one
            // navigation stack.
            return presenter.getFlow();
        }
    }

    @Singleton
    public static class Presenter extends FlowPresenter<Blueprint, MainView> {

        @Inject
        public Presenter(Parcer<Object> flowParcer) {
            super(flowParcer);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected Blueprint getFirstScreen() {
            // Screen shown when the Flow has nothing saved.
            return new SplashScreen();
        }

        public void setActionBarPadding(boolean enabled) {
            // getView may return null when no view is attached, in which case the call does
            // nothing.
            MainView view = getView();
            if (view != null) view.setActionBarPadding(enabled);
        }
    }
}
