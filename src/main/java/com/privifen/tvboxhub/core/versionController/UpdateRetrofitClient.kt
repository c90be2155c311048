/*
 * Builds, on first use, the Retrofit client for the version server: OkHttp logs each exchange and
 * Gson converts the JSON replies. apiInterface builds from the lazy builder, so both are created
 * once, when the interface is first used.
 */
package com.privifen.tvboxhub.core.versionController

import com.privifen.tvboxhub.core.SmartHomeConstant
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object UpdateRetrofitClient {

    val retrofitClient: Retrofit.Builder by lazy {
        // BODY level logs headers and full bodies of every request and response.
        val level: HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.BODY
        val logging = HttpLoggingInterceptor()
        logging.level = level
        val okHttpClient = OkHttpClient.Builder()
        okHttpClient.addInterceptor(logging)
        Retrofit.Builder()
            .baseUrl(SmartHomeConstant.VERSION_API_SERVER_ADDRESS)
            .client(okHttpClient.build())
            .addConverterFactory(GsonConverterFactory.create())
    }

    val apiInterface: CheckVersionInterface by lazy {
        retrofitClient
            .build()
            .create(CheckVersionInterface::class.java)
    }

}
