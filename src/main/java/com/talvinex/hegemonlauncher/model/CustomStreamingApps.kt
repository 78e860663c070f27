/*
 * Holds a fixed catalog of streaming apps, each a CustomStreamingApp with an id, display name,
 * logo resource, package name and alwaysShow flag, and answers two questions about it. findById
 * does a linear lookup by id. getAvailableProviders walks the whole catalog and keeps only the
 * Internal entry and the five external launcher entries whose isInstalled and hasRequiredId checks
 * both pass for the given context and ExternalIds. It then converts those entries to WatchProvider
 * objects in catalog order. Every step writes a debug line through AppLogger under one tag.
 */
package com.talvinex.hegemonlauncher.model

import android.content.Context

import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.util.AppLogger

object CustomStreamingApps {

    private const val TAG = "CustomStreamingApps"

    /**
     * Launcher entries use ids from 10000 upward, apart from the smaller ids of the service
     * entries below. Every id in apps is distinct, so findById never has two candidates.
     */
    const val INTERNAL_PLAYER_ID = 10000
    const val KODI_ID = 10001
    const val STREMIO_ID = 10002
    const val SYNCLER_ID = 10003
    const val NUVIO_ID = 10004
    const val ARVIO_ID = 10005

    const val NETFLIX_ID = 8
    const val DISNEY_PLUS_ID = 337
    const val PRIME_VIDEO_ID = 9
    const val HBO_MAX_ID = 384
    const val APPLE_TV_ID = 350
    const val MAX_ID = 1899
    const val SKYSHOWTIME_ID = 1853
    const val PARAMOUNT_PLUS_ID = 531
    const val PEACOCK_ID = 387
    const val HULU_ID = 15
    const val CRUNCHYROLL_ID = 283
    const val PLEX_ID = 538

    /**
     * Contains the Internal entry and the external launchers except KODI_ID. This file does not
     * read it, and the filter in getAvailableProviders uses its own list, which does include Kodi.
     */
    val settingsVisibleIds = setOf(INTERNAL_PLAYER_ID, STREMIO_ID, SYNCLER_ID, NUVIO_ID, ARVIO_ID)

    /**
     * The order here is the order of getAvailableProviders output. Only the Stremio entry carries
     * deepLinkTemplates, with brace placeholders such as {imdb_id} and {season_number}. The HBO
     * Max and Max entries share the same package name and logo but keep separate ids.
     */
    val apps = listOf(
        CustomStreamingApp(
            id = INTERNAL_PLAYER_ID, name = "Internal",
            logoRes = R.drawable.ic_play_arrow_24, packageName = "internal", alwaysShow = true
        ),
        CustomStreamingApp(
            id = KODI_ID, name = "Kodi", logoRes = R.drawable.logo_kodi,
            packageName = "org.xbmc.kodi", alwaysShow = true
        ),
        CustomStreamingApp(
            id = STREMIO_ID, name = "Stremio", logoRes = R.drawable.logo_stremio,
            packageName = "com.stremio.one",
            deepLinkTemplates = mapOf(
                "imdb" to "stremio:///detail/{content_type}/{imdb_id}/{imdb_id}",
                "episode" to "stremio:///detail/series/{imdb_id}/{imdb_id}:{season_number}:{episode_number}"
            ),
            alwaysShow = true
        ),
        CustomStreamingApp(
            id = SYNCLER_ID, name = "Syncler", logoRes = R.drawable.logo_syncler,
            packageName = "com.syncler", alwaysShow = true
        ),
        CustomStreamingApp(
            id = NUVIO_ID, name = "Nuvio",
            logoRes = R.drawable.logo_nuvio, packageName = "com.nuvio.tv", alwaysShow = true
        ),
        CustomStreamingApp(
            id = ARVIO_ID, name = "Arvio", logoRes = R.drawable.logo_arvio,
            packageName = "com.arvio.tv", alwaysShow = true
        ),
        CustomStreamingApp(
            id = NETFLIX_ID, name = "Netflix", logoRes = R.drawable.logo_netflix,
            packageName = "com.netflix.ninja", alwaysShow = false
        ),
        CustomStreamingApp(
            id = DISNEY_PLUS_ID, name = "Disney+", logoRes = R.drawable.logo_disney,
            packageName = "com.disney.disneyplus", alwaysShow = false
        ),
        CustomStreamingApp(
            id = PRIME_VIDEO_ID,
            name = "Prime Video",
            logoRes = R.drawable.logo_prime,
            packageName = "com.amazon.amazonvideo.livingroom", alwaysShow = false
        ),
        CustomStreamingApp(
            id = HBO_MAX_ID, name = "HBO Max", logoRes = R.drawable.logo_hbo,
            packageName = "com.wbd.stream", alwaysShow = false
        ),
        CustomStreamingApp(
            id = APPLE_TV_ID, name = "Apple TV", logoRes = R.drawable.logo_apple,
            packageName = "com.apple.atve.androidtv.appletv", alwaysShow = false
        ),
        CustomStreamingApp(
            id = MAX_ID, name = "Max", logoRes = R.drawable.logo_hbo,
            packageName = "com.wbd.stream", alwaysShow = false
        ),
        CustomStreamingApp(
            id = SKYSHOWTIME_ID, name = "SkyShowtime", logoRes = R.drawable.logo_skyshowtime,
            packageName = "com.skyshowtime", alwaysShow = false
        ),
        CustomStreamingApp(
            id = PARAMOUNT_PLUS_ID, name = "Paramount+", logoRes = R.drawable.logo_paramount,
            packageName = "com.cbs.ott", alwaysShow = false
        ),
        CustomStreamingApp(
            id = PEACOCK_ID, name = "Peacock",
            logoRes = R.drawable.logo_peacock, packageName = "com.peacocktv.peacockandroid", alwaysShow = false
        ),
        CustomStreamingApp(
            id = HULU_ID, name = "Hulu", logoRes = R.drawable.logo_hulu,
            packageName = "com.hulu.livingroomplus", alwaysShow = false
        ),
        CustomStreamingApp(
            id = CRUNCHYROLL_ID,
            name = "Crunchyroll",
            logoRes = R.drawable.logo_crunchyroll,
            packageName = "com.crunchyroll.crunchyroid", alwaysShow = false
        ),
        CustomStreamingApp(
            id = PLEX_ID, name = "Plex", logoRes = R.drawable.logo_plex,
            packageName = "com.plexapp.android", alwaysShow = false
        )
    )

    /**
     * Returns the first entry with a matching id, or null when none matches; for example
     * findById(42) gives null and logs NOT FOUND. The also block only logs and passes the result
     * through unchanged.
     */
    fun findById(id: Int): CustomStreamingApp? = apps.find { it.id == id }.also {
        AppLogger.d(TAG) { "findById($id): ${it?.name ?: "NOT FOUND"}" }
    }

    fun getAvailableProviders(context: Context, externalIds: ExternalIds): List<WatchProvider> {
        AppLogger.d(TAG) { "getAvailableProviders: externalIds=$externalIds, checking ${apps.size} apps" }

        val filtered = apps.filter { app ->
            when {
                // The Internal entry gets the same installed-and-has-id test as the launchers, in
                // its own branch.
                app.id == INTERNAL_PLAYER_ID -> {
                    val installed = app.isInstalled(context)
                    val hasId = app.hasRequiredId(externalIds)
                    AppLogger.d(TAG) { "  filter ${app.name}(${app.id}): installed=$installed, hasRequiredId=$hasId → ${installed && hasId}" }
                    installed && hasId
                }
                app.id in listOf(KODI_ID, STREMIO_ID, SYNCLER_ID,
                                 NUVIO_ID, ARVIO_ID) -> {
                    val installed = app.isInstalled(context)
                    val hasId = app.hasRequiredId(externalIds)
                    AppLogger.d(TAG) { "  filter ${app.name}(${app.id}): installed=$installed, hasRequiredId=$hasId → ${installed && hasId}" }
                    installed && hasId
                }
                else -> {
                    // Service entries such as Netflix (id 8) are always dropped here, whether
                    // installed or not, so only the six launcher-style entries can ever be
                    // returned.
                    AppLogger.d(TAG) { "  filter ${app.name}(${app.id}): excluded (not a launcher)" }
                    false
                }
            }
        }

        AppLogger.d(TAG) { "Filtered to ${filtered.size} providers: ${filtered.map { it.name }}" }
        // map keeps the filter order, so if Stremio and Kodi both pass, the result is Kodi then
        // Stremio, following their places in apps.
        val result = filtered.map { it.toWatchProvider(context) }
        AppLogger.d(TAG) { "Returning ${result.size} WatchProvider objects: ${result.map { it.providerName }}" }
        return result
    }
}
