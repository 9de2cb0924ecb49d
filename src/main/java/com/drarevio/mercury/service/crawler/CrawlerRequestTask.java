/*
 * Describes one queued backend request, either a crawl with a mode or a purge of one external
 * record, and runs it synchronously. The task is serialised into a file queue, so only the request
 * fields persist. The backend service must be injected after each task is read back and before
 * execute is called. execute always reports its outcome through exactly one callback.
 */
package com.drarevio.mercury.service.crawler;

import com.drarevio.mercury.data.api.BackendService;
import com.drarevio.mercury.data.api.model.crawl.CrawlerData;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.google.common.collect.Lists;
import com.squareup.tape.Task;

import javax.inject.Inject;

import timber.log.Timber;

public class CrawlerRequestTask implements Task<CrawlerRequestTask.Callback> {
  private static final long serialVersionUID = 7983021297760603064L;

  public enum RequestType {
    CRAWL,
    PURGE
  }

  private final RequestType mRequestType;
  private final CrawlerData mCrawlerData;
  private final int mMode;

  /**
   * Transient, so Gson leaves it out of the queued JSON. It is therefore null after
   * deserialisation until injected.
   */
  @Inject transient BackendService mBackendService;

  public CrawlerRequestTask(RequestType requestType, int mode) {
    mRequestType = requestType;
    // Tasks built here carry no CrawlerData, which execute reads only in the PURGE branch.
    mCrawlerData = null;
    mMode = mode;
  }

  public CrawlerRequestTask(RequestType requestType,
      ExternalType externalType, String externalId) {
    mRequestType = requestType;
    mCrawlerData = new CrawlerData(externalType, externalId);
    // Tasks built with external data always carry mode 3, but execute passes the mode only to
    // crawl requests.
    mMode = 3;
  }

  @Override public void execute(Callback callback) {
    Timber.d("execute task, req:%s data:%s mode:%d",
        mRequestType, mCrawlerData, mMode);

    try {
      switch(mRequestType) {
        case CRAWL:
          // Blocks until the observable emits exactly one item. An error, an empty result or more
          // than one item throws, which lands in onFailure.
          mBackendService.crawl(Lists.newArrayList(), mMode).toBlocking().single();
          break;

        case PURGE:
          mBackendService.purgeData(mCrawlerData).toBlocking().single();
          break;
      }

      // Reached only after the blocking call returns. Any exception, including one from a missing
      // service, goes to onFailure instead.
      callback.onSuccess(mRequestType);
    } catch (Exception e) {
      callback.onFailure(e, mRequestType);
    }
  }

  public int getMode() {
    return mMode;
  }

  public interface Callback {
    void onSuccess(RequestType type);
    void onFailure(Throwable t, RequestType type);
  }
}
