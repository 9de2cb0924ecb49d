package com.drarevio.mercury.ui;

import android.app.Activity;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.drarevio.mercury.MercuryApp;

public interface AppContainer {
    /** @return the view which will serve at the root of the app. */
    ViewGroup get(Activity activity, MercuryApp app);

    /**
     * The default root is the activity's framework content frame, and the app argument is not
     * used.
     */
    AppContainer DEFAULT = new AppContainer() {
        @Override public ViewGroup get(Activity activity, MercuryApp app) {
            // The cast assumes the content view is a ViewGroup.
            return (ViewGroup) ButterKnife.findById(activity, android.R.id.content);
        }
    };
}
