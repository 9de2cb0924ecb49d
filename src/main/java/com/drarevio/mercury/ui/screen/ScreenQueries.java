package com.drarevio.mercury.ui.screen;

import android.database.Cursor;

import com.drarevio.mercury.ui.data.Photo;
import com.drarevio.mercury.util.Cursors;
import com.google.common.collect.Lists;

import java.util.List;

import rx.Subscription;

/**
 * What the presenters of the gallery screens share for their queries.
 */
final class ScreenQueries {
    private ScreenQueries() {
    }

    /**
     * The photos of rows with "dockey" and "datetime", in the cursor's order; closes the cursor.
     */
    static List<Photo> readPhotos(Cursor cursor) {
        List<Photo> photos = Lists.newArrayList();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    photos.add(new Photo(Cursors.getString(cursor, "dockey"),
                            Cursors.getLong(cursor, "datetime")));
                }
            } finally {
                cursor.close();
            }
        }
        return photos;
    }

    static void unsubscribe(Subscription subscription) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
