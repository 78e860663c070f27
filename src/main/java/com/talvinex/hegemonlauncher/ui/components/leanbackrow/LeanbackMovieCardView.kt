/*
 * Binds one Movie into a Leanback card: its title, an optional rating, a watch-status badge, and a
 * poster loaded with Glide. Child views are looked up by id lazily on first access, so the card's
 * content must already contain them before setMovie runs.
 */
package com.talvinex.hegemonlauncher.ui.components.leanbackrow

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.BaseCardView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.WatchStatus

class LeanbackMovieCardView(context: Context) : BaseCardView(context) {
    /**
     * Each lookup runs once and is cached. The non-null assertion makes a missing id throw on the
     * first bind.
     */
    private val movieTitle: TextView by lazy {
        findViewById<TextView>(
            R.id.movieTitle,
        )!!
    }
    private val movieRating: TextView by lazy {
        findViewById<TextView>(
            R.id.movieRating,
        )!!
    }
    private val watchedBadge: TextView by lazy {
        findViewById<TextView>(
            R.id.watchedBadge,
        )!!
    }
    val movieImageView: ImageView by lazy {
        findViewById<ImageView>(
            R.id.movieImageView,
        )!!
    }

    private var cardWidth = 0
    private var cardHeight = 0

    fun setMovie(movie: Movie) {
        movieTitle.text = movie.title

        // Only show rating if it's above 0.0
        if (movie.rating > 0.0) {
            // A rating of 7.5 shows "★ 7.5". A rating of 0.0 or below hides the view entirely.
            movieRating.text = "★ ${movie.rating}"
            movieRating.visibility = VISIBLE
        } else {
            movieRating.visibility = GONE
        }

        // Only WATCHED and IN_PROGRESS show a badge. Every other status hides it, which also
        // clears a badge left over from the movie previously bound to a recycled card.
        when (movie.watchStatus) {
            WatchStatus.WATCHED -> {
                watchedBadge.text = context.getString(R.string.watched_badge)
                watchedBadge.visibility = VISIBLE
            }
            WatchStatus.IN_PROGRESS -> {
                watchedBadge.text = context.getString(R.string.watching_badge)
                watchedBadge.visibility = VISIBLE
            }
            else -> {
                watchedBadge.visibility = GONE
            }
        }

        val posterUrl = movie.posterUrl

        // An empty URL skips Glide and sets the placeholder directly. Otherwise the placeholder
        // shows while loading and on error, and the poster fades in over 300 ms.
        if (posterUrl.isNotEmpty()) {
            Glide.with(context)
                .load(posterUrl)
                .placeholder(R.drawable.placeholder_poster)
                .error(R.drawable.placeholder_poster)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .into(movieImageView)
        } else {
            movieImageView.setImageResource(R.drawable.placeholder_poster)
        }
    }
}
