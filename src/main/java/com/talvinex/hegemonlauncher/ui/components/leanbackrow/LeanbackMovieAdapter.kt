/*
 * Holds a row's Movie items in a Leanback ArrayObjectAdapter that is backed by a single
 * LeanbackMoviePresenter, and links that presenter back to this adapter when it is built.
 * Construction adds the given movies in order and then passes the item count to the optional pager
 * controller. updateMovies either appends only the new tail items or replaces the whole list
 * through MovieDiffCallback, and then reports the count again. setShowRating sends the flag to the
 * shared presenter and asks every item to rebind.
 */
package com.talvinex.hegemonlauncher.ui.components.leanbackrow

import androidx.leanback.widget.ArrayObjectAdapter
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.pager.DefaultRowPagerController
import com.talvinex.hegemonlauncher.pager.RowPagerController
import androidx.leanback.widget.DiffCallback

class LeanbackMovieAdapter(
    movies: List<Movie>,
    override val cardType: LeanbackCardType,
    override val cardSize: LeanbackCardSize,
    private val rowIndex: Int,
    private val totalRows: Int,
    val rowPrefix: String,
    showRating: Boolean,
    private val cardSpacing: Int,
    override val initialPadding: Int,
    val upNavigationId: String? = null,
    val downNavigationId: String? = null,
    private val logoProvider: Any? = null,
    pagerController: DefaultRowPagerController? = null,
    // The same presenter instance backs the adapter and later rating updates
    private val moviePresenter: LeanbackMoviePresenter = LeanbackMoviePresenter(
        cardType,
        cardSize,
        rowIndex,
        totalRows,
        rowPrefix,
        showRating,
        cardSpacing,
        initialPadding,
        logoProvider,
        pagerController,
    ),
) : ArrayObjectAdapter(moviePresenter), LeanbackRowAdapterConfig {

    /**
     * Readable from outside but changed only through setShowRating, which keeps this flag and the
     * presenter in step.
     */
    var showRating = showRating
        private set
    private val showTitle = false

    /**
     * Exposed as the RowPagerController interface. The same instance also reaches the presenter
     * through its default argument.
     */
    val pagerController: RowPagerController? = pagerController

    private val TAG = "LeanbackMovieAdapter"

    companion object {
        fun validateMovies(movies: List<Movie>) {
            movies.forEachIndexed { _, _ -> }
        }
    }

    init {
        // Gives the presenter its back reference to this adapter before any item is added.
        moviePresenter.movieAdapter = this
        movies.forEach { movie ->
            add(movie)
        }
        validateMovies(movies)
        // Sync the pager with the item count
        try {
            // Runs after every movie has been added, so 12 movies give setCurrentPage(12). Any
            // exception is swallowed, so this step never stops construction.
            pagerController?.let {
                it.setCurrentPage(size())
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Chooses between an append-only path and a full diff, then syncs the pager with the resulting
     * size.
     */
    fun updateMovies(newMovies: List<Movie>) {
        val oldSize = size()
        val newSize = newMovies.size

        // A shorter list cannot extend the current one, so it goes straight to setItems. For
        // example, 10 items becoming 7 are diffed.
        if (newSize < oldSize) {
            // Fewer items than before — full diff
            setItems(newMovies, MovieDiffCallback())
            // Update pagination when data changes
            try {
                pagerController?.setCurrentPage(size())
            } catch (e: Exception) {
            }
            return
        }

        // True only when the adapter is not empty and each old position holds a Movie whose id
        // matches the new movie at the same index. An empty adapter therefore always takes the
        // setItems path.
        val allPrefixMatch = oldSize > 0 &&
            oldSize <= newSize &&
            (0 until oldSize).all { index ->
                val oldMovie = get(index) as? Movie
                val newMovie = newMovies[index]
                oldMovie != null && oldMovie.id == newMovie.id
            }

        if (allPrefixMatch) {
            // Fast path: preserve existing items and only append the delta.
            val delta = newMovies.subList(oldSize, newSize)
            // With old ids [1,2,3] and new ids [1,2,3,4,5], only 4 and 5 are inserted at position
            // 3, so the existing cards keep their bindings. When the two sizes are equal, the
            // delta is empty.
            addAll(oldSize, delta)
        } else {
            // Full diff for reorder / replace cases.
            setItems(newMovies, MovieDiffCallback())
        }

        // Update pagination when data changes
        try {
            pagerController?.setCurrentPage(size())
        } catch (e: Exception) {
        }
    }

    /**
     * Items match by Movie id, and their contents are compared field by field. Both casts require
     * every item to be a Movie.
     */
    class MovieDiffCallback : DiffCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            val oldMovie = oldItem as Movie
            val newMovie = newItem as Movie
            return oldMovie.id == newMovie.id
        }

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            val oldMovie = oldItem as Movie
            val newMovie = newItem as Movie
            // If any comparison throws, getOrDefault(true) treats the contents as unchanged, so
            // that item is not rebound.
            return runCatching {
                oldMovie.title == newMovie.title &&
                    oldMovie.posterUrl == newMovie.posterUrl &&
                    oldMovie.overview == newMovie.overview &&
                    oldMovie.rating == newMovie.rating &&
                    oldMovie.backdropUrl == newMovie.backdropUrl &&
                    oldMovie.releaseDate == newMovie.releaseDate &&
                    oldMovie.watchStatus == newMovie.watchStatus &&
                    oldMovie.progress == newMovie.progress &&
                    oldMovie.source == newMovie.source
            }.getOrDefault(true)
        }
    }

    /**
     * Does nothing when the flag is unchanged. Otherwise it updates the presenter and notifies the
     * range from 0 to size(), so the cards rebind with the new setting.
     */
    fun setShowRating(showRating: Boolean) {
        if (this.showRating != showRating) {
            this.showRating = showRating
            moviePresenter.setShowRating(showRating)
            try {
                notifyArrayItemRangeChanged(0, size())
            } catch (e: Exception) {
            }
        }
    }
}
