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
    // A null model or any failed search leaves the results as an empty list.
    weTrakrSearchResults.value = try {
        model?.searchLists(weTrakrSearchQuery.value).orEmpty()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        emptyList()
    }
}
