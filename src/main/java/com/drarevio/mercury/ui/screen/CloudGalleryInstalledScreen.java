/*
 * Defines a screen with no state that shows a content view while a gallery app is installed, plus
 * the singleton presenter that drives it. When the view loads, the presenter hides the action bar
 * and turns off the main presenter's action bar padding. If the installed check fails, it starts
 * LoginActivity and finishes the current activity. The presenter can also report the installed
 * gallery's display name. The screen's Dagger module adds to Main.Module's graph, so
 * CloudGalleryInstalledContentView is injected from that graph.
 */
package com.drarevio.mercury.ui.screen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;

import com.drarevio.mercury.R;
import com.drarevio.mercury.ui.LoginActivity;
import com.drarevio.mercury.ui.android.ActionBarOwner;
import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.ui.core.Main;
import com.drarevio.mercury.ui.view.CloudGalleryInstalledContentView;
import com.drarevio.mercury.util.Applications;
import com.drarevio.mercury.util.ObjectUtils;

import flow.Layout;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.dagger1support.Blueprint;

@Layout(R.layout.cloud_gallery_installed_screen)
public class CloudGalleryInstalledScreen extends ParcelableScreen implements Blueprint {
    public static final Parcelable.Creator<CloudGalleryInstalledScreen> CREATOR =
            zeroArgsScreenCreator(CloudGalleryInstalledScreen.class);

    @Override public String getMortarScopeName() {
        return ObjectUtils.getClass(this).getName();
    }
    @Override public Object getDaggerModule() {
        return new Module();
    }

    @dagger.Module(
            injects = CloudGalleryInstalledContentView.class,
            addsTo = Main.Module.class,
            complete = false
    )
    static class Module {
    }

    @Singleton
    public static class Presenter extends BasePresenter<CloudGalleryInstalledContentView> {
        private final ActivityOwner mActivityOwner;
        private final ActionBarOwner mActionBarOwner;
        private final Main.Presenter mMainPresenter;
        private final PackageManager mPackageManager;

        /**
         * All four collaborators arrive through the constructor and are final, so one presenter
         * keeps the same owners and package manager for as long as it exists.
         */
        @Inject Presenter(ActivityOwner activityOwner, ActionBarOwner actionBarOwner,
                Main.Presenter mainPresenter, PackageManager packageManager) {
            mActivityOwner = activityOwner;
            mActionBarOwner = actionBarOwner;
            mMainPresenter = mainPresenter;
            mPackageManager = packageManager;
        }

        @Override protected void onLoadSafely(Bundle savedState) {
            mActionBarOwner.hide();
            mMainPresenter.setActionBarPadding(false);
            // If HTC Gallery/Album is uninstalled while we're on this screen, go back to LoginActivity
            if (!Applications.isHTCGalleryInstalled(mPackageManager)) {
                startLoginActivity();
            }
        }

        /**
         * Looks up the album package first and falls back to the gallery package. The result is
         * null when the second lookup also returns null, so callers must handle null.
         */
        public String getEnabledApplicationName() {
            String name = Applications.getApplicationName(mPackageManager, "com.htc.album");
            if (name == null) {
                name = Applications.getApplicationName(mPackageManager, "com.htc.gallery");
            }
            return name;
        }

        /**
         * Does nothing when no activity is attached. Otherwise the login activity is started
         * first, and only then is the owner asked to finish the current activity.
         */
        public void startLoginActivity() {
            Activity activity = mActivityOwner.getActivity();
            if (activity != null) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
                mActivityOwner.finishCurrentActivity();
            }
        }
    }
}
