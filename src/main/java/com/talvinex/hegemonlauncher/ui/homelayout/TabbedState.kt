/*
 * Holds the row models, the tabs derived from them and the active row id, all in plain fields that
 * callers must re-read after each change. setRows chooses tabs by the empty-row policy and keeps
 * the active id pointing at an existing tab. getNeighborRowIds gives the window of tabs to preload
 * around the active tab.
 */
package com.talvinex.hegemonlauncher.ui.homelayout

class TabbedState(
    private val policy: EmptyRowPolicy = EmptyRowPolicy.HIDE_NOT_READY,
    private val preloadNeighbors: Int = 1,
) {
    private var rows: List<RowModel> = emptyList()
    private var tabs: List<TabbedTab> = emptyList()

    private var activeRowId: String? = null

    private val remembered = HashMap<String, Int>()

    fun getRows(): List<RowModel> = rows

    fun getTabs(): List<TabbedTab> = tabs
    fun getActiveRowId(): String? = activeRowId

    /**
     * Update the underlying row models and rebuild the tabs. If the active row no longer has a
     * tab, the tab nearest to its previous position is selected.
     */
    fun setRows(newRows: List<RowModel>) {
        // This is taken from the old tab list, before the tabs are replaced.
        val previousIndex = indexOfActiveTab()
        this.rows = newRows
        // Outside SHOW_ALL, only READY rows get tabs, plus the active row, so its tab stays while
        // that row reloads.
        val eligible =
            newRows.filter { row ->
                policy == EmptyRowPolicy.SHOW_ALL ||
                    row.state == RowState.READY ||
                    row.rowKey == activeRowId
            }
        val tabs = eligible.map { row -> TabbedTab(rowId = row.rowKey, title = row.rowTitle) }
        this.tabs = tabs
        // Ensure active id still valid otherwise pick nearest index
        if (tabs.any { it.rowId == activeRowId }) return
        // Example: old tabs A B C D with D active (index 3) and new tabs A B gives index 1, so B.
        // With no active tab before, as on the first call, the last tab becomes active.
        activeRowId =
            if (tabs.isEmpty()) {
                null
            } else if (previousIndex < 0) {
                tabs.last().rowId
            } else {
                val nearest = previousIndex.coerceAtMost(tabs.lastIndex)
                tabs[nearest].rowId
            }
    }

    fun setActiveRowId(rowId: String) {
        // Ids without a tab are ignored, so the active id always names a tab or is null.
        if (tabs.any { it.rowId == rowId }) {
            activeRowId = rowId
        }
    }

    fun getActiveRow(): RowModel? {
        return rows.firstOrNull { it.rowKey == activeRowId }
    }

    fun indexOfActiveTab(): Int {
        return tabs.indexOfFirst { it.rowId == activeRowId }
    }

    fun indexOfRow(rowId: String): Int? {
        return rows.indexOfFirst { it.rowKey == rowId }
            .takeIf { it >= 0 }
    }

    /**
     * Example: preload 1, five tabs, active index 0 gives start 0 and end 1. With no active tab
     * the list is empty.
     */
    fun getNeighborRowIds(): List<String> {
        val activeIdx = indexOfActiveTab()
        if (activeIdx < 0) return emptyList()
        val start = (activeIdx - preloadNeighbors).coerceAtLeast(0)
        val end = (activeIdx + preloadNeighbors).coerceAtMost(tabs.lastIndex)
        return (start..end).map { tabs[it].rowId }
    }
}
