package com.talvinex.hegemonlauncher.wallpaper.pixabay

import android.content.Context
import com.talvinex.hegemonlauncher.service.HttpClientProvider
import com.talvinex.hegemonlauncher.wallpaper.LiveVideoLimits
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DaLive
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

    /**
     * Minimum clip heights to browse, best first: the tiers this screen can play (see
     * [LiveVideoLimits.maxHeight]), down to [PixabayApi.MIN_HEIGHT].
     */
    val tiers: List<Int> by lazy {
        listOf(2160, 1440, PixabayApi.MIN_HEIGHT).filter { it <= LiveVideoLimits.maxHeight() }
            .ifEmpty { listOf(PixabayApi.MIN_HEIGHT) }
    }

    /** The Pixabay key the requests carry; the built-in placeholder counts as none. */
    val API_KEY: String
        get() = PixabayApi.key.takeUnless { it.startsWith("YOUR_") }.orEmpty()

    fun isConfigured(): Boolean = API_KEY.isNotBlank()

    /** Page [page] (1-based) of live clips: one page of each category in turn, at the top tier. */
    suspend fun liveWallpapers(context: Context, page: Int): List<DaLive> {
        val category = categories[(page - 1).mod(categories.size)]
        val categoryPage = (page - 1) / categories.size + 1
        return getApi(context).videos(category, categoryPage, tiers.first(), PixabayApi.PER_PAGE)?.clips.orEmpty()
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
