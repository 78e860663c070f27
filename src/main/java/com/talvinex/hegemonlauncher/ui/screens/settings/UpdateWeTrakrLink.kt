package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.repository.HegemonListRepository

/**
 * Links / unlinks the focused list to WeTrakr and refreshes the local
 * link-status map. The sync-in-progress state is cleared in a `finally`
 * block, so it is reset on error as well.
 */
internal suspend fun updateWeTrakrLink(
    listId: String,
    weTrakrLinkStatus: MutableState<Map<String, Boolean>>,
    listRepository: HegemonListRepository,
    weTrakrSyncInProgress: MutableState<String?>,
    listDisplayName: String,
) {
    try {
        // A list with no entry in the map counts as unlinked, so it gets linked.
        if (weTrakrLinkStatus.value[listId] == true) {
            listRepository.unlinkListFromWeTrakr(listId)
            // Unlinking records false unless it throws. Any exception leaves the map untouched and
            // propagates after finally.
            weTrakrLinkStatus.value = weTrakrLinkStatus.value + (listId to false)
        } else {
            val ok = listRepository.linkListToWeTrakr(listId, listDisplayName)
            // Stores the link result, so a failed link records false.
            weTrakrLinkStatus.value = weTrakrLinkStatus.value + (listId to ok)
        }
    } finally {
        weTrakrSyncInProgress.value = null
    }
}
