/*
 * Fills the base metadata fields for one video from the platform media store. prepare runs one
 * query the first time it is called, marks the object ready and notifies the listener
 * synchronously. The query either reads the given media-store URI directly, or searches the whole
 * external video table for a row whose data path matches the URI. Only path, title, MIME type and
 * size are read, and each failure is logged and leaves the affected fields cleared.
 */
package com.htc.video.videowidget.videoview.utilities.metadata;

import android.annotation.TargetApi;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.drarevio.mercury.util.DatabaseUtil;
import com.htc.video.videowidget.videoview.utilities.LOG;

import java.io.File;

public class DrmMetaData extends BaseMetaData {
    public DrmMetaData(Context context, Uri uri) {
        super(context, uri);
    }

    @Override
    public void prepare() {
        // Runs once: mIsReady is set even when the query found nothing, so later calls never retry
        // and callers must check the getters for null.
        if (!mIsReady) {
            queryFromDatabase(mContext, mUri);
            mIsReady = true;
            if (mListener != null) {
                mListener.onPrepared(this);
            }
        }
    }

    @TargetApi(16)
    private void queryFromDatabase(Context context, Uri uri) {
        if(LOG.isDebug()) {
            LOG.I("DrmMetaData", "uri=" + uri);
        }
        if (uri == null) {
            return ;
        }

        Cursor cursor = null;
        ContentProviderClient cpc = null;

        try {
            String scheme = uri.getScheme();
            String Media[] = {
                                 MediaStore.Video.Media.DATA,
                                 MediaStore.Video.Media.TITLE,
                                 MediaStore.Video.Media.MIME_TYPE,
                                 MediaStore.Video.Media.SIZE
                             };

            // By default the DATA column is matched against the URI string as a LIKE pattern, with
            // backslash as the escape character.
            String where = MediaStore.Video.Media.DATA + " like ? escape '\\'";
            String[] whereArgs = { uri.toString() };
            // For file URIs the pattern becomes the canonical path passed through
            // DatabaseUtil.escapeLike; when the file doesn't exist the raw path is used instead.
            if (scheme != null && scheme.equals(ContentResolver.SCHEME_FILE)) {
                String path = uri.getPath();
                File f = new File(path);
                if ( f.exists() ) {
                    path = f.getCanonicalPath();
                } else {
                    LOG.I("DrmMetaData", "[queryFromDatabase] File is not exist");
                }
                if (LOG.isDebug()) {
                    LOG.I("DrmMetaData", "File uri path:" + path);
                }
                whereArgs = new String[] { DatabaseUtil.escapeLike(path) };
            }
            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                return;
            } else {
                // A URI already under the external video table is queried as is with no filter.
                // Any other URI is replaced by the whole external video table, and the LIKE filter
                // picks the row.
                if (uri != null && uri.toString().startsWith("content://media/external/video")) {
                    where = null;
                    whereArgs = null;
                } else {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }
                // On API 16 and later an unstable client is used, so if the provider process dies
                // the query here fails instead of this process being taken down with it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    cpc = resolver.acquireUnstableContentProviderClient(uri);
                } else {
                    cpc = resolver.acquireContentProviderClient(uri);
                }
                if (cpc != null) {
                    cursor = cpc.query(uri, Media, where, whereArgs, null );
                    if (cursor != null) {
                        if (LOG.isDebug()) {
                            LOG.I("DrmMetaData", "query ok size=" + cursor.getCount());
                        }
                        // Only the first row is read. With no rows, moveToFirst returns false and
                        // getString throws; the outer catch logs it and the fields stay unset.
                        cursor.moveToFirst();
                        mPath              = cursor.getString(0);
                        mTitle             = cursor.getString(1);
                        mMimeType          = cursor.getString(2);
                        try {
                            // Size is parsed as an int, so a file over 2,147,483,647 bytes fails
                            // to parse, is logged, and mFileSize stays 0.
                            mFileSize          = Integer.parseInt(cursor.getString(3));
                        } catch (Exception e) {
                            LOG.W("DrmMetaData", e);
                        }
                        if (LOG.isDebug()) {
                            LOG.I("DrmMetaData", "[queryFromDatabase] Path="     + mPath);
                            LOG.I("DrmMetaData", "[queryFromDatabase] Title="    + mTitle);
                            LOG.I("DrmMetaData", "[queryFromDatabase] MimeType=" + mMimeType);
                        }
                    } else {
                        LOG.I("DrmMetaData", "query failed");
                    }
                }
            }
        } catch (Exception e) {
            if(LOG.isDebug()) {
                LOG.W("DrmMetaData", "query exception " + e);
            }
        } finally {
            // Runs on every path, including the early return on a null resolver and any exception.
            if (cpc != null) {
                cpc.release();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
