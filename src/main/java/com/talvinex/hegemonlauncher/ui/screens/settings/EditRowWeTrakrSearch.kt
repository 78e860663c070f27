package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModel

internal suspend fun searchWeTrakr(
    model: WeTrakrViewModel?,
    weTrakrSearchQuery: State<String>,
    weTrakrSearchResults: MutableState<List<WeTrakrCategory>>,
) {
    // A null model or any thrown exception leaves the results as an empty list.
    weTrakrSearchResults.value = try {
        model?.searchLists(weTrakrSearchQuery.value).orEmpty()
    } catch (e: Exception) {
        emptyList()
    }
}
