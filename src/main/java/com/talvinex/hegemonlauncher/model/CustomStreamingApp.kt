/*
 * Turns one configured external player or streaming app into an Android Intent that hands a title
 * off to that app. hasRequiredId is checked first by createPlayIntent, which then branches on the
 * numeric id. Most ids build their own deep link, intent URI or set of extras. Some branches do
 * the work themselves and return null: one opens a selection sheet on MainActivity, another posts
 * JSON-RPC in the background and then launches an app. Any other id falls back to a web URL
 * pattern or the package's launch intent. isInstalled and toWatchProvider let the launcher list
 * the app beside ordinary providers, and buildFenlightUrl builds the plugin URL that the 10001
 * branch sends.
 */
package com.talvinex.hegemonlauncher.model

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.kids.KidsAppGate
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import android.content.Context
import android.content.pm.PackageManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Only id decides which handoff createPlayIntent takes. deepLinkTemplates is read only by the
 * 10002 branch, webUrlPattern only by the generic fallback, and requiresAnyExternalId only by
 * hasRequiredId.
 */
data class CustomStreamingApp(
    val id: Int,
    val name: String,
    val logoRes: Int,
    val packageName: String,
    val deepLinkTemplates: Map<String, String> = emptyMap(), // Keys: "imdb", "episode"
    val webUrlPattern: String? = null,
    val requiresAnyExternalId: Boolean = true,
    val alwaysShow: Boolean = false
) {
    /**
     * Declared in the class body rather than the constructor, so TAG is left out of the generated
     * equals, hashCode, toString and copy.
     */
    private val TAG = "CustomStreamingApp"

    /**
     * Returns the same number that toWatchProvider writes as providerId, so matching a provider
     * back to this app compares like with like.
     */
    fun getProviderMatchId(): Int = id

    /**
     * The checks run in a fixed order: null ids fail, then id 10001 accepts any of three ids, then
     * a non-strict app accepts anything, and otherwise IMDB or TMDB is needed. For example, ids
     * holding only tvdbId "123" pass for 10001 but fail the strict check. isNullOrEmpty treats ""
     * as missing.
     */
    fun hasRequiredId(externalIds: ExternalIds?): Boolean {
        AppLogger.d(
            TAG,
            "Checking id for $name: id=${externalIds?.toString() ?: "null"}"
        )

        if (externalIds == null) {
            AppLogger.d(TAG, "No id for $name at all")
            return false
        }

        // FenLight (10001): accept any of imdb, tvdb OR tmdb.
        if (id == 10001) {
            val hasId = !externalIds.imdbId.isNullOrEmpty() || !externalIds.tvdbId.isNullOrEmpty() || !externalIds.tmdbId.isNullOrEmpty()
            AppLogger.d(TAG, "FenLight ($name) ID Check: hasId=$hasId")
            return hasId
        }

        // This comes after the null check, so even a non-strict app returns false when externalIds
        // is null.
        if (!requiresAnyExternalId) {
            AppLogger.d(TAG, "Any id is acceptable for $name")
            return true
        }

        // Strict requirement for IMDB or TMDB
        val hasId = !externalIds.imdbId.isNullOrEmpty() || !externalIds.tmdbId.isNullOrEmpty()
        AppLogger.d(TAG, "Strict ID Check for $name: hasId=$hasId")
        return hasId
    }


    /**
     * A null result means either that nothing could be launched or that the request was handled
     * inside the app (ids 10000 and 10001), and callers cannot tell these apart. Any exception
     * thrown while building is logged and also turned into null.
     */
    fun createPlayIntent(
        context: Context,
        externalIds: ExternalIds?,
        isMovie: Boolean,
        tmdbId: String? = null,
        title: String? = null,
        year: String? = null,
        poster: String? = null,
        seasonNumber: Int = -1,
        episodeNumber: Int = -1,
        streamUrl: String? = null, // Direct stream URL if available
        originalStreamUrl: String? = null // Already resolved stream link for series, used by the internal player
    ): android.content.Intent? {
        // A non-null streamUrl skips the id check entirely, so the URL-driven branches (337, 384,
        // 8, 9, 10003, 10005) can run with no external ids at all.
        if (!hasRequiredId(externalIds) && streamUrl == null) {
            return null
        }

        try {
            // Used only where a template has a {content_type} placeholder, in the 10002 branch and
            // the generic web pattern.
            val effectiveContentType = if (isMovie) "movie" else "series"

            if (id == 10000) {
                AppLogger.d(TAG, "NuvioPlayer triggered for $name")

                // Defaults to "" so that the isEmpty check further down rejects a title with no
                // IMDB id.
                val resolvedImdbId = externalIds?.imdbId ?: ""

                // For Series, check if we already have a resolved stream link (Resume/Navigation optimization)
                var finalStreamUrl: String? = null

                // An already resolved series link wins. The database lookup runs only when there
                // is none and both season and episode are positive.
                if (!isMovie && !originalStreamUrl.isNullOrBlank()) {
                    // Optimized path: Use the resolved link directly
                    finalStreamUrl = originalStreamUrl
                } else if (!isMovie && seasonNumber > 0 && episodeNumber > 0) {
                    // Fallback: Resolve link from database
                    val actualTmdbId = if (tmdbId != null && tmdbId.startsWith("tv_")) {
                        // Strips the "tv_" prefix, so "tv_1399" becomes "1399". Without a prefix,
                        // the passed tmdbId is used first, then the provider's tmdbId, then "".
                        tmdbId.substring(3)
                    } else {
                        tmdbId ?: (externalIds?.tmdbId ?: "")
                    }

                    try {
                        val database = MovieDatabase.getDatabase(context)
                        // runBlocking holds the calling thread until the DAO query on the IO
                        // dispatcher has finished.
                        val episode = runBlocking(AppDispatchers.IO) {
                            database.episodeDao().findEpisode(seasonNumber, episodeNumber, actualTmdbId)
                        }

                        // The episode found here is only logged; nothing from it feeds the values
                        // returned.
                        if (episode != null) {
                            val episodeMeta = "S${episode.season}E${episode.episode} - ${episode.title}"
                            AppLogger.d(TAG, "Resolved from database episode: $episodeMeta")
                        }
                        // The episodes table keeps no stream link column, so finalStreamUrl stays as
                        // passed in.
                    } catch (e: Exception) {
                        AppLogger.e(TAG, "Failed to get stream link from database: ${e.message}")
                    }
                }

                // Check for missing IMDB id after resolution
                if (resolvedImdbId.isEmpty()) {
                    // This check runs after the series lookup, so a title with no IMDB id still
                    // pays for the database query before null is returned.
                    AppLogger.e(TAG, "No IMDB ID found for Nuvio ecosystem handoff")
                    return null
                }
                AppLogger.d(TAG, "Using Nuvio ecosystem with IMDB ID: $resolvedImdbId")

                // Calculate season/episode for Nuvio API (required for series)
                val finalSeason = if (isMovie) 1 else if (seasonNumber > 0) seasonNumber else 1
                // Movies always send season 1 and episode 1. Series replace non-positive values
                // with 1, so the default -1 or a season 0 becomes 1.
                val finalEpisode = if (isMovie) 1 else if (episodeNumber > 0) episodeNumber else 1

                // Show the internal stream selection sheet instead of a deep link
                val activity = context as? MainActivity
                // When context is not a MainActivity, no sheet is shown, and the method still
                // returns null.
                if (activity != null) {
                    activity.showStreamSelection(
                        imdbId = resolvedImdbId,
                        movieId = tmdbId ?: "",
                        title = title ?: "Unknown",
                        isMovie = isMovie,
                        season = finalSeason,
                        episode = finalEpisode,
                        year = year,
                    )
                }
                
                return null // Handled internally

            } else if (id == 337) {
                // Disney+
                AppLogger.d(TAG, "Disney+ handoff triggered with streamUrl: $streamUrl")

                if (streamUrl != null && streamUrl.contains("disneyplus.com/play/")) {
                    // Captures the path segment after /play/ up to the next slash or question
                    // mark. For example, ".../play/abc123?x=1" gives "abc123", which becomes the
                    // URL ".../browse/entity-abc123?fromChannel".
                    val regex = Regex("disneyplus\\.com/play/([^/?]+)")
                    val match = regex.find(streamUrl)
                    if (match != null) {
                        val mediaId = match.groupValues[1]
                        val universalLink = "https://www.disneyplus.com/browse/entity-${mediaId}?fromChannel"
                        val intent = android.content.Intent(android.content.Intent.ACTION_VIEW).apply {
                            data = android.net.Uri.parse(universalLink)
                            setPackage(packageName)
                        }
                        return intent
                    }
                }
                return null
            } else if (id == 384) {
                // HBO Max
                AppLogger.d(TAG, "HBO Max handoff triggered")

                // Matching is a plain substring check. The URL is passed through unchanged and
                // tied to packageName.
                if (streamUrl != null && streamUrl.contains("max.com")) {
                    val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(streamUrl)).apply {
                        setPackage(packageName)
                        addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    AppLogger.d(TAG, "Opening HBO Max with: action=${intent.action}, data=${intent.data}, package=${intent.`package`}")
                    AppLogger.d(TAG, "HBO Max intent: ${intent.toUri(android.content.Intent.URI_INTENT_SCHEME)}")
                    // The resolved activity is only logged; the intent is returned whatever
                    // resolveActivity gives back.
                    val resolve = context.packageManager.resolveActivity(intent, 0)
                    AppLogger.d(TAG, "Resolve activity for HBO Max: $resolve")
                    return intent
                }
                return null
            } else if (id == 8) {
                // Netflix
                AppLogger.d(TAG, "Netflix handoff triggered with streamUrl: $streamUrl")
                
                // Extract title ID if available
                if (streamUrl != null && streamUrl.contains("netflix.com")) {
                     // Captures the numeric id after /watch/ or /title/. For example,
                     // ".../watch/80100172" gives "80100172" with isWatch true. The local id
                     // declared below shadows the class property id inside this block.
                     val regex = Regex("netflix\\.com/(?:watch|title)/(\\d+)")
                     val match = regex.find(streamUrl)
                     if (match != null && match.groupValues.size > 1) {
                         val id = match.groupValues[1]
                         val isWatch = streamUrl.contains("/watch/")
                         
                         // Target: com.netflix.ninja/.MainActivity with a deeplink extra
                         val now = System.currentTimeMillis() / 1000
                         // expireAt is the current Unix time in seconds plus seven days. For
                         // example, now = 1000 gives 605800.
                         val expireAt = now + 604800 // 1 week
                         // iid is the first 8 characters of a random UUID, so it differs on every
                         // call.
                         val iid = java.util.UUID.randomUUID().toString().substring(0, 8)
                         
                         val baseUrl = if (isWatch) "http://www.netflix.com/watch/$id" else "http://www.netflix.com/title/$id"
                         // parseUri reads the #Intent;…;end form into a component, launch flags,
                         // an int extra source_type, and a string extra deeplink. The %3D and %26
                         // escapes keep the extra's own = and & out of the intent syntax.
                         val intentUri = "$baseUrl#Intent;launchFlags=0x20;component=com.netflix.ninja/.MainActivity;i.source_type=27;S.deeplink=expireAt%3D$expireAt%26iid%3D$iid%26m%3D$id%26source_type%3D27;end"
                         
                         return android.content.Intent.parseUri(intentUri, android.content.Intent.URI_INTENT_SCHEME)
                     }
                }
                
                // Fallback: Search by IMDB id if available
                if (externalIds != null) {
                    // Used when streamUrl is missing or does not match. The tt prefix is removed
                    // before the search, so "tt0111161" searches for "0111161".
                    val searchId = externalIds.imdbId
                    if (searchId != null) {
                        val intent = android.content.Intent().apply {
                            setClassName("com.netflix.ninja", "com.netflix.ninja.MainActivity")
                            data = android.net.Uri.parse(
                                "http://www.netflix.com/search?q=" + searchId.removePrefix("tt")
                            )
                        }
                        AppLogger.d(TAG, "Opening Netflix (Fallback): ${intent.data}")
                        return intent
                    }
                }
                
                return null
            } else if (id == 9) {
                // Prime Video
                if (streamUrl != null && streamUrl.contains("primevideo.com")) {
                    AppLogger.d(TAG, "Prime Video handoff triggered with streamUrl: $streamUrl")

                    // Extract ASIN
                    val regex = Regex("(?:detail|dp)/([A-Z0-9]+)", RegexOption.IGNORE_CASE)
                    // Case-insensitive match of an alphanumeric code after detail/ or dp/. When
                    // nothing matches, the branch still returns the package's plain launch intent.
                    val match = regex.find(streamUrl)

                    if (match != null) {
                        val asin = match.groupValues.getOrNull(1)
                        if (asin != null) {
                             val url = "https://watch.amazon.com/detail?asin=$asin"
                             val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)).apply {
                                setPackage(packageName)
                                addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP)
                             }
                             AppLogger.d(TAG, "Opening Prime Video with: action=${intent.action}, data=${intent.data}, package=${intent.`package`}")
                             return intent
                        }
                    }
                    return context.packageManager.getLaunchIntentForPackage(packageName)
                }
                return null
            } else if (id == 10001) {
                // FenLight Kodi integration: open the plugin URL through Kodi's JSON-RPC, then launch Kodi
                GlobalScope.launch(AppDispatchers.IO) {
                    // This block runs on the IO dispatcher after createPlayIntent has already
                    // returned null. It keeps hold of context, and any failure here is only logged
                    // and never reaches the caller.
                    try {
                        val pluginUrl: String
                        
                        // Without both a positive season and a positive episode, even a series is
                        // sent as a movie URL. For example, season -1 takes the movie path.
                        if (!isMovie && seasonNumber > 0 && episodeNumber > 0) {
                            // Episode
                            val seasonStr = seasonNumber.toString()
                            val episodeStr = episodeNumber.toString()
                            // Same tmdb rule as the database lookup: "tv_" is stripped only from
                            // the passed tmdbId. The movie path below uses tmdbId as given.
                            val tmdbIdFinal = if (tmdbId != null && tmdbId.startsWith("tv_")) tmdbId.substring(3) else tmdbId ?: (externalIds?.tmdbId ?: "")
                            
                            pluginUrl = buildFenlightUrl(
                                title = title ?: "",
                                year = year ?: "",
                                poster = poster ?: "",
                                tmdbId = tmdbIdFinal,
                                type = "episode",
                                season = seasonStr,
                                episode = episodeStr,
                                episodeName = "",
                                premiered = ""
                            )
                        } else {
                            // Movie
                            pluginUrl = buildFenlightUrl(
                                title = title ?: "",
                                year = year ?: "",
                                poster = poster ?: "",
                                tmdbId = tmdbId ?: (externalIds?.tmdbId ?: ""),
                                type = "movie",
                                season = "",
                                episode = "",
                                episodeName = "",
                                premiered = ""
                            )
                        }
                        
                        // Wrap in JsonRpc
                        val jsonBody = """{"jsonrpc": "2.0", "id": 1, "method": "Player.Open", "params": ${Gson().toJson(mapOf("item" to mapOf("file" to pluginUrl)))}}"""
                        
                        // Gson escapes pluginUrl inside {"item":{"file":…}}, so quotes or
                        // backslashes in titles cannot break the JSON. The request id is always 1.
                        AppLogger.d(TAG, "Sending FenLight JSON-RPC: $jsonBody")
                        
                        // Send HTTP POST
                        val client = OkHttpClient()
                        val mediaType = "application/json".toMediaType()
                        val requestBody = jsonBody.toRequestBody(mediaType)
                        
                        val requestBuilder = Request.Builder()
                        // The request goes to the loopback address, so it reaches a JSON-RPC
                        // server on the same device, port 8080.
                        requestBuilder.url("http://127.0.0.1:8080/jsonrpc")
                        requestBuilder.method("POST", requestBody)
                        val request = requestBuilder.build()

                        try {
                            // execute() blocks, which is fine here on the IO dispatcher, and use
                            // closes the response whether or not reading the body succeeds.
                            client.newCall(request).execute().use { response ->
                               val body = try {
                                   response.body?.string()
                               } catch (e: Throwable) {
                                   null
                               }
                               AppLogger.d(TAG, "FenLight Response: $body")
                               // Success is judged only by whether the body contains "OK". An
                               // unreadable or null body is logged but not reported as an error.
                               if (body != null && !body.contains("OK")) {
                                   AppLogger.e(TAG, "FenLight Response body unexpected: $body")
                               }
                            }
                        } catch (e: Exception) {
                            // A failed post does not stop the next step; the app launch below is
                            // still attempted.
                            AppLogger.e(TAG, "FenLight network call failed: ${e.message}")
                        }

                        // Launch Kodi/XBMC
                        val launchIntent = context.packageManager.getLaunchIntentForPackage("org.xbmc.kodi")
                        if (launchIntent != null) {
                            AppLogger.d(TAG, "Launching Kodi...")
                            // The launch goes through KidsAppGate.launchIfAllowed instead of
                            // calling startActivity directly.
                            KidsAppGate.launchIfAllowed(context, launchIntent)
                        } else {
                            AppLogger.e(TAG, "Kodi not installed for FenLight")
                        }
                    } catch (e: Exception) {
                        AppLogger.e(TAG, "FenLight handoff failed: ${e.message}")
                    }
                }
                
                return null
            } else if (id == 10002) {
                // Custom App (Configurable via Deep Link Patterns)
                if (externalIds != null) {

                    val imdbId = externalIds.imdbId
                    if (imdbId != null) {

                        AppLogger.d(TAG, "Custom App handoff triggered for $name")

                        // Select pattern based on content type
                        val deepLink = if (!isMovie && seasonNumber > 0 && episodeNumber > 0) {
                            deepLinkTemplates["episode"]
                        } else {
                            deepLinkTemplates["imdb"]
                        }

                        if (deepLink != null) {
                            // Unlike the generic pattern, the IMDB id keeps its tt prefix here. A
                            // movie's season and episode placeholders would be filled with "-1".
                            val url = deepLink
                                .replace("{imdb_id}", imdbId)
                                .replace("{content_type}", effectiveContentType)
                                .replace("{season_number}", seasonNumber.toString())
                                .replace("{episode_number}", episodeNumber.toString())

                            val intent = android.content.Intent(android.content.Intent.ACTION_VIEW).apply {
                                data = android.net.Uri.parse(url)
                                setPackage(packageName) // This will open the app directly
                            }

                            AppLogger.d(TAG, "Intent created: ${intent.toUri(android.content.Intent.URI_INTENT_SCHEME)}")

                            return intent

                        } else {

                            // None of these error paths return, so control falls through to the
                            // final return null.
                            AppLogger.e(TAG, "No deep link pattern configured for custom app: $name")

                        }

                    } else {

                        AppLogger.e(TAG, "No IMDB ID found for id")

                    }

                } else {

                    AppLogger.e(TAG, "No id provided for custom app")

                }

            } else if (id == 10003) {
                AppLogger.d(TAG, "Synclar handoff triggered")
                // Use the provider's TMDB id, else the passed tmdbId when it isn't an IMDB id
                val synclarTmdb = if (!externalIds?.tmdbId.isNullOrEmpty()) {
                    externalIds?.tmdbId
                } else if (tmdbId != null && !tmdbId.startsWith("tt")) {
                    tmdbId.removePrefix("tv_")
                } else {
                    null
                }

                // Explicitly handle original Synclar URL from StreamCard if provided
                if (streamUrl != null && streamUrl.startsWith("comsynclertv://")) {
                    // A stream URL already in this app's own scheme is used as it is, even when a
                    // TMDB id was found above.
                    val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(streamUrl)).apply {
                        setPackage(packageName)
                        addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                    return intent
                }

                if (!synclarTmdb.isNullOrEmpty()) {
                     // %3A is an encoded colon. Episode 2 of season 1 for tmdb 1399 gives
                     // ep_id=tmdb%3A1399%3A%3A1%3A%3A2. Season and episode go in as given, so the
                     // defaults would appear as -1.
                     val uri = if (isMovie) {
                         "comsynclertv:///watch?movie_id=tmdb%3A$synclarTmdb"
                     } else {
                         "comsynclertv:///watch?ep_id=tmdb%3A$synclarTmdb%3A%3A$seasonNumber%3A%3A$episodeNumber"
                     }
                     val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(uri)).apply {
                         setPackage(packageName)
                         addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP)
                     }
                     return intent
                }
                return null
            } else if (id == 10005) {
                // Arvio
                if (streamUrl != null && streamUrl.startsWith("arvio://")) {
                    // A stream URL in this app's own scheme is opened directly with an explicit
                    // activity class. No id checks are needed on this path.
                    val intent = android.content.Intent(android.content.Intent.ACTION_VIEW).apply {
                        setData(android.net.Uri.parse(streamUrl))
                        setClassName(packageName, "com.arflix.tv.MainActivity")
                        addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                    return intent
                }

                // Use the provider's TMDB id, else the passed tmdbId when it isn't an IMDB id
                val arvioTmdb = if (!externalIds?.tmdbId.isNullOrEmpty()) {
                    externalIds?.tmdbId
                } else if (tmdbId != null && !tmdbId.startsWith("tt")) {
                    tmdbId.removePrefix("tv_")
                } else {
                    null
                }
                
                // Fallback to TMDB ID using continue/ arvio deep link
                if (!arvioTmdb.isNullOrEmpty()) {
                    // Movies open the movie link. Series include season and episode only when both
                    // are positive, and otherwise open the show-level link.
                    val arvioUrl = if (isMovie) {
                        "arvio://continue/movie/${arvioTmdb}"
                    } else if (seasonNumber > 0 && episodeNumber > 0) {
                        // Use continue/ scheme for specific episode resumption
                        "arvio://continue/tv/${arvioTmdb}?season=${seasonNumber}&episode=${episodeNumber}"
                    } else {
                        // TV Overview fallback
                        "arvio://continue/tv/${arvioTmdb}"
                    }
                    val intent = android.content.Intent(android.content.Intent.ACTION_VIEW).apply {
                        setData(android.net.Uri.parse(arvioUrl))
                        setClassName(packageName, "com.arflix.tv.MainActivity")
                        addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                    AppLogger.d(TAG, "Arvio Deep Link: ${intent.toUri(android.content.Intent.URI_INTENT_SCHEME)}")
                    return intent
                } else {
                    AppLogger.e(TAG, "No TMDB ID available for Arvio")
                }
                return null
            } else if (id == 10004) {
                // This branch needs a non-empty IMDB id. Everything is passed as intent extras,
                // not as a data URI.
                val imdbId = externalIds?.imdbId
                if (imdbId != null && imdbId.isNotEmpty()) {
                    val isEpisode = !isMovie && seasonNumber > 0 && episodeNumber > 0
                    // An episode's videoId joins the ids with colons, so tt0944947 S1E2 gives
                    // "tt0944947:1:2". Movies and series without a valid episode use the bare IMDB
                    // id.
                    val videoId = if (isEpisode) "$imdbId:$seasonNumber:$episodeNumber" else imdbId
                    val contentType = if (isMovie) "movie" else "series"

                    val intent = android.content.Intent(android.content.Intent.ACTION_VIEW).apply {
                        // The activity class name is built from packageName, so "pkg" targets
                        // "pkg.MainActivity".
                        setClassName(packageName, "$packageName.MainActivity")
                        flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
                        putExtra("contentId", imdbId)
                        putExtra("contentType", contentType)
                        putExtra("videoId", videoId)
                        putExtra("launchMode", "stream")
                        if (title != null && !title.isNullOrBlank()) {
                            putExtra("name", title)
                        }
                        // Season and episode extras are added only for a true episode, matching
                        // how videoId was built.
                        if (isEpisode) {
                            putExtra("season", seasonNumber)
                            putExtra("episode", episodeNumber)
                        }
                    }
                    AppLogger.i(TAG, "Stremio direct handoff: uri=${intent.toUri(android.content.Intent.URI_INTENT_SCHEME)}")
                    return intent
                }
                
                return null
            } else {
                // Generic Web URL Pattern handling
                if (webUrlPattern != null && !externalIds?.imdbId.isNullOrEmpty()) {
                     val imdbId = externalIds?.imdbId ?: return null
                     val webUrl = webUrlPattern
                         .replace("{imdb_id}", imdbId.removePrefix("tt"))
                         .replace("{content_type}", effectiveContentType)
                     
                     // Placeholders get the IMDB id without tt. For example,
                     // "{content_type}/{imdb_id}" with tt0111161 as a movie gives "movie/0111161".
                     // No package is set, so any handler for the URL may open it.
                     return android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(webUrl))
                }
                
                // Generic fallback for other apps: just open the app
                return context.packageManager.getLaunchIntentForPackage(packageName)
            }
        } catch (e: Exception) {
            // Parse errors from Intent.parseUri and any other exception inside the branches end up
            // here, and the method returns null.
            AppLogger.e(TAG, "Failed to create play intent for $name: ${e.message}")
        }

        // Reached after an exception, or when the 10002 branch fails, since that branch has no
        // return of its own.
        return null
    }


    /**
     * Id 10000 shows a localized string resource instead of name. logoPath is the key
     * custom_app_<id>, for example custom_app_10003, rather than an image path.
     */
    fun toWatchProvider(context: Context): WatchProvider {
        val displayName = if (id == 10000) {
            context.getString(R.string.internal_player_name)
        } else {
            name
        }
        val provider = WatchProvider(
            providerId = id,
            providerName = displayName,
            logoPath = "custom_app_$id",
            displayPriority = 1000,
            deepLink = null
        )
        AppLogger.d(TAG, "Converting to WatchProvider: $provider")
        return provider
    }

    fun getDisplayName(): String = name

    /**
     * getPackageInfo throws NameNotFoundException for a missing package, which gives false. Any
     * other exception propagates to the caller.
     */
    fun isInstalled(context: Context): Boolean {
        // Internal player (NuvioPlayer) is always considered installed
        if (id == 10000) {
            AppLogger.d(TAG, "NuvioPlayer is always available")
            return true
        }
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            AppLogger.d(TAG, "Custom app $name is installed")
            true
        } catch (e: PackageManager.NameNotFoundException) {
            AppLogger.d(TAG, "Custom app $name is not installed")
            false
        }
    }

    companion object {
        /**
         * Title, poster and episode name are URI-encoded, while year, season, episode, tmdbId and
         * premiered are inserted raw. Any type other than exactly "episode" gives the movie form.
         * That form omits season and episode, and appends " (year)" to query unencoded; for
         * example, "Up" with year 2009 gives query=Up (2009).
         */
        fun buildFenlightUrl(
            title: String,
            year: String,
            poster: String,
            tmdbId: String,
            type: String,
            season: String,
            episode: String,
            episodeName: String,
            premiered: String
        ): String {
            val encodedTitle = android.net.Uri.encode(title)
            val encodedPoster = android.net.Uri.encode(poster)
            val encodedEpisodeName = android.net.Uri.encode(episodeName)
            
            return if (type.equals("episode")) {
                 "plugin://plugin.video.fenlight/?mode=playback.media&media_type=episode&query=$encodedTitle&year=$year&season=$season&episode=$episode&ep_name=$encodedEpisodeName&tmdb_id=$tmdbId&premiered=" + premiered + "&autoplay=false"
            } else {
                 "plugin://plugin.video.fenlight/?mode=playback.media&media_type=movie&query=$encodedTitle ($year)&year=$year&poster=$encodedPoster&title=$encodedTitle&tmdb_id=$tmdbId&autoplay=false"
            }
        }
    }

}
