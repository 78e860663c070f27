package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.kids.KidsDbg
import com.talvinex.hegemonlauncher.kids.KidsPlayback
import com.talvinex.hegemonlauncher.model.Movie

/** Gra serial z profilu dziecka: pobiera sezon i odcinek z KidsPlayback i otwiera overlay. */
internal suspend fun MainActivity.playFromKids(movie: Movie) {
    // The episode is chosen by the show's bare TMDB id, and the returned season and episode go to the
    // overlay unchanged.
    val (season, episode) = KidsPlayback.nextEpisode(applicationContext, movie.id.removePrefix("tv_"))
    KidsDbg.warn("serial în Kids: ${movie.title} → S${season}E${episode}")
    showMovieOverlay(
        movie.id,
        false,
        movie.title,
        movie.year,
        movie.posterUrl,
        season,
        episode,
    )
}
