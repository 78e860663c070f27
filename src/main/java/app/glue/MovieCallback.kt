/*
 * Adapts one-argument callbacks to a two-argument consumer, and kind picks the conversion. A
 * ScalarSource sends (0, 0), a Movie is sent with an empty string, a ContentItem is rebuilt as a
 * TMDB Movie and sent with null, and a StateHolder sends its value with its velocity converted
 * from a vector. DispatchingAction's kind 0 reads consumer directly.
 */
package app.glue

import com.talvinex.hegemonlauncher.model.ContentItem
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.util.AppLogger
import animation.StateHolder
import animation.AnimationSpecKt

/**
 * Any kind other than 0 to 4 is treated as a StateHolder.
 */
class MovieCallback(
    val kind: Int,
    val consumer: Function2<Any?, Any?, Any?>
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                // The argument is only cast, so a wrong type throws before the consumer runs.
                p1 as ScalarSource
                consumer.invoke(0, 0)
                Unit
            }
            1 -> { consumer.invoke(p1 as Movie, ""); Unit }
            2 -> {
                consumer.invoke(p1 as Movie, "")
                Unit
            }
            3 -> {
                val ci = p1 as ContentItem
                AppLogger
                // logoPath and trailerUrl are set empty and source is fixed to TMDB, whatever the
                // item came from.
                consumer.invoke(
                    Movie(
                        id = ci.id, title = ci.title, description = ci.description,
                        posterPath = ci.posterPath, backdropPath = ci.backdropPath,
                        logoPath = "", trailerUrl = "",
                        releaseDate = ci.releaseDate, rating = ci.rating,
                        isMovie = ci.isMovie, source = MovieSource.TMDB,
                        seasonNumber = ci.seasonNumber, episodeNumber = ci.episodeNumber,
                        sourceId = ci.sourceId
                    ),
                    null
                )
                Unit
            }
            4 -> { AppLogger; consumer.invoke(p1 as Movie, ""); Unit }
            else -> {
                p1 as StateHolder
                consumer.invoke(p1.valueState.value, AnimationSpecKt.vectorConverter.convertFromVector(p1.velocityVector))
                Unit
            }
        }
    }
}
