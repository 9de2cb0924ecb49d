/*
 * Reads connectivity into NetworkStateEvent snapshots and keeps the latest as a sticky EventBus
 * event. Repeated lookups then reuse it instead of querying the ConnectivityManager.
 */
package com.drarevio.mercury.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

public class Networks {
  public static class NetworkStateEvent {
    public final boolean connected;
    public final boolean wifiConnected;

    public NetworkStateEvent(boolean connected, boolean wifiConnected) {
      this.connected = connected;
      this.wifiConnected = wifiConnected;
    }
  }

  public static NetworkStateEvent getCurrentState(ConnectivityManager cm) {
    try {
      NetworkInfo activeInfo = cm.getActiveNetworkInfo();
      NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      Timber.d("getCurrentNetworkState: activeInfo: %s, wifiInfo: %s", activeInfo, wifiInfo);
      // connected follows the active network and wifiConnected the Wi-Fi network info; a null info
      // counts as not connected.
      return new NetworkStateEvent(activeInfo != null && activeInfo.isConnected(),
          wifiInfo != null && wifiInfo.isConnected());
    } catch (Exception e) {
      Timber.w(e, "Failed to get network state, assuming network is available");
      // If we get an exception just assume we can proceed
      return new NetworkStateEvent(true, true);
    }
  }

  /**
   * Returns the sticky event if one exists; otherwise it queries once and posts the result sticky,
   * so later calls and new subscribers get it without a fresh query.
   */
  public static NetworkStateEvent getCachedCurrentState(EventBus eventBus,
      ConnectivityManager cm) {
    NetworkStateEvent networkState =
        eventBus.getStickyEvent(NetworkStateEvent.class);
    if (networkState == null) {
      networkState = getCurrentState(cm);
      eventBus.postSticky(networkState);
    }
    return networkState;
  }

  private Networks() {
  }
}
