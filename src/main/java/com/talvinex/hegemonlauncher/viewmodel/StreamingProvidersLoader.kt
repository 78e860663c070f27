package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.model.CustomStreamingApps
import com.talvinex.hegemonlauncher.model.ExternalIds
import com.talvinex.hegemonlauncher.model.WatchProvider
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Loads the streaming providers for a movie or an episode and publishes them,
 * together with the loading and error state, through [viewModel].
 */
internal suspend fun loadStreamingProviders(
    viewModel: StreamingProvidersViewModel,
    isMovie: Boolean,
    movieId: String,
    seasonNumber: Int,
    episodeNumber: Int,
    episodeImdbId: String?
) {
    viewModel._isLoading.value = true
    viewModel._error.value = null

    try {
        // Încercăm să obținem ID-urile externe pentru IMDB
        var externalIds: ExternalIds? = null
        // A failed details lookup leaves externalIds null, which skips both the Streaming
        // Availability and WatchHub lookups, so only custom apps can be listed.
        try {
            val details = viewModel.movieService.getMovieOrTvDetails(movieId, isMovie)
            externalIds = details
        } catch (e: Exception) {
            // Ignorăm eroarea, continuăm fără ID-uri externe
        }

        // Stocăm external_ids pentru utilizare ulterioară
        viewModel.currentExternalIds = externalIds

        // Pentru seriale, dacă avem seasonNumber și episodeNumber dar nu și imdbId-ul episodului,
        // încercăm să-l obținem din baza de date locală
        if (!isMovie && seasonNumber > 0 && episodeNumber > 0 && episodeImdbId == null) {
            try {
                // The local episode table uses the bare show id, so "tv_1399" is looked up as
                // "1399".
                val tmdbShowId = if (movieId.startsWith("tv_")) movieId.substring(3) else movieId
                val database = MovieDatabase.getDatabase(viewModel.context)

                // Căutăm episodul în baza de date
                val episode = withContext(AppDispatchers.IO) {
                    database.episodeDao().findEpisode(seasonNumber, episodeNumber, tmdbShowId)
                }

                // A missing or empty IMDb id leaves any earlier currentEpisodeImdbId in place
                // instead of clearing it.
                if (episode != null && !episode.episodeImdbId.isNullOrEmpty()) {
                    // Salvăm imdbId pentru episod
                    viewModel.currentEpisodeImdbId = episode.episodeImdbId
                }
            } catch (e: Exception) {
                // Ignorăm eroarea
            }
        }

        // Verificăm dacă utilizatorul a ales un provider web specific
        val savedWebProvider = viewModel.settingsDataStore.defaultStreamingProvider.first()
        // Only a numeric id in 10001..10005 counts as a web provider choice. A null, non-numeric
        // or out-of-range saved value gives false, so the Streaming Availability path stays open.
        val useWebProvider = savedWebProvider?.toIntOrNull()?.let { it in 10001..10005 } ?: false

        val providers = mutableListOf<WatchProvider>()

        // Streaming Availability API se folosește doar dacă e activat și nu e ales un provider web
        if (viewModel.isUseStreamingAvailabilityApi &&
            externalIds?.imdbId?.isNotEmpty() == true &&
            viewModel.streamingService != null &&
            !useWebProvider) {

            try {
                val showDetails = viewModel.streamingService.getShowDetailsByImdbId(externalIds?.imdbId ?: "", isMovie)

                if (showDetails != null) {
                    // Obținem opțiunile de streaming pentru țara configurată
                    val countryCode = viewModel.getCountryCode().lowercase()
                    val streamingOptions = showDetails.streamingOptions[countryCode]

                    if (streamingOptions != null) {
                        streamingOptions.forEach { option ->
                            val providerId = option.service.id.lowercase()

                            // Păstrăm doar Netflix, HBO Max, Disney+ și Prime Video
                            val validId = when (providerId) {
                                "hbo", "max" -> 384
                                "netflix" -> 8
                                "disney" -> 337
                                "prime" -> 9
                                else -> -1
                            }

                            if (validId != -1) {
                                CustomStreamingApps.findById(validId)

                                // Salvăm deep link-ul dacă există
                                // Prioritizăm videoLink dacă nu e gol, altfel folosim link-ul web
                                val videoLink = option.videoLink?.takeIf { it.isNotEmpty() }
                                val webLink = option.link?.takeIf { it.isNotEmpty() }
                                val bestLink = videoLink ?: webLink

                                if (!bestLink.isNullOrEmpty()) {
                                    // Links are keyed by validId, so a later option for the same
                                    // service replaces the earlier link.
                                    viewModel.streamingLinks[validId] = bestLink
                                    providers.add(
                                        WatchProvider(
                                            providerId = validId,
                                            displayPriority = 1,
                                            logoPath = option.service.imageSet.lightThemeImage,
                                            providerName = "custom_app_$validId"
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Ignorăm eroarea și continuăm
            }
        }

        // Dacă nu am găsit niciun provider, folosim WatchHub
        if (providers.isEmpty() && !externalIds?.imdbId.isNullOrEmpty()) {
            // The isNullOrEmpty check above guarantees imdbId is non-null here.
            providers.addAll(viewModel.loadProvidersFromWatchHub(externalIds?.imdbId!!, isMovie))
        }

        val allProviders = mutableListOf<WatchProvider>()
        allProviders.addAll(providers)

        // Adăugăm aplicațiile personalizate disponibile
        val customApps = CustomStreamingApps.getAvailableProviders(viewModel.context, externalIds ?: ExternalIds())
        allProviders.addAll(customApps)

        // Sortăm după prioritate
        val sortedProviders = allProviders.sortedBy { it.displayPriority }

        // Marcăm aplicațiile personalizate și filtrăm după setările utilizatorului
        val processedProviders = viewModel.toCustomAppProviders(sortedProviders)
        viewModel._providers.value = viewModel.filterEnabledProviders(processedProviders)

    } catch (e: Exception) {
        viewModel._error.value = e.message ?: "Eroare necunoscută"
    } finally {
        // Runs on success and on error, so the loading flag never stays set.
        viewModel._isLoading.value = false
    }
}

/**
 * Providers that are known custom apps (by provider id) take that app's entry, so they carry the
 * "custom_app_<id>" logo id the provider UI draws from bundled logos; others pass unchanged.
 */
private fun StreamingProvidersViewModel.toCustomAppProviders(providers: List<WatchProvider>): List<WatchProvider> =
    providers.map { provider -> CustomStreamingApps.findById(provider.providerId)?.toWatchProvider(context) ?: provider }
