package com.drarevio.mercury.mortar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import com.drarevio.mercury.R;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.service.gcm.GcmMessageObserver;
import com.drarevio.mercury.service.user.SignedIn;
import com.drarevio.mercury.ui.LinkActivity;
import com.drarevio.mercury.ui.core.Link;
import com.drarevio.mercury.ui.screen.CloudGalleryAboutScreen;
import com.drarevio.mercury.ui.screen.CloudGalleryLinkContentScreen;

import de.greenrobot.event.EventBus;

import mortar.Mortar;
import mortar.MortarScope;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The Mortar rules LinkActivity rests on: a screen's scope adds its module to the graph of the
 * activity's scope, itself the root's plus Link.Module (the About screen's view is injected from
 * all three); the activity's scope is kept across a re-creation, its presenters' state saved and
 * restored, and the scopes end with the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class MortarScopesTest {
  private ActivityController<LinkActivity> link;

  @Before public void openLinkActivity() {
    SignedIn.as(RuntimeEnvironment.getApplication(), ExternalType.GDRIVE);
    link = Robolectric.buildActivity(LinkActivity.class).setup();
    idle();
  }

  /** The screen shown survives a re-creation (same scope) and a process restart (saved state). */
  @Test public void theShownScreenSurvivesRecreationAndAProcessRestart() {
    link.get().getFlow().goTo(new CloudGalleryAboutScreen());
    idle();
    MortarScope scope = Mortar.getScope(link.get());

    link.recreate();
    idle();
    assertSame(scope, Mortar.getScope(link.get()));
    assertShowsAboutAfterLinkContent(link.get());

    Bundle saved = new Bundle();
    link.saveInstanceState(saved);
    ActivityController<LinkActivity> restarted =
        Robolectric.buildActivity(LinkActivity.class).setup(throughParcel(saved));
    idle();
    assertNotSame(scope, Mortar.getScope(restarted.get()));
    assertShowsAboutAfterLinkContent(restarted.get());
  }

  /** Finishing the activity destroys its scope, its screens' scopes and their presenters'. */
  @Test public void finishingTheActivityEndsItsScopeAndItsScreensPresenters() {
    EventBus bus = EventBus.getDefault();
    assertTrue(link.get().getFlow().getBackstack().current().getScreen()
        instanceof CloudGalleryLinkContentScreen);
    assertTrue(bus.hasSubscriberForEvent(GcmMessageObserver.LocalProfileUpdateEvent.class));
    MortarScope scope = Mortar.getScope(link.get());

    link.get().finish();
    link.pause().stop().destroy();
    assertFalse(bus.hasSubscriberForEvent(GcmMessageObserver.LocalProfileUpdateEvent.class));
    MortarScope root = Mortar.getScope(RuntimeEnvironment.getApplication());
    assertNotSame(scope, Mortar.requireActivityScope(root, new Link(scope.getName())));
  }

  private static void assertShowsAboutAfterLinkContent(LinkActivity activity) {
    assertEquals(2, activity.getFlow().getBackstack().size());
    assertTrue(activity.getFlow().getBackstack().current().getScreen()
        instanceof CloudGalleryAboutScreen);
    assertNotNull(activity.findViewById(R.id.about_main));
  }

  private static Bundle throughParcel(Bundle bundle) {
    Parcel parcel = Parcel.obtain();
    try {
      bundle.writeToParcel(parcel, 0);
      parcel.setDataPosition(0);
      return Bundle.CREATOR.createFromParcel(parcel);
    } finally {
      parcel.recycle();
    }
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }
}
