package com.talvinex.hegemonlauncher.ui.screens.discover

/**
 * Position of a genre within the genre selector grid.
 */
data class GenreSelectorGridCell(
    val genreId: Int,
    val rowIndex: Int,
    val visualColumn: Int
) {
    /**
     * Label reads GridCell rather than the class name.
     */
    override fun toString(): String =
        "GridCell(genreId=$genreId, rowIndex=$rowIndex, visualColumn=$visualColumn)"
}
