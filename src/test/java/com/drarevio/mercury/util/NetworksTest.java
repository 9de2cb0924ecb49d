package com.drarevio.mercury.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The network half of the sync policy: a mobile-only connection is connected but not Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworksTest {
  @Test public void mobileOnlyIsConnectedWithoutWifiAndTheStateIsCachedSticky() {
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
        NetworkInfo.State.CONNECTED));
    shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
        NetworkInfo.State.DISCONNECTED));

    EventBus bus = new EventBus();
    Networks.NetworkStateEvent state = Networks.getCachedCurrentState(bus, cm);
    assertTrue(state.connected);
    assertFalse(state.wifiConnected);
    assertSame(state, Networks.getCachedCurrentState(bus, cm));
  }
}
