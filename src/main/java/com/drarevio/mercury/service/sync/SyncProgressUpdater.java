/*
 * Fans sync lifecycle calls out to seven per-service ServiceProgressUpdater instances and posts an
 * overall SyncBatchProgressEvent as a sticky event on the EventBus. start, complete and fail each
 * build a new event from the last sticky one, setting state 1, 0 or 2 and an error code; complete
 * and fail also record the current time as the last sync time. A map from ExternalType to the
 * current user's external id is seeded from the stored user profile and then edited by setEnabled
 * or cleared by disableSyncProgress. update forwards a document only when its sourceId equals the
 * id stored for its source type. setCrawlerContent and replay route by source type to one updater.
 */
package com.drarevio.mercury.service.sync;

import android.text.TextUtils;

import com.drarevio.mercury.data.api.model.document.Document;
import com.drarevio.mercury.data.api.model.document.photo.PhotoDocumentResponse;
import com.drarevio.mercury.data.api.model.gcm.content.FirstCrawledMessage;
import com.drarevio.mercury.data.api.model.user.AuthData;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.data.api.model.user.User;
import com.drarevio.mercury.data.prefs.GsonLocalSetting;
import com.drarevio.mercury.data.prefs.LongLocalSetting;
import com.drarevio.mercury.service.sync.progress.DropboxProgress;
import com.drarevio.mercury.service.sync.progress.FacebookProgress;
import com.drarevio.mercury.service.sync.progress.FlickrProgress;
import com.drarevio.mercury.service.sync.progress.GDriveProgress;
import com.drarevio.mercury.service.sync.progress.InstagramProgress;
import com.drarevio.mercury.service.sync.progress.OneDriveProgress;
import com.drarevio.mercury.service.sync.progress.PicasaProgress;
import com.drarevio.mercury.service.sync.progress.ProgressUpdater;
import com.drarevio.mercury.service.sync.progress.ServiceProgressUpdater;
import com.drarevio.mercury.service.user.LocalUserProfile;
import com.drarevio.mercury.ui.LastSyncTime;
import com.drarevio.mercury.util.Strings;
import com.google.common.collect.Maps;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class SyncProgressUpdater implements ProgressUpdater {
  final EventBus mBus;
  final ServiceProgressUpdater mFacebookUpdater;
  final ServiceProgressUpdater mDropboxUpdater;
  final ServiceProgressUpdater mGdriveUpdater;
  final ServiceProgressUpdater mFlickrUpdater;
  final ServiceProgressUpdater mInstagramUpdater;
  final ServiceProgressUpdater mPicasaUpdater;
  final ServiceProgressUpdater mOneDriveUpdater;
  /**
   * Holds at most one external id per source type; update accepts a document only if its type has
   * an entry here.
   */
  final Map<ExternalType, String> mUserIdMap;
  final LongLocalSetting mLastSyncTime;

  @Inject public SyncProgressUpdater(EventBus bus,
      @FacebookProgress ServiceProgressUpdater facebookUpdater,
      @DropboxProgress ServiceProgressUpdater dropboxUpdater,
      @GDriveProgress ServiceProgressUpdater gdriveUpdater,
      @FlickrProgress ServiceProgressUpdater flickrUpdater,
      @InstagramProgress ServiceProgressUpdater instagramUpdater,
      @PicasaProgress ServiceProgressUpdater picasaUpdater,
      @OneDriveProgress ServiceProgressUpdater oneDriveUpdater,
      @LocalUserProfile GsonLocalSetting userProfile,
      @LastSyncTime LongLocalSetting lastSyncTime) {
    mBus = bus;
    mFacebookUpdater = facebookUpdater;
    mDropboxUpdater = dropboxUpdater;
    mGdriveUpdater = gdriveUpdater;
    mFlickrUpdater = flickrUpdater;
    mInstagramUpdater = instagramUpdater;
    mPicasaUpdater = picasaUpdater;
    mOneDriveUpdater = oneDriveUpdater;
    // Created empty so that a failed profile read still leaves a usable map.
    mUserIdMap = Maps.newHashMap();
    mLastSyncTime = lastSyncTime;

    // Any exception while reading or parsing the profile is swallowed, leaving the map empty;
    // isDocumentFromCurrentUser then rejects every document until setEnabled adds an entry.
    try {
      User user = userProfile.get(User.class);
      loadUserExternalId(user, mUserIdMap);
    } catch (Exception e) {}
  }

  private SyncBatchProgressEvent.Builder fromLast() {
    // getStickyEvent returns null until some SyncBatchProgressEvent has been posted sticky, so the
    // builder may start from null.
    SyncBatchProgressEvent last = mBus.getStickyEvent(SyncBatchProgressEvent.class);
    return new SyncBatchProgressEvent.Builder(last);
  }

  /**** Lifecycle ****/
  public void start() {
    // Error code is reset to 0 so a failure from the previous run does not linger in the running
    // state.
    SyncBatchProgressEvent event = fromLast()
        .setState(1)
        .setErrorCode(0)
        .build();
    // The overall event is posted before any per-service start call.
    mBus.postSticky(event);

    mFacebookUpdater.start();
    mDropboxUpdater.start();
    mGdriveUpdater.start();
    mFlickrUpdater.start();
    mInstagramUpdater.start();
    mPicasaUpdater.start();
    mOneDriveUpdater.start();
  }

  public void update(PhotoDocumentResponse response) {
    if (response == null) { return; }
    // Either a missing success part or missing docData drops the response.
    Document document = response.success != null ? response.success.docData : null;
    if (document == null) { return; }

    if (!isDocumentFromCurrentUser(document)) {
      return;
    }

    switch (document.sourceType) {
      case FACEBOOK:
        mFacebookUpdater.update(response);
        break;
      case DROPBOX:
        mDropboxUpdater.update(response);
        break;
      case GDRIVE:
        mGdriveUpdater.update(response);
        break;
      case FLICKR:
        mFlickrUpdater.update(response);
        break;
      case INSTAGRAM:
        mInstagramUpdater.update(response);
        break;
      case PICASA:
        mPicasaUpdater.update(response);
        break;
      case ONEDRIVE:
        mOneDriveUpdater.update(response);
        break;
    }
  }

  @DebugLog
  public void complete(int version) {
    mFacebookUpdater.complete(version);
    mDropboxUpdater.complete(version);
    mGdriveUpdater.complete(version);
    mFlickrUpdater.complete(version);
    mInstagramUpdater.complete(version);
    mPicasaUpdater.complete(version);
    mOneDriveUpdater.complete(version);
    // Recorded after every service has completed, before the overall event goes out.
    mLastSyncTime.set(System.currentTimeMillis());

    SyncBatchProgressEvent event = fromLast()
        .setState(0)
        .setErrorCode(0)
        .build();
    mBus.postSticky(event);
  }

  @DebugLog
  public void fail(int errorCode) {
    mFacebookUpdater.fail(errorCode);
    mDropboxUpdater.fail(errorCode);
    mGdriveUpdater.fail(errorCode);
    mFlickrUpdater.fail(errorCode);
    mInstagramUpdater.fail(errorCode);
    mPicasaUpdater.fail(errorCode);
    mOneDriveUpdater.fail(errorCode);
    // Failure also stamps the time, so this value marks the last finished attempt, successful or
    // not.
    mLastSyncTime.set(System.currentTimeMillis());

    // State 2 carries the caller's error code; for example fail(5) posts state 2 with error code
    // 5.
    SyncBatchProgressEvent event = fromLast()
        .setState(2)
        .setErrorCode(errorCode)
        .build();
    mBus.postSticky(event);
  }

  boolean isDocumentFromCurrentUser(Document document) {
    // An empty map, missing document or blank sourceId all mean not the current user.
    if (mUserIdMap.isEmpty() || document == null || Strings.isBlank(document.sourceId)) {
      return false;
    }

    String userExternalId = mUserIdMap.get(document.sourceType);
    // TextUtils.equals is null-safe: with map {FACEBOOK="123"}, a FACEBOOK doc with sourceId "123"
    // matches, while a DROPBOX doc with "123" finds null and does not.
    return TextUtils.equals(userExternalId, document.sourceId);
  }

  public void setEnabled(ExternalType sourceType, String externalId, boolean isEnabled) {
    // A blank id returns early even when disabling, so the map entry and the updater stay
    // unchanged.
    if (sourceType == null || Strings.isBlank(externalId)) {
      return;
    }
    if (isEnabled) {
      mUserIdMap.put(sourceType, externalId);
    } else {
      // Removal uses only the type; the passed externalId is not compared with the stored one.
      mUserIdMap.remove(sourceType);
    }
    Timber.d("user id map: %s", mUserIdMap);

    switch (sourceType) {
      case FACEBOOK:
        mFacebookUpdater.setEnabled(isEnabled);
        break;
      case DROPBOX:
        mDropboxUpdater.setEnabled(isEnabled);
        break;
      case GDRIVE:
        mGdriveUpdater.setEnabled(isEnabled);
        break;
      case FLICKR:
        mFlickrUpdater.setEnabled(isEnabled);
        break;
      case INSTAGRAM:
        mInstagramUpdater.setEnabled(isEnabled);
        break;
      case PICASA:
        mPicasaUpdater.setEnabled(isEnabled);
        break;
      case ONEDRIVE:
        mOneDriveUpdater.setEnabled(isEnabled);
        break;
    }
  }

  @DebugLog
  public void setCrawlerContent(FirstCrawledMessage.FirstCrawledContent firstCrawledContent) {
    if (firstCrawledContent == null) { return; }
    Timber.d("FirstCrawledContent received: %s", firstCrawledContent);
    // docNum and version go to the matching updater as its total and version; complete later
    // passes a version to every updater.
    switch (firstCrawledContent.sourceType) {
      case FACEBOOK:
        mFacebookUpdater.setTotalDocsAndVersion(firstCrawledContent.docNum,
            firstCrawledContent.version);
        break;
      case DROPBOX:
        mDropboxUpdater.setTotalDocsAndVersion(firstCrawledContent.docNum,
            firstCrawledContent.version);
        break;
      case GDRIVE:
        mGdriveUpdater.setTotalDocsAndVersion(firstCrawledContent.docNum,
            firstCrawledContent.version);
        break;
      case FLICKR:
        mFlickrUpdater.setTotalDocsAndVersion(firstCrawledContent.docNum,
            firstCrawledContent.version);
        break;
      case INSTAGRAM:
        mInstagramUpdater.setTotalDocsAndVersion(firstCrawledContent.docNum,
            firstCrawledContent.version);
        break;
      case PICASA:
        mPicasaUpdater.setTotalDocsAndVersion(firstCrawledContent.docNum,
            firstCrawledContent.version);
        break;
      case ONEDRIVE:
        mOneDriveUpdater.setTotalDocsAndVersion(firstCrawledContent.docNum,
            firstCrawledContent.version);
        break;
    }
  }

  /**
   * Clearing the map makes isDocumentFromCurrentUser reject all documents until setEnabled re-adds
   * ids.
   */
  public synchronized void disableSyncProgress() {
    mUserIdMap.clear();
    mFacebookUpdater.setEnabled(false);
    mDropboxUpdater.setEnabled(false);
    mGdriveUpdater.setEnabled(false);
    mFlickrUpdater.setEnabled(false);
    mInstagramUpdater.setEnabled(false);
    mPicasaUpdater.setEnabled(false);
    mOneDriveUpdater.setEnabled(false);
  }

  @DebugLog
  public void replay(ExternalType sourceType) {
    if (sourceType == null) { return; }
    switch (sourceType) {
      case FACEBOOK:
        mFacebookUpdater.replay();
        break;
      case DROPBOX:
        mDropboxUpdater.replay();
        break;
      case GDRIVE:
        mGdriveUpdater.replay();
        break;
      case FLICKR:
        mFlickrUpdater.replay();
        break;
      case INSTAGRAM:
        mInstagramUpdater.replay();
        break;
      case PICASA:
        mPicasaUpdater.replay();
        break;
      case ONEDRIVE:
        mOneDriveUpdater.replay();
        break;
    }
  }

  /**
   * Later entries of the same type overwrite earlier ones, and null entries are skipped; a null
   * externalId is stored as given.
   */
  static void loadUserExternalId(User user, Map<ExternalType, String> userIdMap) {
    if (user == null || user.linkedAuthData == null) { return; }
    for (AuthData authData : user.linkedAuthData) {
      if (authData != null) {
        userIdMap.put(authData.type, authData.externalId);
      }
    }
  }
}
