/*
 * Describes one row for navigation. buildFocusId emits IDs that FocusIdParser.parse reads back:
 * for example, prefix "home", row 2, col 3 gives "home_2_item_3".
 */
package com.talvinex.hegemonlauncher.ui.focus

data class RowNavigationSpec(
    val rowPrefix: String,
    val rowIndex: Int,
    val totalRows: Int,
    val itemCount: Int,
    val upNavigationId: String?,
    val downNavigationId: String?,
    val historyLookup: (row: Int) -> Int? = { null }
) {
    fun buildFocusId(col: Int) = "${rowPrefix}_${rowIndex}_item_${col}"
}
