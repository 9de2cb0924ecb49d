/*
 * Reacts to DownloadManager broadcasts for a completed download or a clicked download
 * notification. It first picks a download id from the intent. For a click it also opens the system
 * downloads screen. It then queries DownloadManager for that id and logs the row's URI, status and
 * reason. mDownloadManager comes from the nested Module, which adds this receiver to the graph
 * built from MercuryModule, and the scope is named after this class.
 */
package com.drarevio.mercury.service;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.drarevio.mercury.MercuryModule;
import com.drarevio.mercury.util.IOUtils;

import javax.inject.Inject;

import timber.log.Timber;

public class DownloadRequestReceiver extends ScopedReceiver {
    @Inject
    DownloadManager mDownloadManager;

    @Override public String getMortarReceiverScopeName() {
        return DownloadRequestReceiver.class.getName();
    }

    @Override public Object getDaggerModule() {
        return new Module();
    }

    @Override
    protected void onInjectedReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // -1 means there is no download to look up. Any action other than the two handled below
        // leaves it at -1 and skips the query.
        long downloadId = -1;

        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            // A missing extra yields 0 rather than -1, so the lookup still runs, with id 0.
            downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
            long[] ids = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
            if (ids != null && ids.length > 0) {
                // Only the first clicked id is looked up and logged. For example, ids {7, 9} logs
                // download 7 only.
                downloadId = ids[0];
                Intent clickIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                // A receiver's context is not an Activity, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(clickIntent);
                } catch (ActivityNotFoundException e) {
                    // With no app to show downloads, only a warning is logged, and the lookup
                    // below still runs for the same id.
                    Timber.w(e, "No activity to handle download intent");
                }
            }
        }

        if (downloadId != -1) {
            Cursor cursor = null;

            try {
                // The filter restricts the query to the single chosen id, so at most the first row
                // is read.
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
                cursor = mDownloadManager.query(query);

                // Log the status of the download
                if (cursor != null && cursor.moveToFirst()) {
                    int uriIndex = cursor.getColumnIndex(DownloadManager.COLUMN_URI);
                    int statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    int reasonIndex = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
                    String uri = cursor.getString(uriIndex);
                    int status = cursor.getInt(statusIndex);
                    int reason = cursor.getInt(reasonIndex);

                    // Reading a column that the cursor lacks, or a failing query, throws into the
                    // empty catch below, so a failed lookup is simply not logged.
                    Timber.d("id: %d, action: %s, uri: %s, stat: %d, reason: %d", downloadId, action, uri, status, reason);
                }
            } catch (Exception e) {
                // Ignore the entire thing
            } finally {
                // Runs after a successful read and after a swallowed failure alike, so the cursor
                // is released either way.
                IOUtils.closeQuietly(cursor);
            }
        }
    }

    /**
     * An empty module whose only job is to let the graph inject this receiver on top of
     * MercuryModule's bindings.
     */
    @dagger.Module(injects = DownloadRequestReceiver.class, addsTo = MercuryModule.class)
    static class Module {
    }
}
