/*
 * Dispatches parsed push messages by their type. DOC messages from the repo "pp" schedule a
 * document sync. AUTH messages from other devices refresh the user profile. TOKEN messages for a
 * linked auth source either refetch the profile or report an expired token. APP messages of the
 * first-crawled content type pass their content to the sync progress updater. Messages without a
 * payload are ignored, and stream errors are only logged; the AUTH and TOKEN handlers block on
 * user-manager observables on the calling thread and swallow any exception.
 */
package com.drarevio.mercury.service.gcm;

import android.text.TextUtils;

import com.drarevio.mercury.data.api.DeviceId;
import com.drarevio.mercury.data.api.model.gcm.GcmMessage;
import com.drarevio.mercury.data.api.model.gcm.TokenMessage;
import com.drarevio.mercury.data.api.model.gcm.UserMessage;
import com.drarevio.mercury.data.api.model.gcm.content.ContentType;
import com.drarevio.mercury.data.api.model.gcm.content.FirstCrawledMessage;
import com.drarevio.mercury.data.api.model.user.AuthData;
import com.drarevio.mercury.data.api.model.user.User;
import com.drarevio.mercury.data.rx.OneshotObserver;
import com.drarevio.mercury.service.sync.SyncProgressUpdater;
import com.drarevio.mercury.service.user.UserManager;
import com.drarevio.mercury.util.DocSyncs;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * This receives the different GCM messages and calls the appropriate handlers.
 */
public class GcmMessageObserver extends OneshotObserver<GcmMessage> {
  private final UserManager mUserManager;
  private final DocSyncs mDocSyncs;
  private final SyncProgressUpdater mSyncProgressUpdater;
  /**
   * Compared with a message's originator device id, so this device skips AUTH messages that it
   * sent itself.
   */
  private final String mDeviceId;

  @Inject
  public GcmMessageObserver(UserManager userManager, DocSyncs docSyncs,
                            SyncProgressUpdater syncProgressUpdater, @DeviceId String deviceId) {
    mUserManager = userManager;
    mDocSyncs = docSyncs;
    mSyncProgressUpdater = syncProgressUpdater;
    mDeviceId = deviceId;
  }

  @Override
  public void onError(Throwable e) {
    Timber.w(e, "GCM message error");
  }

  @Override
  public void onNext(GcmMessage gcmMessage) {
    if (gcmMessage.payload == null) {
      return;
    }

    switch (gcmMessage.type) {
      case DOC:
        String repo = null;
        // A null anywhere along payload.docMessage.repoName leaves repo null, so the message is
        // skipped instead of throwing.
        try {
          repo = gcmMessage.payload.docMessage.repoName;
        } catch (NullPointerException ignored) {
        }
        // Only the repo "pp" starts a sync; messages from any other repo, or with no repo, are
        // dropped without logging.
        if ("pp".equals(repo)) {
          Timber.d("GCM DOC received (%s)", repo);
          mDocSyncs.scheduleDocSyncService(DocSyncs.SyncReason.GCM_RECEIVED);
        }
        break;
      case AUTH:
        Timber.d("GCM AUTH received");
        handleAuthMessage(gcmMessage.payload.authMessage);
        break;
      case TOKEN:
        Timber.d("GCM TOKEN received: %s", gcmMessage.payload.tokenMessage);
        handleTokenMessage(gcmMessage.payload.tokenMessage);
        break;
      case APP:
        Timber.d("GCM APP received, type=%s", gcmMessage.payload.appMessage.type);
        ContentType contentType = ContentType.get(gcmMessage.payload.appMessage.type);
        // Content types other than FIRST_DOCS_CRAWLED match no case and are ignored.
        switch (contentType) {
          case FIRST_DOCS_CRAWLED:
            // The cast requires the payload's appMessage to actually be a FirstCrawledMessage
            // whenever its type maps to FIRST_DOCS_CRAWLED.
            handleFirstCrawledMessage((FirstCrawledMessage) gcmMessage.payload.appMessage);
            break;
        }
        break;
    }
  }

  private void handleAuthMessage(final UserMessage authMessage) {
    try {
      // TextUtils.equals treats two nulls as equal, so an unset local id with no originator id
      // also skips the refresh.
      if (TextUtils.equals(mDeviceId, authMessage.originatorDeviceId)) {
        // If update is from this device, do not refresh.
        Timber.d("AUTH message skipped due to same device");
        return;
      }
      // Blocks until the first profile is emitted and discards it. Any exception, including one
      // from a null authMessage, is caught and logged.
      mUserManager.updateProfile().toBlocking().first();
    } catch (Exception e) {
        Timber.d("Update local user profile failed, %s", authMessage);
    }
  }

  private void handleTokenMessage(final TokenMessage tokenMessage) {
    try {
      User user = mUserManager.getCachedProfile().toBlocking().first();
      // Token messages are acted on only when the cached user has auth data linked for that source
      // type.
      AuthData auth = user.getLinkedAuthData(tokenMessage.sourceType);
      if (auth == null) {
        return;
      }

      // A nonzero renewTime takes priority. For example, renewTime 3 refetches the profile with
      // argument false whatever the expiredTime is, while renewTime 0 with expiredTime 5 reports
      // expiry. When both are 0, nothing happens.
      if (tokenMessage.renewTime != 0) {
        mUserManager.getProfile(false).toBlocking().first();
      } else if (tokenMessage.expiredTime > 0){
        mUserManager.notifyTokenExpired(tokenMessage.sourceType, tokenMessage.sourceId);
      }
    } catch (Exception e) {
      // Do nothing.
    }
  }

  private void handleFirstCrawledMessage(final FirstCrawledMessage message) {
    mSyncProgressUpdater.setCrawlerContent(message.content);
  }

  public static final class LocalProfileUpdateEvent {}
}
