/*
 * Retrofit GET to a caller-supplied URL, returning the unparsed response body.
 */
package com.privifen.tvboxhub.core.remote;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface GetFileInterface {
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);
}
