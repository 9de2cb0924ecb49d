/*
 * Finds documents in the photo content provider that have nonzero coordinates but no country, city
 * or place tag. GeoTagPreparer turns each one into content-provider operations, and the operations
 * are applied in batches. update runs the query only for a logged-in or expired-session user. It
 * subscribes the pipeline with BatchApplier as the consumer and ErrorAction for failures. Because
 * update is synchronized, overlapping calls on one instance wait until the previous subscribe call
 * returns.
 */
package com.drarevio.mercury.service.location;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;

import com.drarevio.mercury.data.api.model.document.photo.tags.Tag;
import com.drarevio.mercury.data.location.DocKeyCoordinates;
import com.drarevio.mercury.data.location.GeoTagPreparer;
import com.drarevio.mercury.data.rx.BatchApplier;
import com.drarevio.mercury.data.rx.ContentObservableCompat;
import com.drarevio.mercury.data.rx.ErrorAction;
import com.drarevio.mercury.data.rx.IterablesCombiner;
import com.drarevio.mercury.provider.PhotoPlatformContract;
import com.drarevio.mercury.service.user.UserManager;
import com.drarevio.mercury.util.Cursors;
import com.squareup.phrase.Phrase;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

/**
 * Updates geocoder information when new photos are synced to the client
 */
public class GeocoderUpdateServiceImpl {
    private final UserManager mUserManager;
    private final ContentResolver mContentResolver;
    private final BatchApplier mBatchApplier;
    private final ErrorAction mErrorAction;
    private final GeoTagPreparer mGeoTagPreparer;

    @Inject
    GeocoderUpdateServiceImpl(UserManager userManager, ContentResolver contentResolver,
            BatchApplier batchApplier, ErrorAction errorAction, GeoTagPreparer geoTagPreparer) {
        mUserManager = userManager;
        mContentResolver = contentResolver;
        mBatchApplier = batchApplier;
        mErrorAction = errorAction;
        mGeoTagPreparer = geoTagPreparer;
    }

    public synchronized void update() {
        // This check is true for a logged-in user and for one whose session expired; with neither,
        // no query is made.
        if (mUserManager.isLoggedInOrSessionExpired()) {
            // Nothing is queried until subscribe; each emitted batch goes to BatchApplier and any
            // error goes to ErrorAction.
            queryDocumentsWithoutGeocoderTag()
                    .subscribe(mBatchApplier, mErrorAction);
        }
    }

    // Query the database for docs that have coordinates but do not have any
    // Geocoder tags. The results will be updated and pushed back into the
    // contentProvider.
    Observable<Iterable<ContentProviderOperation>> queryDocumentsWithoutGeocoderTag() {
        // The subquery collects dockeys that already carry a tag in any of the three geo
        // categories; rows whose latitude or longitude equals 0 are also left out.
        final String selection = Phrase.from(
                    "{dockey} NOT IN "
                            + "(SELECT dt.{dockey} FROM docs_tags AS dt, tags AS t "
                            + "WHERE (t.category = {geo_country} "
                            + "OR t.category = {geo_city} "
                            + "OR t.category = {geo_place}) "
                            + "AND dt.{tag_id} = t.{tag_id}) "
                            + "AND {longitude} != 0 AND {latitude} != 0")
                .put("dockey", "dockey")
                .put("longitude", "longitude")
                .put("latitude", "latitude")
                .put("geo_country", Tag.Category.GEOCOUNTRY.getIntValue())
                .put("geo_city", Tag.Category.GEOCITY.getIntValue())
                .put("geo_place", Tag.Category.GEOPLACE.getIntValue())
                .put("tag_id", "tag_id")
                .format().toString();

        // One Cursor is emitted per matching row. buffer(150) then groups the per-document
        // results, and IterablesCombiner merges each group into one Iterable of operations. For
        // example, 320 documents give three batches: 150, 150 and 20.
        return ContentObservableCompat.fromQuery(mContentResolver, PhotoPlatformContract.Documents.CONTENT_URI,
                new String[] {
                        "dockey",
                        "latitude",
                        "longitude" },
                selection, null, null
        ).map(new Func1<Cursor, DocKeyCoordinates>() {
            @Override
            public DocKeyCoordinates call(Cursor cursor) {
                // Columns are read by name, so they must match the projection above.
                return new DocKeyCoordinates(
                        Cursors.getString(cursor, "dockey"),
                        Cursors.getFloat(cursor, "latitude"),
                        Cursors.getFloat(cursor, "longitude"));
            }
        }).map(mGeoTagPreparer)
                // group the operations into batches of 150
                .buffer(150)
                .map(new IterablesCombiner<ContentProviderOperation>());
    }
}
