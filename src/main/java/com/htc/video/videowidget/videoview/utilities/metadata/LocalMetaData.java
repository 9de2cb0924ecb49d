/*
 * Loads metadata for a local video in two steps. First a media store query reads path, display
 * name, MIME type, size, dimensions and location. Then, if the name or MIME type is still missing,
 * a fallback derives them from the file on disk. prepare runs both steps once, marks the object
 * ready and notifies the listener synchronously, even when neither step found anything. A numeric
 * column that fails to parse falls back to 0.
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
import android.webkit.MimeTypeMap;

import com.drarevio.mercury.util.DatabaseUtil;
import com.htc.video.videowidget.videoview.utilities.LOG;

import java.io.File;

public class LocalMetaData extends BaseMetaData {
    public LocalMetaData(Context context, Uri uri) {
        super(context, uri);
    }

    @Override
    public void prepare() {
        if (!mIsReady) {
            queryFromDatabase(mContext, mUri);
            // The fallback fills only fields that are still null, so database values win. It
            // prefers the path the database returned and otherwise uses the path part of the
            // original URI.
            if (mTitle == null || mMimeType == null) {
                if (mPath != null) {
                    getMetaFromPath(mPath);
                } else {
                    getMetaFromPath(mUri);
                }
            }
            mIsReady = true;
            if (mListener != null) {
                mListener.onPrepared(this);
            }
        }
    }

    @TargetApi(16)
	private void queryFromDatabase(Context context, Uri uri) {
        if (LOG.isDebug()) {
            LOG.I("LocalMetaData", "uri=" + uri);
        }
        if (uri == null) {
            return ;
        }

        Cursor cursor = null;
        ContentProviderClient cpc = null;

        try {
            String scheme = uri.getScheme();
            // Column order fixes the cursor indexes read below: 0 path, 1 display name, 2 MIME
            // type, 3 size, 4 width, 5 height, 6 longitude, 7 latitude.
            String Media[] = {
                                 MediaStore.Video.Media.DATA,
                                 MediaStore.Video.Media.DISPLAY_NAME,
                                 MediaStore.Video.Media.MIME_TYPE,
                                 MediaStore.Video.Media.SIZE,
                                 MediaStore.Video.Media.WIDTH,
                                 MediaStore.Video.Media.HEIGHT,
		                         MediaStore.Video.Media.LONGITUDE,
								 MediaStore.Video.Media.LATITUDE
                             };

            String where = MediaStore.Video.Media.DATA + " like ? escape '\\'";
            String[] whereArgs = { uri.toString() };
            if (scheme != null && scheme.equals(ContentResolver.SCHEME_FILE)) {
                String path = uri.getPath();
                File f = new File(path);
                if (f.exists()) {
                    path = f.getCanonicalPath();
                } else {
                    LOG.I("LocalMetaData", "[queryFromDatabase] File is not exist");
                }
                if (LOG.isDebug()) {
                    LOG.I("LocalMetaData", "File uri path:" + path);
                }
                whereArgs = new String[] { DatabaseUtil.escapeLike(path) };
            }

            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                return;
            } else {

                if (uri != null && uri.toString().startsWith("content://media/external/")) {
                    where = null;
                    whereArgs = null;
                } else {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    cpc = resolver.acquireUnstableContentProviderClient(uri);
                } else {
                    cpc = resolver.acquireContentProviderClient(uri);
                }
                if (cpc != null) {
                    cursor = cpc.query(uri, Media, where, whereArgs, null );
                    if ( cursor != null ) {
                        if (LOG.isDebug()) {
                            LOG.I("LocalMetaData", "query ok size=" + cursor.getCount());
                        }
                        // Only the first row is read. An empty cursor makes getString throw into
                        // the outer catch, and prepare's fallback then fills the name and MIME
                        // type.
                        cursor.moveToFirst();
                        mPath              = cursor.getString(0);
                        mTitle             = cursor.getString(1);
                        mMimeType          = cursor.getString(2);
                        try {
                            mFileSize          = Integer.parseInt(cursor.getString(3));
                        } catch (Exception e) {
                            LOG.W("LocalMetaData", e);
                        }
                        try {
                            // Each numeric column is parsed on its own, so a null or malformed
                            // value resets only that field to 0; parseInt of a null string throws
                            // NumberFormatException.
                            mVideoWidth        = Integer.parseInt(cursor.getString(4));
                        } catch (Exception e) {
                            mVideoWidth = 0;
                            LOG.W("LocalMetaData", e);
                        }
                        try {
                            mVideoHeight       = Integer.parseInt(cursor.getString(5));
                        } catch (Exception e) {
                            mVideoHeight = 0;
                            LOG.W("LocalMetaData", e);
                        }

                        try {
                            // A missing location also parses to an exception and stays 0, so an
                            // untagged video reports 0,0.
                            mLongitude  = Double.parseDouble(cursor.getString(6));
                        } catch (Exception e) {
                            mLongitude = 0;
                            LOG.W("LocalMetaData", e);
                        }
                        try {
                            mLatitude   = Double.parseDouble(cursor.getString(7));
                        } catch (Exception e) {
                            mLatitude = 0;
                            LOG.W("LocalMetaData", e);
                        }
                        if (LOG.isDebug()) {
                            LOG.I("LocalMetaData", "[queryFromDatabase] Path="     + mPath);
                            LOG.I("LocalMetaData", "[queryFromDatabase] Title="    + mTitle);
                            LOG.I("LocalMetaData", "[queryFromDatabase] MimeType=" + mMimeType);
                            LOG.I("LocalMetaData", "[queryFromDatabase] mLatitude="   + mLatitude);
                            LOG.I("LocalMetaData", "[queryFromDatabase] mLongitude="   + mLongitude);
                        }
                    } else {
                        LOG.I("LocalMetaData", "query failed");
                    }
                }
            }
        } catch (Exception e) {
            if(LOG.isDebug()) {
                LOG.W("LocalMetaData", "query exception " + e);
            }
        } finally {
            if (cpc != null) {
                cpc.release();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /* from URI */
    private void getMetaFromPath(Uri uri) {
        // A null URI leaves all fields as they are.
        if (uri == null) {
            return;
        }

        // getPath can be null for an opaque URI; new File(null) then throws NullPointerException,
        // which the string overload catches and logs.
        String path = uri.getPath();
        getMetaFromPath(path);
    }

    /* from file path */
    private void getMetaFromPath(String path) {
        try {
            File f = new File(path);
            // Nothing is derived for a file that doesn't exist, so its name and MIME type stay
            // null.
            if ( f.exists() ) {
                path = f.getCanonicalPath();
                if (mPath == null) {
                    mPath = path;
                }
                if (mTitle == null) {
                    // The title is the last path segment: "/sdcard/Movies/Clip.MP4" gives
                    // "Clip.MP4".
                    Uri uri = Uri.parse(path);
                    mTitle = uri.getLastPathSegment();
                }
                // The extension is everything after the last dot, lowercased: the same path gives
                // "mp4", which MimeTypeMap maps to "video/mp4". With no dot, lastIndexOf returns
                // -1 and the whole lowercased path becomes the lookup key.
                String extension = path.substring(path.lastIndexOf(".") + 1, path.length()).toLowerCase();
                if (mMimeType == null) {
                    mMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                }
                if (LOG.isDebug()) {
                    LOG.I("LocalMetaData", "[getMetaFromPath] Path="     + mPath);
                    LOG.I("LocalMetaData", "[getMetaFromPath] Title="    + mTitle);
                    LOG.I("LocalMetaData", "[getMetaFromPath] MimeType=" + mMimeType);
                }
            } else {
                LOG.I("LocalMetaData", "[getMetaFromPath] File is not exist");
            }
        } catch (Exception e) {
            if(LOG.isDebug()) {
                LOG.W("LocalMetaData", "getMetaFromPath exception " + e);
            }
        }
    }
}
