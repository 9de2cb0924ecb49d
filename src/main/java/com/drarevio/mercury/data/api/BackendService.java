/*
 * Retrofit interface for the backend calls; each method returns an Observable of the decoded
 * response, with the annotated argument serialized as the request body.
 */
package com.drarevio.mercury.data.api;

import com.drarevio.mercury.data.api.model.crawl.CrawlerData;
import com.drarevio.mercury.data.api.model.user.LinkData;
import com.drarevio.mercury.data.api.model.user.User;
import com.drarevio.mercury.data.model.access.DeviceAccessData;
import com.drarevio.mercury.data.model.access.Sources;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Query;

import rx.Observable;

public interface BackendService {
    @PUT("/resource/link")
    Observable<User> linkUser(@Body LinkData linkData);
    
    /**
     * The mode goes in the query string, so mode 5 sends POST /resource/crawl?mode=5 with the list
     * as the body.
     */
    @POST("/resource/crawl")
    Observable<String> crawl(@Body List<CrawlerData> crawlerDatas, @Query("mode") int mode);

    @POST("/access/sources")
    Observable<Sources> requestAvailableSources(@Body DeviceAccessData deviceAccessData);

    @POST("/resource/deactivate")
    Observable<String> purgeData(@Body CrawlerData crawlerData);
}
