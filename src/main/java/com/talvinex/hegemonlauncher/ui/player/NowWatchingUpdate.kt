package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.p2p.rec.NowWatching
import com.talvinex.hegemonlauncher.social.RecsGlue

/**
 * Publishes the title being played as the own "now watching" entry on the P2P runtime.
 * Movies use the bare TMDB id, series use `tv_<id>` plus season and episode.
 * No-op without a stream, with a blank content id, when no runtime is available
 * or when the id cannot be parsed into a [MovieRef].
 */
internal suspend fun updateNowWatching(
    hasStream: Boolean,
    playerContentId: String,
    context: Context,
    isMovie: Boolean,
    cleanTmdbId: String,
    season: Int,
    episode: Int,
) {
    if (!hasStream || playerContentId.isBlank()) return
    // Series get the tv_ prefix: id 1399 with season 2 and episode 3 becomes tv_1399, 2, 3. A
    // movie stays 1399 with 0 and 0.
    val refString = if (isMovie) cleanTmdbId else "tv_$cleanTmdbId"
    val s = if (isMovie) 0 else season
    val e = if (isMovie) 0 else episode
    RecsGlue.getRuntimeIfEnabled(context)?.let { runtime ->
        val ref = MovieRef.parse(refString) ?: return
        runtime.setOwnNowWatching(NowWatching(ref, s, e))
    }
}
