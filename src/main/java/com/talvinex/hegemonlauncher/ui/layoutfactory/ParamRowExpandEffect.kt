/*
 * Returns focus to a parameter row when it collapses, using wasExpanded to detect the change from
 * open to closed.
 */
package com.talvinex.hegemonlauncher.ui.layoutfactory

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

internal suspend fun paramRowExpandEffect(
    rowIndex: Int,
    expanded: MutableState<Boolean>,
    wasExpanded: MutableState<Boolean>,
) {
    // While the row is expanded, the function only records that it was open.
    if (expanded.value) {
        wasExpanded.value = true
        return
    }
    // Give focus back to the row once it has collapsed.
    if (wasExpanded.value) {
        wasExpanded.value = false
        // Focus is requested 150 ms after the collapse is seen. A row that was never expanded does
        // nothing.
        delay(150L)
        TVFocusManager.getInstance().requestFocusNow(paramKey(rowIndex))
    }
}
