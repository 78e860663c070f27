/*
 * Exposes a spotlight item's playback progress as Compose state that starts at null and is filled
 * in asynchronously. A launched effect reruns when the movie or the in-progress list changes. It
 * tries the progress sources in a fixed order and stops at the first one that applies.
 */
package com.talvinex.hegemonlauncher.ui.theme.spotlight

import K9.q_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

@Composable
fun rememberSpotlightProgress(
    movie: Movie,
    traktViewModel: TraktViewModel,
    showsInProgress: List<Movie>
): State<Float?> {
    // Keyed on movie only, so a new showsInProgress list keeps the current value until the rerun
    // effect overwrites it.
    val state = remember(movie) { mutableStateOf<Float?>(null) }
    LaunchedEffect(movie, showsInProgress) {
        try {
            val traktId = q_2.U("tv_", movie.id)
            // 1. Progress already known on the item
            val stremioId = movie.progress

            // Zero counts as unknown, so an item at 0f falls through to the later sources.
            if (stremioId != null && stremioId > 0f) {
                state.value = stremioId
                return@LaunchedEffect
            }

            // 2. Trakt-accurate items: progress comes from the repository
            if (movie.isTraktAccurate) {
                state.value = traktViewModel.repository.getProgress(movie.id)
                return@LaunchedEffect
            }

            // 3. Series — verifică în showsInProgress
            val inProgress = showsInProgress.find { q_2.U("tv_", it.id) == traktId }
            // A matching list entry's season and episode win over the item's own, e.g. item S1E1
            // with list entry S2E5 queries S2E5.
            val season = inProgress?.season ?: movie.season
            val episode = inProgress?.episode ?: movie.episode
            val effectiveSeason = season
            val effectiveEpisode = episode
            if (effectiveSeason != null && effectiveEpisode != null) {
                val info = traktViewModel.getEpisodeProgressInfo(traktId, effectiveSeason, effectiveEpisode)
                // Explicit progress wins; otherwise a watched episode reports 100f and an
                // unwatched one null.
                state.value = info.progress ?: if (info.isWatched) 100f else null
                return@LaunchedEffect
            }

            // 4. Fallback — fără sezon/episod → folosim getWatchProgress()
            val watchProgress = traktViewModel.getWatchProgress(movie.season ?: 1, movie.id)
            state.value = watchProgress
        } catch (e: Exception) {
            // silent fail
        }
    }
    return state
}
