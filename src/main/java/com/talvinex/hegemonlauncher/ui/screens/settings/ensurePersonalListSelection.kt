package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.service.traktservice.TraktList

/**
 * While the Personal Lists source is active and the user's lists are loaded,
 * seeds the selected personal-list ID from the row's source ID if none is
 * selected yet. For any other source the selection is cleared.
 */
internal fun ensurePersonalListSelection(
    userLists: List<TraktList>,
    existingRow: ContentRow,
    selectedSourceId: MutableState<String>,
    selectedTitle: MutableState<String>,
) {
    if (selectedSourceId.value == "personal_lists" && userLists.isNotEmpty()) {
        // Seeds only when nothing is selected, so a list the user already picked is never
        // overwritten by the row's stored source ID.
        if (getSelectedPersonalListId().isEmpty() &&
            existingRow.sourceId.startsWith("personal_list_")) {
            // For example, a source ID of "personal_list_abc" selects "abc".
            setSelectedPersonalListId(existingRow.sourceId.removePrefix("personal_list_"))
        }
    } else {
        // Any other source, or no loaded lists, clears the selection.
        setSelectedPersonalListId("")
    }
}
