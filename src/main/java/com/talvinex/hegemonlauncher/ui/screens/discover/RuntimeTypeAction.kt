package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

/**
 * Points the shared `runtimeActiveDropdown` at the first dropdown trigger
 * that belongs to the current runtime filter type.
 */
@Composable
internal fun RuntimeTypeAction(
    runtimeFilterType: MutableState<RuntimeFilterType>,
    runtimeActiveDropdown: MutableState<String>,
) {
    // Runs once per type change rather than on every recomposition. Category mode points at the
    // category trigger, and Range mode points at the "from" field.
    LaunchedEffect(runtimeFilterType.value) {
        runtimeActiveDropdown.value = when (runtimeFilterType.value) {
            RuntimeFilterType.CATEGORY -> "filter_runtime_category"
            RuntimeFilterType.RANGE -> "filter_runtime_from"
        }
    }
}
