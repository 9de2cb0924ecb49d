/*
 * Resolves coordinates to an Address, first from a set of cached rectangular areas and otherwise
 * through the platform Geocoder. The cache is loaded lazily from a Gson-backed setting on the
 * first lookup. It grows by one GeoGroup for each accepted Geocoder result, and the whole set is
 * written back after each addition. Lookups are synchronized, so two callers never read or change
 * the set at once.
 */
package com.drarevio.mercury.data.location;

import android.location.Address;
import android.location.Geocoder;

import com.drarevio.mercury.data.CachedGeoGroup;
import com.drarevio.mercury.data.prefs.GsonLocalSetting;
import com.drarevio.mercury.util.Locations;
import com.google.common.collect.Sets;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class CachedGeocoder {
    private final Geocoder mGeocoder;

    // Gson stored cache, updated incrementally as cache is updated
    private final GsonLocalSetting mCacheGroupGson;
    /**
     * Null until ensureCacheSet runs; after that it is never null, though it may be empty.
     */
    Set<GeoGroup> mCacheGeoGroups;

    @Inject
    CachedGeocoder(Geocoder geocoder, @CachedGeoGroup GsonLocalSetting cacheGroupGson) {
        mGeocoder = geocoder;
        mCacheGroupGson = cacheGroupGson;
    }

    public synchronized Address getAddress(double latitude, double longitude) {
        if (Locations.isInvalidLocation(latitude, longitude)) {
            Timber.d("Invalid location, lat=%f, long=%f", latitude, longitude);
            return null;
        }

        ensureCacheSet();

        GeoGroup addressGroup = null;
        // 1. try in cache
        for (GeoGroup geoGroup : mCacheGeoGroups) {
            if (geoGroup.isInGroupArea(latitude, longitude)) {
                Timber.d("[HIT] geo cache, (lat=%f, long=%f), input=(%f, %f)",
                        geoGroup.latitude, geoGroup.longitude, latitude, longitude);

                addressGroup = geoGroup;
                break;
            }
        }
        if (addressGroup != null) {
            return addressGroup.getAddress();
        }
        Timber.d("[MISS] geo cache, input=(%f, %f)", latitude, longitude);

        // 2. Lookup through the Geocoder
        if (!isGeocoderPresent()) {
            Timber.d("Geocoder unavailable");
            return null;
        }
        try {
            // Asks for at most one result; I/O and other exceptions are logged and swallowed, and
            // the method then returns null.
            List<Address> addresses = mGeocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                addressGroup = GeoGroup.createGroup(latitude, longitude, addresses.get(0));
                // A group that fails the validity check is still returned to this caller, but it
                // is neither cached nor persisted.
                if (!addressGroup.isInvalid()) {
                    mCacheGeoGroups.add(addressGroup);
                    // Persist cache
                    mCacheGroupGson.setGsonString(mCacheGeoGroups);
                }
            }
        } catch (IOException e) {
            Timber.w(e, "GeoCoder decode failed");
        } catch (Exception e) {
            Timber.w(e, "Unhandled exception");
        }

        return addressGroup == null ? null : addressGroup.getAddress();
    }

    /**
     * Any exception from the platform check is treated as having no Geocoder.
     */
    boolean isGeocoderPresent() {
        try {
            return Geocoder.isPresent();
        } catch (Exception e) {
            /* silently ignore */
        }
        return false;
    }

    void ensureCacheSet() {
        // Initialize cache
        if (mCacheGeoGroups == null) {
            // A stored value that is missing or deserializes to null falls through to an empty
            // set, so the lookup loop never iterates a null cache.
            if (mCacheGroupGson.isSet()) {
                GeoGroup[] groups = mCacheGroupGson.get(GeoGroup[].class);
                if (groups != null) {
                    mCacheGeoGroups = Sets.newHashSet(groups);
                }
            }
            if (mCacheGeoGroups == null) {
                mCacheGeoGroups = Sets.newHashSet();
            }
        }
    }
}
