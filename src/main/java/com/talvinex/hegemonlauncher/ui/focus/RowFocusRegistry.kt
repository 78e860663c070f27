package com.talvinex.hegemonlauncher.ui.focus

import com.talvinex.hegemonlauncher.ui.components.movierow.MovieRowHistoryManager
import com.talvinex.hegemonlauncher.ui.components.movierow.MovieRowNavigationHelper
import kotlinx.coroutines.flow.Flow

/**
 * Focus bookkeeping of the movie rows in the TVFocusManager. A row's items are
 * "<rowId>_<rowIndex>_item_<n>" inside the area "<rowId>#<rowIndex>" (the one the row's cards join); prev/next are the focus
 * ids above and below the row, null for the neighbouring rows (by their focus history).
 */
object RowFocusRegistry {
    private val manager: TVFocusManager get() = TVFocusManager.getInstance()

    private fun areaId(rowId: String, rowIndex: Int) = "$rowId#$rowIndex"
    private fun itemPrefix(rowId: String, rowIndex: Int) = "${rowId}_${rowIndex}_item_"

    /** The focused id, as the focus manager reports it. */
    val focusedId: Flow<String?> get() = manager.currentFocusState

    /** The row with items [itemPrefix] left: its items no longer scroll continuously. */
    fun forget(itemPrefix: String) = manager.removeContinuousScrollPrefix(itemPrefix)

    /** Registers the row's area, entered on its first item, and continuous scrolling over its items. */
    fun registerRow(rowId: String, rowIndex: Int) {
        val prefix = itemPrefix(rowId, rowIndex)
        manager.registerArea(TVFocusArea(areaId = areaId(rowId, rowIndex), defaultFocusId = "${prefix}0"))
        manager.addContinuousScrollPrefix(prefix)
    }

    /**
     * The row's navigation spec, kept on [area] (the area the row's cards join); an empty row gets none. Without
     * [prev]/[next], UP/DOWN ask for the neighbouring row's remembered item by id: a row off screen is not composed
     * yet, so that request waits until the host list scrolls the row in.
     */
    fun updateNeighbors(rowId: String, rowIndex: Int, rowCount: Int, itemCount: Int, prev: String?, next: String?, area: String = areaId(rowId, rowIndex)) {
        if (itemCount == 0) return
        manager.setRowNavigationSpec(
            area,
            RowNavigationSpec(rowId, rowIndex, rowCount, itemCount, prev ?: rowItem(rowId, rowIndex - 1, rowCount), next ?: rowItem(rowId, rowIndex + 1, rowCount)) { row ->
                MovieRowHistoryManager.getRowFocus(row, rowId)
            },
        )
    }

    private fun rowItem(rowId: String, row: Int, rowCount: Int) =
        if (row in 0 until rowCount) itemPrefix(rowId, row) + (MovieRowHistoryManager.getRowFocus(row, rowId) ?: 0) else null

    /** An empty row: its first slot leads up to [prev] and down to [next]. */
    fun setFallbackTargets(rowId: String, rowIndex: Int, prev: String?, next: String?) {
        val rules = buildMap {
            prev?.let { put(NavigationDirection.UP, it) }
            next?.let { put(NavigationDirection.DOWN, it) }
        }
        if (rules.isNotEmpty()) manager.setNavigationRules("${itemPrefix(rowId, rowIndex)}0", rules)
    }

    /** The item count changed: every item's rules are built again. */
    fun updateItemCount(rowId: String, rowIndex: Int, rowCount: Int, itemCount: Int) {
        for (column in 0 until itemCount) {
            manager.setNavigationRules(
                "${itemPrefix(rowId, rowIndex)}$column",
                MovieRowNavigationHelper.buildNavigationRules(
                    rowIndex = rowIndex,
                    itemIndex = column,
                    totalItems = itemCount,
                    totalRows = rowCount,
                    rowPrefix = rowId,
                    upFocusOverride = null,
                    downFocusOverride = null,
                    leftExitFocusId = null,
                ),
            )
        }
    }

    /** The row gained focus: its focused item is kept in the row history, for UP/DOWN from the rows around. */
    fun setFocusedRow(rowId: String, rowIndex: Int) {
        val item = manager.currentFocusState.value?.removePrefix(itemPrefix(rowId, rowIndex))?.toIntOrNull() ?: return
        MovieRowHistoryManager.setRowFocus(rowIndex, rowId, item)
    }

    /**
     * Reorder mode: LEFT from the first item goes to the refresh handle [refreshId], which leads
     * back RIGHT to the first item and UP/DOWN to [prev]/[next].
     */
    fun setReorderTargets(rowId: String, rowIndex: Int, rowCount: Int, prev: String?, next: String?, refreshId: String?) {
        if (refreshId == null) return
        val first = "${itemPrefix(rowId, rowIndex)}0"
        manager.setNavigationRules(first, mapOf(NavigationDirection.LEFT to refreshId))
        manager.setNavigationRules(refreshId, buildMap {
            put(NavigationDirection.RIGHT, first)
            prev?.let { put(NavigationDirection.UP, it) }
            next?.let { put(NavigationDirection.DOWN, it) }
        })
    }
}
