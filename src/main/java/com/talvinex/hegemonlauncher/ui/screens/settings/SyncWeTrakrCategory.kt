package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrList

/**
 * Keeps the WeTrakr category in sync with the resolved Row key.
 */
suspend fun syncWeTrakrCategory(
    weTrakrUserLists: List<WeTrakrList>,
    sourceId: MutableState<String>,
    weTrakrCategory: MutableState<String>,
) {
    // Only WeTrakr list ids are normalised; for any other source the category keeps its previous
    // value.
    if (sourceId.value.startsWith("wetrakr_list_")) {
        weTrakrCategory.value = normalizeWeTrakrRowKey(sourceId.value, weTrakrUserLists)
    }
}
