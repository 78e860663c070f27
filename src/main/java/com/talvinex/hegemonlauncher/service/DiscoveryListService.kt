/*
 * Loads a saved dynamic discovery list by id, turns its criteria into discover query parameters
 * and fetches a run of pages from the repository for the movie or TV endpoint. The device locale
 * tag is resolved once, lazily, and used both as the request language and to decide on a second
 * pass. If that tag is not en-US and some results lack a logo, the same pages are fetched again
 * with language en-US. Blank fields are then filled from the English item with the same id. A page
 * that fails is logged and skipped, and any other failure yields an empty list.
 */
package com.talvinex.hegemonlauncher.service

import android.content.Context
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.ui.screens.discover.ContentType
import com.talvinex.hegemonlauncher.ui.screens.discover.DiscoveryCriteria
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

class DiscoveryListService(
    private val movieRepository: MovieRepository,
    private val context: Context
) {
    private val TAG = "DiscoveryListService"

    /**
     * System locale tag for discovery requests:
     * try Context Resources first, then Java default.
     */
    private val cachedSystemLanguage: String by lazy { resolveLocaleTag() }

    private fun resolveLocaleTag(): String {
        val primaryFromContext: Locale? = try {
            // Reading the configuration can throw, for example when the locale list is empty; that
            // case falls back to the Java default locale below.
            context.resources.configuration.locales[0]
        } catch (_: Exception) {
            null
        }
        val language = primaryFromContext?.language?.takeIf { it.isNotBlank() }
            ?: Locale.getDefault().language
            ?: "en"
        // Language and country are resolved separately, so a context locale of "fr" with no
        // country and a default of en_US gives "fr-US".
        val country = primaryFromContext?.country?.takeIf { it.isNotBlank() }
            ?: Locale.getDefault().country.orEmpty()
        // For example, fr_CA gives "fr-CA", and "de" with no country in either source gives "de".
        val tag = if (country.isNotBlank()) {
            "$language-${country.uppercase()}"
        } else {
            language
        }
        AppLogger.d(TAG, "[$TAG] Resolved system language: $tag")
        return tag
    }
    
    /**
     * Build query params from dynamic list criteria
     */
    private fun buildQueryParams(criteria: DiscoveryCriteria): Map<String, String> {
        val params = mutableMapOf<String, String>()
        params["language"] = cachedSystemLanguage
        params["include_adult"] = "false"

        // The same sort choice maps to a different API value for movies and for TV.
        params["sort_by"] = criteria.sortBy.apiValueFor(criteria.contentType)

        if (criteria.genres.isNotEmpty()) {
            // Genres are joined with commas and keywords with pipes, for example genres [28, 12]
            // become "28,12".
            params["with_genres"] = criteria.genres.joinToString(",")
        }

        if (criteria.keywords.isNotEmpty()) {
            params["with_keywords"] = criteria.keywords.joinToString("|")
        }

        criteria.yearRange?.let { yearRange ->
            val dateField = if (criteria.contentType == ContentType.MOVIES) "primary_release_date" else "first_air_date"
            // Years widen to whole calendar years: a range of 2000 to 2005 gives 2000-01-01
            // through 2005-12-31.
            params["$dateField.gte"] = "${yearRange.from}-01-01"
            params["$dateField.lte"] = "${yearRange.to}-12-31"
        }

        criteria.ratingRange?.let { ratingRange ->
            params["vote_average.gte"] = ratingRange.from.toString()
            params["vote_average.lte"] = ratingRange.to.toString()
        }

        criteria.runtimeRange?.let { runtimeRange ->
            params["with_runtime.gte"] = runtimeRange.from.toString()
            params["with_runtime.lte"] = runtimeRange.to.toString()
        }

        // The original-language filter is sent only when the criteria set one; it is separate from
        // the response language above.
        criteria.language?.let { lang ->
            params["with_original_language"] = lang
        }

        AppLogger.d(TAG, "[$TAG] Built query params: $params")
        return params
    }

    /**
     * When discover was run in the system language but some items have no logo,
     * fill blank fields from the matching English [discoverContent] result.
     */
    private fun Movie.mergeMovieFields(enFallback: Movie?): Movie {
        // Returns unchanged only when the logo is present; otherwise blank fields take the
        // fallback.
        if (logoPath.isNotBlank()) return this
        // Only blank fields are replaced, and a missing fallback leaves the logo blank and turns
        // the other blank fields into empty strings.
        return copy(
            logoPath = logoPath.ifBlank { enFallback?.logoPath ?: logoPath },
            overview = overview.ifBlank { enFallback?.overview ?: "" },
            backdropPath = backdropPath.ifBlank { enFallback?.backdropPath ?: "" },
            posterPath = posterPath.ifBlank { enFallback?.posterPath ?: "" },
            landscapePoster = landscapePoster.ifBlank { enFallback?.landscapePoster ?: "" }
        )
    }

    /**
     * Get movies for a discovery list based on the list's criteria
     */
    suspend fun getDiscoveryListMovies(
        listId: String,
        startPage: Int,
        pageCount: Int
    ): List<Movie> = withContext(AppDispatchers.IO) {
        try {
            AppLogger.d(TAG, "[$TAG] getDiscoveryListMovies called - listId: $listId")
            AppLogger.d(TAG, "[$TAG] startPage: $startPage, pageCount: $pageCount")
            
            // Get the discovery list from settings
            val settingsDataStore = SettingsDataStore.getInstance(context)
            // Lists are read from settings on every call rather than cached here.
            val availableLists = settingsDataStore.getAllDynamicDiscoveryLists()
            val discoveryList = availableLists.find { it.id == listId }
            
            if (discoveryList == null) {
                AppLogger.d(TAG, "[$TAG] Discovery list with ID $listId not found!")
                // An unknown id returns an empty list without any network request.
                return@withContext emptyList()
            }
            
            val criteria = discoveryList.criteria
            AppLogger.d(TAG, "[$TAG] Found discovery list: ${criteria.contentType}, genres: ${criteria.genres.size}, year: ${criteria.yearRange}, rating: ${criteria.ratingRange}")
            
            // Build query params from criteria
            val queryParams = buildQueryParams(criteria)
            
            // Determine the endpoint type based on content type
            val endpointType = if (criteria.contentType == ContentType.MOVIES) "movie" else "tv"
            
            // Fetch movies from TMDB using discoverContent
            val allMovies = ArrayList<Movie>()
            
            // Pages run from startPage to startPage + pageCount - 1, so startPage 3 and pageCount
            // 2 fetch pages 3 and 4; a pageCount of zero or less fetches nothing.
            for (pageNum in startPage until startPage + pageCount) {
                coroutineContext.ensureActive()
                
                try {
                    val result = movieRepository.discoverContent(endpointType, queryParams, pageNum)
                    allMovies.addAll(result.results)
                    AppLogger.d(TAG, "[$TAG] Page $pageNum returned ${result.results.size} items, total: ${allMovies.size}")
                } catch (e: CancellationException) {
                    AppLogger.d(TAG, "[$TAG] Fetching page $pageNum was cancelled")
                    throw e
                } catch (e: Exception) {
                    // A failed page is skipped, so the result can hold fewer items than the pages
                    // requested.
                    AppLogger.e(TAG, "[$TAG] Error fetching page $pageNum: ${e.message}")
                }
            }
            
            // Backfill items without logos from the English discover results.
            val needsEnglishLogoBackfill = cachedSystemLanguage != "en-US" &&
                allMovies.any { it.logoPath.isBlank() }
            // The check is an exact match, so a tag of "en" or "en-GB" still triggers the English
            // pass.
            if (!needsEnglishLogoBackfill) {
                AppLogger.d(TAG, "[$TAG] Found ${allMovies.size} movies for discovery list $listId")
                AppLogger.d(TAG, "[$TAG] Returning ${allMovies.size} movies")
                return@withContext allMovies
            }

            AppLogger.d(TAG, "[$TAG] Some items have no logo, backfilling from English discover")
            AppLogger.d(TAG, "[$TAG] Requesting en-US pages for discovery list $listId")
            // The copy keeps every filter and the sort order and changes only the language, so
            // English page N should list the same titles as localized page N.
            val enParams = queryParams.toMutableMap()
            enParams["language"] = "en-US"
            val enList = ArrayList<Movie>()
            for (pageNum in startPage until startPage + pageCount) {
                coroutineContext.ensureActive()
                try {
                    enList.addAll(movieRepository.discoverContent(endpointType, enParams, pageNum).results)
                } catch (e: CancellationException) {
                    AppLogger.d(TAG, "[$TAG] Fetching English page $pageNum was cancelled")
                    throw e
                } catch (e: Exception) {
                    AppLogger.e(TAG, "[$TAG] Error fetching English page $pageNum: ${e.message}")
                }
            }
            // If two English items share an id, the last one wins.
            val enByKey = enList.associateBy { it.id }
            // The localized order is kept, and items with no English match are merged against
            // null.
            val mergedMovies = allMovies.map { m -> m.mergeMovieFields(enByKey[m.id]) }

            AppLogger.d(TAG, "[$TAG] Found ${mergedMovies.size} movies for discovery list $listId")
            AppLogger.d(TAG, "[$TAG] Returning ${mergedMovies.size} merged movies")
            mergedMovies
        } catch (e: Exception) {
            AppLogger.e(TAG, "[$TAG] Error in getDiscoveryListMovies: ${e.message}")
            emptyList()
        }
    }
}
