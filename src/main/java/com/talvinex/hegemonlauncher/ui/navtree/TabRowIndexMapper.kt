package com.talvinex.hegemonlauncher.ui.navtree

/**
 * Maps between tab row indexes and their focus ids; [mode] selects the direction.
 */
class TabRowIndexMapper(
    private val inputs: TabbedNavInputs,
    private val mode: Int,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (mode) {
        0 -> { // rowIndex -> focus id
            // An index outside tabRowIds throws IndexOutOfBoundsException.
            val index = p1 as Int
            "row_tab_" + (inputs.tabRowIds() as List<*>)[index]
        }
        else -> { // focus id -> rowIndex
            val gridId = p1 as String
            val prefix = "row_tab_"
            if (gridId.startsWith(prefix)) {
                val suffix = gridId.removePrefix(prefix)
                val index = (inputs.tabRowIds() as List<*>).indexOf(suffix)
                // Ids without the prefix, or naming an unknown row, map to null. Example:
                // "row_tab_music" gives the index of "music".
                if (index >= 0) index else null
            } else null
        }
    }
}
