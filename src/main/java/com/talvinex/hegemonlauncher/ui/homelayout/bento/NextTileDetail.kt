package com.talvinex.hegemonlauncher.ui.homelayout.bento

import android.content.Context
import com.talvinex.hegemonlauncher.database.TraktCalendarEpisodeEntity
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.repository.MovieRepository

/** Next episode → the detail of its TV show, as a movie. Null when the repository finds none. */
internal suspend fun nextTileDetail(context: Context, episode: TraktCalendarEpisodeEntity): Movie? {
    val repository = MovieRepository(context.applicationContext)
    // Strips any tv_ prefix before adding one, so "123" and "tv_123" both become "tv_123". The
    // lookup is silent and not forced.
    return repository.getMovieDetails(
        "tv_${episode.showTmdbId.removePrefix("tv_")}",
        false,
    )?.movie
}
