/*
 * Opens the results menu exactly when the search produced at least one list, and closes it when
 * the result list is empty.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.service.traktservice.TraktList

internal fun updateSearchExpanded(
    publicSearchLists: androidx.compose.runtime.MutableState<List<TraktList>>,
    publicSearchExpanded: androidx.compose.runtime.MutableState<Boolean>
) {
    publicSearchExpanded.value = publicSearchLists.value.isNotEmpty()
}
