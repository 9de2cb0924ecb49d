package com.drarevio.mercury.ui.gallery;

import static com.drarevio.mercury.ui.gallery.Gallery.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.drarevio.mercury.R;
import com.drarevio.mercury.ui.LoginActivity;
import com.drarevio.mercury.ui.MainActivity;
import com.drarevio.mercury.ui.screen.CloudGalleryServiceUnsupportedScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 31: the notices that the device's gallery shows the photos, and that the region lacks the
 * service (no screen of the app leads there, so the test replaces the screen shown with it).
 */
@RunWith(RobolectricTestRunner.class)
public class CloudGalleryTest {
  @Test public void galleryNoticeLeadsToLoginAndRegionNoticeFinishes() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    PackageInfo album = new PackageInfo();
    album.packageName = "com.htc.album";
    album.applicationInfo = new ApplicationInfo();
    album.applicationInfo.packageName = album.packageName;
    album.applicationInfo.nonLocalizedLabel = "Photos";
    shadowOf(app.getPackageManager()).installPackage(album);

    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    settle();
    assertEquals("\u2022 Photos",
        ((TextView) activity.findViewById(R.id.text_gallery)).getText().toString());
    activity.findViewById(android.R.id.button1).performClick();
    assertEquals(LoginActivity.class.getName(),
        shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    assertTrue(activity.isFinishing());

    MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
    settle();
    other.getFlow().replaceTo(new CloudGalleryServiceUnsupportedScreen());
    settle();
    other.findViewById(android.R.id.button1).performClick();
    assertTrue(other.isFinishing());
    // ButterKnife's click debouncer turns clicks back on from the main looper, for every test.
    settle();
  }
}
