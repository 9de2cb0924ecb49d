package com.drarevio.mercury.service.crawler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.drarevio.mercury.data.api.Crawlers;
import com.drarevio.mercury.data.api.model.user.AuthData;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.host.BackendStandIn;
import com.drarevio.mercury.service.ls.LocalServerControllerService;

import de.greenrobot.event.EventBus;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Job 19: crawl and purge requests wait in their file-backed queues until the service sends them
 * to the app backend; a logged-out user's requests are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class CrawlerRequestTaskServiceTest {
  @Rule public BackendStandIn backend = new BackendStandIn(null);

  private final Application app = RuntimeEnvironment.getApplication();
  private ServiceController<LocalServerControllerService> server;

  @Before public void serverAndNetwork() {
    EventBus.getDefault().removeStickyEvent(LocalServerControllerService.LocalServerStateEvent.class);
    server = Robolectric.buildService(LocalServerControllerService.class).create().startCommand(0, 1);

    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
        NetworkInfo.State.CONNECTED));
    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    shadowOf(Looper.getMainLooper()).idle();
  }

  @After public void stopServer() {
    server.destroy();
  }

  @Test public void sendsQueuedCrawlAndPurgeWhileLoggedInAndDropsThemOtherwise() throws Exception {
    CrawlerRequestTaskService service = runStartedServices();
    CrawlerRequestTaskQueue crawls = service.mCrawlRequestQueue;
    CrawlerRequestTaskQueue purges = service.mPurgeRequestQueue;

    Crawlers.requestLinkCrawl(app, crawls);
    Crawlers.purgeData(app, purges, ExternalType.FLICKR, "bob");
    runStartedServices();
    assertEquals(0, crawls.size() + purges.size());
    assertEquals(0, store().getJSONArray("crawls").length());

    LocalServerControllerService.waitToHealth(EventBus.getDefault(), 10).toBlocking().first();
    AuthData alice = new AuthData.Builder().setType(ExternalType.DROPBOX)
        .setExternalId("alice").setOAuth2("code").build();
    service.mUserManager.login(Collections.singletonList(alice)).toBlocking().single();
    Crawlers.requestLinkCrawl(app, crawls);
    Crawlers.purgeData(app, purges, ExternalType.FLICKR, "bob");
    assertEquals(2, crawls.size() + purges.size());
    runStartedServices();

    assertEquals(0, crawls.size() + purges.size());
    JSONObject store = store();
    assertEquals(1, store.getJSONArray("crawls").getJSONObject(0).getInt("mode"));
    JSONObject purge = store.getJSONArray("purges").getJSONObject(0);
    assertEquals(ExternalType.FLICKR.getIntValue(), purge.getInt("source"));
    assertEquals("bob", purge.getString("external_id"));
  }

  /**
   * Runs, as Android does, each start of this service that the app asked for (one task each),
   * until none is left; returns the last one.
   */
  private CrawlerRequestTaskService runStartedServices() throws InterruptedException {
    CrawlerRequestTaskService last = null;
    Intent intent;
    while ((intent = shadowOf(app).getNextStartedService()) != null) {
      if (!CrawlerRequestTaskService.class.getName().equals(intent.getComponent().getClassName())) {
        continue;
      }
      ServiceController<CrawlerRequestTaskService> run =
          Robolectric.buildService(CrawlerRequestTaskService.class, intent).create()
              .startCommand(0, 1);
      for (int i = 0; i < 100 && !shadowOf(run.get()).isStoppedBySelf(); i++) {
        Thread.sleep(100);
      }
      run.destroy();
      last = run.get();
    }
    return last;
  }

  private JSONObject store() throws Exception {
    String store = backend.store();
    return new JSONObject(store.isEmpty() ? "{\"crawls\": [], \"purges\": []}" : store);
  }
}
