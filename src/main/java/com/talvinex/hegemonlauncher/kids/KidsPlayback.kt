package com.talvinex.hegemonlauncher.kids

import android.content.Context
import com.talvinex.hegemonlauncher.database.MovieDatabase

/** Alege episodul de redat pentru un serial, pe baza EpisodeDao. */
object KidsPlayback {

    /** Întoarce (sezon, episod); S1E1 dacă nu există istoric sau dacă citirea eșuează. */
    suspend fun nextEpisode(context: Context, tvId: String): Pair<Int, Int> {
        return try {
            // Episodes are stored under the bare TMDB id (as the player and the progress sync write them).
            val showId = tvId
            val dao = MovieDatabase.getDatabase(context).episodeDao()
            // Stored episodes come ordered by season, then episode.
            val eps = dao.getEpisodesByShow(showId)
            // An in-progress episode resumes first. Otherwise play the first stored episode after
            // the last watched one. If none exists, use the next number in the same season, so
            // last watched S2E5 gives (2, 6).
            eps.filter { it.watchStatus == "IN_PROGRESS" }.maxByOrNull { it.lastWatchedAt }?.let { it.season to it.episode }
                ?: eps.lastOrNull { it.watchStatus == "WATCHED" }
                    ?.let { nearest ->
                        val next = eps.firstOrNull { e ->
                            e.season > nearest.season ||
                                (e.season == nearest.season && e.episode > nearest.episode)
                        }
                        next?.let { it.season to it.episode }
                            ?: (nearest.season to nearest.episode + 1)
                    }
                ?: (1 to 1)
        } catch (e: Exception) {
            KidsDbg.warnWithException(
                "alegerea episodului a eșuat: ${e.message}", e)
            1 to 1
        }
    }
}
