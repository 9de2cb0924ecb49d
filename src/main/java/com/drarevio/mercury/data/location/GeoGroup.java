/*
 * Holds one cached geocoding result: the coordinates it was looked up for, the address returned,
 * and a rectangle around those coordinates that CachedGeocoder treats as answered by the same
 * address. createGroup derives the rectangle, isInvalid screens entries before they are cached,
 * and isInGroupArea tests later lookups against the rectangle. The fields are written and restored
 * by the Gson-backed cache in CachedGeocoder.
 */
package com.drarevio.mercury.data.location;

import android.location.Address;

import hugo.weaving.DebugLog;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class GeoGroup {
    public double latitude;
    public double longitude;
    public double latitudeRange;
    public double longitudeRange;
    public GeoAddress geoAddress;
    public GeoRect rectArea;

    public GeoGroup(double latitude, double longitude, double latitudeRange, double longitudeRange,
            GeoAddress geoAddress, GeoRect rectArea) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.latitudeRange = latitudeRange;
        this.longitudeRange = longitudeRange;
        this.geoAddress = geoAddress;
        this.rectArea = rectArea;
    }

    @DebugLog
    public static GeoGroup createGroup(double lat, double lng, Address address) {
        // Half-height of the rectangle in degrees of latitude; the longitude half-width is derived
        // from it, so the box gets wider in degrees the farther it is from the equator.
        double latRange = 0.006000000052154064;
        double lngRange = getLongitudeDegreeByLatitude(lat, latRange);
        // The box is centered on the lookup point. For lat 60 the cosine is 0.5, so lngRange ≈
        // 0.012, and the box spans about 59.994 to 60.006 in latitude and lng-0.012 to lng+0.012
        // in longitude.
        GeoRect rectArea = new GeoRect(lat - latRange, lng - lngRange, 2 * latRange, 2 * lngRange);
        return new GeoGroup(lat, lng, latRange, lngRange, new GeoAddress(address), rectArea);
    }

    public boolean isInvalid() {
        // (0, 0) is rejected along with out-of-range coordinates and non-positive ranges. The
        // ranges createGroup computes for ordinary latitudes are positive, so there the check
        // turns on the coordinates.
        return ((latitude == 0 && longitude == 0) || Math.abs(latitude) > 90 || Math.abs(longitude) > 180
                || latitudeRange <= 0 || longitudeRange <= 0);
    }

    public Address getAddress() {
        return geoAddress == null ? null : geoAddress.address;
    }

    public boolean isInGroupArea(double lat, double lng) {
        return rectArea.isInside(lat, lng);
    }

    private static double getLongitudeDegreeByLatitude(double latitude, double meterCount) {
        // latitude from -90 to +90
        if (Math.abs(latitude) >= 90) {
            return 1e-6;
        }
        // Dividing by the cosine widens the span in degrees as meridians converge. Cosine is even,
        // so a southern latitude gets the same width as the matching northern one.
        return meterCount / Math.cos(Math.toRadians(latitude));
    }

    private static class GeoRect implements Serializable {
        private static final long serialVersionUID = 3065721001198697271L;
        private double baseLatitude;
        private double baseLongitude;
        private double rangeLatitudeDegree;
        private double rangeLongitudeDegree;

        public GeoRect(double baseLatitude, double baseLongitude, double rangeLatitudeDegree,
                double rangeLongitudeDegree) {
            this.baseLatitude = baseLatitude;
            this.baseLongitude = baseLongitude;
            this.rangeLatitudeDegree = rangeLatitudeDegree;
            this.rangeLongitudeDegree = rangeLongitudeDegree;
        }

        /**
         * Inclusive on all four edges, so a point exactly on the border counts as inside.
         */
        public boolean isInside(double latitude, double longitude) {
            return latitude >= baseLatitude && latitude <= (baseLatitude + rangeLatitudeDegree)
                    && longitude >= baseLongitude && longitude <= (baseLongitude
                    + rangeLongitudeDegree);
        }

        /**
         * Writes the four doubles in declaration order, and readObject must read them back in that
         * same order.
         */
        private void writeObject(ObjectOutputStream out) throws IOException {
            out.writeDouble(baseLatitude);
            out.writeDouble(baseLongitude);
            out.writeDouble(rangeLatitudeDegree);
            out.writeDouble(rangeLongitudeDegree);
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            baseLatitude = in.readDouble();
            baseLongitude = in.readDouble();
            rangeLatitudeDegree = in.readDouble();
            rangeLongitudeDegree = in.readDouble();
        }
    }
}
