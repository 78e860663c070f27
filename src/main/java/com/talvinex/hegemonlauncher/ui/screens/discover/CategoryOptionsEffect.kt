/*
 * Runs a side effect that writes a category's numeric bounds into the runtime from/to text states,
 * so the range fields follow the category dropdown. The RANGE type is deliberately left alone so
 * user-typed values stay.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

/**
 * When the type is Category, keep from/to in sync with
 * the selected runtime category. Clearing the category clears the range values.
 */
@Composable
internal fun CategoryOptionsEffect(
    categoryOptionsKeys: List<Pair<String, Pair<Int, Int>>>,
    runtimeFilterType: MutableState<RuntimeFilterType>,
    selectedCategory: MutableState<String>,
    runtimeFrom: MutableState<String>,
    runtimeTo: MutableState<String>,
) {
    // Keyed on both values, so changing either one cancels any earlier run and restarts the block.
    LaunchedEffect(runtimeFilterType.value, selectedCategory.value) {
        when (runtimeFilterType.value) {
            RuntimeFilterType.CATEGORY -> {
                if (selectedCategory.value.isNotEmpty()) {
                    // Takes the first key match only; an unknown key changes nothing. For example,
                    // ("x", (10, 40)) writes "10" and "40".
                    categoryOptionsKeys.firstOrNull { it.first == selectedCategory.value }?.second?.let { (from, to) ->
                        runtimeFrom.value = from.toString()
                        runtimeTo.value = to.toString()
                    }
                } else {
                    runtimeFrom.value = ""
                    runtimeTo.value = ""
                }
            }
            RuntimeFilterType.RANGE -> Unit
        }
    }
}
