package com.talvinex.hegemonlauncher.ui.screens.discover

/**
 * Position of a theme within the theme selector grid.
 */
data class ThemeSelectorGridCell(
    val themeId: Int,
    val rowIndex: Int,
    val visualColumn: Int
) {
    /**
     * Label reads GridCell rather than the class name.
     */
    override fun toString(): String =
        "GridCell(themeId=$themeId, rowIndex=$rowIndex, visualColumn=$visualColumn)"
}
