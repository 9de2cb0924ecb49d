/*
 * Carries an HTTP response code in an exception Picasso's downloader can throw, and keeps its own
 * copy for getResponseCode.
 */
package com.drarevio.mercury.data;

import com.squareup.picasso.Downloader;

public class OpenResponseException extends Downloader.ResponseException {
    private final int mResponseCode;

    public OpenResponseException(int responseCode, String message) {
        super(message, 0, responseCode);
        mResponseCode = responseCode;
    }

    public int getResponseCode() {
        return mResponseCode;
    }
}
