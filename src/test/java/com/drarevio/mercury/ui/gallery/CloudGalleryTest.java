/*
 * Installs a package labelled "Photos" as the device's gallery app. It checks that the main view's
 * notice lists that label after a bullet, and that the notice's positive button starts
 * LoginActivity and finishes the main activity.
 */
package com.drarevio.mercury.ui.gallery;

import static com.drarevio.mercury.host.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import com.drarevio.mercury.ui.LoginActivity;
import com.drarevio.mercury.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The notice that the device's gallery shows the photos. */
@RunWith(RobolectricTestRunner.class)
public class CloudGalleryTest {
  @Test public void galleryNoticeLeadsToLogin() {
    Application app = RuntimeEnvironment.getApplication();
    PackageInfo album = new PackageInfo();
    album.packageName = "com.htc.album";
    album.applicationInfo = new ApplicationInfo();
    album.applicationInfo.packageName = album.packageName;
    album.applicationInfo.nonLocalizedLabel = "Photos";
    shadowOf(app.getPackageManager()).installPackage(album);

    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    View root = activity.getWindow().getDecorView();
    waitUntil("the notice names the device's gallery",
        () -> Gallery.text(root, "\u2022 Photos") != null);
    // The notice's positive button.
    activity.findViewById(android.R.id.button1).performClick();
    // The intent the click started, taken from the shadow application.
    assertEquals(LoginActivity.class.getName(),
        shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    assertTrue(activity.isFinishing());
  }
}
