/*
 * Turns Retrofit failures into ApiError exceptions that carry an ApiResponse, and posts a
 * SessionTokenExpiredEvent on the EventBus whenever the response code is 419.
 */
package com.drarevio.mercury.data.api;

import com.drarevio.mercury.data.api.model.ApiResponse;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.RetrofitUtils;
import retrofit.client.Response;

@Singleton
public class ApiErrors implements ErrorHandler {
    public static class SessionTokenExpiredEvent {
        public final boolean expired;

        public SessionTokenExpiredEvent(boolean expired) {
            this.expired = expired;
        }
    }

    private EventBus mBus;

    @Inject
    public ApiErrors(EventBus bus) {
        mBus = bus;
    }

    @Override
    public Throwable handleError(RetrofitError e) {
        Throwable result = e;
        ApiResponse response = null;
        try {
            // A body that does not parse as an ApiResponse, or a null result that fails at
            // response.code, throws here and sends control to the raw-response fallback.
            response = (ApiResponse) e.getBodyAs(ApiResponse.class);
            if (response.code == 419) {
                mBus.post(new SessionTokenExpiredEvent(true));
            }
            result = new ApiError(response, e);

        } catch (Exception exception) {
            // Fall back to the raw HTTP response.
            try {
                // For a failure with no HTTP response, getResponse gives null and the dereference
                // throws, so handleError returns the original RetrofitError unchanged.
                Response retrofitResponse = e.getResponse();
                response = new ApiResponse(retrofitResponse.getStatus(),
                        RetrofitUtils.getBodyString(retrofitResponse));
                if (response.code == 419) {
                    mBus.post(new SessionTokenExpiredEvent(true));
                }
                result = new ApiError(response, e);
            } catch (Exception serverFailException) {
                // Keep the original error.
            }
        }

        return result;
    }
}
