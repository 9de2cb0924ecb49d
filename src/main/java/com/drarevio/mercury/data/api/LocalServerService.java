package com.drarevio.mercury.data.api;

import com.drarevio.mercury.data.api.model.document.DocDifference;
import com.drarevio.mercury.data.api.model.document.photo.PartialPhotoDocument;
import com.drarevio.mercury.data.api.model.document.photo.PhotoDocumentResponse;
import com.drarevio.mercury.data.api.model.notification.NotificationDeviceId;
import com.drarevio.mercury.data.api.model.user.AuthData;
import com.drarevio.mercury.data.api.model.user.LinkData;
import com.drarevio.mercury.data.api.model.user.User;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Query;

import rx.Observable;

/**
 * Retrofit interface of the local server, reached over the unix domain socket that ApiModule's
 * local client connects to. Each request is sent when the returned Observable is subscribed.
 * Calls that return a String answer "ok" on success. Calls without a body are GETs, as OkHttp
 * refuses a POST without one. User calls that POST or PUT carry "user" in their path, so
 * HttpInterceptor keeps the session token the server returns with them.
 */
public interface LocalServerService {
    /** Answers "ok" once the server accepts requests. */
    @GET("/health")
    Observable<String> health();

    /** Asks the server to exit after answering. */
    @GET("/quitquitquit")
    Observable<String> quitquitquit();

    /** Forgets the session, the user and every document the server holds. */
    @GET("/reset")
    Observable<String> reset();

    /** Signs in with the given accounts; the first one is the primary account. */
    @POST("/user/login")
    Observable<User> loginUser(@Query("network_operator") String networkOperator,
            @Body List<AuthData> authData);

    @GET("/user")
    Observable<User> getUser();

    @PUT("/user/link")
    Observable<User> linkUser(@Body LinkData linkData);

    @POST("/user/unlink")
    Observable<User> unlinkUser(@Body LinkData linkData);

    @PUT("/user/notification")
    Observable<String> setNotification(@Body NotificationDeviceId notificationDeviceId);

    /**
     * Keys of the documents whose version lies in (since, to]; a to of 0 means up to the latest
     * version. A non-empty cursor asks for the page after it; "pending" means not ready yet.
     */
    @GET("/photos/versions")
    Observable<DocDifference> syncNewPhotoDocuments(@Query("since") int since,
            @Query("to") int to, @Query("cursor") String cursor, @Query("limit") int limit);

    @POST("/photos/batchget")
    Observable<List<PhotoDocumentResponse>> batchGetPhotoDocuments(@Body List<String> docKeys);

    /** Pulls the documents of the linked accounts; answers when the pull ends. */
    @GET("/photos/pull")
    Observable<String> pullPhotoDocuments();

    /** Stops a running pull. */
    @GET("/photos/pullback")
    Observable<String> pullBackPhotoDocuments();

    /** Pushes the local document changes to the backend. */
    @GET("/photos/syncup")
    Observable<String> syncUpPhotoDocuments();

    @PATCH("/photos")
    Observable<String> updatePartialPhotoDocuments(
            @Body List<PartialPhotoDocument> partialPhotoDocuments);
}
