/*
 * Fetches streaming options for a title from the WatchHub service. It uses one shared Retrofit
 * client with request logging and 30-second connect, read and write timeouts, created once when
 * the object is first accessed. getStreamingOptions runs the call on the IO dispatcher and returns
 * an empty list when the call throws or the response has no streams.
 */
package com.talvinex.hegemonlauncher.service

import com.talvinex.hegemonlauncher.api.WatchHubApi
import com.talvinex.hegemonlauncher.model.streaming.WatchHubStream
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLoggerHttp

import retrofit2.converter.gson.GsonConverterFactory

import okhttp3.OkHttpClient

import retrofit2.Retrofit

import kotlinx.coroutines.withContext

import java.util.concurrent.TimeUnit

object WatchHubService {
    private const val BASE_URL = "https://watchhub.strem.io/"

    private val loggingInterceptor = AppLoggerHttp.createInterceptor()

    private val okHttpClient = OkHttpClient.Builder()
        .addInterceptor(loggingInterceptor)
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    private val retrofit = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    val api: WatchHubApi = retrofit.create(WatchHubApi::class.java)

    suspend fun getStreamingOptions(imdbId: String, isMovie: Boolean): List<WatchHubStream> {
        return withContext(AppDispatchers.IO) {
            try {
                // Movies use the movie type, and everything else uses series.
                val type = if (isMovie) "movie" else "series"
                val response = api.getStream(type, imdbId)
                // A missing streams field gives an empty list, so an empty result does not
                // distinguish a failed call from a title with no streams.
                response.streams ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
        }
    }
}
