/*
 * Starts the crawler request service whenever its broadcast arrives, including the delayed retry
 * alarm the service schedules.
 */
package com.drarevio.mercury.service.crawler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CrawlerRequestTaskReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    CrawlerRequestTaskService.startNow(context);
  }
}
