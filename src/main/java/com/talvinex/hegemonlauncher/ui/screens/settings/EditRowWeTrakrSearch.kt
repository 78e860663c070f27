package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModel
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun searchWeTrakr(
    model: WeTrakrViewModel?,
    weTrakrSearchQuery: State<String>,
    weTrakrSearchResults: MutableState<List<WeTrakrCategory>>,
) {
    // A null model or any failed search leaves the results as an empty list. Results of an
    // outdated query are dropped.
    val query = weTrakrSearchQuery.value
    val results = try {
        model?.searchLists(query).orEmpty()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        emptyList()
    }
    if (query == weTrakrSearchQuery.value) weTrakrSearchResults.value = results
}
