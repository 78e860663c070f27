package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

/**
 * Helper function that notifies the parent activity of active app index changes.
 */
@Composable
private fun notifyActiveAppIndexChanged(
    onActiveAppIndexChanged: (Int) -> Unit,
    activeAppIndex: MutableState<Int>
) {
    // Keyed on the index value, so the callback fires on first composition and on each change, not
    // on every recomposition.
    LaunchedEffect(activeAppIndex.value) {
        onActiveAppIndexChanged(activeAppIndex.value)
    }
}
