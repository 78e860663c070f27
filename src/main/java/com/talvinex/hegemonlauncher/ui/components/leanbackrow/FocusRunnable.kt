package com.talvinex.hegemonlauncher.ui.components.leanbackrow

import android.view.ViewGroup

import androidx.leanback.widget.HorizontalGridView
import androidx.recyclerview.widget.RecyclerView

import androidx.leanback.widget.BaseCardView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Deferred work on a row view.
 *
 * Type 0: once a [HorizontalGridView] row is handled, notifies the row's pager controller of the
 * selected position and passes the scroll listener to the [RecyclerView].
 *
 * Type 1: registers a movie card as focusable if it is still bound to the same movie.
 */
class FocusRunnable private constructor(
    private val type: Int,
    private val view: ViewGroup,
    private val position: Int,
    private val primary: Any,
    private val secondary: Any
) : Runnable {

    constructor(
        view: BaseCardView,
        movie: Movie,
        position: Int,
        presenter: LeanbackMoviePresenter
    ) : this(1, view, position, movie, presenter)

    /**
     * This constructor sets type 0 and the other sets type 1. run sends every type except 0 to the
     * card branch.
     */
    constructor(
        view: HorizontalGridView,
        position: Int,
        recyclerView: RecyclerView,
        listener: RecyclerView.OnScrollListener
    ) : this(0, view, position, recyclerView, listener)

    override fun run() {
        when (type) {
            0 -> {
                val gridView = view as HorizontalGridView
                val recyclerView = primary as RecyclerView
                val listener = secondary as RecyclerView.OnScrollListener
                // Find the pager controller for this row
                val selectedPosition = gridView.selectedPosition
                val vh = gridView.findViewHolderForAdapterPosition(selectedPosition)
                val row = vh?.itemView
                if (row is BaseCardView) {
                    try {
                        // Determine screen name based on row key
                        val rowKey = TVFocusManager.getInstance().getCurrentFocusedId().orEmpty()
                        val screenName = when {
                            // The checks run in order and the first true one wins. With none true,
                            // or only content_row true, the screen is home.
                            rowKey.startsWith("vibecheck_row") -> "vibecheck"

                            rowKey.startsWith("search_row") -> "search"

                            rowKey.startsWith("content_row") -> "home"

                            rowKey.startsWith("discovery_row") -> "discovery"

                            else -> "home"
                        }
                        val adapter = LeanbackRowAdapter.getAdapterForScreen(screenName)
                        // The row is looked up by the constructor's position, not by the grid's
                        // selected position.
                        val hgvRow = adapter.getRow(position)
                        val rowAdapter = hgvRow?.adapter as? LeanbackMovieAdapter
                        val pagerController = rowAdapter?.pagerController
                        if (pagerController != null) {
                            // The dispatch runs on the default dispatcher, so run returns before
                            // it does. It uses the selectedPosition read above.
                            CoroutineScope(AppDispatchers.Default).launch {
                                pagerController.scrollTo(selectedPosition)
                            }
                        }
                        // This runs even without a pager controller, but is skipped if any lookup
                        // above throws.
                        recyclerView.addOnScrollListener(listener)
                    } catch (e: Exception) {
                        AppLogger.d("FO_NAV", "setupHgvScrollListener ERROR: ${e.message}")
                    }
                }
            }
            else -> {
                val cardView = view as BaseCardView
                val movie = primary as Movie
                val presenter = secondary as LeanbackMoviePresenter
                // Any exception here is dropped without logging, and the card stays unregistered.
                try {
                    // Check if this view is still bound to the same movie and the position is valid
                    val currentMovie = cardView.getTag(R.id.tag_movie) as? String
                    // The card may have been rebound to another movie before this ran. Registering
                    // only on a matching tag keeps an old step off the new binding. A missing or
                    // non-String tag never matches.
                    if (currentMovie == movie.key && position >= 0) {
                        presenter.registerFocusable(cardView, movie, position)
                    }
                } catch (e: Exception) {
                }
            }
        }
    }
}
