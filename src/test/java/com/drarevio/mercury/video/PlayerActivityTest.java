/*
 * Plays a cloud video through PlayerActivity. A local HTTP server stands in for the original's
 * host and counts requests, and ShadowMediaPlayer is told the URL's media lasts 60000 ms. The
 * indexed video lets the Originals content URI for its docKey resolve to that URL. After setup the
 * surface callbacks are fired by hand; the test then waits for STATE_PLAYING, checks the duration
 * and the single request, and checks that a back key finishes the activity. The server is stopped
 * in finally even when an assertion fails.
 */
package com.drarevio.mercury.video;

import static com.drarevio.mercury.host.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.drarevio.mercury.MercuryApp;
import com.drarevio.mercury.R;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.provider.PhotoPlatformContract;
import com.drarevio.mercury.service.user.SignedIn;
import com.drarevio.mercury.ui.gallery.Gallery;
import com.htc.video.PlayerActivity;
import com.htc.video.videowidget.videoview.IHtcPlayerAPI;
import com.htc.video.videowidget.videoview.utilities.PlayerState;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/** A cloud video played from its original's URL, and the back key leaving the player. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
  @Test public void playsTheOriginalsUrlAndBackFinishes() throws Exception {
    AtomicInteger requests = new AtomicInteger();
    // Port 0 takes any free port, read back below to build the URL; backlog 0 uses the system
    // default.
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/clip.mp4", exchange -> {
      requests.incrementAndGet();
      exchange.getResponseHeaders().add("Content-Type", "video/mp4");
      // A length of -1 sends the headers with no body.
      exchange.sendResponseHeaders(200, -1);
      exchange.close();
    });
    server.start();
    try {
      String url = "http://localhost:" + server.getAddress().getPort() + "/clip.mp4";
      // The URL must match the data source the player sets. MediaInfo(60000, 0) is a 60000 ms
      // duration with no preparation delay.
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url),
          new ShadowMediaPlayer.MediaInfo(60000, 0));
      MercuryApp app = (MercuryApp) RuntimeEnvironment.getApplication();
      SignedIn.as(app, ExternalType.DROPBOX);
      // The returned key is "clip:" plus the service's int value, the last segment of the
      // Originals URI below.
      String docKey = Gallery.indexVideo(app, ExternalType.DROPBOX, "clip", url);

      // What the gallery asks for: the original of a cloud video, whose row gives its URL.
      Intent view = new Intent(Intent.ACTION_VIEW,
          Uri.withAppendedPath(PhotoPlatformContract.Originals.CONTENT_URI, docKey));
      ActivityController<PlayerActivity> controller =
          Robolectric.buildActivity(PlayerActivity.class, view).setup();
      PlayerActivity player = controller.get();
      // The player fragment is reached through the IHtcPlayerAPI interface to read its state and
      // duration.
      IHtcPlayerAPI api = (IHtcPlayerAPI) player.getFragmentManager()
          .findFragmentById(R.id.video_player);
      // A device's window makes the video surface; Robolectric makes none, so say it exists.
      ShadowSurfaceView.FakeSurfaceHolder holder =
          shadowOf((SurfaceView) player.findViewById(R.id.surfaceview)).getFakeSurfaceHolder();
      // Each callback the player registered is told the surface exists, which the player needs
      // before it can reach the playing state.
      for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
        callback.surfaceCreated(holder);
      }
      waitUntil("the video plays", () -> api.getState() == PlayerState.STATE_PLAYING);
      assertEquals(60000, api.getDuration());
      // Exactly one request reached the server on the way to playing.
      assertEquals(1, requests.get());

      // Only ACTION_DOWN is sent, and finishing is checked right away, so the back key takes
      // effect on key down.
      player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      assertTrue(player.isFinishing());
      // Tears the activity down before the server stops.
      controller.pause().stop().destroy();
    } finally {
      // Stops at once, with no delay for open exchanges.
      server.stop(0);
    }
  }
}
