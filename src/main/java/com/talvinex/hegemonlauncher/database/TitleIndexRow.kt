package com.talvinex.hegemonlauncher.database

/**
 * Minimal row used to build the title index.
 */
data class TitleIndexRow(
    val title: String,
    val popularity: Double
)
