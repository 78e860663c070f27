/*
 * Holds the streaming-provider list, loading and error state, and dialog visibility for one movie
 * or TV episode, and exposes them to the UI as StateFlows. loadStreamingProviders records the
 * media context in internal fields, cancels any earlier load and asks WatchHubService for
 * streaming options. It maps service names to provider ids and stores one URL per id in
 * streamingLinks. If that finds nothing, it falls back to movieService's watch providers merged
 * with installed custom apps. Collectors started in init keep the enabled and default provider
 * settings current, and reset() clears the per-title state before a new context.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.viewmodel.launchStreamingApp as launchStreamingAppBody
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.kids.KidsDbg
import com.talvinex.hegemonlauncher.model.CustomStreamingApps
import com.talvinex.hegemonlauncher.model.ExternalIds
import com.talvinex.hegemonlauncher.model.WatchProvider
import com.talvinex.hegemonlauncher.model.streaming.ShowDetailsResponse
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.service.StreamingAvailabilityService
import com.talvinex.hegemonlauncher.service.WatchHubService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The Context is used for the locale's country, for installed-app checks and for the settings
 * store.
 */
class StreamingProvidersViewModel(
    internal val context: Context,
    internal val movieService: MovieService,
    internal val streamingService: StreamingAvailabilityService
) : ViewModel() {
    
    private val TAG = "StreamingProvidersVM"
    /**
     * Built from the application context, so the shared store is not tied to whichever Context was
     * passed in.
     */
    internal val settingsDataStore = SettingsDataStore.getOrCreate(context.applicationContext)

    /**
     * Holds provider ids as strings, matched against providerId.toString() in
     * filterEnabledProviders. It stays empty until the init collector receives its first value, so
     * filtering before then drops every provider.
     */
    internal var enabledProviders = setOf<String>()
    /**
     * Mirrors the setting from init; launchDefaultStreamingAppIfSelected does not read this field
     * and instead takes the setting straight from the store.
     */
    internal var defaultProviderId: String? = null


    internal val _providers = MutableStateFlow<List<WatchProvider>>(emptyList())
    val providers: StateFlow<List<WatchProvider>> = _providers.asStateFlow()
    
    private val _dialogRequested = MutableStateFlow(false)
    val dialogRequested: StateFlow<Boolean> = _dialogRequested.asStateFlow()
    
    // Dialog session id, set to the current time on each showDialog() call.
    private val _dialogSessionId = MutableStateFlow(0L)
    /**
     * A StateFlow ignores a value equal to the current one, so a fresh id on each showDialog lets
     * observers tell a new opening apart from a flag that was already true.
     */
    val dialogSessionId: StateFlow<Long> = _dialogSessionId.asStateFlow()
    
    internal val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()
    
    internal val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    private val _externalIds = MutableStateFlow<ExternalIds?>(null)
    private val externalIds: StateFlow<ExternalIds?> = _externalIds.asStateFlow()
    
    /**
     * Media context from the latest loadStreamingProviders call; reset() puts these back to their
     * defaults.
     */
    internal var currentMovieId: String? = null
    internal var currentIsMovie: Boolean = true
    internal var currentExternalIds: ExternalIds? = null
    
    // Current season and episode, -1 when not applicable
    internal var currentSeasonNumber: Int = -1
    internal var currentEpisodeNumber: Int = -1
    internal var currentEpisodeImdbId: String? = null
    
    // Media metadata
    internal var currentTitle: String = ""
    internal var currentYear: String = ""
    internal var currentPoster: String = ""
    
    // Episode name and premiere date
    private var currentEpisodeName: String = ""
    private var currentEpisodePremiered: String = ""
    
    // Whether the Streaming Availability API is used
    private var useStreamingAvailabilityApi: Boolean = true
    /**
     * Read-only view of the flag; nothing here changes it from true.
     */
    internal val isUseStreamingAvailabilityApi: Boolean get() = useStreamingAvailabilityApi

    // Store links for each provider
    internal val streamingLinks = mutableMapOf<Int, String>()

    /**
     * The running provider load; a new load cancels it first, so an older result cannot overwrite
     * a newer title's providers.
     */
    private var loadJob: Job? = null

    /**
     * Both collectors run until viewModelScope is cancelled when the ViewModel is cleared.
     */
    init {
        viewModelScope.launch {
            settingsDataStore.defaultStreamingProvider.collect { defaultProviderId = it }
        }
        viewModelScope.launch {
            settingsDataStore.enabledStreamingProviders.collect { enabledProviders = it }
        }
    }


    /**
     * Get the country code of the device's primary locale.
     */
    fun getCountryCode(): String {
        // Callers lowercase this to key per-country option maps, so "US" becomes "us"; a locale
        // without a region yields no usable key.
        val locale = context.resources.configuration.locales[0]
        return locale.country
    }
    
    /**
     * Reset the ViewModel state for a new movie/TV show context.
     * This clears all cached data and prepares for fresh loading.
     */
    fun reset() {
        // Clear provider, error and loading state
        _providers.value = emptyList()
        // Only per-title state is cleared; dialogSessionId and the two settings mirrors keep their
        // values.
        _error.value = null
        _isLoading.value = false
        
        // Clear cached IDs and state
        currentMovieId = null
        currentIsMovie = true
        currentExternalIds = null
        currentSeasonNumber = -1
        currentEpisodeNumber = -1
        currentEpisodeImdbId = null
        
        // Clear media metadata
        currentTitle = ""
        currentYear = ""
        currentPoster = ""
        currentEpisodeName = ""
        currentEpisodePremiered = ""
        
        // Clear streaming links
        streamingLinks.clear()
        
        // Reset dialog request
        
        try {
        
        
        _dialogRequested.value = false
        
        
        
        
        } catch (_: Throwable) {}
    }

    /**
     * Add installed custom app providers that are missing from the list of standard providers.
     */
    private fun addCustomAppProviders(
        providers: List<WatchProvider>
    ): List<WatchProvider> {
        // Works on a copy. Each id from 10001 to 10005 that is absent from the input is appended
        // once, at the end, if its app is installed, so at most five entries are added and the
        // input order is kept.
        val enhancedProviders = providers.toMutableList()
        
        // Presence is checked against the incoming list only, never against entries appended here.
        val providerIds = providers.map { it.providerId }
        val hasHbo = providerIds.any { it == 10001 }
        val hasDisney = providerIds.any { it == 10002 }
        val hasPrime = providerIds.any { it == 10003 }

        if (!hasHbo) {
            val hboMax = CustomStreamingApps.findById(10001)
            if (hboMax != null) {
                // A failure in isInstalled or toWatchProvider is swallowed, so that app is skipped
                // and the others are still checked.
                try {
                    if (hboMax.isInstalled(context)) {
                        enhancedProviders.add(hboMax.toWatchProvider(context))
                    }
                } catch (e: Exception) {
                }
            }
        }

        if (!hasDisney) {
            val disneyPlus = CustomStreamingApps.findById(10002)
            if (disneyPlus != null) {
                try {
                    if (disneyPlus.isInstalled(context)) {
                        enhancedProviders.add(disneyPlus.toWatchProvider(context))
                    }
                } catch (e: Exception) {
                }
            }
        }

        if (!hasPrime) {
            val primeVideo = CustomStreamingApps.findById(10003)
            if (primeVideo != null) {
                try {
                    if (primeVideo.isInstalled(context)) {
                        enhancedProviders.add(primeVideo.toWatchProvider(context))
                    }
                } catch (e: Exception) {
                }
            }
        }

        if (providerIds.none { it == 10004 }) {
            val netflix = CustomStreamingApps.findById(10004)
            if (netflix != null) {
                try {
                    if (netflix.isInstalled(context)) {
                        enhancedProviders.add(netflix.toWatchProvider(context))
                    }
                } catch (e: Exception) {
                }
            }
        }

        if (providerIds.none { it == 10005 }) {
            val crunchyroll = CustomStreamingApps.findById(10005)
            if (crunchyroll != null) {
                try {
                    if (crunchyroll.isInstalled(context)) {
                        enhancedProviders.add(crunchyroll.toWatchProvider(context))
                    }
                } catch (e: Exception) {
                }
            }
        }

        return enhancedProviders
    }

    /**
     * Resolve the direct episode link for a specific episode and service.
     */
    private fun resolveEpisodeLink(
        response: ShowDetailsResponse,
        season: Int,
        episode: Int,
        serviceId: String
    ): String? {
        return try {
            // Season and episode numbers are treated as 1-based positions. For example, season 2
            // episode 5 reads seasons[1].episodes[4], which assumes both lists are ordered from
            // the first season and episode. Out-of-range numbers give null through getOrNull, and
            // the service id is matched ignoring case.
            val seasonData = response.seasons?.getOrNull(season - 1)
            val episodeData = seasonData?.episodes?.getOrNull(episode - 1)
            episodeData?.streamingOptions
                ?.get(getCountryCode().lowercase())
                ?.firstOrNull { it.service.id.equals(serviceId, ignoreCase = true) }
                ?.let { option ->
                    // Prefer app-specific videoLink if available, fallback to link
                    option.videoLink?.takeIf { it.isNotEmpty() } ?: option.link
                }
        } catch (e: Exception) {
            // Any exception while walking the response means there is no episode link, and the
            // caller falls back to the title-level link.
            null
        }
    }

    /**
     * Launch a streaming app with the specified provider ID.
     */
    fun launchStreamingApp(providerId: Int) {
        val msg = "lansare furnizor: providerId=$providerId movieId=$currentMovieId"
        // Logs the requested id and current title before launching.
        KidsDbg.warn(msg)
        viewModelScope.launch {
            // The import alias points to the top-level suspending function; a plain
            // launchStreamingApp(providerId) here would resolve to this member and call itself.
            launchStreamingAppBody(providerId)
        }
    }

    fun loadInstalledProviders() {
        viewModelScope.launch {
            // Every installed provider is listed: the settings page shows each one's enabled switch.
            _providers.value = CustomStreamingApps.getAvailableProviders(context, ExternalIds())
        }
    }

    /**
     * Store media metadata and load its streaming providers.
     */
    fun loadStreamingProviders(
        movieId: String,
        isMovie: Boolean,
        title: String,
        year: String,
        poster: String,
        seasonNumber: Int = -1,
        episodeNumber: Int = -1,
        episodeName: String? = "",
        premiered: String = "",
        episodeImdbId: String? = null
    ) {
        // The fields are set synchronously before the coroutine starts, so they describe the new
        // title even if its load is later cancelled.
        this.currentMovieId = movieId
        this.currentIsMovie = isMovie
        this.currentTitle = title

        this.currentYear = year
        this.currentPoster = poster
        this.currentSeasonNumber = seasonNumber
        this.currentEpisodeNumber = episodeNumber
        this.currentEpisodeImdbId = episodeImdbId
        // A null episodeName keeps the previous name, while the default "" overwrites it.
        episodeName?.let { this.currentEpisodeName = it }
        this.currentEpisodePremiered = premiered

        // Cancelling first prevents two loads from writing _providers and streamingLinks for
        // different titles.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _isLoading.value = true
            _error.value = null
            try {
                val watchHubProviders = loadProvidersFromWatchHub(movieId, isMovie)
                // Checked after the network call, so a load cancelled by a newer request publishes
                // nothing.
                if (!isActive) return@launch
                if (watchHubProviders.isNotEmpty()) {
                    // WatchHub results are published without the enabledProviders filter and with
                    // installed custom apps appended.
                    _providers.value = addCustomAppProviders(watchHubProviders)
                } else {
                    // Reached only when WatchHub found no mappable option or failed, since its
                    // exceptions become an empty list.
                    loadProvidersFromTMDB()
                }
            } catch (e: Exception) {
                // Cancellation arrives as an exception too; the isActive check stops it from being
                // shown as an error.
                if (isActive) _error.value = e.message
            } finally {
                // A cancelled job leaves the flag alone because the replacing job has already set
                // it to true itself.
                if (isActive) _isLoading.value = false
            }
        }
    }

    /**
     * Request to show the streaming providers dialog.
     */
    fun showDialog() {
        
        // The new session id is set before the request flag, so an observer reacting to the flag
        // already sees the new id.
        _dialogSessionId.value = System.currentTimeMillis()
        
        
        try {
        
        
        _dialogRequested.value = true
        
        
        } catch (_: Throwable) {}
    }

    /**
     * Withdraw the request to show the streaming providers dialog.
     */
    /** Sets the title or episode whose providers are wanted and loads them; [overview] is not used. */
    fun setMediaAndLoadProviders(
        id: String, isMovie: Boolean, name: String, year: String, imageUrl: String, seasonNumber: Int = -1,
        episodeNumber: Int = -1, episodeName: String? = "", airDate: String = "", overview: String? = null,
    ) = loadStreamingProviders(id, isMovie, name, year, imageUrl, seasonNumber, episodeNumber, episodeName, airDate)

    /** Hides the providers dialog; the same as [dismissDialog]. */
    fun hideDialog() = dismissDialog()

    fun dismissDialog() {
        try {
            // Only the request flag is cleared; the session id stays until the next showDialog.
            _dialogRequested.value = false
        } catch (_: Throwable) {}
    }

    /**
     * Launch the default streaming app if it is among the current providers.
     */
    suspend fun launchDefaultStreamingAppIfSelected(): Boolean {
        // Read straight from the store with first(), so the result does not depend on whether the
        // init collector has delivered yet.
        val pref = settingsDataStore.defaultStreamingProvider.first()
        // The setting is a string. A null or non-numeric value gives null and the method returns
        // false; for example, "8" with a provider of id 8 in the list launches it.
        val prefId = pref?.toIntOrNull()
        val list = providers.value
        if (list.isEmpty() || prefId == null) return false
        val exists = list.any { it.providerId == prefId }
        return if (exists) {
            // The launch runs in a coroutine, so true means it was started, not that the app
            // opened.
            launchStreamingApp(prefId)
            true
        } else false
    }

    /**
     * Get the current season and episode numbers.
     */
    fun getCurrentSeasonNumber(): Int = currentSeasonNumber
    fun getCurrentEpisodeNumber(): Int = currentEpisodeNumber

    /**
     * Map service display name to a known provider id for mapping to custom apps.
     */
    private fun getProviderIdForName(serviceName: String): Int {
        // Matching ignores case. For example, "Amazon Prime" gives 9, while "max" and "hbo max"
        // map to different ids, 1899 and 384. Any unlisted name gives -1, which callers treat as
        // "skip".
        return when (serviceName.lowercase()) {
            "netflix" -> 8
            "prime video", "amazon prime video", "amazon prime", "amazon video" -> 9
            "hbo max", "hbo" -> 384
            "max" -> 1899
            "disney+", "disney plus", "disney" -> 337
            "apple tv+", "apple tv", "apple" -> 350
            "paramount+", "paramount plus", "paramount" -> 531
            "peacock" -> 387
            "skyshowtime" -> 1853
            "hulu" -> 15
            "crunchyroll" -> 283
            "plex" -> 538
            else -> -1
        }
    }



    /**
     * For example, with enabledProviders {"8", "337"}, only providers with ids 8 and 337 remain.
     */
    internal fun filterEnabledProviders(providers: List<WatchProvider>) =
        providers.filter { enabledProviders.contains(it.providerId.toString()) }

    private suspend fun loadProvidersFromStreamingAvailability(
        response: ShowDetailsResponse?,
        isMovie: Boolean
    ) {
        try {
            // A null response changes nothing; any exception below is swallowed, leaving
            // _providers as it was.
            if (response == null) return
            
            val streamingAvailabilityProviders = mutableListOf<WatchProvider>()
            // Options are keyed by lowercased country code; no entry for the device's country adds
            // no providers.
            val streamingOptions = response.streamingOptions[getCountryCode().lowercase()]
            
            if (streamingOptions != null) {
                for (option in streamingOptions) {
                    val serviceId = option.service.id
                    val serviceName = option.service.name
                    
                    // Map service id to provider ID
                    val providerId = when (serviceId.lowercase()) {
                        "netflix" -> 8
                        "prime" -> 9
                        "hbo" -> 384
                        "disney" -> 337
                        "apple" -> 350
                        else -> -1
                    }
                    
                    // Only the five service ids above are kept, and only when a custom app with
                    // the mapped id is installed.
                    if (providerId != -1) {
                        val customApp = CustomStreamingApps.findById(providerId)
                        if (customApp != null && customApp.isInstalled(context)) {
                            // Prefer app-specific videoLink, fallback to regular link
                            val appLink = option.videoLink?.takeIf { it.isNotEmpty() } ?: option.link
                            
                            // For TV shows, we need to resolve the episode-specific link
                            if (!isMovie && currentSeasonNumber > 0 && currentEpisodeNumber > 0) {
                                // For an episode with positive season and episode numbers, the
                                // episode link wins over the title-level one.
                                val episodeSpecificLink = resolveEpisodeLink(response, currentSeasonNumber, currentEpisodeNumber, serviceId)
                                if (episodeSpecificLink != null) {
                                    streamingLinks[providerId] = episodeSpecificLink
                                } else {
                                    // Fallback to app-specific or generic link
                                    streamingLinks[providerId] = appLink
                                }
                            } else {
                                // For movies, use app-specific or generic link
                                streamingLinks[providerId] = appLink
                            }
                            
                            // The logo path carries the id, such as "custom_app_8", rather than an
                            // image path.
                            val customProvider = WatchProvider(
                                providerId = providerId,
                                displayPriority = 1,
                                providerName = serviceName,
                                logoPath = "custom_app_$providerId"
                            )
                            streamingAvailabilityProviders.add(customProvider)
                        }
                    }
                }
            }
            
            // Combine TMDB providers with StreamingAvailability API providers
            val combinedProviders = _providers.value + streamingAvailabilityProviders
            
            // Remove duplicates based on provider ID, keep the first occurrence
            val uniqueProviders = combinedProviders.distinctBy { it.providerId }
            // distinctBy keeps the first occurrence, so providers already in _providers win over
            // entries added here with the same id.
            _providers.value = uniqueProviders
        } catch (e: Exception) {
        }
    }

    private suspend fun loadProvidersFromTMDB() {
        try {
            // The watch-providers response is read with no arguments here, so it does not use
            // movieId or isMovie directly.
            val response = movieService.movieDetailsService.getWatchProviders()

            // Get available custom app providers
            val customProviders = CustomStreamingApps.getAvailableProviders(context, ExternalIds())

            val providersList = mutableListOf<WatchProvider>()
            // Flatrate, rent and buy entries are added in that order, followed by the installed
            // custom apps. sortedBy is stable, so providers with equal displayPriority keep this
            // order.
            response?.flatrate?.let { providersList.addAll(it) }
            response?.rent?.let { providersList.addAll(it) }
            response?.buy?.let { providersList.addAll(it) }
            providersList.addAll(customProviders)

            val enhancedProviders = addCustomAppProviders(providersList.sortedBy { it.displayPriority })

            _providers.value = enhancedProviders
        } catch (e: Exception) {
            // Rethrown so loadStreamingProviders' catch can report the message through _error.
            throw e
        }
    }

    internal suspend fun loadProvidersFromWatchHub(tmdbId: String, isMovie: Boolean): List<WatchProvider> {
        return try {
            // A title or episode is looked up by tmdbId and isMovie only; season and episode
            // fields are not passed.
            val streamingOptions = WatchHubService.getStreamingOptions(tmdbId, isMovie)
            val providers = mutableListOf<WatchProvider>()
            
            streamingOptions.forEach { option ->
                val serviceName = option.name ?: return@forEach
                // Options without a name, with an unmapped name, or with no URL of any kind are
                // skipped.
                val providerId = getProviderIdForName(serviceName)
                if (providerId != -1) {
                    // Prefers the Android TV URL, then the Android URL, then the external URL.
                    val streamingUrl = (option.androidTvUrl ?: option.androidUrl ?: option.externalUrl) ?: return@forEach
                    
                    // Written immediately, so a later option mapping to the same id replaces the
                    // stored link.
                    streamingLinks[providerId] = streamingUrl
                    
                    val provider = WatchProvider(
                        providerId = providerId,
                        displayPriority = 2, // WatchHub API priority
                        providerName = serviceName,
                        logoPath = "custom_app_$providerId"
                    )
                    providers.add(provider)
                }
            }
            
            providers
        } catch (e: Exception) {
            // Any failure yields an empty list, which makes the caller fall back to the
            // movieService path.
            emptyList()
        }
    }

}
