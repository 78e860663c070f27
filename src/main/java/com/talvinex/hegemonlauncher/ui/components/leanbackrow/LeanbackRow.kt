package com.talvinex.hegemonlauncher.ui.components.leanbackrow

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.pager.DefaultRowPagerController

/**
 * Holds the row's position, navigation ids and card settings. The adapter and presenter took their
 * own copies of rowIndex, totalRows, cardType and cardSize at creation, so reassigning these
 * fields here does not reach them.
 */
class LeanbackRow(
    headerItem: HeaderItem,
    adapter: LeanbackMovieAdapter,
    var rowIndex: Int,
    var totalRows: Int,
    val rowType: LeanbackRowType,
    val upNavigationId: String? = null,
    val downNavigationId: String? = null,
    val rowId: String,
    var cardType: LeanbackCardType,
    var cardSize: LeanbackCardSize,
) : ListRow(headerItem, adapter) {
    /**
     * Fixed at construction from the header name. runtimeTitle is kept separately.
     */
    val title: String = headerItem.name.toString()
    var runtimeTitle: String? = null
    var onItemFocused: ((Any?) -> Unit)? = null
    var onItemActivated: ((Any?) -> Unit)? = null
    var isLoading: Boolean = false
        internal set
    var contentRowId: String? = null

    companion object {
        private const val TAG = "LeanbackRow"
        fun createRow(
            title: String,
            movies: List<Movie>,
            rowIndex: Int,
            totalRows: Int,
            cardType: LeanbackCardType,
            cardSize: LeanbackCardSize,
            rowPrefix: String,
            showRating: Boolean,
            cardSpacing: Int,
            initialPadding: Int,
            upNavigationId: String? = null,
            downNavigationId: String? = null,
            onItemFocused: ((Any?) -> Unit)? = null,
            onItemActivated: ((Any?) -> Unit)? = null,
            logoProvider: Any? = null,
            pagerController: DefaultRowPagerController? = null,
        ): LeanbackRow {
            // The header id is the row index.
            val header = HeaderItem(rowIndex.toLong(), title)
            val adapter = LeanbackMovieAdapter(
                movies = movies,
                cardType = cardType,
                cardSize = cardSize,
                rowIndex = rowIndex,
                totalRows = totalRows,
                rowPrefix = rowPrefix,
                showRating = showRating,
                cardSpacing = cardSpacing,
                initialPadding = initialPadding,
                upNavigationId = upNavigationId,
                logoProvider = logoProvider,
                pagerController = pagerController,
            )

            // rowId joins prefix and index, so prefix "home" with index 2 gives "home_2". It is
            // unique only while each prefix and index pair is unique.
            val row = LeanbackRow(
                headerItem = header,
                adapter = adapter,
                rowIndex = rowIndex,
                totalRows = totalRows,
                rowType = LeanbackRowType.MOVIE,
                upNavigationId = upNavigationId,
                downNavigationId = downNavigationId,
                rowId = "${rowPrefix}_$rowIndex",
                cardType = cardType,
                cardSize = cardSize,
            )
            // The constructor does not take the callbacks, so they are assigned afterwards.
            row.onItemFocused = onItemFocused
            row.onItemActivated = onItemActivated

            return row
        }
    }
}

/**
 * 카드 타입 변환
 */
fun com.talvinex.hegemonlauncher.ui.components.movierow.CardType.toLeanbackCardType(): LeanbackCardType {
    // LANDSCAPE and BANNER both map to BACKDROP. No CardType maps to TEXT.
    return when (this) {
        com.talvinex.hegemonlauncher.ui.components.movierow.CardType.POSTER -> LeanbackCardType.POSTER
        com.talvinex.hegemonlauncher.ui.components.movierow.CardType.LANDSCAPE -> LeanbackCardType.BACKDROP
        com.talvinex.hegemonlauncher.ui.components.movierow.CardType.CIRCLE -> LeanbackCardType.SQUARE
        com.talvinex.hegemonlauncher.ui.components.movierow.CardType.BANNER -> LeanbackCardType.BACKDROP
    }
}
