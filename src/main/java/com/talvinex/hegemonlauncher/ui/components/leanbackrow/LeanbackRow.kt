/*
 * Defines a ListRow that wraps a LeanbackMovieAdapter and carries row metadata: position,
 * navigation ids, card type and size, and focus and activation callbacks. createRow builds the
 * header, the adapter and the row from one numberId, so the header id, both rowIndex values and
 * rowId all come from it. It then attaches the callbacks and hands the finished row to
 * onRowAssigned. A top-level extension maps movierow CardType values onto LeanbackCardType.
 */
package com.talvinex.hegemonlauncher.ui.components.leanbackrow

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.pager.DefaultRowPagerController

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
     * Read from the header once at construction. runtimeTitle is a separate field that can be
     * changed.
     */
    val title: String = headerItem.name.toString()
    var runtimeTitle: String? = null
    var onItemFocused: ((Movie) -> Unit)? = null
    var onItemActivated: ((Movie) -> Unit)? = null
    /**
     * Can be written only from within the same module.
     */
    var isLoading: Boolean = false
        internal set
    var contentRowId: String? = null

    companion object {
        private const val TAG = "LeanbackRow"
        fun createRow(
            title: String,
            movies: List<Movie>,
            numberId: Int,
            totalRows: Int,
            cardType: LeanbackCardType,
            cardSize: LeanbackCardSize,
            prefix: String,
            showRating: Boolean,
            paddingStart: Int,
            paddingEnd: Int,
            upNavigationId: String? = null,
            downNavigationId: String? = null,
            onItemFocused: ((Movie) -> Unit)? = null,
            onItemActivated: ((Movie) -> Unit)? = null,
            onRowAssigned: ((LeanbackRow, Int) -> Unit)? = null,
            customFocusSelector: DefaultRowPagerController? = null,
            logoProvider: Any? = null,
        ): LeanbackRow {
            // numberId also serves as the header id, so 3 gives HeaderItem id 3L.
            val header = HeaderItem(numberId.toLong(), title)
            // paddingEnd becomes the spacing between cards and paddingStart the leading padding.
            // downNavigationId goes only to the row.
            val adapter = LeanbackMovieAdapter(
                movies = movies,
                cardType = cardType,
                cardSize = cardSize,
                rowIndex = numberId,
                totalRows = totalRows,
                rowPrefix = prefix,
                showRating = showRating,
                cardSpacing = paddingEnd,
                initialPadding = paddingStart,
                upNavigationId = upNavigationId,
                logoProvider = logoProvider,
                pagerController = customFocusSelector,
            )

            // rowId joins the prefix and the number, so prefix "home" with numberId 3 gives
            // "home_3".
            val row = LeanbackRow(
                headerItem = header,
                adapter = adapter,
                rowIndex = numberId,
                totalRows = totalRows,
                rowType = LeanbackRowType.MOVIE,
                upNavigationId = upNavigationId,
                downNavigationId = downNavigationId,
                rowId = "${prefix}_$numberId",
                cardType = cardType,
                cardSize = cardSize,
            )
            row.onItemFocused = onItemFocused
            row.onItemActivated = onItemActivated
            // Called after the callbacks are set, so the receiver gets a fully configured row.
            onRowAssigned?.invoke(row, numberId)

            return row
        }
    }
}

/**
 * 카드 타입 변환
 */
fun com.talvinex.hegemonlauncher.ui.components.movierow.CardType.toLeanbackCardType(): LeanbackCardType {
    // LANDSCAPE and BANNER both map to BACKDROP, and CIRCLE maps to SQUARE. The when has no else
    // branch, so it must cover every CardType value to compile.
    return when (this) {
        com.talvinex.hegemonlauncher.ui.components.movierow.CardType.POSTER -> LeanbackCardType.POSTER
        com.talvinex.hegemonlauncher.ui.components.movierow.CardType.LANDSCAPE -> LeanbackCardType.BACKDROP
        com.talvinex.hegemonlauncher.ui.components.movierow.CardType.CIRCLE -> LeanbackCardType.SQUARE
        com.talvinex.hegemonlauncher.ui.components.movierow.CardType.BANNER -> LeanbackCardType.BACKDROP
    }
}
