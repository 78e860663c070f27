package com.talvinex.hegemonlauncher.service.wetrakrservice

import android.os.Build

import com.talvinex.hegemonlauncher.service.HttpClientProvider

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Every member is lazy, so each client and API is built once, on first use.
 */
internal object WeTrakrClientFactory {
    /** Shared client with the WeTrakr interceptor and the token authenticator. */
    val baseClient: OkHttpClient by lazy {
        // newBuilder keeps the shared client's connection pool and dispatcher.
        HttpClientProvider.client.newBuilder()
            .addInterceptor(WeTrakrHttpInterceptor(0))
            .authenticator(WeTrakrAuthenticator())
            .build()
    }

    /** Shared client with an event listener, a 30 second call timeout and the WeTrakr interceptor. */
    val authClient: OkHttpClient by lazy {
        // There is no authenticator here, so a 401 goes back to the caller and is not retried.
        HttpClientProvider.client.newBuilder()
            .eventListenerFactory { okhttp3.EventListener.NONE }
            .callTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(WeTrakrHttpInterceptor(1))
            .build()
    }

    /** User agent limited to printable ASCII so it is a valid header value. */
    val userAgent: String by lazy {
        "HegemonLauncher/1.11.13 (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"
            .filter { it >= ' ' && it < '\u007f' }
    }

    /**
     * Calls through this API time out after 30 seconds and are never re-authenticated.
     */
    val api: WeTrakrApi by lazy {
        Retrofit.Builder()
            .baseUrl(WeTrakrApi.BASE_URL)
            .client(authClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(WeTrakrApi::class.java)
    }

    /**
     * Calls through this API get the token authenticator's handling of 401 responses.
     */
    val baseApi: WeTrakrApi by lazy {
        Retrofit.Builder()
            .baseUrl(WeTrakrApi.BASE_URL)
            .client(baseClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(WeTrakrApi::class.java)
    }
}
