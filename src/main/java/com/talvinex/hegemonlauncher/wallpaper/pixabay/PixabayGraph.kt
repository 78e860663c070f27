package com.talvinex.hegemonlauncher.wallpaper.pixabay

import android.content.Context
import com.talvinex.hegemonlauncher.service.HttpClientProvider
import java.io.File

/**
 * Holds the shared, lazily created [PixabayApi] together with the fixed
 * Pixabay categories the queries are drawn from.
 */
object PixabayGraph {

    /**
     * Volatile plus the second check inside synchronized ensures a single instance per process.
     */
    @Volatile
    private var api: PixabayApi? = null

    fun getApi(context: Context): PixabayApi =
        api ?: synchronized(this) { api ?: newApi(context).also { api = it } }

    /**
     * Fixed Pixabay categories used for queries instead of arbitrary user
     * search terms.
     */
    val categories: List<String> = listOf(
        "backgrounds", "nature",
        "places", "travel", "science", "buildings", "animals"
    )

    val tiers: List<String> by lazy {
        categories.toList()
    }

    /**
     * The application context's cache directory is used, so the caller's context is not retained.
     */
    private fun newApi(context: Context): PixabayApi =
        PixabayApi(
            HttpClientProvider.client,
            File(context.applicationContext.cacheDir, "pixabay_api")
        )
}
