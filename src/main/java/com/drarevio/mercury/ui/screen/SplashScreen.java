package com.drarevio.mercury.ui.screen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;

import com.drarevio.mercury.R;
import com.drarevio.mercury.data.prefs.BooleanLocalSetting;
import com.drarevio.mercury.service.user.UserManager;
import com.drarevio.mercury.ui.LinkActivity;
import com.drarevio.mercury.ui.LoginActivity;
import com.drarevio.mercury.ui.MainActivity;
import com.drarevio.mercury.ui.OobeFinish;
import com.drarevio.mercury.ui.android.ActivityOwner;
import com.drarevio.mercury.ui.view.SplashView;
import com.drarevio.mercury.util.Applications;
import com.drarevio.mercury.util.ObjectUtils;

import flow.Flow;
import flow.Layout;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.dagger1support.Blueprint;

/**
 * First screen of the Main, Login and Link flows. It shows nothing of its own: its presenter
 * replaces it with the screen the activity should start with. Being uncached, it is never
 * restored as is; the flow starts over from a new splash, which decides again.
 */
@Layout(R.layout.splash_screen)
public class SplashScreen extends ParcelableScreen implements Blueprint, UncachedScreen {
    /**
     * The screen has no fields, so restoring it needs only its class.
     */
    public static final Parcelable.Creator<SplashScreen> CREATOR =
            zeroArgsScreenCreator(SplashScreen.class);

    @Override public String getMortarScopeName() {
        return ObjectUtils.getClass(this).getName();
    }

    @Override public Object getDaggerModule() {
        return new Module();
    }

    /**
     * Added to the graph of whichever activity scope shows the splash (Main, Login or Link), so it
     * adds to none in particular.
     */
    @dagger.Module(
            injects = SplashView.class,
            complete = false
    )
    static class Module {
    }

    /**
     * Picks the next screen from the activity that shows the splash:
     * <ul>
     * <li>MainActivity: the notice that the device's gallery app already shows the photos when
     * it is installed; else the timeline for a user who is signed in and through the out-of-box
     * experience; else LoginActivity, which replaces MainActivity.</li>
     * <li>LoginActivity: the sign-in screen.</li>
     * <li>LinkActivity: the link list, in the gallery app's style or the photo platform style as
     * {@link Applications#shouldEnableHTCGalleryUI} says for the calling package.</li>
     * </ul>
     */
    @Singleton
    public static class Presenter extends BasePresenter<SplashView> {
        private final ActivityOwner mActivityOwner;
        private final PackageManager mPackageManager;
        private final UserManager mUserManager;
        private final BooleanLocalSetting mOobeFinish;

        @Inject Presenter(ActivityOwner activityOwner, PackageManager packageManager,
                UserManager userManager, @OobeFinish BooleanLocalSetting oobeFinish) {
            mActivityOwner = activityOwner;
            mPackageManager = packageManager;
            mUserManager = userManager;
            mOobeFinish = oobeFinish;
        }

        @Override protected void onLoadSafely(Bundle savedInstanceState) {
            // The splash view is taken while the flow is still showing it, so the next screen is
            // chosen once the view is in place.
            getView().post(new Runnable() {
                @Override public void run() {
                    goToNextScreen();
                }
            });
        }

        private void goToNextScreen() {
            Activity activity = mActivityOwner.getActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            if (activity instanceof MainActivity) {
                Flow flow = ((MainActivity) activity).getFlow();
                if (Applications.isHTCGalleryInstalled(mPackageManager)) {
                    replaceSplash(flow, new CloudGalleryInstalledScreen());
                } else if (mUserManager.isLoggedInOrSessionExpired() && mOobeFinish.isTrue()) {
                    replaceSplash(flow, new TimelineScreen());
                } else {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    mActivityOwner.finishCurrentActivity();
                }
            } else if (activity instanceof LoginActivity) {
                replaceSplash(((LoginActivity) activity).getFlow(), new LoginContentScreen());
            } else if (activity instanceof LinkActivity) {
                String callingPackage = activity.getIntent().getStringExtra("calling_package");
                replaceSplash(((LinkActivity) activity).getFlow(),
                        Applications.shouldEnableHTCGalleryUI(callingPackage, mPackageManager)
                                ? new CloudGalleryLinkContentScreen()
                                : new PhotoPlatformLinkContentScreen());
            }
        }

        /**
         * Does nothing when the flow has left the splash meanwhile.
         */
        private static void replaceSplash(Flow flow, Object nextScreen) {
            if (flow != null && flow.getBackstack().current().getScreen() instanceof SplashScreen) {
                flow.replaceTo(nextScreen);
            }
        }
    }
}
