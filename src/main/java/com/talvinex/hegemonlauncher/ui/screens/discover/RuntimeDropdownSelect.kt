/*
 * Builds the click handler for a runtime option, which reports the choice, collapses the dropdown
 * and moves focus onward.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

/**
 * 运行时间选择
 */
private fun RuntimeDropdownSelect(
    onRuntimeSelected: (String) -> Unit,
    runtime: String,
    focusId: String,
    expanded: MutableState<Boolean>,
): () -> Unit = {
    onRuntimeSelected(runtime)
    expanded.value = false
    when {
        // The from dropdown focuses its paired to dropdown, e.g. "tv_runtime_from_dropdown"
        // becomes "tv_runtime_to_dropdown".
        focusId.endsWith("_runtime_from_dropdown") -> {
            TVFocusManager.getInstance().requestFocus(
                0L,
                targetId = focusId.replace("_from_", "_to_"),
            )
        }
        // "tv_runtime_to_dropdown" gives "apply_TV_RUNTIME_RANGE"; any other id moves no focus.
        focusId.endsWith("_runtime_to_dropdown") -> {
            TVFocusManager.getInstance().requestFocusNow(
                targetId = "apply_${focusId.substringBefore('_').uppercase()}_RUNTIME_RANGE",
            )
        }
    }
}
