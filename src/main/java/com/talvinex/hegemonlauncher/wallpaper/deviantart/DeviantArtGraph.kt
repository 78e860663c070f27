package com.talvinex.hegemonlauncher.wallpaper.deviantart

import android.content.Context
import com.talvinex.hegemonlauncher.service.HttpClientProvider
import java.io.File

/** Holds the shared [DeviantArtApi] and builds the DeviantArt stores and sync. */
object DeviantArtGraph {
    private const val CLIENT_ID = "YOUR_DEVIANTART_CLIENT_ID"
    private const val CLIENT_SECRET = "YOUR_DEVIANTART_CLIENT_SECRET"

    val api: DeviantArtApi by lazy { DeviantArtApi(HttpClientProvider.client, CLIENT_ID, CLIENT_SECRET) }

    fun isConfigured(): Boolean = api.hasCredentials()

    fun createWallpaperStore(context: Context): DeviantArtWallpaperStore =
        DeviantArtWallpaperStore(File(context.applicationContext.filesDir, "da_wallpapers"))

    fun createLiveStore(context: Context): DeviantArtLiveStore =
        DeviantArtLiveStore(File(File(context.applicationContext.filesDir, "da_wallpapers"), "live"))

    fun createWallpaperSync(context: Context): DeviantArtWallpaperSync =
        DeviantArtWallpaperSync(api, createWallpaperStore(context), HttpClientProvider.client)

    fun provideWallpaperSync(context: Context): DeviantArtWallpaperSync = createWallpaperSync(context)

    /** One page of static wallpapers of [category] (a tag) from [offset]; empty on failure. */
    suspend fun wallpapers(context: Context, category: String, offset: Int): List<DaWallpaper> =
        api.browseTag(category, offset, 24)?.items.orEmpty()

    /** One page of live wallpapers of [category] from [offset]; empty on failure. */
    suspend fun liveWallpapers(context: Context, category: String, offset: Int): List<DaLive> =
        api.browseTag(category, offset, 50)?.live.orEmpty()
}
