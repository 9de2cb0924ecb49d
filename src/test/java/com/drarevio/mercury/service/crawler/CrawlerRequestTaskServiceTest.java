package com.drarevio.mercury.service.crawler;

import static com.drarevio.mercury.host.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.ConnectivityManager;

import com.drarevio.mercury.data.api.Crawlers;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.host.AppHost;
import com.drarevio.mercury.host.BackendStandIn;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Crawl and purge requests wait in their file-backed queues until the service sends them
 * to the app backend; a logged-out user's requests are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class CrawlerRequestTaskServiceTest {
  private final BackendStandIn backend = new BackendStandIn(null);
  @Rule public RuleChain hosts = RuleChain.outerRule(backend).around(new AppHost());

  private final Application app = RuntimeEnvironment.getApplication();

  @Test public void sendsQueuedCrawlAndPurgeWhileLoggedInAndDropsThemOtherwise() throws Exception {
    AppHost.startLocalServer();
    // A connection asks for the service, which Android runs.
    AppHost.network(ConnectivityManager.TYPE_MOBILE);
    AppHost.runStartedServices();
    // Taking the running instance gives the test the very queues the service drains.
    CrawlerRequestTaskService service = AppHost.running(CrawlerRequestTaskService.class);
    CrawlerRequestTaskQueue crawls = service.mCrawlRequestQueue;
    CrawlerRequestTaskQueue purges = service.mPurgeRequestQueue;

    Crawlers.requestLinkCrawl(app, crawls);
    Crawlers.purgeData(app, purges, ExternalType.FLICKR, "bob");
    // With nobody logged in the queues still empty out, and the backend's crawl list stays empty,
    // so the requests were dropped.
    waitUntil("the requests are dropped", () -> crawls.size() + purges.size() == 0);
    assertEquals(0, store().getJSONArray("crawls").length());

    AppHost.logIn(ExternalType.DROPBOX);
    Crawlers.requestLinkCrawl(app, crawls);
    Crawlers.purgeData(app, purges, ExternalType.FLICKR, "bob");
    // Right after they are queued, both requests wait in their queues, one in each.
    assertEquals(2, crawls.size() + purges.size());
    waitUntil("the requests are sent", () -> crawls.size() + purges.size() == 0);

    JSONObject store = store();
    // The one crawl the backend received carries mode 1.
    assertEquals(1, store.getJSONArray("crawls").getJSONObject(0).getInt("mode"));
    JSONObject purge = store.getJSONArray("purges").getJSONObject(0);
    assertEquals(ExternalType.FLICKR.getIntValue(), purge.getInt("source"));
    assertEquals("bob", purge.getString("external_id"));
  }

  private JSONObject store() throws Exception {
    String store = backend.store();
    // An empty store means the backend got nothing yet; empty arrays stand in so that getJSONArray
    // still works.
    return new JSONObject(store.isEmpty() ? "{\"crawls\": [], \"purges\": []}" : store);
  }
}
