/*
 * Resets a SIMKL row's list id and network id to valid options for the current content type. Each
 * field falls back to the first available option, or to a fixed default when there are no options.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.ContentSource

internal fun applySimklListDefaults(
    source: MutableState<ContentSource>,
    simklContentType: MutableState<String>,
    simklListId: MutableState<String>,
    simklNetworkId: MutableState<String>,
) {
    if (source.value != ContentSource.SIMKL) return

    val listOptions = buildStatusFilters(simklContentType.value).map { (_, value) -> value }
    if (simklListId.value !in listOptions) {
        // An empty option list yields "all".
        simklListId.value = listOptions.firstOrNull() ?: "all"
    }

    val availableNetworks = getNetworkOptions(simklContentType.value).map { (_, value) -> value }
    val availableDateRanges = buildDateRangeOptions().map { (_, value) -> value }
    // When the list is "networks", the second field holds a date range and is checked against the
    // date-range options. Otherwise it is checked against the networks for the content type.
    if (simklListId.value == "networks") {
        if (simklNetworkId.value !in availableDateRanges) {
            simklNetworkId.value = availableDateRanges.firstOrNull() ?: "today"
        }
    } else {
        if (simklNetworkId.value !in availableNetworks) {
            simklNetworkId.value = availableNetworks.firstOrNull() ?: "today"
        }
    }
}
