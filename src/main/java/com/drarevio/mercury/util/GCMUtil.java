/*
 * Subscribes a GcmNotificationResult to the setter's observable for the account, both subscribing
 * and observing on the io scheduler; nothing happens when the setter is null or the account is
 * blank.
 */
package com.drarevio.mercury.util;

import com.drarevio.mercury.service.gcm.GcmNotificationSetter;

import rx.schedulers.Schedulers;

public class GCMUtil {
  public static void setupNotifications(GcmNotificationSetter setter, String account) {
    if (setter != null && !Strings.isBlank(account)) {
      setter.set(account)
          .subscribeOn(Schedulers.io())
          .observeOn(Schedulers.io())
          .subscribe(new GcmNotificationSetter.GcmNotificationResult());
    }
  }

  private GCMUtil() {
  }
}
