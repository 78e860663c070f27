/*
 * Handles the two movie-card actions on the home screen, chosen by id. Id 0 opens a card: Kids
 * profiles start playback at once, and other profiles go to an in-place spotlight takeover or a
 * pushed detail screen, depending on the spotlight expansion state and the layout flags. Any other
 * id opens MainActivity's streaming overlay, built from the Movie and an optional MovieDetail.
 */
package com.talvinex.hegemonlauncher.ui.fragments

import com.talvinex.hegemonlauncher.kids.KidsDbg
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.profile.Profiles
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoSectionMode
import com.talvinex.hegemonlauncher.ui.state.SpotlightExpansionState
import com.talvinex.hegemonlauncher.util.AppLogger

@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
class MovieCardActionHandler(private val _fragment: HomeFragment, private val _id: Int) : Function2<Movie, Any?, Unit> {
    override fun invoke(p1: Movie, p2: Any?) {
        when (_id) { 0 -> {
        // For id 0 the second argument must be the String key of the row the card came from; both
        // launch paths receive it.
        val sourceRowKey = p2 as String
        AppLogger.d(_fragment.logTag(), "Movie selected: ${p1.title}, source: $sourceRowKey")

        // Kids profiles return right after playback starts, so none of the launch logic below runs
        // for them.
        if (Profiles.isActiveKids(_fragment.requireContext())) {
            // Profil Kids: logăm id-urile cardului şi pornim redarea direct.
            val m = p1

            KidsDbg.warn("click card \u00een Kids: id=${m.id} isMovie=${m.isMovie} titlu=${m.title} imdb=${m.externalIds?.imdbId} tmdb=${p1.externalIds?.tmdbId}")
            (_fragment.requireActivity() as MainActivity).playMovieFromKids(p1)
            return
        }

        // Exceptions from either launch path are caught and logged, not rethrown.
        try {
            val inspirationMode = SpotlightExpansionState.shouldExpandSpotlight.value
            val homeLayoutActive = HomeLayoutMode.isSpotlightOrBackdropActive
            val bentoAbsorbing = BentoSectionMode.isActive()

            // Launch through the spotlight takeover unless inspiration mode or the home layout
            // is active; under bento only the spotlight carousel launches it.
            val useShelfLaunch = !inspirationMode && !homeLayoutActive && (!bentoAbsorbing || sourceRowKey == "spotlight_carousel")
            // Example: with inspiration mode and the home layout both off but bento active, a card
            // from any row other than spotlight_carousel gets false and falls through to the
            // detail screen.
            if (useShelfLaunch) {
                SpotlightExpansionState.takeover.startFromHome(p1.id, sourceRowKey)
                _fragment.logTag()
                return
            }

            // Fallback: pushed detail screen.
            _fragment.logTag()
            (_fragment.requireActivity() as MainActivity).openMovieDetail(sourceRowKey = sourceRowKey, bentoRowKey = null, movie = p1)
        } catch (e: Exception) {
            AppLogger.e(_fragment.logTag(), "Error opening movie details: ${e.message}", e)
            AppLogger.e(_fragment.logTag(), "Stack trace: ${e.stackTrace.joinToString("\n")}")
        }
        }
        else -> {
        // For other ids the second argument is a MovieDetail or null; null only removes the tmdb
        // id taken from the details.
        val movieDetails = p2 as MovieDetail?
        AppLogger.d(_fragment.logTag(), "Starting streaming search for movie: ${p1.title}")
        AppLogger.db(_fragment.logTag(), "MovieDetail overview: ${p1.overview != null}")
        AppLogger.db(_fragment.logTag(), "ExternalIds from details: ${movieDetails?.movie?.externalIds}")

        val activity = _fragment.requireActivity() as MainActivity
        // take(4) keeps the leading year, so "2019-05-01" becomes "2019"; a releaseDate shorter
        // than four characters passes through unchanged.
        val year = p1.releaseDate.take(4)

        // Use overview for the overlay
        val overview = p1.overview ?: ""

        // Prefers the tmdb id from the fetched details; if details, movie, externalIds or tmdbId
        // is null, the card's own id is used instead.
        val tmdbId = movieDetails?.movie?.externalIds?.tmdbId
            ?: p1.id.toString()

        // In Progress / Watch Next rows resume playback directly instead of searching providers.
        val isTraktSource = p1.sourceList == "in_progress" ||
            p1.sourceList == "android_channel_watch_next_hegemon"
        AppLogger.d(_fragment.logTag(), "Using TMDB ID: $tmdbId")
        AppLogger.db(_fragment.logTag(), "Movie source: ${p1.source}, isTraktSource: $isTraktSource")
        if (p1.seasonNumber != null && p1.episodeNumber != null) {
            AppLogger.d(_fragment.logTag(), "Episode detected (S${p1.seasonNumber}E${p1.episodeNumber})")
        }

        // Each null season or episode number is sent as -1, so a card without episode numbers
        // reaches the overlay with -1 for both.
        activity.showStreamingOverlay(
            tmdbId = tmdbId,
            isMovie = p1.isMovie,
            title = p1.title,
            year = year,
            description = overview,
            season = p1.seasonNumber ?: -1,
            episode = p1.episodeNumber ?: -1,
            posterPath = p1.posterUrl,
            // Only In Progress / Watch Next rows skip the provider search.
            skipStreamSearch = isTraktSource
        )
        }
        }
    }
}
