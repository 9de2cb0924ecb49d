/*
 * Builds and looks up broadcast PendingIntents aimed at a receiver class under a request code.
 */
package com.drarevio.mercury.util;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PendingIntents {
  public static PendingIntent receiver(Context context, int requestCode, Class<? extends BroadcastReceiver> broadcastReceiverClass) {
    Intent intent = new Intent(context, broadcastReceiverClass);
    // FLAG_UPDATE_CURRENT reuses a matching pending intent and updates its extras.
    return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  public static boolean exists(Context context, int requestCode, Class<? extends BroadcastReceiver> broadcastReceiverClass) {
    Intent intent = new Intent(context, broadcastReceiverClass);
    // FLAG_NO_CREATE returns null instead of creating one, so null means no match is registered.
    PendingIntent pending = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_NO_CREATE);
    return pending != null;
  }

  private PendingIntents() {
  }
}
