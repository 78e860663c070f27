/*
 * Wires together the screensaver image pipeline: one lazily built HTTP client, the on-disk image
 * cache and a fully assembled syncer. The client is built once, on first use, and then shared by
 * every image source, the downloader and callers of httpClient, so every request it sends carries
 * the same User-Agent. Each createSyncer call builds a new syncer with its own sources,
 * Room-backed index, cache folder, downloader and resizer around that one client.
 */
package com.talvinex.hegemonlauncher.screensaver.job

import android.content.Context
import com.talvinex.hegemonlauncher.screensaver.source.ClevelandSource
import com.talvinex.hegemonlauncher.screensaver.source.CommonsSource
import com.talvinex.hegemonlauncher.screensaver.source.ImageSource
import com.talvinex.hegemonlauncher.screensaver.source.MetSource
import com.talvinex.hegemonlauncher.screensaver.source.NasaSource
import com.talvinex.hegemonlauncher.screensaver.source.ScreensaverTheme
import com.talvinex.hegemonlauncher.screensaver.source.TmdbPicksSource
import com.talvinex.hegemonlauncher.screensaver.store.ImageFiles
import com.talvinex.hegemonlauncher.screensaver.store.RoomImageIndex
import com.talvinex.hegemonlauncher.screensaver.store.ScreensaverDatabase
import com.talvinex.hegemonlauncher.util.SecureStorage
import java.io.File
import com.talvinex.hegemonlauncher.service.HttpClientProvider
import okhttp3.OkHttpClient

/** Composition root for the screensaver image pipeline. */
object ScreensaverGraph {

    /**
     * Inserted into the User-Agent header below, so changing it changes the header on every
     * screensaver request.
     */
    private const val USER_AGENT_CONTACT =
        "https://play.google.com/store/apps/details?id=com.example.screensaver"

    /**
     * newBuilder keeps the shared connection pool, and header() replaces any User-Agent a request
     * already set.
     */
    private val client: OkHttpClient by lazy {
        // Shared pool, plus a User-Agent with contact info as Wikimedia's API policy asks.
        HttpClientProvider.client.newBuilder()
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("User-Agent", "HegemonLauncher ($USER_AGENT_CONTACT)").build())
            }
            .build()
    }

    fun httpClient(): OkHttpClient = client

    /**
     * The folder is resolved from the application context, so any Context passed in gives the same
     * path.
     */
    fun imageFiles(context: Context): ImageFiles =
        ImageFiles(File(context.applicationContext.cacheDir, "screensaver"))

    fun createSyncer(context: Context): ScreensaverSyncer {
        // The apiKey lambda captures this application context, not the caller's, and reads the key
        // from SecureStorage each time it is invoked.
        val appContext = context.applicationContext
        // Every source reads through the same OkHttp client.
        val sources = listOf<ImageSource>(
            CommonsSource(client),
            MetSource(client),
            ClevelandSource(client),
            NasaSource(client),
            TmdbPicksSource(
                client,
                apiKey = { SecureStorage(appContext).getToken("omdb", "api_key") },
            ),
        )
        val dao = ScreensaverDatabase.getDatabase(appContext).imageDao()
        // Only ART, SPACE and APP get a target override here; other themes get no entry.
        return ScreensaverSyncer(
            sources = sources,
            index = RoomImageIndex(dao),
            files = imageFiles(appContext),
            downloader = OkHttpImageDownloader(client),
            resizer = BitmapImageResizer(),
            targetOverrides = mapOf(
                ScreensaverTheme.ART to 30,
                ScreensaverTheme.SPACE to 30,
                ScreensaverTheme.APP to 30,
            ),
        )
    }
}
