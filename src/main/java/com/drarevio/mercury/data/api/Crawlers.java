/*
 * Queues crawl and purge tasks on a CrawlerRequestTaskQueue and starts CrawlerRequestTaskService
 * to process them. A crawl request is enqueued only when the queue is empty, or when the head task
 * has a higher mode, in which case the queue is cleared first. Purge requests are always appended.
 */
package com.drarevio.mercury.data.api;

import android.content.Context;

import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.service.crawler.CrawlerRequestTask;
import com.drarevio.mercury.service.crawler.CrawlerRequestTaskQueue;
import com.drarevio.mercury.service.crawler.CrawlerRequestTaskService;

public class Crawlers {
    private Crawlers() {}

    public static void requestCrawl(Context context,
                                    CrawlerRequestTaskQueue crawlerRequestTaskQueue,
                                    int crawlMode) {
        // With a null queue the call does nothing, and the service is not started.
        if (crawlerRequestTaskQueue != null) {
            CrawlerRequestTask task;
            if (crawlerRequestTaskQueue.isEmpty()) {
                task = new CrawlerRequestTask(
                        CrawlerRequestTask.RequestType.CRAWL,
                        crawlMode);
                crawlerRequestTaskQueue.add(task);
            } else {
                task = crawlerRequestTaskQueue.peek();
                // The lower mode wins. With a queued mode-10 task, a mode-1 request clears the
                // queue and enqueues mode 1; with a queued mode-1 task, a mode-10 request leaves
                // the queue as it is. Clearing drops every queued task, not only the head.
                if (task.getMode() > crawlMode) {
                    crawlerRequestTaskQueue.clearAll();
                    task = new CrawlerRequestTask(
                            CrawlerRequestTask.RequestType.CRAWL,
                            crawlMode);
                    crawlerRequestTaskQueue.add(task);
                }
            }
            // The service is started whether or not a task was added.
            if (context != null) {
                CrawlerRequestTaskService.startNow(context);
            }
        }
    }

    public static void requestLinkCrawl(Context context,
                                        CrawlerRequestTaskQueue crawlerRequestTaskQueue) {
        requestCrawl(context, crawlerRequestTaskQueue, 1);
    }

    public static void requestAppLaunchCrawl(Context context,
                                             CrawlerRequestTaskQueue crawlerRequestTaskQueue) {
        requestCrawl(context, crawlerRequestTaskQueue, 10);
    }

    public static void requestSyncCrawl(Context context,
                                        CrawlerRequestTaskQueue crawlerRequestTaskQueue) {
        requestCrawl(context, crawlerRequestTaskQueue, 5);
    }

    public static void purgeData(Context context,
                                 CrawlerRequestTaskQueue crawlerRequestTaskQueue,
                                 ExternalType externalType, String externalId) {
        if (crawlerRequestTaskQueue != null) {
            CrawlerRequestTask task = new CrawlerRequestTask(
                    CrawlerRequestTask.RequestType.PURGE,
                    externalType, externalId);
            // Purge tasks are appended without clearing the queue or comparing modes.
            crawlerRequestTaskQueue.add(task);

            if (context != null) {
                CrawlerRequestTaskService.startNow(context);
            }
        }
    }
}
