/*
 * Turns a document's coordinates into content-provider insert operations that attach geographic
 * tags to that document. Through its Func1 interface it can serve as an Rx mapping step. Each call
 * reverse-geocodes through CachedGeocoder and emits up to three tag inserts, each carrying the
 * document key: the country name, the admin area as city, and the first address line as place. The
 * returned list is empty when no address is found or none of the three values is present.
 */
package com.drarevio.mercury.data.location;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.location.Address;
import android.text.TextUtils;

import com.drarevio.mercury.data.api.model.document.photo.tags.Tag;
import com.drarevio.mercury.provider.PhotoPlatformContract;
import com.google.common.collect.Lists;

import java.util.List;

import javax.inject.Inject;

import rx.functions.Func1;

public class GeoTagPreparer implements Func1<DocKeyCoordinates, List<ContentProviderOperation>> {

    private final CachedGeocoder mCachedGeocoder;

    @Inject
    GeoTagPreparer(CachedGeocoder cachedGeocoder) {
        mCachedGeocoder = cachedGeocoder;
    }

    @Override
    public List<ContentProviderOperation> call(DocKeyCoordinates coords) {
        // The capacity matches the three possible tag inserts.
        List<ContentProviderOperation> operations = Lists.newArrayListWithCapacity(3);

        Address address = mCachedGeocoder.getAddress(coords.latitude, coords.longitude);
        if (address != null) {
            String geocountry = address.getCountryName();
            String geocity = address.getAdminArea();
            // getMaxAddressLineIndex is -1 when the address has no lines, so the first line is
            // read only when one exists.
            String geoplace = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;

            // Create the tags from least specific to most specific.
            if (!TextUtils.isEmpty(geocountry)) {
                String id = Tag.createTagId(geocountry, Tag.Category.GEOCOUNTRY);
                ContentValues countryTag = Tag.toContentValues(id, geocountry, Tag.Category.GEOCOUNTRY);
                // Only the first inserted tag allows yielding.
                operations.add(buildTagInsertion(countryTag, coords.docKey, true));
            }
            if (!TextUtils.isEmpty(geocity)) {
                String id = Tag.createTagId(geocity, Tag.Category.GEOCITY);
                ContentValues cityTag = Tag.toContentValues(id, geocity, Tag.Category.GEOCITY);
                // Yield goes to whichever insert comes first. For example, with no country name
                // the list is still empty here, so the city insert gets it.
                operations.add(buildTagInsertion(cityTag, coords.docKey, operations.size() == 0));
            }
            if (!TextUtils.isEmpty(geoplace)) {
                String id = Tag.createTagId(geoplace, Tag.Category.GEOPLACE);
                ContentValues placeTag = Tag.toContentValues(id, geoplace, Tag.Category.GEOPLACE);
                operations.add(buildTagInsertion(placeTag, coords.docKey, operations.size() == 0));
            }
        }

        return operations;
    }

    /**
     * Changes the passed ContentValues by adding the document key under "dockey" before the insert
     * is built.
     */
    ContentProviderOperation buildTagInsertion(ContentValues placeTag, String dockey,
                                               boolean allowYield) {
        placeTag.put("dockey", dockey);
        // withYieldAllowed marks this operation as a point where a batch run through applyBatch
        // may yield its transaction.
        return ContentProviderOperation.newInsert(PhotoPlatformContract.Tags.CONTENT_URI)
                .withValues(placeTag)
                .withYieldAllowed(allowYield)
                .build();
    }
}
