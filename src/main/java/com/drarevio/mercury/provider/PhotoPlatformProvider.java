/*
 * Exposes the app's local photo-document database through the Android ContentProvider interface,
 * with sUriMatcher mapping each Uri to a table, a view or a subquery built in place. Each entry
 * point first checks the caller through mAuthority. Most entry points also require a logged-in
 * user; the exceptions are the getUserState, getVersion and deleteDocs methods of call() and
 * bulkInsert. Reads and writes then go through mDbHelper, and changes are announced through
 * mContentResolver. Document writes use the *WithIncVer helpers, which bump a database version
 * counter in the same transaction. Tag and cloud-tag edits are sent to mLocalServerService before
 * the local write. openFile streams thumbnails through a pipe that a background task fills from a
 * two-level disk cache or from the network, and EventBus events keep the token-expiry flags it
 * reads up to date.
 */
package com.drarevio.mercury.provider;

import android.app.DownloadManager;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.drarevio.mercury.MercuryModule;
import com.drarevio.mercury.data.TwoLevelDiskCache;
import com.drarevio.mercury.data.api.ApiKey;
import com.drarevio.mercury.data.api.ApplicationId;
import com.drarevio.mercury.data.api.LocalServerService;
import com.drarevio.mercury.data.api.model.KeyValuePair;
import com.drarevio.mercury.data.api.model.document.Document;
import com.drarevio.mercury.data.api.model.document.NamespaceTags;
import com.drarevio.mercury.data.api.model.document.photo.PartialPhotoDocument;
import com.drarevio.mercury.data.api.model.document.photo.tags.CustomTag;
import com.drarevio.mercury.data.api.model.document.photo.tags.Tag;
import com.drarevio.mercury.data.api.model.user.AuthData;
import com.drarevio.mercury.data.api.model.user.ExternalType;
import com.drarevio.mercury.data.api.model.user.User;
import com.drarevio.mercury.data.rx.EmptyObserver;
import com.drarevio.mercury.data.rx.PhotoPlatformSchedulers;
import com.drarevio.mercury.service.NotificationDeletedReceiver;
import com.drarevio.mercury.service.sync.transforms.NonEmptyStringFilter;
import com.drarevio.mercury.service.user.AccessTokenExpiredEvent;
import com.drarevio.mercury.service.user.AccessTokenRefreshedEvent;
import com.drarevio.mercury.service.user.ExpiredAccount;
import com.drarevio.mercury.service.user.UserManager;
import com.drarevio.mercury.util.AccessAuthority;
import com.drarevio.mercury.util.BDILogs;
import com.drarevio.mercury.util.Connections;
import com.drarevio.mercury.util.DateTimes;
import com.drarevio.mercury.util.DocSyncs;
import com.drarevio.mercury.util.FileUtils;
import com.drarevio.mercury.util.IOUtils;
import com.drarevio.mercury.util.Strings;
import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.jakewharton.disklrucache.DiskLruCache;
import com.squareup.phrase.Phrase;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.OkHttpDownloader;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import org.apache.commons.lang.reflect.FieldUtils;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.math.operators.OperatorSum;
import rx.util.async.Async;

import timber.log.Timber;

public class PhotoPlatformProvider extends ScopedContentProvider {

    // Uri routings; the match codes are used by the switches below
    static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        // Every match code registered here is compared as a bare integer in getUriType, query,
        // insert, delete, update and openFile, so renumbering one means changing every one of
        // those switches; codes with no match return UriMatcher.NO_MATCH.
        sUriMatcher.addURI(PhotoPlatformContract.AUTHORITY, "stats", 14);
        sUriMatcher.addURI(PhotoPlatformContract.AUTHORITY, "stats/*", 15);

        sUriMatcher.addURI(PhotoPlatformContract.AUTHORITY, "documents", 1);
        sUriMatcher.addURI(PhotoPlatformContract.AUTHORITY, "documents/tags/*", 12);
        sUriMatcher.addURI(PhotoPlatformContract.AUTHORITY, "documents/folders/*", 18);
        sUriMatcher.addURI(PhotoPlatformContract.AUTHORITY, "documents/*", 2);

        sUriMatcher.addURI(PhotoPlatformContract.AUTHORITY, "originals", 3);
        sUriMatcher.addURI(PhotoPlatformContract.AUTHORITY, "originals/*", 4);

        sUriMatcher.addURI(PhotoPlatformContract.AUTHORITY, "thumbnails", 5);
        // The '#' wildcard only matches a numeric segment, so thumbnails/<dockey>/<index> resolves
        // to 6 only when the index is digits; thumbnails/k/abc gets no match and is refused by the
        // per-operation switches.
        sUriMatcher.addURI(PhotoPlatformContract.AUTHORITY, "thumbnails/*/#", 6);

        sUriMatcher.addURI(PhotoPlatformContract.AUTHORITY, "features", 7);
        sUriMatcher.addURI(PhotoPlatformContract.AUTHORITY, "features/*", 8);

        sUriMatcher.addURI(PhotoPlatformContract.AUTHORITY, "tags", 9);
        sUriMatcher.addURI(PhotoPlatformContract.AUTHORITY, "tags/documents/*", 13);
        sUriMatcher.addURI(PhotoPlatformContract.AUTHORITY, "tags/*", 10);

        sUriMatcher.addURI(PhotoPlatformContract.AUTHORITY, "folders", 16);
        sUriMatcher.addURI(PhotoPlatformContract.AUTHORITY, "folders/*", 17);
    }

    // Operations
    @Inject SafeDatabaseHelper mDbHelper;
    @Inject UserManager mUserManager;
    @Inject LocalServerService mLocalServerService;
    @Inject ContentResolver mContentResolver;
    @Inject NonEmptyStringFilter mEmptyStringFilter;
    @Inject EventBus mBus;
    @Inject DocSyncs mDocSyncs;

    // Caching
    @Inject OkHttpDownloader mDownloader;
    @Inject DownloadManager mDownloadManager;
    @Inject TwoLevelDiskCache<Bitmap> mCache;
    @Inject AccessAuthority mAuthority;

    // Backend credentials
    @ApiKey @Inject String mApiKey;
    @ApplicationId @Inject String mApplicationId;

    // Statistics
    @Inject BDILogs mLogger;

    // Tokens Expired
    private final AtomicBoolean mIsDropBoxAccessTokenExpired = new AtomicBoolean();
    /**
     * These three flags are set by the AccessTokenExpiredEvent handler and cleared by the
     * AccessTokenRefreshedEvent handler. openFileImpl reads them to refuse uncached thumbnail
     * fetches for DROPBOX, GDRIVE and FACEBOOK documents with error 7.
     */
    private final AtomicBoolean mIsGDriveAccessTokenExpired = new AtomicBoolean();
    private final AtomicBoolean mIsFacebookAccessTokenExpired = new AtomicBoolean();
    /**
     * Both flags start true, so the first expiry seen in openFileImpl shows its notification. The
     * NotificationDeletedReceiver events overwrite them with the event's canceled value, and a
     * notification is shown only while the matching flag is true.
     */
    private final AtomicBoolean mIsSessionTokenExpiredNotiCanceled = new AtomicBoolean(true);
    private final AtomicBoolean mIsAccessTokenExpiredNotiCanceled = new AtomicBoolean(true);

    @dagger.Module(addsTo = MercuryModule.class, injects = PhotoPlatformProvider.class)
    static class Module {
    }

    @Override
    public String getMortarScopeName() {
        // The scope name is the class name, so there is exactly one scope per provider class
        // however many instances the platform creates.
        return PhotoPlatformProvider.class.getName();
    }

    @Override
    public Object getDaggerModule() {
        return new Module();
    }

    @Override
    public boolean onCreate() {
        // super.onCreate runs before registration. mBus is tested for null because it is an
        // injected field, and isRegistered keeps a repeated onCreate from registering twice, which
        // would otherwise deliver each event to the onEvent handlers twice.
        super.onCreate();
        if (mBus != null && !mBus.isRegistered(this))
            mBus.register(this);
        // Returning true tells the platform the provider loaded; failures of the database or user
        // state surface later, per call, as PhotoPlatformException.
        return true;
    }

    @Override
    public void shutdown() {
        // Unregistering before super.shutdown stops bus events from reaching the token flags once
        // the provider's scope is torn down.
        if (mBus != null && mBus.isRegistered(this))
            mBus.unregister(this);
        super.shutdown();
    }

    // Public API

    /**
     * Returns the MIME type of the given Uri. This allows clients to selectively query
     * this content provider.
     *
     * @param uri the uri to query
     * @return the MIME type
     */
    public static String getUriType(Uri uri) {
        String uriType;
        switch (sUriMatcher.match(uri)) {
            case 1: // documents
            case 12: // documents/tags/*
                uriType = PhotoPlatformContract.Documents.CONTENT_TYPE;
                break;
            case 18: // documents/folders/*
                uriType = PhotoPlatformContract.Documents.CONTENT_TYPE;
                break;
            case 2: // documents/*
                uriType = PhotoPlatformContract.Documents.CONTENT_ITEM_TYPE;
                break;
            case 3: // originals
                uriType = PhotoPlatformContract.Originals.CONTENT_TYPE;
                break;
            case 4: // originals/*
                uriType = PhotoPlatformContract.Originals.CONTENT_ITEM_TYPE;
                break;
            case 5: // thumbnails
                uriType = PhotoPlatformContract.ExternalThumbnails.CONTENT_TYPE;
                break;
            case 6: // thumbnails/*/#
                uriType = PhotoPlatformContract.ExternalThumbnails.CONTENT_ITEM_TYPE;
                break;
            case 7: // features
                uriType = PhotoPlatformContract.Features.CONTENT_TYPE;
                break;
            case 8: // features/*
                uriType = PhotoPlatformContract.Features.CONTENT_ITEM_TYPE;
                break;
            case 9: // tags
            case 13: // tags/documents/*
                uriType = PhotoPlatformContract.Tags.CONTENT_TYPE;
                break;
            case 10: // tags/*
                uriType = PhotoPlatformContract.Tags.CONTENT_ITEM_TYPE;
                break;
            case 14: // stats
                uriType = PhotoPlatformContract.Statistics.CONTENT_TYPE;
                break;
            case 15: // stats/*
                uriType = PhotoPlatformContract.Statistics.CONTENT_ITEM_TYPE;
                break;
            case 16: // folders
                uriType = PhotoPlatformContract.Folders.CONTENT_TYPE;
                break;
            case 17: // folders/*
                uriType = PhotoPlatformContract.Folders.CONTENT_ITEM_TYPE;
                break;
            // An unmatched Uri yields null, which the ContentProvider contract reads as "no type".
            default:
                uriType = null;
                break;
        }
        return uriType;
    }

    /**
     * A convenient accessor to the static method
     * @see #getUriType(android.net.Uri)
     */
    @Override
    public String getType(Uri uri) {
        return getUriType(uri);
    }

    // Private Helper Methods
    private SQLiteDatabase ensureReadableDatabase() throws PhotoPlatformException {
        // Error code 3 is the same code newException forces for any SQLiteException cause, so
        // callers see one code for every database-level failure.
        SQLiteDatabase database = mDbHelper.getReadableDatabase();
        if (database == null) {
            throw newException(3,
                    "Unable to getReadableDatabase");
        }
        return database;
    }

    /**
     * Same contract as ensureReadableDatabase, but for writes; every insert, update, delete and
     * batch path obtains its database through here.
     */
    private SQLiteDatabase ensureWritableDatabase() throws PhotoPlatformException {
        SQLiteDatabase database = mDbHelper.getWritableDatabase();
        if (database == null) {
            throw newException(3,
                    "Unable to getWritableDatabase");
        }
        return database;
    }

    /**
     * isLoggedInOrSessionExpired also passes when only the session has expired. This lets
     * openFileImpl reach its own session check and answer with error 9 and a notification instead
     * of the generic code 8 thrown here.
     */
    private void ensureUserLoggedIn() throws PhotoPlatformException {
        if (!mUserManager.isLoggedInOrSessionExpired()) {
            throw newException(8,
                        "API access denied because the user is not yet logged in.");
        }
    }

    // Predefined Methods
    Bundle callGetUserState() throws PhotoPlatformException {
        final Bundle results = new Bundle();
        // The user state is passed through as the int UserManager reports, under the "userState"
        // key, with no database access, which is why call() allows it before login.
        results.putInt("userState", mUserManager.getUserState());
        return results;
    }

    /**
     * Reads the single value of the one-column "version" table, the counter that
     * SafeDatabaseHelper.increaseVersion bumps on every versioned write, and returns it as a long
     * under "version".
     */
    Bundle callGetVersion() throws PhotoPlatformException {
        final SQLiteDatabase db = ensureReadableDatabase();
        final Cursor cursor;
        try {
            // If the query itself throws, the cursor is never assigned; the first catch throws
            // before the second try block, so the finally block never sees an unassigned cursor.
            cursor = db.query(
                    "version",
                    new String[] { "version" },
                    null,
                    null, null, null, null);
        } catch (Throwable e) {
            throw newException(e, "Unable to get the current version number");
        }
        try {
            final Bundle results = new Bundle();
            // The result of moveToFirst is not checked. On an empty table getString throws, and
            // that throwable is rethrown as a PhotoPlatformException. A stored value that is not
            // numeric fails Long.parseLong and is reported the same way.
            cursor.moveToFirst();
            results.putLong("version", Long.parseLong(cursor.getString(0)));
            return results;
        } catch (Throwable e) {
            throw newException(e, "Unable to get the current version number");
        } finally {
            IOUtils.closeQuietly(cursor);
        }
    }

    /**
     * Chooses between a full wipe and a version bump: a null bundle, or one without an
     * "externalType" entry, clears the whole database through mDbHelper.clearDatabase. When a
     * source type is given, only the version counter is increased.
     */
    Bundle callDeleteDocuments(Bundle args) throws PhotoPlatformException {
        ExternalType source = args == null ? null :
                (ExternalType) args.getSerializable("externalType");
        if (source == null) {
            // Clear all documents by clearing its database
            mDbHelper.clearDatabase();
        } else {
            // Only bump the database version for a specific source
            SafeDatabaseHelper.increaseVersion(ensureWritableDatabase());
        }
        // The third argument of notifyChange is syncToNetwork; false here and in every other
        // notifyChange call means observers are told about the change but no sync adapter is asked
        // to upload it.
        mContentResolver.notifyChange(PhotoPlatformContract.Documents.CONTENT_URI, null, false);
        return Bundle.EMPTY;
    }

    /**
     * Looks up the original's URL in documents_originals, attaches the auth headers its host
     * needs, picks a filename and destination, and hands the request to DownloadManager. The
     * Bundle it returns holds the download id under "download_id".
     */
    Bundle callDownloadOriginalFile(String method, Bundle args) throws PhotoPlatformException {
        final Bundle results = new Bundle();
        final Uri uri = args == null ? null : (Uri) args.getParcelable("uri");
        // Only originals/<dockey> (code 4) is accepted, so the doc key can be taken as the last
        // path segment below. A null uri also guarantees args is non-null for the later
        // args.getString calls.
        if (uri == null || sUriMatcher.match(uri) != 4) {
            throw newException(4,
                    "Invalid Uri specified for uri");
        }
        final String docKey = uri.getLastPathSegment();
        final SQLiteDatabase database = ensureReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = database.query(
                    "documents_originals",
                    new String[]{
                        "url",
                        "dockey",
                        "mime_type",
                        "title",
                        "datetime",},
                    "dockey=?",
                    new String[]{ docKey },
                    null, null, null);
            // A missing row fails with code 3 and the method, uri and args in the message; the
            // catch clause below passes this exception through unchanged.
            if (cursor == null || !cursor.moveToFirst()) {
                throw newException(3,
                        "Unable to retrieve orig url from db: %s %s %s", uri, method, args);
            }

            String url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
            Uri uriUrl = Uri.parse(url);
            DownloadManager.Request req = new DownloadManager.Request(uriUrl);
            // DROPBOX-hosted URLs get a bearer token taken from the cached profile, read with a
            // blocking single(). A missing profile or a blank token aborts with code 0 before
            // anything is enqueued.
            if (Connections.isDropboxUri(uriUrl)) {
                final User user = mUserManager.getCachedProfile().toBlocking().single();
                final String accessToken = user == null ? null : user.getAccessToken(ExternalType.DROPBOX);
                if (Strings.isBlank(accessToken))
                    throw newException(0,
                            "Unable to retrieve Dropbox access token: %s %s", method, args);

                req.addRequestHeader("Authorization", "Bearer " + accessToken);
            } else {
                // Backend redirect URLs carry the session token only when one exists, but the
                // application id and API key headers are always added. URLs that match neither
                // test are requested with no extra headers.
                if (Connections.isBackendRedirectUri(uriUrl)) {
                    final String sessionToken = mUserManager.getSessionToken();
                    if (!Strings.isBlank(sessionToken))
                        req.addRequestHeader("X-Htc-Session-Token", sessionToken);

                    req.addRequestHeader("X-Htc-Application-Id", mApplicationId);
                    req.addRequestHeader("X-Htc-Rest-Api-Key", mApiKey);
                }
            }
            ExternalType type = Document.getExternalType(docKey);
            String mimeType = cursor.getString(
                    cursor.getColumnIndexOrThrow("mime_type"));
            // A "title" entry in args takes precedence over the stored title; the stored value is
            // only the default.
            String title = args.getString(
                    "title",
                    cursor.getString(cursor.getColumnIndexOrThrow("title")));
            // Trick: use dateTime as suggested titles for Facebook/Flickr/Instagram
            if (type == ExternalType.FACEBOOK ||
                type == ExternalType.FLICKR ||
                type == ExternalType.INSTAGRAM) {
                long time = cursor.getLong(cursor.getColumnIndex("datetime"));
                String dateTime = DateTimes.formatDatetimeSimple(time);
                if (!Strings.isBlank(dateTime)) {
                    String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                    if (ext != null) {
                        title = dateTime.trim().concat("." + ext);
                    }
                }
            }

            // The blank check runs after the datetime step, so the doc key is the filename only
            // when both the stored title and any caller title are blank.
            if (Strings.isBlank(title))
                title = docKey; // Use the doc key as the default filename
            title = FileUtils.sanitizedFilename(title); // Avoid to use illegal filename
            // A "filename" entry in args overrides the computed title for the file on disk, while
            // the notification still shows the title.
            String filename = args.getString("filename", title);
            String targetDir = args.getString("targetDir");
            // targetDir names a directory under external public storage; when it is absent or
            // blank the file lands in the standard Downloads directory.
            if (!Strings.isBlank(targetDir)) {
                req.setDestinationInExternalPublicDir(targetDir, filename);
            } else {
                req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
            }
            req.setTitle(title); // Title shown in the notification bar.
            req.allowScanningByMediaScanner(); // Scanning is required for sharing this file.
            req.setDescription(args.getString("description"));
            req.setMimeType(mimeType);
            // The caller may pass any DownloadManager visibility constant under "visibility";
            // without one, the notification shows while the download runs and after it completes.
            req.setNotificationVisibility(args.getInt("visibility",
                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED));

            // enqueue only queues the request; the id is what a caller needs to query or cancel
            // the download through DownloadManager later.
            long downloadId = mDownloadManager.enqueue(req);
            results.putLong("download_id", downloadId);
            Timber.d("Download original file, uri: %s, url: %s, id: %d", uri, uriUrl, downloadId);

            // Counts the download under the document's source type name, derived again from the
            // doc key the same way as type above.
            mLogger.event("profiling", "downloadOrigin",
                    Document.getExternalType(docKey).name());
        } catch (PhotoPlatformException e) {
            // Just pass the exception out
            throw e;
        } catch (Throwable e) {
            throw newException(e, "Unable to enqueue the download request: %s %s", method, args);
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        return results;
    }

    /** Validate the given doc keys */
    Observable<String> ensureTagDocKeys(List<String> docKeys) throws PhotoPlatformException {
        if (docKeys == null) {
            return Observable.error(newException(4,
                    "illegal arguments in KET_TAG_DOCUMENTS"));
        }
        return Observable.from(docKeys).filter(mEmptyStringFilter).distinct();
    }

    /** Ensure a tag has an id */
    String ensureTagId(String id, String name, Tag.Category category) {
        // A blank id is derived from the tag's name and category through Tag.createTagId, so the
        // same name and category produce the same id on every call.
        return Strings.isBlank(id) ? Tag.createTagId(name, category) : id;
    }

    /** Tag one tag to several documents */
    @DebugLog
    Bundle callAddTagsToDocuments(Bundle args) throws PhotoPlatformException {
        if (args == null) {
            throw newException(4,
                    "null args in METHOD_TAG");
        }

        final String tagName = args.getString("tag_name");
        // A missing "tag_category" falls back to the integer value of Tag.Category.DEFAULT before
        // conversion back to a category.
        final Tag.Category category = Tag.Category.get(
                args.getInt("tag_category",
                        Tag.Category.DEFAULT.getIntValue()));
        final String tagId = ensureTagId(args.getString("tag_id"), tagName, category);
        final ContentValues values = Tag.toContentValues(tagId, tagName, category);
        // Tag.toContentValues returning null is the only validity check on the id, name and
        // category; it rejects the request with code 4 before any backend or database work.
        if (values == null) {
            throw newException(4,
                    "illegal arguments in METHOD_TAG: id=%s, extras=%s", tagId, args);
        }

        Timber.d("callAddTagsToDocuments: tagName=%s, category=%s, tagId=%s",
                tagName, category, tagId);

        final Bundle results = new Bundle();
        // The chain runs on the calling thread because no scheduler is applied. Each buffer emits
        // as soon as it holds 50 items, so backend and local batches alternate. For example, 120
        // keys give backend calls of 50, 50 and 20, each followed by a local batch of the same
        // keys. A backend failure on a later batch leaves earlier batches written in both places.
        ensureTagDocKeys(args.getStringArrayList("tag_docs"))
                // Send to backend by a batch of DSI partial documents
                .buffer(50)
                .map(new Func1<List<String>, List<String>>() {
                    @Override
                    public List<String> call(List<String> docKeys) {
                        try {
                            // A non-null Tag is what marks this as an add in
                            // updateTagsBackToDSIDocStore; the untag path passes null for the same
                            // call.
                            updateTagsBackToDSIDocStore(docKeys, tagId, Tag.create(tagName, category));
                            mLogger.event("tag", "addTag", tagId);
                            return docKeys;
                        } catch (Throwable e) {
                            // Any backend failure is rethrown as code 5; the throw inside map ends
                            // the Rx chain, and toBlocking rethrows it from this method.
                            throw newException(5, e,
                                "Failed to write back to backend: %s %s", tagId, docKeys);
                        }
                    }
                })
                .flatMap(new Func1<List<String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(List<String> strings) {
                        return Observable.from(strings);
                    }
                })
                // Save into local database by a batch of database operations
                .map(new Func1<String, ContentProviderOperation>() {
                    @Override
                    public ContentProviderOperation call(String docKey) {
                        // Each operation copies the shared tag values and adds the document key.
                        // insert's case 9 then splits these values into a tags row (without the
                        // dockey) and a docs_tags link row.
                        final ContentValues cv = new ContentValues(values);
                        cv.put("dockey", docKey);
                        return ContentProviderOperation.newInsert(PhotoPlatformContract.Tags.CONTENT_URI)
                                .withValues(cv).build();
                    }
                })
                .buffer(50)
                .map(new Func1<List<ContentProviderOperation>, Boolean>() {
                    @Override
                    public Boolean call(List<ContentProviderOperation> operations) {
                        // applyBatch is declared to take an ArrayList, while buffer hands over a
                        // List, so the batch is copied into an ArrayList first.
                        applyBatch(Lists.newArrayList(operations)); // Make sure it is ArrayList
                        // The same tag Uri is written after every batch, so the last write wins
                        // with an identical value. When no keys survive filtering no batch runs,
                        // lastOrDefault(true) completes normally, and the result has no "tag_uri"
                        // entry.
                        results.putString("tag_uri",
                                Uri.withAppendedPath(PhotoPlatformContract.Tags.CONTENT_URI, tagId).toString());
                        return true;
                    }
                }).toBlocking().lastOrDefault(true);

        return results;
    }

    /** Untag one tag from several documents */
    @DebugLog
    Bundle callDeleteTagsFromDocuments(final Bundle args) throws PhotoPlatformException {
        if (args == null) {
            throw newException(4,
                    "null args in METHOD_UNTAG");
        }

        final String tagId = args.getString("tag_id");
        if (Strings.isBlank(tagId)) {
            throw newException(4,
                    "illegal args in METHOD_UNTAG: id=%s, extras=%s", tagId, args);
        }

        // Only tags whose id maps to ExternalType.DEVICE may be removed here; tags from other
        // sources are rejected with code 4 before any backend call.
        if (Tag.getExternalType(tagId) != ExternalType.DEVICE) {
            throw newException(4,
                    "External tag cannot be untagged: id=%s, extras=%s", tagId, args);
        }

        Timber.d("callDeleteTagsFromDocuments, tagId=%s", tagId);

        final Bundle results = new Bundle();
        // sumIntegers adds the Integer produced for each batch, and single() takes that one total.
        // For 60 keys, batches of 50 and 10 that delete 48 and 10 rows give untagged = 58.
        final int untagged = OperatorSum.sumIntegers(ensureTagDocKeys(args.getStringArrayList("tag_docs"))
                // Send to backend by a batch of DSI partial documents
                .buffer(50)
                .map(new Func1<List<String>, List<String>>() {
                    @Override
                    public List<String> call(List<String> docKeys) {
                        try {
                            // A null Tag, next to the tag id, is what the backend update receives
                            // for a removal.
                            updateTagsBackToDSIDocStore(docKeys, tagId, null);
                            mLogger.event("tag", "removeTag", tagId);
                            return docKeys;
                        } catch (Throwable e) {
                            throw newException(5, e,
                                "Failed to write back to backend: %s %s", tagId, docKeys);
                        }
                    }
                }).map(new Func1<List<String>, Integer>() {
                    @Override
                    public Integer call(List<String> docKeys) {
                        final List<String> placeholders = Collections.nCopies(docKeys.size(), "?");
                        // For a batch of three keys this yields "?,?,?". The tag id is then put at
                        // index 0 of the same list, so the bound arguments become [tagId, k1, k2,
                        // k3] and line up with "tag_id=? AND dockey IN (?,?,?)". Batches of 50
                        // keep each statement at 51 bound arguments at most.
                        final String selections = TextUtils.join(",", placeholders);
                        // The tag id is the first selection argument, followed by the doc keys
                        docKeys.add(0, tagId);
                        // The list changed here is the buffer the backend step already used, so
                        // inserting the tag id does not alter what was sent upstream.
                        final SQLiteDatabase database = ensureWritableDatabase();
                        try {
                            // This is a direct delete on the link table, not deleteWithIncVer, so
                            // untagging does not bump the database version.
                            int count = database.delete(
                                    "docs_tags",
                                    "tag_id=?" +
                                            " AND " +
                                            "dockey" +
                                            " IN " + "(" +  selections + ")",
                                    docKeys.toArray(new String[docKeys.size()]));
                            // Notification happens once per batch, and only for the Tags base Uri;
                            // tags/documents/<key> cursors observing below it are reached as
                            // descendants.
                            mContentResolver.notifyChange(PhotoPlatformContract.Tags.CONTENT_URI, null, false);
                            return count;
                        } catch(Throwable e) {
                            throw newException(e, "Unable to remove tag from documents");
                        }
                    }
                })).toBlocking().single();
        results.putInt("untagged", untagged);
        return results;
    }

    /**
     * Builds one PartialPhotoDocument per key, each carrying a single CustomTag(tagId, tag).
     * toList gathers them so the backend receives one updatePartialPhotoDocuments call per
     * invocation, and both the backend call and the outer chain block until done. The two callers
     * never pass an empty list, because buffer does not emit empty batches.
     */
    void updateTagsBackToDSIDocStore(List<String> docKeys, final String tagId, final Tag tag) {
        // Send tag modification to the backend DSI doc store
        Observable.from(docKeys)
            .map(new Func1<String, PartialPhotoDocument>() {
                @Override
                public PartialPhotoDocument call(String docKey) {
                    return new PartialPhotoDocument(docKey,
                            new PartialPhotoDocument.PartialUpdateCustomTags(
                                    new CustomTag(tagId, tag)));
                }
            })
            .toList()
            .doOnNext(new Action1<List<PartialPhotoDocument>>() {
                @Override
                public void call(List<PartialPhotoDocument> partialPhotoDocuments) {
                    mLocalServerService.updatePartialPhotoDocuments(partialPhotoDocuments)
                            .toBlocking().single();
                }
            }).toBlocking().first();
    }

    /** Hide folder or documents */
    Bundle callHideFoldersOrDocuments(Bundle args) {
        if (args == null) {
            throw newException(4,
                    "null args in METHOD_HIDE");
        }
        final boolean hidden = args.getBoolean("hiddenOpType");
        final List<String> folderIds = args.getStringArrayList("hiddenFolders");
        final List<String> signatures = args.getStringArrayList("hiddenDocs");

        Bundle results;
        // With nothing to change, the shared empty Bundle comes back without a "hiddenCount" entry
        // and the database is not opened.
        if ((folderIds == null || folderIds.isEmpty()) &&
            (signatures == null || signatures.isEmpty())) {
            results = Bundle.EMPTY;
        } else {
            SQLiteDatabase db = ensureWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("hidden", hidden ? 1 : 0);
            AtomicInteger count = new AtomicInteger(0);

            results = new Bundle();
            db.beginTransaction();
            try {
                // Selects rows whose path starts with the given folder's path, because LIKE
                // compares against that path concatenated with '%'. For a folder whose path is
                // "/a", the pattern becomes "/a%". The folder row itself also matches its own
                // pattern.
                final String whereAllChildren = Phrase.from("{path} LIKE " +
                        "(SELECT ({path} || '%') " +
                        "FROM {table_folders} " +
                        "WHERE {folder_id}=?)")
                        .put("path", "path")
                        .put("table_folders", "folders")
                        .put("folder_id", "folder_id")
                        .format().toString();
                // Adds the folder's own row by id to the descendant clause; the id is therefore
                // bound twice, as seen in the {id, id} arguments below.
                final String whereAllChildrenAndParent = Phrase.from("({folder_id}=?)" +
                        " OR " +
                        "({child_clause})")
                        .put("folder_id", "folder_id")
                        .put("child_clause", whereAllChildren)
                        .format().toString();
                if (folderIds != null) {
                    for (String id : folderIds) {
                        try {
                            // Folder rows use the combined clause, while documents use only the
                            // descendant clause, since documents are matched by path and never by
                            // folder_id.
                            int rows = db.update(
                                    "folders",
                                    values,
                                    whereAllChildrenAndParent,
                                    new String[]{id, id});
                            count.addAndGet(rows);
                            Timber.d("[hide:%b] %d rows of child folders updated by parent=%s",
                                    hidden, rows, id);
                            rows = db.update(
                                    "documents",
                                    values,
                                    whereAllChildren,
                                    new String[] { id });
                            count.addAndGet(rows);
                            Timber.d("[hide:%b] %d rows of child docs updated by parent=%s",
                                    hidden, rows, id);
                        } catch (Exception e) {
                            // Ignore
                            Timber.d(e, "hide=%b children under folder=%s failed", hidden, id);
                        }
                    }
                }

                // Single documents are matched by doc key. A document also reached through a
                // hidden folder is updated and counted a second time.
                if (signatures != null) {
                    for (String signature : signatures) {
                        try {
                            int rows = db.update(
                                "documents",
                                values,
                                "dockey=?",
                                new String[] {signature});
                            count.addAndGet(rows);
                            Timber.d("[hide:%b] %d rows of doc updated from %s",
                                    hidden, rows, signature);
                        } catch (Exception e) {
                            // Ignore
                            Timber.d(e, "hide=%b doc=%s failed", hidden, signature);
                        }
                    }
                }

                // The transaction is committed even when some items failed in the loops above;
                // only an exception escaping to the outer catch rolls it back.
                db.setTransactionSuccessful();

                mContentResolver.notifyChange(PhotoPlatformContract.Documents.CONTENT_URI, null, false);
            } catch (Exception e) {
                throw newException(e, "Unable to hide=%b, folders=%s or docs=%s",
                        hidden, folderIds, signatures);
            } finally {
                db.endTransaction();
            }
            // The count adds folder rows and document rows. For example, hiding a folder with two
            // subfolders and five documents beneath them gives 3 + 5 = 8.
            results.putInt("hiddenCount", count.get());
        }
        return results;
    }

    /**
     * Dispatches the provider-specific methods.
     */
    @Override
    @DebugLog
    public Bundle call(String method, String arg, Bundle extras) {
        // Every method, including those allowed without login, first requires an authorized
        // caller. A refused caller's package name is logged as an unknown caller and then rejected
        // with code 2.
        if (!mAuthority.isAuthorizedCaller()) {
            final String callerPackageName = mAuthority.getCallerPackageName();
            mLogger.event("profiling", "unknownCaller", callerPackageName);
            throw newException(2,
                    "call() access denied to unknown caller: %s", callerPackageName);
        }

        final Bundle results;

        // Allow to execute without login
        if ("getUserState".equals(method)) {
            // The result of every branch is assigned to the final results variable, so each branch
            // must either set it or throw.
            results = callGetUserState();
        }
        // Allow to execute without login
        else if ("getVersion".equals(method)) {
            results = callGetVersion();
        }
        // For internal purpose only
        else if ("deleteDocs".equals(method)) {
            // deleteDocs can wipe or version-bump the whole database, so it needs a call from the
            // provider's own process on top of the authorized-caller check above.
            if (!mAuthority.isSelfCalling()) {
                final String callerPackageName = mAuthority.getCallerPackageName();
                throw newException(2,
                        "call() access denied to unknown caller: %s", callerPackageName);
            }
            results = callDeleteDocuments(extras);
        }
        else {
            // Require the user to be logged in
            ensureUserLoggedIn();

            // arg is used only by downloadImage, and there only as the method label in its error
            // messages.
            if ("downloadImage".equals(method)) {
                results = callDownloadOriginalFile(arg, extras);
            }

            else if ("tag".equals(method)) {
                results = callAddTagsToDocuments(extras);
            }

            else if ("untag".equals(method)) {
                results = callDeleteTagsFromDocuments(extras);
            }

            else if ("hideItems".equals(method)) {
                results = callHideFoldersOrDocuments(extras);
            }

            else {
                // Any other method name fails with code 4 after the login check, so a logged-out
                // caller gets code 8 for an unknown method instead.
                throw newException(4,
                    "call() with valid method: %s %s %s", method, arg, extras);
            }
        }
        return results;
    }

    /**
     * Applies the operations within a single transaction.
     */
    @Override
    @DebugLog
    public ContentProviderResult[] applyBatch(
            ArrayList<ContentProviderOperation> operations) {
        // Runs every operation in one non-exclusive transaction, following the yield-point rules
        // of the platform's default batch code. A failure rolls back everything since the last
        // successful yield and is reported with the failing index.
        final SQLiteDatabase db = ensureWritableDatabase();
        final int numOperations = operations.size();
        final ContentProviderResult[] results = new ContentProviderResult[numOperations];
        // A non-exclusive transaction still allows readers on other connections while the batch
        // writes.
        db.beginTransactionNonExclusive();
        // i is declared outside the loop so the catch block can report which operation failed.
        // ypCount is the number of yields taken, and opCount counts operations since the last
        // yield point.
        int i = 0, ypCount = 0, opCount = 0;
        try {
            for (i = 0; i < numOperations; i++) {
                // opCount includes the current operation, so a batch of 501 operations with no
                // yield-allowed entries fails on the 501st. OperationApplicationException is
                // wrapped below, and the whole transaction rolls back.
                if (++opCount > 500) {
                    throw new OperationApplicationException("Too many content provider " +
                            "operations between yield points. The maximum number of operations " +
                            "per yield point is 500", ypCount);
                }
                final ContentProviderOperation operation = operations.get(i);
                // Only an operation marked yield-allowed, and never the first, resets the counter;
                // that way a long batch stays under 500 operations per segment.
                if (i > 0 && operation.isYieldAllowed()) {
                    opCount = 0;
                    // When another thread is waiting, yielding commits the work done so far and
                    // starts a new transaction. Operations before a successful yield therefore
                    // survive a later failure.
                    if (db.yieldIfContendedSafely(0)) {
                        ypCount++;
                    }
                }
                // apply calls back into this provider's insert, update or delete. The transactions
                // those methods and the *WithIncVer helpers open nest inside this one, so nothing
                // commits before the outer transaction or a yield point. The results array lets
                // later operations use back-references to earlier results.
                results[i] = operation.apply(this, results, i);
            }
            db.setTransactionSuccessful();
        } catch (PhotoPlatformException e) {
            // PhotoPlatformException already carries its code and is passed through unchanged; any
            // other throwable is wrapped with code 0 (3 for SQLite errors) and the index i.
            throw e;
        } catch (Throwable e) {
            throw newException(e, "Failed to applyBatch at #%d", i);
        } finally {
            db.endTransaction();
        }
        return results;
    }

    /**
     * Builds a strict SQLiteQueryBuilder per match code. Caller selection, arguments and sort
     * order are added on top of the fixed WHERE fragments, and source filters limit documents,
     * folders, features, tags and stats to the user's linked accounts. The cursor is registered
     * for change notification on the requested Uri.
     */
    @Override
    @DebugLog
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;

        // An unmatched Uri gives -1, which is absent from the allow-list below, so outside callers
        // are refused for it; only calls from the provider's own process reach the default branch
        // and get null.
        final int uriType = sUriMatcher.match(uri);

        boolean isCalledFromSelf = mAuthority.isSelfCalling();
        if (!isCalledFromSelf &&
            !((uriType == 1
                || uriType == 2
                || uriType == 14
                || uriType == 7
                || uriType == 8
                || uriType == 9
                || uriType == 10
                || uriType == 12
                || uriType == 13
                || uriType == 16
                || uriType == 17
                || uriType == 18)
                    && mAuthority.isAuthorizedCaller())) {
            final String callerPackageName = mAuthority.getCallerPackageName();
            throw newException(2,
                    "Query access denied to unknown caller: %s %s", callerPackageName, uri);
        }
        // Require the user to be logged in
        ensureUserLoggedIn();

        // The database is opened only after both the authority and login checks, so refused
        // callers never touch it.
        final SQLiteDatabase db = ensureReadableDatabase();
        SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
        // In strict mode the builder first compiles the caller's selection on its own, rejecting a
        // selection that is not a self-contained expression before the real query runs.
        sqlBuilder.setStrict(true);

        String groupBy = null;
        String having = null;
        String limit = null;
        try {
            switch (uriType) {
                case 5: { // thumbnails
                    sqlBuilder.setTables("external_thumbnails");
                    break;
                }
                case 6: { // thumbnails/*/#
                    String docKey = PhotoPlatformContract.ExternalThumbnails.getDocKey(uri);
                    int thumbnailIndex = PhotoPlatformContract.ExternalThumbnails.getIndex(uri);
                    sqlBuilder.setTables("external_thumbnails");
                    // The doc key is embedded as an escaped SQL string literal, and the index as
                    // the integer parsed from the '#' segment, so neither is concatenated raw.
                    sqlBuilder.appendWhere(Phrase.from(
                            "{col_dockey}={dockey} AND {col_index}={index}")
                            .put("col_dockey", "dockey")
                            .put("dockey", DatabaseUtils.sqlEscapeString(docKey))
                            .put("col_index", "thumbnail_index")
                            .put("index", Integer.toString(thumbnailIndex))
                            .format().toString());
                    break;
                }

                case 3: { // originals
                    sqlBuilder.setTables("documents_originals");
                    break;
                }
                case 4: { // originals/*
                    String origKey = PhotoPlatformContract.Originals.getDocKey(uri);
                    sqlBuilder.setTables("documents_originals");
                    sqlBuilder.appendWhere(Phrase.from(
                            "{col_dockey}={dockey}")
                            .put("col_dockey", "dockey")
                            .put("dockey", DatabaseUtils.sqlEscapeString(origKey))
                            .format().toString());
                    break;
                }

                case 1: { // documents
                    sqlBuilder.setTables("documents");
                    // limit starts as the raw parameter, so a missing parameter leaves it null and
                    // an empty one leaves it empty, and both mean no limit. A non-empty value is
                    // parsed and re-rendered, so only an integer reaches LIMIT: "010" becomes
                    // "10", while "ten" fails with code 4.
                    String limitStr = uri.getQueryParameter("limit");
                    limit = limitStr;
                    if (!TextUtils.isEmpty(limitStr)) {
                        try {
                            final int parsedLimit = Integer.parseInt(limitStr);
                            limit = Integer.toString(parsedLimit);
                        } catch (NumberFormatException e) {
                            throw newException(4,
                                    "Invalid query limit");
                        }
                    }

                    // Restrict to the linked sources
                    final String sourceFilter0 = getSourceFilter(mUserManager, isCalledFromSelf);
                    // This is the first WHERE fragment for code 1, so it is appended without " AND
                    // ". appendWhere concatenates raw text, which is why later second fragments
                    // carry their own " AND ".
                    if (!TextUtils.isEmpty(sourceFilter0))
                        sqlBuilder.appendWhere(sourceFilter0);

                    break;
                }

                case 2: { // documents/*
                    String document = uri.getLastPathSegment();
                    sqlBuilder.setTables("documents");
                    // WHERE: add the given doc key (untrusted value, escaped)
                    sqlBuilder.appendWhere(Phrase.from("{col_dockey}={dockey}")
                            .put("col_dockey", "dockey")
                            .put("dockey", DatabaseUtils.sqlEscapeString(document))
                            .format().toString());
                    // Restrict to the linked sources
                    final String sourceFilter1 = getSourceFilter(mUserManager, isCalledFromSelf);
                    // The escaped doc key is already in the WHERE clause, so the source filter has
                    // to be joined with " AND " by hand.
                    if (!TextUtils.isEmpty(sourceFilter1))
                        sqlBuilder.appendWhere(" AND " + sourceFilter1);
                    break;
                }

                case 7: // features
                case 8: { // features/*
                    sqlBuilder.setTables("features");
                    // Features rows are limited by membership in the documents table, so the
                    // linked-account filter, which applies to documents columns, restricts
                    // features too.
                    final String sourceFilter3 = getSourceFilter(mUserManager, isCalledFromSelf);
                    // "1" is an always-true SQL expression. It stands for "no doc key restriction"
                    // for the features list, and for "no source restriction" below when no filter
                    // exists.
                    String signature = "1";
                    if (uriType == 8) {
                        String doc = PhotoPlatformContract.Features.getDocKey(uri);
                        signature =
                                "dockey=" + DatabaseUtils.sqlEscapeString(doc);
                    }
                    // SELECT `documents.dockey` FROM `documents` WHERE `uri.dockey` AND `source_filter`
                    sqlBuilder.appendWhere(Phrase.from("{col_features_dockey} IN (" +
                            "SELECT {col_docs_dockey} FROM {table_docs} WHERE ({dockey_filter}) AND ({source_filter})" +
                            ")")
                            .put("col_features_dockey", "dockey")
                            .put("col_docs_dockey", "dockey")
                            .put("table_docs", "documents")
                            .put("dockey_filter", signature) // Uri id
                            .put("source_filter", Strings.isBlank(sourceFilter3) ? "1" : sourceFilter3)
                            .format().toString());
                    break;
                }

                case 9: // tags
                case 10: { // tags/*
                    boolean isItem = 10 == uriType;
                    // A null projection counts as asking for num_docs, since it means all columns,
                    // so the grouped subquery is used; only an explicit projection without
                    // "num_docs" reads the tags table directly.
                    boolean isProjectingNumDocs = projectTagsNumDocs(projection);
                    if (!isProjectingNumDocs) {
                        // The plain tags table path applies no source filter, so it returns every
                        // stored tag, whichever documents carry it.
                        sqlBuilder.setTables("tags");
                        if (isItem) {
                            final String tagId = PhotoPlatformContract.Tags.getTagId(uri);
                            Timber.d("uri=%s, docKey=%s", uri, tagId);
                            sqlBuilder.appendWhere(Phrase.from("{col_tag_id}={tag_id}")
                                    .put("col_tag_id", "tag_id")
                                    .put("tag_id", DatabaseUtils.sqlEscapeString(tagId))
                                    .format());
                        }
                    } else {
                        if (isItem) {
                            final String tagId = PhotoPlatformContract.Tags.getTagId(uri);
                            // For an item with num_docs, any caller selection and its arguments
                            // are replaced by the tag id match, which is evaluated against the
                            // grouped subquery.
                            selection = "tag_id=?";
                            selectionArgs = new String[] { tagId };
                        }
                        // Passing true makes the filter test doc_source_type, the document's
                        // source column in the tags_from_document view, in place of source_type.
                        final String sourceFilter = getSourceFilter(mUserManager, isCalledFromSelf, true);
                        // Gives one row per tag, with COUNT(1) as num_docs counting the view's
                        // rows for that tag that pass the source filter. The subquery is used as
                        // the FROM table, so the caller's projection and selection apply to its
                        // columns.
                        String subQuery = Phrase.from("(SELECT {col_id}, {col_tag_id}, {col_tag_name}, {col_category}, {col_source_type}, COUNT(1) AS {col_num_docs} " +
                                                      "FROM {view_tags_from_document} WHERE {source_filter} GROUP BY {col_tag_id})")
                                .put("col_id", "_id")
                                .put("col_tag_id", "tag_id")
                                .put("col_tag_name", "tag_name")
                                .put("col_category", "category")
                                .put("col_source_type", "source_type")
                                .put("col_num_docs", "num_docs")
                                .put("view_tags_from_document", "tags_from_document")
                                .put("source_filter", Strings.isBlank(sourceFilter) ? "1" : sourceFilter)
                                .format().toString();
                        sqlBuilder.setTables(subQuery);
                    }
                    break;
                }

                // Query tags for a specific document
                case 13: { // tags/documents/*
                    final String docKey = PhotoPlatformContract.Tags.getDocKey(uri);
                    Timber.d("uri=%s, docKey=%s", uri, docKey);
                    final String sourceFilter = getSourceFilter(mUserManager, isCalledFromSelf, true);
                    // Picks the tags linked to this document through docs_tags. num_docs is still
                    // counted over every document in the view carrying each tag, within the source
                    // filter, not only this one.
                    final String subQuery = Phrase.from(
                            "(" +
                                "SELECT {col_id}, {col_tag_id}, {col_tag_name}, {col_category}, {col_source_type}, COUNT(1) AS {col_num_docs} " +
                                "FROM {view_tags_from_document} " +
                                "WHERE ({source_filter}) AND {col_tag_id} IN (" +
                                    "SELECT {col_tag_id} FROM {table_docs_tags} WHERE {col_dockey}={dockey}" +
                                ") " +
                                "GROUP BY {col_tag_id}" +
                            ")")
                            .put("view_tags_from_document", "tags_from_document")
                            .put("table_docs_tags", "docs_tags")
                            .put("col_id", "_id")
                            .put("col_tag_id", "tag_id")
                            .put("col_tag_name", "tag_name")
                            .put("col_category", "category")
                            .put("col_source_type", "source_type")
                            .put("col_num_docs", "num_docs")
                            .put("col_dockey", "dockey")
                            .put("source_filter", Strings.isBlank(sourceFilter) ? "1" : sourceFilter)
                            .put("dockey", DatabaseUtils.sqlEscapeString(docKey))
                            .format().toString();
                    sqlBuilder.setTables(subQuery);
                    break;
                }

                // Query the documents for the given tags
                case 12: { // documents/tags/*
                    // At least one tag id is needed to query. Each id is escaped in place so the
                    // joined list can go straight into an IN (...) clause.
                    final List<String> tags = PhotoPlatformContract.Documents.getTagIds(uri);
                    // At least a valid tag to query
                    if (tags == null || tags.isEmpty()) {
                        throw newException(4,
                                "invalid query uri: %s", uri);
                    }

                    final int size = tags.size();
                    for (int i = 0; i < size; i++) {
                        tags.set(i, DatabaseUtils.sqlEscapeString(tags.get(i)));
                    }

                    final String sourceFilter = getSourceFilter(mUserManager, isCalledFromSelf);
                    final String subQuery;
                    // With concat_tag=true every document matching any listed tag is returned,
                    // once per document, with match_tags (the matched ids joined by commas) and
                    // match_count. The source filter is applied inside the subquery.
                    if (uri.getBooleanQueryParameter(
                            "concat_tag", false)) {
                        // This ordering only applies when the caller gave no sortOrder: documents
                        // with more matched tags come first, newer datetime breaking ties.
                        final String defaultOrderBy = Phrase.from("{match_count} DESC, {col_datetime} DESC")
                                .put("match_count", "match_count")
                                .put("col_datetime", "datetime")
                                .format().toString();
                        subQuery = Phrase.from(
                                "(" +
                                    "SELECT d.*, GROUP_CONCAT(t.{col_tagid}, {separator}) AS match_tags, COUNT(1) AS match_count " +
                                    "FROM {table_docstags} AS t " +
                                    "JOIN {table_docs} AS d ON t.{col_dockey} = d.{col_dockey} " +
                                    "WHERE t.{col_tagid} IN ({tags}) AND ({source_filter}) " +
                                    "GROUP BY t.{col_dockey}" +
                                ")")
                                .put("col_dockey", "dockey")
                                .put("col_tagid", "tag_id")
                                .put("separator", DatabaseUtils.sqlEscapeString(","))
                                .put("table_docstags", "docs_tags")
                                .put("table_docs", "documents")
                                .put("tags", TextUtils.join(",", tags))
                                .put("source_filter", Strings.isBlank(sourceFilter) ? "1" : sourceFilter)
                                .format().toString();
                        if (Strings.isBlank(sortOrder))
                            sortOrder = defaultOrderBy;
                    } else {
                        // Without concat_tag, opor chooses the match rule. With tags [a, b, c],
                        // the default requires matches>=3 so a document must carry all three,
                        // while opor=true requires matches>=1, so any one tag is enough.
                        final boolean or = uri.getBooleanQueryParameter(
                                "opor", false);
                        subQuery = Phrase.from(
                                "(" +
                                    "SELECT d.* FROM {table_docs} AS d, " +
                                    " (SELECT {col_dockey}, COUNT(1) AS matches " +
                                    "FROM {table_docstags} WHERE {col_tagid} IN ({tags}) " +
                                    "GROUP BY {col_dockey} HAVING matches>={matches}) AS dt " +
                                    "WHERE d.{col_dockey}=dt.{col_dockey} " +
                                    "ORDER BY matches DESC, {col_datetime} DESC" +
                                ")")
                            .put("table_docs", "documents")
                            .put("table_docstags", "docs_tags")
                            .put("col_dockey", "dockey")
                            .put("col_tagid", "tag_id")
                            // The inner query is always ordered by matches and datetime descending
                            .put("col_datetime", "datetime")
                            .put("tags", TextUtils.join(",", tags))
                            .put("matches", or ? "1" : Integer.toString(size))
                            .format().toString();
                        // In this mode the source filter is applied outside the subquery, against
                        // the document columns it returns.
                        if (!Strings.isBlank(sourceFilter))
                            sqlBuilder.appendWhere(sourceFilter);
                    }
                    Timber.d("uri=%s, query='%s', tags=%s", uri, subQuery, tags);
                    // Whichever mode was chosen, the subquery becomes the FROM clause, so caller
                    // projection, selection, sort order and any appended filter apply to its
                    // result columns.
                    sqlBuilder.setTables(subQuery);
                    break;
                }

                case 16: { // folders
                    sqlBuilder.setTables("folders");
                    // Same limit rule as the documents list: the raw value is kept when blank, and
                    // a non-blank value must parse as an integer or the query fails with code 4.
                    final String limitStr0 = uri.getQueryParameter("limit");
                    limit = limitStr0;
                    if (!Strings.isBlank(limitStr0)) {
                        try {
                            limit = Integer.toString(Integer.parseInt(limitStr0));
                        } catch (NumberFormatException e) {
                            throw newException(4,
                                    "Invalid query limit");
                        }
                    }
                    final String sourceFilter0 = getSourceFilter(mUserManager, isCalledFromSelf);
                    if (!Strings.isBlank(sourceFilter0))
                        sqlBuilder.appendWhere(sourceFilter0);
                    break;
                }

                case 17: { // folders/*
                    String id = PhotoPlatformContract.Folders.getFolderId(uri);
                    sqlBuilder.setTables("folders");
                    sqlBuilder.appendWhere(Phrase.from("{col_folder_id}={folder_id}")
                            .put("col_folder_id", "folder_id")
                            .put("folder_id", DatabaseUtils.sqlEscapeString(id))
                            .format().toString());
                    final String sourceFilter1 = getSourceFilter(mUserManager, isCalledFromSelf);
                    if (!Strings.isBlank(sourceFilter1))
                        sqlBuilder.appendWhere(" AND " + sourceFilter1);
                    break;
                }

                case 18: { // documents/folders/*
                    // The parent folder id comes from the internal contract's parsing of
                    // documents/folders/<id>, and ids rejected by isValidFolderId fail with code 4
                    // before any SQL is built.
                    final String folderId = InternalPhotoPlatformContract.FoldersDocuments.getParentId(uri);
                    Timber.d("uri=%s folderId=%s", uri, folderId);
                    if (!PhotoPlatformContract.Folders.isValidFolderId(folderId)) {
                        throw newException(4,
                                "invalid query uri: %s", uri);
                    }
                    // folders_docs_tree is filtered on parent_folder, so only the direct rows
                    // recorded under that parent are returned.
                    sqlBuilder.setTables("folders_docs_tree");
                    sqlBuilder.appendWhere(Phrase.from("{col_parent}={folder_id}")
                            .put("col_parent", "parent_folder")
                            .put("folder_id", DatabaseUtils.sqlEscapeString(folderId))
                            .format().toString());
                    final String sourceFilter1 = getSourceFilter(mUserManager, isCalledFromSelf);
                    if (!Strings.isBlank(sourceFilter1))
                        sqlBuilder.appendWhere(" AND " + sourceFilter1);
                    break;
                }

                case 14: { // stats
                    sqlBuilder.setTables("documents_stats");
                    final String sourceFilter = getSourceFilter(mUserManager, isCalledFromSelf);
                    if (!TextUtils.isEmpty(sourceFilter))
                        sqlBuilder.appendWhere(sourceFilter);
                    break;
                }
                case 15: { // stats/*
                    final ExternalType sourceType;
                    try {
                        // parseId reads the last path segment as a long, so stats/abc throws and
                        // becomes code 4. The value is then mapped through ExternalType.get, and
                        // UNKNOWN is rejected the same way.
                        sourceType = ExternalType.get((int) ContentUris.parseId(uri));
                    } catch (Exception e) {
                        throw newException(4,
                                "Invalid sourceType: %s", uri);
                    }
                    if (sourceType == ExternalType.UNKNOWN)
                        throw newException(4,
                                "Invalid sourceType: %s", uri);
                    sqlBuilder.setTables("documents_stats");
                    // The source type's integer value is placed in the SQL text as a number, not
                    // as a string literal.
                    sqlBuilder.appendWhere(Phrase.from("{col_source_type}={source_type}")
                            .put("col_source_type", "source_type")
                            .put("source_type", sourceType.getIntValue())
                            .format().toString());
                    final String sourceFilter = getSourceFilter(mUserManager, isCalledFromSelf);
                    if (!TextUtils.isEmpty(sourceFilter))
                        sqlBuilder.appendWhere(" AND " + sourceFilter);
                    break;
                }
                default:
                    // Only calls from the provider's own process reach this default, since the
                    // allow-list above refuses unmatched Uris for everyone else; the result is
                    // null, with no exception.
                    return null;
            }

            // QUERY SQL: WHERE <sqlBuilder> AND <selection> GROUP BY <groupBy> HAVING <having> ORDER BY <orderBy> LIMIT <limit>
            if (cursor == null)
                cursor = sqlBuilder.query(db, projection, selection, selectionArgs, groupBy, having, sortOrder, limit);
            // The notification Uri is the requested Uri. A cursor registered this way also hears
            // changes announced on its ancestors, such as the base Uris that delete, update and
            // hide notify.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        } catch (PhotoPlatformException e) {
            throw e;
        } catch (Throwable e) {
            throw newException(e, "Failed to query for %s: %s, %s, %s, %s",
                    uri, selection, Arrays.toString(selectionArgs), Arrays.toString(projection), sortOrder);
        }
        return cursor;
    }

    /**
     * Returns true when the projection is null (all columns) or lists "num_docs". For example,
     * {"tag_id","num_docs"} gives true and {"tag_id"} gives false.
     */
    private static boolean projectTagsNumDocs(String[] projection) {
        boolean projectTagsNumDocs = true;
        if (projection != null) {
            projectTagsNumDocs = false;
            for (String col : projection) {
                if ("num_docs".equals(col)) {
                    projectTagsNumDocs = true;
                    break;
                }
            }
        }
        return projectTagsNumDocs;
    }

    /**
     * Notifies the views derived from documents, stats and originals, after a document change.
     * With no doc key it notifies both base Uris. Otherwise it notifies stats/<source type int>
     * and originals/<dockey>, which also reach cursors on the base Uris.
     */
    private void notifyChangeOnViewsInvolvingDocuments(String docKey) {
        if (Strings.isBlank(docKey)) {
            // Notify the statistics info change
            mContentResolver.notifyChange(PhotoPlatformContract.Statistics.CONTENT_URI, null, false);
            // Notify the originals change
            mContentResolver.notifyChange(PhotoPlatformContract.Originals.CONTENT_URI, null, false);
        } else {
            // Notify the statistics info change
            ExternalType externalType = Document.getExternalType(docKey);
            mContentResolver.notifyChange(ContentUris.withAppendedId(PhotoPlatformContract.Statistics.CONTENT_URI,
                    externalType.getIntValue()), null, false);
            // Notify the originals change
            mContentResolver.notifyChange(Uri.withAppendedPath(PhotoPlatformContract.Originals.CONTENT_URI, docKey),
                    null, false);
        }
    }

    /**
     * Writes one row, or a tag or folder link, per match code. Documents are upserted with a
     * version bump, while tags and folders are upserted together with their link row in one
     * transaction. The returned Uri names the row, and the resulting changes are notified.
     */
    @Override
    @DebugLog
    public Uri insert(Uri uri, ContentValues values) {
        // Calls from the provider's own process may insert anywhere; outside callers must be
        // authorized and may only insert into the tags Uri (code 9), which is how tagging reaches
        // the database.
        if (!mAuthority.isSelfCalling() &&
            !(mAuthority.isAuthorizedCaller() && sUriMatcher.match(uri) == 9)) {
            final String callerPackageName = mAuthority.getCallerPackageName();
            throw newException(2,
                    "Insert access denied to unknown caller: %s %s %s",
                    callerPackageName, uri, values);
        }

        // Empty values are refused with code 4 before the login check and before the database is
        // opened.
        if (values == null || values.size() == 0) {
            throw newException(4,
                    "No values given for insert");
        }

        // Require the user to be logged in
        ensureUserLoggedIn();

        long id = 0;
        Uri resultUri = null;
        final SQLiteDatabase db = ensureWritableDatabase();
        final int uriType = sUriMatcher.match(uri);

        try {
            switch (uriType) {
                // We allow UPDATE OR INSERT on documents
                case 1: {
                    String docKey = values.getAsString("dockey");
                    if (!PhotoPlatformContract.Documents.isValidDocKey(docKey)) {
                        throw newException(4,
                                "dockey is invalid");
                    }
                    // It's the first time to insert if no row is updated
                    if (updateWithIncVer(db, "documents", values, "dockey=?",
                            new String[] { docKey }) == 0) {
                        // A document insert happens only when updating by doc key touched no rows.
                        // id is therefore 0 when an existing row was updated, and the id check
                        // below still passes.
                        id = insertWithIncVer(db, "documents", values);
                    }

                    // Construct a unique URI
                    resultUri = Uri.withAppendedPath(uri, docKey);
                    break;
                }

                // We only allow INSERT on originals
                case 3: {
                    String docKey = values.getAsString("dockey");
                    if (!PhotoPlatformContract.Documents.isValidDocKey(docKey)) {
                        throw newException(4,
                                "dockey is invalid");
                    }
                    // Originals, thumbnails and features are plain inserts: no version bump and no
                    // upsert. A failed insert returns -1, which the check after the switch reports
                    // as code 3.
                    id = db.insert("originals", null, values);

                    // Construct a unique URI
                    resultUri = Uri.withAppendedPath(uri, docKey);
                    break;
                }

                // Internal use only
                case 5: {
                    String docKey = values.getAsString("dockey");
                    if (!PhotoPlatformContract.Documents.isValidDocKey(docKey)) {
                        throw newException(4,
                                "dockey is invalid");
                    }
                    id = db.insert("external_thumbnails", null, values);

                    // Construct a unique URI
                    resultUri = Uri.withAppendedPath(uri, docKey);
                    // The returned Uri takes the thumbnails/<dockey>/<index> form that code 6
                    // matches, with the index read from the "thumbnail_index" value.
                    resultUri = ContentUris.withAppendedId(resultUri, values.getAsLong("thumbnail_index"));
                    break;
                }

                case 7: {
                    String docKey = values.getAsString("dockey");
                    if (!PhotoPlatformContract.Documents.isValidDocKey(docKey)) {
                        throw newException(4,
                                "dockey is invalid");
                    }
                    id = db.insert("features", null, values);

                    // Construct a unique URI
                    resultUri = Uri.withAppendedPath(uri, docKey);
                    break;
                }

                // ADD a tag to a document
                case 9: {
                    String tagId = values.getAsString("tag_id");
                    String docKey = values.getAsString("dockey");

                    if (!PhotoPlatformContract.Documents.isValidDocKey(docKey) ||
                        !PhotoPlatformContract.Tags.isValidTagId(tagId)) {
                        throw newException(4,
                                "docKey %s or tagId %s is invalid", docKey, tagId);
                    }

                    // The incoming values describe the tag plus the document. The tag row gets
                    // everything except dockey, and the link row gets only dockey and tag_id.
                    ContentValues tagContentValues = new ContentValues(values);
                    tagContentValues.remove("dockey");

                    ContentValues docsTagsContentValues = new ContentValues();
                    docsTagsContentValues.put("dockey", docKey);
                    docsTagsContentValues.put("tag_id", tagId);

                    // The tag upsert and the link insert share one transaction, so a tag row is
                    // not committed without reaching the link step.
                    db.beginTransactionNonExclusive();
                    try {
                        // Create or modify a tag
                        id = db.update("tags",
                                tagContentValues,
                                "tag_id=?",
                                new String[] { tagId });
                        // update returns the number of rows changed, 0 meaning the tag is new;
                        // insert then returns the new row id, or -1 on failure.
                        if (id == 0) {
                            id = db.insert(
                                    "tags",
                                    null,
                                    tagContentValues);
                        }
                        // break leaves the switch from inside the try, so the finally block ends
                        // the transaction without it being marked successful. The tag write rolls
                        // back, and the id == -1 check after the switch reports code 3.
                        if (id == -1) break;

                        // Associate the document to the tag
                        id = db.insert(
                                "docs_tags",
                                null,
                                docsTagsContentValues);

                        // The version is bumped only when a new link row was written (row id above
                        // 0).
                        if (id > 0) SafeDatabaseHelper.increaseVersion(db);

                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }

                    resultUri = Uri.withAppendedPath(uri, tagId);
                    break;
                }

                case 16: {
                    String folderId = values.getAsString("folder_id");

                    String childFolderId = values.getAsString("child_folder");
                    String childDocKey = values.getAsString("child_doc");

                    // The parent must be a valid folder id, and at least one child must be valid,
                    // either a folder id or a doc key; the other child may be absent.
                    if (!PhotoPlatformContract.Folders.isValidFolderId(folderId) ||
                        (!PhotoPlatformContract.Folders.isValidFolderId(childFolderId) &&
                         !PhotoPlatformContract.Documents.isValidDocKey(childDocKey))) {
                        throw newException(4,
                                "parent %s or child(folder=%s, doc=%s) is invalid",
                                folderId, childFolderId, childDocKey);
                    }

                    // As with tags, the folder row gets the values minus the child columns, and
                    // the link row in folders_docs records parent, child folder and child doc,
                    // where an absent child is stored as null.
                    ContentValues folderCv = new ContentValues(values);
                    folderCv.remove("child_folder");
                    folderCv.remove("child_doc");

                    ContentValues folderDocsCv = new ContentValues();
                    folderDocsCv.put("parent_folder", folderId);
                    folderDocsCv.put("child_folder", childFolderId);
                    folderDocsCv.put("child_doc", childDocKey);

                    db.beginTransactionNonExclusive();
                    try {
                        // Create or modify a folder
                        id = db.update(
                                "folders",
                                folderCv,
                                "folder_id=?",
                                new String[] {folderId});
                        if (id == 0) {
                            id = db.insert(
                                    "folders",
                                    null,
                                    folderCv);
                        }
                        // Same rollback rule as for tags: a failed folder insert leaves the switch
                        // before setTransactionSuccessful, and the check below turns -1 into code
                        // 3.
                        if (id == -1) break;

                        // Associate the child to the folder
                        id = db.insert(
                                "folders_docs",
                                null,
                                folderDocsCv);

                        if (id > 0) SafeDatabaseHelper.increaseVersion(db);

                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }

                    resultUri = Uri.withAppendedPath(uri, folderId);
                    break;
                }

                default:
                    throw newException(4,
                            "No matching table for insert: %s %s", uri, values);
            }
        } catch (PhotoPlatformException e) {
            throw e;
        } catch (Throwable e) {
            throw newException(e, "Failed to insert: %s %s", uri, values);
        }

        // This is the single place where a -1 row id from any case becomes error code 3.
        if (id == -1) { // Catch write failures
            throw newException(3,
                    "Failed to insert: %s %s", uri, values);
        }

        if (resultUri == null)
            resultUri = ContentUris.withAppendedId(uri, id);

        // Each insert notifies the Uri of the written row; the doc-key Uris of code 1 reach
        // observers of the documents list as well.
        mContentResolver.notifyChange(resultUri, null, false);

        // Document inserts also change stats and originals for that doc key's source, so those
        // views are notified too.
        if (uriType == 1) {
            String docKey = resultUri.getLastPathSegment();
            notifyChangeOnViewsInvolvingDocuments(docKey);
        } else if (uriType == 9) {
            // Tagging changes the tag list of one document, so tags/documents/<dockey> (code 13)
            // is notified explicitly for the tagged doc key.
            String docKey = values.getAsString("dockey");
            Uri docUri = Uri.withAppendedPath(PhotoPlatformContract.Tags.CONTENT_URI,
                    "documents/" + docKey);
            mContentResolver.notifyChange(docUri, null, false);
        }

        return resultUri;
    }

    /**
     * Only the provider's own process may bulk insert. The default ContentProvider.bulkInsert
     * calls insert once per row; here each call runs inside one outer transaction, so all rows
     * commit together or none do.
     */
    @Override
    @DebugLog
    public int bulkInsert(Uri uri, ContentValues[] values) {
        if (!mAuthority.isSelfCalling()) {
            final String callerPackageName = mAuthority.getCallerPackageName();
            throw newException(2,
                    "bulkInsert access denied to unknown caller: %s %s %s",
                    callerPackageName, uri, values);
        }

        // A null or empty array is refused with code 4. There is no login check here, but each row
        // still passes the one in insert.
        if (values == null || values.length == 0) {
            throw newException(4,
                    "Empty values specified for insert: %s %s", uri, Arrays.toString(values));
        }

        int count;
        final SQLiteDatabase db = ensureWritableDatabase();
        db.beginTransactionNonExclusive();
        try {
            // The transactions opened inside insert and the *WithIncVer helpers nest in this one.
            // Any row failure propagates, skips setTransactionSuccessful, and rolls back every
            // row. Each row's notification is still sent when its insert returns.
            count = super.bulkInsert(uri, values);
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            throw newException(e, "Failed to bulk insert: %s %s", uri, values);
        } finally {
            db.endTransaction();
        }

        return count;
    }

    /**
     * Only the provider's own process may delete. Each match code maps to one table. Document
     * deletes bump the version through deleteWithIncVer, while the other tables are deleted
     * directly.
     */
    @Override
    @DebugLog
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!mAuthority.isSelfCalling()) {
            final String callerPackageName = mAuthority.getCallerPackageName();
            throw newException(2,
                    "Delete access denied to unknown caller: %s %s %s",
                    callerPackageName, uri, selection);
        }

        // Require the user to be logged in
        ensureUserLoggedIn();

        int rowsDeleted;
        final SQLiteDatabase db = ensureWritableDatabase();
        final int uriType = sUriMatcher.match(uri);
        try {
            switch (uriType) {
                case 1: { // documents
                    // The caller's selection applies unchanged to the documents table, and a null
                    // selection deletes every document.
                    rowsDeleted = deleteWithIncVer(db, "documents", selection, selectionArgs);
                    break;
                }

                case 2: { // documents/*
                    String docKey = uri.getLastPathSegment();
                    rowsDeleted = deleteWithIncVer(db,
                            "documents",
                            "dockey=?",
                            new String[] { docKey });
                    break;
                }

                case 3: { // originals
                    // Both originals Uris delete from the originals table; query reads the
                    // documents_originals name for the same codes.
                    rowsDeleted = db.delete(
                            "originals", selection, selectionArgs);
                    break;
                }

                case 4: { // originals/*
                    String docKey = PhotoPlatformContract.Originals.getDocKey(uri);
                    rowsDeleted = db.delete(
                            "originals",
                            "dockey=?",
                            new String[] { docKey });
                    break;
                }

                case 5: { // thumbnails
                    rowsDeleted = db.delete(
                            "external_thumbnails", selection, selectionArgs);
                    break;
                }

                case 6: { // thumbnails/*/#
                    String docKey = PhotoPlatformContract.ExternalThumbnails.getDocKey(uri);
                    int thumbnailIndex = PhotoPlatformContract.ExternalThumbnails.getIndex(uri);
                    String deleteWhere = Phrase.from(
                            "{col_dockey}=? AND {col_index}=?")
                            .put("col_dockey", "dockey")
                            .put("col_index", "thumbnail_index")
                            .format().toString();
                    rowsDeleted = db.delete(
                            "external_thumbnails",
                            deleteWhere,
                            new String[] { docKey, Integer.toString(thumbnailIndex) });
                    break;
                }

                case 7: { // features
                    rowsDeleted = db.delete(
                            "features", selection, selectionArgs);
                    break;
                }

                case 8: { // features/*
                    String docKey = uri.getLastPathSegment();
                    rowsDeleted = db.delete(
                            "features",
                            "dockey=?",
                            new String[] { docKey });
                    break;
                }

                case 9: { // tags: removes document-tag associations
                    // Deleting on the tags Uri removes rows of the docs_tags link table matching
                    // the caller's selection; rows of the tags table itself stay.
                    rowsDeleted = db.delete(
                                        "docs_tags",
                                        selection,
                                        selectionArgs);
                    break;
                }

                case 16: { // folders: removes folder-child associations
                    // Deleting on the folders Uri removes folder-child links in folders_docs;
                    // folder rows stay.
                    rowsDeleted = db.delete(
                            "folders_docs",
                            selection,
                            selectionArgs);
                    break;
                }

                default:
                    throw newException(4,
                            "No matching table for delete: %s %s %s", uri, selection, Arrays.toString(selectionArgs));
            }
        } catch (PhotoPlatformException e) {
            throw e;
        } catch (Throwable e) {
            throw newException(e, "Failed to delete %s %s %s", uri, selection, Arrays.toString(selectionArgs));
        }

        // Nothing is notified when no rows were deleted.
        if (rowsDeleted > 0) {
            // Special case for items that have multiple URIs
            Uri notifyUri = uri;
            // Item Uris are widened to their collection's base Uri. Notifying the base reaches the
            // list cursors and every item cursor beneath it, where notifying only the item would
            // miss the list.
            switch (uriType) {
                case 2:
                    notifyUri = PhotoPlatformContract.Documents.CONTENT_URI;
                    break;
                case 4:
                    notifyUri = PhotoPlatformContract.Originals.CONTENT_URI;
                    break;
                case 6:
                    notifyUri = PhotoPlatformContract.ExternalThumbnails.CONTENT_URI;
                    break;
                case 8:
                    notifyUri = PhotoPlatformContract.Features.CONTENT_URI;
                    break;
            }
            mContentResolver.notifyChange(notifyUri, null, false);

            // Document deletes also change stats and originals, so both base Uris are notified.
            if (uriType == 1 ||
                uriType == 2) {
                notifyChangeOnViewsInvolvingDocuments(null);
            }
        }

        return rowsDeleted;
    }

    /**
     * Updates rows per match code. Outside callers are limited to cloud-gallery tag columns of one
     * document, and those values are written to the backend before the local update. Document
     * updates go through updateWithIncVer so the version is bumped.
     */
    @Override
    @DebugLog
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        // Empty values fail with code 4 before the login check, and the login check comes before
        // the authority checks.
        if (values == null || values.size() == 0) {
            throw newException(4,
                    "Empty value specified for update: %s %s %s",
                    uri, selection, Arrays.toString(selectionArgs));
        }

        // Require the user to be logged in
        ensureUserLoggedIn();

        int rowsUpdated;
        final int uriType = sUriMatcher.match(uri);
        // Calls from the provider's own process skip this whole block. Outside callers must be
        // authorized and target documents/<dockey> (code 2).
        if (!mAuthority.isSelfCalling()) {
            if (uriType != 2 || !mAuthority.isAuthorizedCaller()) {
                final String callerPackageName = mAuthority.getCallerPackageName();
                throw newException(2,
                        "Query access denied to unknown caller: %s %s %s %s %s",
                        callerPackageName, uri, values, selection, Arrays.toString(selectionArgs));
            }
            // Only the cloud tags can be updated by other apps
            Set<String> columns = values.keySet();
            // Every column must be a cloud-gallery tag. For example, values with one allowed tag
            // column and one other column are refused with code 2 on the first disallowed column
            // reached, before anything is written.
            for (String column : columns) {
                if (!PhotoPlatformContract.Documents.isCloudGalleryTag(column)) {
                    final String callerPackageName = mAuthority.getCallerPackageName();
                    throw newException(2,
                            "Update access denied for unauthorized columns: %s (%s %s)",
                            column, callerPackageName, uri);
                }
            }
            // Write back the cloud tags to the backend
            final String docKey = PhotoPlatformContract.Documents.getDocKey(uri);
            // The doc key comes from the contract's parsing of the Uri and is validated before the
            // backend write.
            if (!PhotoPlatformContract.Documents.isValidDocKey(docKey)) {
                throw newException(4,
                        "Invalid dockey: %s", docKey);
            }
            try {
                // Values go to the backend under a fixed namespace, and a sync-up is scheduled.
                // Any failure here is code 5, and the local row is then not updated.
                writeBackToDSIDocStore("com.htc.album", docKey, values);
                mDocSyncs.scheduleDocSyncService(DocSyncs.SyncReason.SYNCUP_TO_BACKEND);
            } catch (Throwable e) {
                throw newException(5, e,
                        "Failed to write back to backend: %s %s %s %s",
                        uri, values, selection, Arrays.toString(selectionArgs));
            }
        }

        final SQLiteDatabase db = ensureWritableDatabase();
        try {
            switch (uriType) {
                case 1: { // documents
                    // A dockey change must still be a valid key. The IllegalArgumentException is
                    // caught below and reported with code 0, since it is neither a
                    // PhotoPlatformException nor an SQLiteException.
                    if (values.containsKey("dockey") &&
                        !PhotoPlatformContract.Documents.isValidDocKey(values.getAsString("dockey"))) {
                        throw new IllegalArgumentException("dockey is invalid");
                    }
                    // The caller's selection and arguments apply to the whole documents table;
                    // only the item form (code 2) forces dockey=?.
                    rowsUpdated = updateWithIncVer(db,
                            "documents", values, selection, selectionArgs);
                    break;
                }
                case 2: { // documents/*
                    if (values.containsKey("dockey") &&
                        !PhotoPlatformContract.Documents.isValidDocKey(values.getAsString("dockey"))) {
                        throw new IllegalArgumentException("dockey is invalid");
                    }
                    String docKey = uri.getLastPathSegment();
                    rowsUpdated = updateWithIncVer(db,
                            "documents",
                            values,
                            "dockey=?",
                            new String[] { docKey });
                    break;
                }
                case 3: { // originals
                    if (values.containsKey("dockey") &&
                        !PhotoPlatformContract.Documents.isValidDocKey(values.getAsString("dockey"))) {
                        throw new IllegalArgumentException("dockey is invalid");
                    }
                    rowsUpdated = db.update(
                            "originals",
                            values,
                            selection,
                            selectionArgs);
                    break;
                }
                case 4: { // originals/*
                    if (values.containsKey("dockey") &&
                        !PhotoPlatformContract.Documents.isValidDocKey(values.getAsString("dockey"))) {
                        throw new IllegalArgumentException("dockey is invalid");
                    }
                    String docKey = PhotoPlatformContract.Originals.getDocKey(uri);
                    rowsUpdated = db.update(
                            "originals",
                            values,
                            "dockey=?",
                            new String[] { docKey });
                    break;
                }
                case 5: { // thumbnails
                    if (values.containsKey("dockey") &&
                        !PhotoPlatformContract.Documents.isValidDocKey(values.getAsString("dockey"))) {
                        throw new IllegalArgumentException("dockey is invalid");
                    }
                    rowsUpdated = db.update(
                            "external_thumbnails",
                            values,
                            selection,
                            selectionArgs);
                    break;
                }
                case 6: { // thumbnails/*/#
                    if (values.containsKey("dockey") &&
                        !PhotoPlatformContract.Documents.isValidDocKey(values.getAsString("dockey"))) {
                        throw new IllegalArgumentException("dockey is invalid");
                    }
                    String docKey = PhotoPlatformContract.ExternalThumbnails.getDocKey(uri);
                    int thumbnailIndex = PhotoPlatformContract.ExternalThumbnails.getIndex(uri);
                    // The thumbnail item is addressed by both doc key and index, passed as bound
                    // arguments.
                    String updateWhere = Phrase.from(
                            "{col_dockey}=? AND {col_index}=?")
                            .put("col_dockey", "dockey")
                            .put("col_index", "thumbnail_index")
                            .format().toString();
                    rowsUpdated = db.update(
                            "external_thumbnails",
                            values,
                            updateWhere,
                            new String[] { docKey, Integer.toString(thumbnailIndex) });
                    break;
                }
                case 7: { // features
                    if (values.containsKey("dockey") &&
                        !PhotoPlatformContract.Documents.isValidDocKey(values.getAsString("dockey"))) {
                        throw new IllegalArgumentException("dockey is invalid");
                    }
                    rowsUpdated = db.update(
                            "features",
                            values,
                            selection,
                            selectionArgs);
                    break;
                }
                case 8: { // features/*
                    if (values.containsKey("dockey") &&
                        !PhotoPlatformContract.Documents.isValidDocKey(values.getAsString("dockey"))) {
                        throw new IllegalArgumentException("dockey is invalid");
                    }
                    String docKey = uri.getLastPathSegment();
                    rowsUpdated = db.update(
                            "features",
                            values,
                            "dockey=?",
                            new String[] { docKey });
                    break;
                }

                default:
                    throw newException(4,
                            "No matching table for update: %s %s %s %s",
                            uri, values, selection, Arrays.toString(selectionArgs));
            }
        } catch (PhotoPlatformException e) {
            throw e;
        } catch (Throwable e) {
            throw newException(e, "Failed to update: %s %s %s %s",
                    uri, values, selection, Arrays.toString(selectionArgs));
        }

        // Notifications only follow a change. The Uri as given is notified, and document updates
        // also refresh stats and originals, for all sources on the list Uri and for that
        // document's source on the item Uri.
        if (rowsUpdated > 0) {
            mContentResolver.notifyChange(uri, null, false);

            switch (uriType) {
                case 1:
                    // Synchronize new stats so re-trigger notification of stats
                    notifyChangeOnViewsInvolvingDocuments(null);
                    break;
                case 2: {
                    String docKey = uri.getLastPathSegment();
                    // Synchronize new stats so re-trigger notification of stats
                    notifyChangeOnViewsInvolvingDocuments(docKey);
                    break;
                }
            }
        }

        return rowsUpdated;
    }

    // Write helpers that bump the database version on change

     static long insertWithIncVer(SQLiteDatabase db, String table, ContentValues values)
             throws SQLException {
        // Inserts and, only when the row id is not -1, bumps the version in the same nested
        // transaction. Inside an outer transaction (applyBatch, bulkInsert) both commit only with
        // the outer one.
        long id;
        db.beginTransactionNonExclusive();
        try {
            id = db.insert(table, null, values);
            // -1 means the insert failed, so the version is left alone and the caller gets -1 to
            // turn into an error.
            if (id != -1) SafeDatabaseHelper.increaseVersion(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return id;
    }

    /**
     * Deletes and bumps the version only when at least one row went, so deleting nothing leaves
     * the version counter unchanged.
     */
    static int deleteWithIncVer(SQLiteDatabase db, String table, String selection,
                                String[] selectionArgs) throws SQLException {
        int rowsDeleted;
        db.beginTransactionNonExclusive();
        try {
            rowsDeleted = db.delete(table, selection, selectionArgs);
            if (rowsDeleted > 0) SafeDatabaseHelper.increaseVersion(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return rowsDeleted;
    }

    /**
     * Updates and bumps the version only when rows changed. The insert path for documents depends
     * on the 0 returned when no row matched.
     */
    static int updateWithIncVer(SQLiteDatabase db, String table, ContentValues values,
                                String selection, String[] selectionArgs) throws SQLException {
        int rowsUpdated;
        db.beginTransactionNonExclusive();
        try {
            rowsUpdated = db.update(table, values, selection, selectionArgs);
            if (rowsUpdated > 0) SafeDatabaseHelper.increaseVersion(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return rowsUpdated;
    }

    // Bus events

    public void onEvent(AccessTokenExpiredEvent event) {
        // The event is only a trigger; the expired account list comes from UserManager. Flags are
        // only set here and are cleared by AccessTokenRefreshedEvent, and accounts of other types
        // are ignored.
        final List<ExpiredAccount> expiredAccounts = mUserManager.getTokenExpiredAccounts();
        if (expiredAccounts != null) {
            for (ExpiredAccount expiredAccount : expiredAccounts) {
                if (expiredAccount.type == ExternalType.DROPBOX) {
                    mIsDropBoxAccessTokenExpired.set(true);
                } else if (expiredAccount.type == ExternalType.GDRIVE) {
                    mIsGDriveAccessTokenExpired.set(true);
                } else if (expiredAccount.type == ExternalType.FACEBOOK) {
                    mIsFacebookAccessTokenExpired.set(true);
                }
            }
        }
    }

    /**
     * Clears the expiry flag for the refreshed type only, so openFileImpl again allows uncached
     * fetches for that source.
     */
    public void onEvent(AccessTokenRefreshedEvent event) {
        if (event.type == ExternalType.DROPBOX) {
            mIsDropBoxAccessTokenExpired.set(false);
        } else if (event.type == ExternalType.GDRIVE) {
            mIsGDriveAccessTokenExpired.set(false);
        } else if (event.type == ExternalType.FACEBOOK) {
            mIsFacebookAccessTokenExpired.set(false);
        }
    }

    /**
     * The canceled value is stored as given; openFileImpl shows the session notification only
     * while it is true.
     */
    public void onEvent(NotificationDeletedReceiver.SessionTokenExpiredNotificationCanceledEvent event) {
        mIsSessionTokenExpiredNotiCanceled.set(event.canceled);
    }

    /**
     * Same rule as above for the access token notification.
     */
    public void onEvent(NotificationDeletedReceiver.AccessTokenExpiredNotificationCanceledEvent event) {
        mIsAccessTokenExpiredNotiCanceled.set(event.canceled);
    }

    /**
     * Returns the read end of a pipe whose write end a background task fills with the thumbnail,
     * either copied from mCache or downloaded first. Before that, auth state is checked and the
     * thumbnail URL is resolved for any thumbnail not already cached.
     */
    ParcelFileDescriptor openFileImpl(boolean selfCalled, final Uri uri, String mode) throws FileNotFoundException {
        // Only read access is supported; any other mode fails with code 4 before the login check.
        if (!"r".equals(mode)) {
            throw newException(4,
                    "Only the 'r' access mode is supported!");
        }

        // Require the user to be logged in to open a file
        ensureUserLoggedIn();

        // A thumbnail url can only be passed by the provider's own app
        String url = null;
        // The "tu" parameter, which supplies a thumbnail URL directly, is read only for calls from
        // the provider's own process; for others, url stays null and the database is the only
        // source.
        if (selfCalled) {
            url = uri.getQueryParameter("tu");
        }

        final int thumbnailIndex = PhotoPlatformContract.ExternalThumbnails.getIndex(uri);
        final String docKey = PhotoPlatformContract.ExternalThumbnails.getDocKey(uri);
        // The cache key combines doc key and index, so each thumbnail index of a document is
        // cached separately.
        final String mergedDocKey = Document.sanitizeDocKey(docKey, thumbnailIndex);
        // Despite its name, the flag is true when the thumbnail is already cached. In that case
        // the expiry checks, the URL lookup and the download are all skipped, and the cached copy
        // is streamed.
        boolean shouldForceUpdate = mCache == null ? false : mCache.isInCache(mergedDocKey);
        final ExternalType externalType = Document.getExternalType(docKey);
        // Check if auth is expired.
        if (!shouldForceUpdate) { /* checks are only needed if the thumbnail is not cached */
            // An expired session blocks uncached GDRIVE and FACEBOOK thumbnails with code 9, after
            // showing the session notification unless the user canceled it.
            if (mUserManager.isSessionExpired() &&
                (externalType == ExternalType.GDRIVE ||
                 externalType == ExternalType.FACEBOOK)) {
                // Show a notification unless it is canceled by a user
                if (mIsSessionTokenExpiredNotiCanceled.get()) {
                    // UserManager shows the notification; whether it appears depends only on
                    // mIsSessionTokenExpiredNotiCanceled as last set by the receiver event.
                    mUserManager.showSessionTokenExpiredNotification();
                }
                throw newException(9,
                        "Failed to openFile: %s, %d", uri, thumbnailIndex);
            } else if ((externalType == ExternalType.DROPBOX
                            && mIsDropBoxAccessTokenExpired.get()) ||
                       (externalType == ExternalType.GDRIVE
                            && mIsGDriveAccessTokenExpired.get()) ||
                       (externalType == ExternalType.FACEBOOK
                            && mIsFacebookAccessTokenExpired.get())) {
                // Show a notification unless it is canceled by a user.
                if (mIsAccessTokenExpiredNotiCanceled.get()) {
                    mUserManager.showAccessTokenExpiredNotification();
                }
                // An expired per-source access token blocks uncached thumbnails of that source
                // with code 7; DROPBOX is checked here but not in the session branch above.
                throw newException(7,
                        "Failed to openFile: %s, %d", uri, thumbnailIndex);
            }
            // Look up a thumbnail if the fallback is not provided by url parameter
            if (Strings.isBlank(url)) {
                // Try to find the url from the given parameters
                final SQLiteDatabase db = ensureReadableDatabase();
                // The URL is read from the external_thumbnails row matching both doc key and
                // index; a missing row leaves url null.
                Cursor cursor = db.query(
                        "external_thumbnails",
                        null,
                        "dockey=? AND thumbnail_index=?",
                        new String[]{docKey, Integer.toString(thumbnailIndex)},
                        null, null, null);
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                    }
                } catch (Throwable e) {
                    throw newException(e, "Failed to openFile: %s, %s, %d", uri, docKey, thumbnailIndex);
                } finally {
                    IOUtils.closeQuietly(cursor);
                }
            }
            // With no URL from "tu" or the database, an uncached thumbnail cannot be fetched, so
            // the call fails with code 0 before any pipe is created.
            if (Strings.isBlank(url)) {
                throw newException(
                        0,
                        "Failed to openFile: %s, %d", uri, thumbnailIndex);
            }
        }

        // Use a holder to access the url variable inside an asynchronous anonymous class
        final String finalUrl = url;
        // temp is declared outside the try so the read end can be returned after the background
        // task has been handed off.
        ParcelFileDescriptor[] temp;
        try {
            // createPipe returns the read end at index 0, handed to the caller, and the write end
            // at index 1, written by the background task.
            temp = ParcelFileDescriptor.createPipe();
            final ParcelFileDescriptor[] outs = temp;
            // Wrapping the write end in an AutoCloseOutputStream means closing the stream also
            // closes the descriptor, which gives the reader end-of-file.
            final ParcelFileDescriptor.AutoCloseOutputStream targetOS =
                    new ParcelFileDescriptor.AutoCloseOutputStream(outs[1]);
            final boolean finalShouldForceUpdate = shouldForceUpdate;
            // The transfer runs in a Callable on the scheduler from
            // PhotoPlatformSchedulers.thumbnailTransport(). Failures inside it go to the doOnError
            // handler below, not to openFile's caller, who only sees the pipe close.
            Async.fromCallable(new Callable<Uri>() {
                @Override
                public Uri call() throws Exception {
                    DiskLruCache.Snapshot snapshot = null;
                    InputStream networkIn = null;
                    try {
                        final long startTimeInNanos = System.nanoTime();
                        // The download runs only for thumbnails that were not cached when the
                        // check above was made.
                        if (!finalShouldForceUpdate) { /* download only if the thumbnail is not cached */
                            Downloader.Response res = mDownloader.load(Uri.parse(finalUrl), 0);
                            networkIn = res != null ? res.getInputStream() : null;
                            // A response with no stream or a content length of 0 writes nothing,
                            // so the cache step below finds no snapshot. An unknown length,
                            // reported as -1, still proceeds.
                            if (networkIn != null && res.getContentLength() != 0) {
                                // Cache the thumbnail
                                if (mCache != null) {
                                    // Tagging determine the disk storage size
                                    int arbitraryTag = (thumbnailIndex == 0) ? 0 :
                                            (externalType == ExternalType.DROPBOX ||
                                             externalType == ExternalType.GDRIVE) ? 1 : 2;
                                    // The tag value follows the existing rule: 0 for index 0, 1
                                    // for DROPBOX and GDRIVE at other indexes, and 2 for
                                    // everything else. For example, index 2 of a FACEBOOK document
                                    // uses tag 2. The network stream is consumed into the cache
                                    // and read back below.
                                    mCache.put(mergedDocKey, networkIn, arbitraryTag);
                                } else {
                                    // Bypass the caching, dump bytes to the pipe directly
                                    org.apache.commons.io.IOUtils.copy(networkIn, targetOS);
                                }
                            }
                            final long endTimeInNanos = System.nanoTime();
                            final long timeSpent = TimeUnit.NANOSECONDS.toMillis(endTimeInNanos - startTimeInNanos);
                            Timber.d("network download [%dms] %s %s", timeSpent, uri, finalUrl);

                            mLogger.timing("profiling_hist", "downloadStream",
                                    externalType.name(), timeSpent);
                        }

                        // Transport the thumbnail if caching is enabled
                        if (mCache != null) {
                            // With caching on, the pipe is always fed from the cache snapshot,
                            // both for cache hits and for the download just stored.
                            snapshot = mCache.getSnapshot(mergedDocKey);
                            if (snapshot != null) {
                                org.apache.commons.io.IOUtils.copy(snapshot.getInputStream(0), targetOS);
                                final long endTimeInNanos = System.nanoTime();
                                final long timeSpent = TimeUnit.NANOSECONDS.toMillis(endTimeInNanos - startTimeInNanos);
                                Timber.d("thumbnail transport [%dms] %s %s", timeSpent, uri, finalUrl);

                                mLogger.timing("profiling_hist", "thumbnailTransport",
                                        externalType.name(), timeSpent);
                            } else { // Error handling
                                // A missing snapshot removes the key so the next call does not
                                // treat it as cached. The early return still runs the finally
                                // block, so the reader sees an empty stream and end-of-file.
                                mCache.remove(mergedDocKey); // Prevent from getting it again in the future
                                Timber.d("Failed to load thumbnail from disk cache %s %s", uri, finalUrl);
                                return uri;
                            }
                        }
                        // Mark the transfer successful
                        mLogger.event("ui_count", "thumbnailTransport", externalType.name());
                    } finally {
                        // Make sure wrap the whole operation in a try/finally block to have
                        // the streams and the pipe closed in any case.
                        targetOS.flush();
                        // The finally block closes the write end on every path, including
                        // exceptions, so a reader blocked on the pipe always reaches end-of-file.
                        IOUtils.closeQuietly(targetOS);
                        IOUtils.closeQuietly(snapshot);
                        IOUtils.closeQuietly(networkIn);
                    }
                    return uri;
                }
            }, PhotoPlatformSchedulers.thumbnailTransport()).doOnError(new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Only Downloader.ResponseException carries an HTTP code; the code is read
                    // reflectively from its "responseCode" field, and 0 is kept if that lookup
                    // fails.
                    if (throwable instanceof Downloader.ResponseException) {
                        int responseCode = 0;
                        try {
                            Field responseCodeField = FieldUtils.getDeclaredField(
                                    throwable.getClass(), "responseCode", true);
                            responseCode = responseCodeField.getInt(throwable);
                        } catch (Exception e) {
                            Timber.e(e, "Failed to find the responseCode.");
                        }
                        // A 419 response is reported to UserManager as a session token expiry,
                        // which openFileImpl checks on later calls through isSessionExpired.
                        if (responseCode == 419) { // Session token expired
                            mUserManager.notifySessionTokenExpired();
                            Timber.w(throwable, "Failed to fetch images due to session token expired: %s %s", uri, finalUrl);
                        } else if (responseCode == 401) { // Access token expired
                            // A 401 response marks the access token of this document's source as
                            // expired, but only when the cached profile has linked auth data for
                            // that source. Otherwise it is just logged.
                            final User profile = mUserManager.getCachedProfile().toBlocking().single();
                            final AuthData authData = profile == null ? null : profile.getLinkedAuthData(externalType);
                            if (authData != null) {
                                // Mark the access token is expired so it can not handle future request
                                mUserManager.notifyTokenExpired(externalType, authData.externalId);
                            }
                            Timber.w(throwable, "Failed to fetch images due to access token expired: %s %s", uri, finalUrl);
                        }
                    }
                    // Every error, including the two handled above, is also logged at debug level
                    // with the Uri and URL.
                    Timber.d(throwable, "Unknown error occurred: %s %s", uri, finalUrl);
                }
            }).subscribe(new EmptyObserver());
            // return the read side of the pipe
        } catch (IOException e) {
            // An IOException here can only come from createPipe, since the transfer's own failures
            // happen inside the background task.
            throw newException(e, "Could not open pipe for: %s %s", uri, finalUrl);
        } catch (Throwable e) {
            throw newException(e, "Failed to openFile: %s %s", uri, finalUrl);
        }
        // The read end goes back to the caller at once, while the background task may still be
        // writing.
        return temp[0];
    }

    /**
     * Opens a stream of the thumbnail addressed by the given uri.
     */
    @Override @DebugLog
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Every openFile call needs an authorized caller before the Uri is examined.
        if (!mAuthority.isAuthorizedCaller()) {
            final String callerPackageName = mAuthority.getCallerPackageName();
            throw newException(2,
                    "Access denied to unknown caller: %s", callerPackageName);
        }

        boolean isCalledFromSelf = mAuthority.isSelfCalling();
        int uriType = sUriMatcher.match(uri);

        // Outside callers may only open thumbnails/<dockey>/<index> (code 6). Calls from the
        // provider's own process may pass other Uris, which openFileImpl still parses with the
        // thumbnail helpers.
        if (!(isCalledFromSelf || uriType == 6)) {
            throw newException(2,
                    "Access denied: uri is not matched");
        }

        return openFileImpl(/*selfCalled*/isCalledFromSelf, uri, mode);
    }

    /**
     * Turns each content value into a KeyValuePair of its key and String.valueOf(value). For
     * example, {k: 1} becomes ("k", "1") and a null value becomes "null". All pairs go under one
     * namespace in one partial document, sent with a blocking backend call.
     */
    void writeBackToDSIDocStore(String nameSpace, String docKey, ContentValues values) {
        // Update the back-end server as well
        final List<KeyValuePair> tags = Lists.newArrayList();
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            final KeyValuePair tag = new KeyValuePair(entry.getKey(), String.valueOf(entry.getValue()));
            tags.add(tag);
        }

        final PartialPhotoDocument.PartialUpdateNamespaceTags namespaceTags =
                new PartialPhotoDocument.PartialUpdateNamespaceTags(
                        Lists.newArrayList(new NamespaceTags(nameSpace, tags)));
        final PartialPhotoDocument doc = new PartialPhotoDocument(docKey, namespaceTags);
        mLocalServerService.updatePartialPhotoDocuments(Lists.newArrayList(doc)).toBlocking().single();
    }

    /**
     * Builds an SQL fragment that keeps only rows from the user's linked accounts, as (type = t
     * AND source_id = id) terms joined by OR. Calls from the provider's own process also keep
     * DEVICE rows. null means no filter at all, and callers then add no restriction.
     */
    static String getSourceFilter(UserManager userManager,
                                  final boolean isCalledFromSelf, final boolean docSourceType) {
        List<AuthData> authDataList = null;
        // Any failure reading the cached profile is swallowed and treated like an account with no
        // linked sources.
        try {
            authDataList = userManager.getCachedUserProfile().linkedAuthData;
        } catch (Exception e) {
            // Ignore failures of the cached profile lookup
        }
        String sourceFilter;
        // With no linked accounts the result is null, even for calls from the provider's own
        // process, so device rows are then not singled out either.
        if (authDataList != null && !authDataList.isEmpty()) {
            Collection<String> collect = Collections2.transform(authDataList,
                    new Function<AuthData, String>() {
                        @Override
                        public String apply(AuthData input) {
                            // Each linked account becomes one parenthesized term. The type is
                            // written through its toString, and the external id is escaped as an
                            // SQL string literal.
                            return Phrase.from("({col_source_type}={source_type} AND {col_source_id}={source_id})")
                                    .put("col_source_type", docSourceType ? "doc_source_type" : "source_type")
                                    .put("col_source_id", "source_id")
                                    .put("source_type", input.type.toString())
                                    .put("source_id", DatabaseUtils.sqlEscapeString(input.externalId))
                                    .format().toString();
                        }
                    });
            List<String> collects = Lists.newArrayList(collect);
            if (isCalledFromSelf) {
                collects.add(Phrase.from("({col_source_type}={source_type})")
                        .put("col_source_type", docSourceType ? "doc_source_type" : "source_type")
                        .put("source_type", ExternalType.DEVICE.toString())
                        .format()
                        .toString());
            }
            // For two accounts and a call from the provider's own process, the result has the form
            // ((type = A AND id = x) OR (type = B AND id = y) OR (type = DEVICE)). The outer
            // parentheses let callers append it after " AND ".
            sourceFilter = "(" + TextUtils.join(" OR ", collects) + ")";
        }
        else sourceFilter = null;
        return sourceFilter;
    }

    /**
     * Same filter, tested against the source_type column; the tag queries call the three-argument
     * form with true to use doc_source_type.
     */
    private static String getSourceFilter(UserManager userManager, final boolean isCalledFromSelf) {
        return getSourceFilter(userManager, isCalledFromSelf, false);
    }

    private static PhotoPlatformException newException(int err, String fmt, Object... args) {
        return newException(err, null, fmt, args);
    }

    /**
     * Takes the code from the cause: 0 by default, the code of a wrapped PhotoPlatformException,
     * or 3 for a database failure.
     */
    private static PhotoPlatformException newException(Throwable cause, String fmt, Object... args) {
        return newException(0, cause, fmt, args);
    }

    /**
     * A PhotoPlatformException cause is unwrapped to its own cause, and its code is kept when err
     * is 0; any SQLiteException cause then forces code 3. For example, wrapping a code-4 exception
     * with no cause gives code 4 and no cause.
     */
    private static PhotoPlatformException newException(int err, Throwable cause, String fmt, Object... args) {
        if (cause instanceof PhotoPlatformException) {
            if (err == 0) err = ((PhotoPlatformException) cause).getCode();
            cause = cause.getCause();
        }
        if (cause instanceof SQLiteException)
            err = 3;
        // The message is built with String.format, so args must match the format's placeholders.
        return new PhotoPlatformException(err, cause, String.format(fmt, args));
    }
}
