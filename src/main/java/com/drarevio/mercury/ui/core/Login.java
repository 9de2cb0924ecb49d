/*
 * Mortar blueprint for a named login scope whose Dagger module adds to UiModule. The singleton
 * Presenter keeps the Flow, starting at SplashScreen. Module exposes that Flow under the
 * LoginScope qualifier to LoginActivity and LoginView.
 */
package com.drarevio.mercury.ui.core;

import com.drarevio.mercury.ui.LoginActivity;
import com.drarevio.mercury.ui.UiModule;
import com.drarevio.mercury.ui.flow.FlowPresenter;
import com.drarevio.mercury.ui.screen.SplashScreen;

import dagger.Provides;

import flow.Flow;
import flow.Parcer;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.Blueprint;

public class Login implements Blueprint {

    private final String mName;

    public Login(String name) {
        mName = name;
    }

    @Override
    public String getMortarScopeName() {
        // The scope name is whatever the caller supplied. Equal names give equal scope names.
        return mName;
    }

    @Override
    public Object getDaggerModule() {
        // A fresh, stateless module is returned on every call.
        return new Module();
    }


    @dagger.Module(
            complete = false,
            library = true,
            injects = {
                    LoginActivity.class,
                    LoginView.class
            },
            addsTo = UiModule.class
    )
    public static class Module {
        @Provides @LoginScope
        Flow provideFlow(Presenter presenter) {
            // Injected Flow instances are the presenter's own, so all of them share one navigation
            // stack.
            return presenter.getFlow();
        }
    }

    @Singleton
    public static class Presenter extends FlowPresenter<Blueprint, LoginView> {

        @Inject
        public Presenter(Parcer<Object> flowParcer) {
            super(flowParcer);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected Blueprint getFirstScreen() {
            // Screen used when the Flow has no saved history.
            return new SplashScreen();
        }

    }

}
