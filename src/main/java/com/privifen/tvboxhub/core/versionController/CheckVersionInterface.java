/*
 * Retrofit GET to /check_version that sends app, device and current version id as query
 * parameters; the reply body maps to HubVersionResponse.
 */
package com.privifen.tvboxhub.core.versionController;

import com.privifen.tvboxhub.core.versionController.dto.HubVersionResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CheckVersionInterface {
    @GET("/check_version")
    Call<HubVersionResponse> checkVersion(@Query("app") String app, @Query("device") String device,
                                          @Query("current_version_id") int appVersionId);

}
