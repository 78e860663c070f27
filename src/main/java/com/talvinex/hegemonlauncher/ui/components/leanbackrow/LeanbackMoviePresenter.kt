package com.talvinex.hegemonlauncher.ui.components.leanbackrow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.Presenter
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.pager.DefaultRowPagerController
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Binds Movie items to [LeanbackMovieCardView]s of one row. Each bound card is registered with
 * the focus manager as "{rowPrefix}_{rowIndex}_item_{position}" in area "{rowPrefix}_{rowIndex}".
 */
class LeanbackMoviePresenter(
    private val cardType: LeanbackCardType,
    private val cardSize: LeanbackCardSize,
    private val rowIndex: Int,
    private val totalRows: Int,
    private val rowPrefix: String,
    private var showRating: Boolean,
    private val cardSpacing: Int,
    private val initialPadding: Int,
    private val logoProvider: Any?,
    private val pagerController: DefaultRowPagerController?,
) : Presenter() {

    private val TAG = "LeanbackMoviePresenter"

    /** The adapter this presenter binds for; positions are read from it. */
    internal var movieAdapter: ArrayObjectAdapter? = null

    fun setShowRating(showRating: Boolean) {
        this.showRating = showRating
    }

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val context = parent.context
        val cardView = LeanbackMovieCardView(context)
        LayoutInflater.from(context).inflate(R.layout.leanback_movie_card, cardView, true)
        // Pixel sizes are cached per card type and size, so every row with the same style
        // measures once.
        val size = dimensionsCache.getOrPut("${cardType}_$cardSize") {
            LeanbackRowUtils.getCardPixelSize(context, cardType, cardSize)
        }
        cardView.layoutParams = ViewGroup.LayoutParams(size.first, size.second)
        cardView.isFocusable = true
        cardView.isFocusableInTouchMode = true
        cardView.onFocusChangeListener = FocusStateListener(0)
        return Presenter.ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        val movie = item as? Movie ?: return
        val cardView = viewHolder.view as LeanbackMovieCardView
        val position = movieAdapter?.indexOf(movie) ?: -1
        cardView.setTag(R.id.tag_movie, movie.key)
        cardView.setMovie(movie)
        cardView.findViewById<View>(R.id.movieRating)?.let { if (!showRating) it.visibility = View.GONE }
        // Registration waits for the card to be laid out; FocusRunnable checks the tag again.
        cardView.post(FocusRunnable(cardView, movie, position, this))
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
        viewHolder.view.setTag(R.id.tag_movie, null)
    }

    /** Registers the card with the focus manager under its row and position. */
    fun registerFocusable(cardView: View, movie: Movie, position: Int) {
        val areaId = "${rowPrefix}_$rowIndex"
        val focusId = "${areaId}_item_$position"
        val rowAdapter = findRowAdapter()
        LeanbackTVFocusable.bindFocusable(
            view = cardView,
            focusId = focusId,
            areaId = areaId,
            metadata = mapOf("title" to movie.title, "movieId" to movie.id),
            bindCallback = MovieBindCallback(cardView, this, areaId, position, rowIndex, rowAdapter, movie),
            actionCallback = MovieActionCallback(this, focusId, movie, position),
            posterUrl = movie.posterUrl,
            title = movie.title,
            movieId = movie.id,
        )
    }

    /** The row adapter holding this presenter's row: the global one, else the screen's one. */
    private fun findRowAdapter(): LeanbackRowAdapter {
        val global = LeanbackRowAdapter.getInstance()
        if (global.getRow(rowIndex)?.adapter === movieAdapter) return global
        val screen = when {
            rowPrefix.startsWith("vibecheck_row") -> "vibecheck"
            rowPrefix.startsWith("search_row") -> "search"
            rowPrefix.startsWith("discovery_row") -> "discovery"
            else -> "home"
        }
        return LeanbackRowAdapter.getAdapterForScreen(screen)
    }

    companion object {
        /** Card pixel sizes by "{cardType}_{cardSize}"; cleared when a row changes card type. */
        val dimensionsCache: MutableMap<String, Pair<Int, Int>> = java.util.concurrent.ConcurrentHashMap()

        /** OK on a card: the row's activation callback gets the movie. */
        @JvmStatic
        fun dispatchSelection(presenter: LeanbackMoviePresenter, movie: Movie, position: Int) {
            val row = presenter.findRowAdapter().getRow(presenter.rowIndex)
            AppLogger.d(presenter.TAG, "Selected ${movie.title} at ${presenter.rowIndex}:$position")
            row?.onItemActivated?.invoke(movie)
        }

        /** Focus gained or lost on a card; a gain moves the border and reports the movie. */
        @JvmStatic
        fun onFocusChanged(
            view: View,
            presenter: LeanbackMoviePresenter,
            rowId: String,
            position: Int,
            rowIndex: Int,
            rowAdapter: LeanbackRowAdapter,
            movie: Movie,
            focused: Boolean,
        ) {
            if (!focused) return
            LeanbackNavigationHandler.onFocusGained(rowIndex, position)
            LeanbackGlobalFocusBorder.updateFocusBorder(rowIndex, presenter.cardType, presenter.cardSize)
            NavigationRulesManager.onFocusChanged("${rowId}_item_$position")
            TVFocusManager.getInstance().notifyMovieFocusedWithIndex(movie, presenter.rowPrefix, rowIndex, position)
            rowAdapter.getRow(rowIndex)?.onItemFocused?.invoke(movie)
        }
    }
}
