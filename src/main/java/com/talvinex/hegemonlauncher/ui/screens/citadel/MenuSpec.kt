package com.talvinex.hegemonlauncher.ui.screens.citadel

/**
 * A menu: its [labels], the [selected] index, and the [onPick] callback that gets the picked index.
 */
internal class MenuSpec(
    val selected: Int,
    val onPick: (Int) -> Unit,
    val labels: List<String>,
)
