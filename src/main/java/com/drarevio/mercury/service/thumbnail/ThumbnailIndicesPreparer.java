/*
 * Turns one document row into a provider update that stores three thumbnail size indices for that
 * document. Gson decodes the row's thumbnails JSON into a list of int arrays,
 * Thumbnails.computeIndices reduces it using the injected smallest screen width, and the row's
 * dockey picks the document URI to update.
 */
package com.drarevio.mercury.service.thumbnail;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.drarevio.mercury.SmallestScreenWidth;
import com.drarevio.mercury.provider.PhotoPlatformContract;
import com.drarevio.mercury.util.Cursors;
import com.drarevio.mercury.util.Thumbnails;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import javax.inject.Inject;

import rx.functions.Func1;

public class ThumbnailIndicesPreparer implements Func1<Cursor, ContentProviderOperation> {
    private final int mSmallestScreenWidth;
    private final Gson mGson;

    @Inject
    public ThumbnailIndicesPreparer(@SmallestScreenWidth int smallestScreenWidth, Gson gson) {
        mSmallestScreenWidth = smallestScreenWidth;
        mGson = gson;
    }

    @Override
    public ContentProviderOperation call(Cursor cursor) {
        String docKey = Cursors.getString(cursor, "dockey");
        // The anonymous TypeToken subclass keeps the generic List<int[]> type at runtime, so Gson
        // builds int arrays rather than untyped lists.
        List<int[]> thumbnails = mGson.fromJson(Cursors.getString(cursor, "thumbnails"),
                new TypeToken<List<int[]>>(){}.getType());

        int[] indices = Thumbnails.computeIndices(thumbnails, mSmallestScreenWidth);
        final ContentValues values = new ContentValues();
        // Reads positions 0 to 2, so the computed array must hold at least three entries.
        values.put("index_quarter_size", indices[0]);
        values.put("index_half_size", indices[1]);
        values.put("index_full_size", indices[2]);
        return ContentProviderOperation.newUpdate(Uri.withAppendedPath(PhotoPlatformContract.Documents.CONTENT_URI, docKey))
                .withValues(values)
                .withYieldAllowed(true)
                .build();
    }
}
