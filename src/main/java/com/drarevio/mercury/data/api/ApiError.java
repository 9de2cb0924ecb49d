/*
 * Unchecked exception whose message is the response's error text and whose cause is the original
 * failure; it keeps the whole ApiResponse for callers.
 */
package com.drarevio.mercury.data.api;

import com.drarevio.mercury.data.api.model.ApiResponse;

public class ApiError extends RuntimeException {
    private static final long serialVersionUID = 5347151996235807702L;

    private final ApiResponse mApiResponse;

    public ApiError(ApiResponse apiResponse, Throwable throwable) {
        super(apiResponse.error, throwable);
        mApiResponse = apiResponse;
    }

    public ApiResponse getApiResponse() {
        return mApiResponse;
    }
}
