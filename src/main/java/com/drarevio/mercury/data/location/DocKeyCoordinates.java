/*
 * Value that pairs a document key with the latitude and longitude that GeoTagPreparer geocodes
 * into tags for that document.
 */
package com.drarevio.mercury.data.location;

public class DocKeyCoordinates {
    final String docKey;
    final double latitude;
    final double longitude;

    public DocKeyCoordinates(String docKey, double latitude, double longitude) {
        this.docKey = docKey;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
