/*
 * Single shared presenter for the about view. When loaded, it hides the done menu item and applies
 * an action bar config built with two false flags and an empty string.
 */
package com.drarevio.mercury.ui.screen;

import android.os.Bundle;

import com.drarevio.mercury.R;
import com.drarevio.mercury.ui.LinkActivity;
import com.drarevio.mercury.ui.android.ActionBarOwner;
import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.ui.view.AboutView;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AboutPresenter extends BasePresenter<AboutView> {

    private final ActionBarOwner mActionBarOwner;
    private final ActivityOwner mActivityOwner;

    @Inject
    AboutPresenter(ActionBarOwner actionBarOwner, ActivityOwner activityOwner) {
        mActionBarOwner = actionBarOwner;
        mActivityOwner = activityOwner;
    }

    @Override
    protected void onLoadSafely(Bundle savedInstanceState) {
        // The cast assumes that the owned activity is a LinkActivity. When there is no activity,
        // neither the menu nor the action bar is changed.
        LinkActivity activity = (LinkActivity) mActivityOwner.getActivity();
        if (activity != null) {
            activity.hideMenuItem(R.id.done);
            ActionBarOwner.Config config = new ActionBarOwner.Config.Builder(false, false, "")
                    .build();
            mActionBarOwner.setConfig(config);
        }
    }
}
