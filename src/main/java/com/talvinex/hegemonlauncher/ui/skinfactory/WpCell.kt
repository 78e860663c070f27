package com.talvinex.hegemonlauncher.ui.skinfactory

/** One thumbnail in the grid. */
class WpCell(
    val key: String,
    val title: String,
    val subtitle: String,
    val thumb: String,
    val badge: String?,
    val onPick: () -> Unit,
)
