/*
 * Fetches the item's remote lists and decides the next UI state. An empty result only shows
 * txtNoLists. A non-empty result fills lists and opens the list picker. Errors and thrown
 * exceptions show txtFailed.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.mediaserver.ServerItemTarget
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.concurrent.CancellationException

private suspend fun loadRemoteLists(
    item: ServerItemTarget,
    txtNoLists: String,
    txtFailed: String,
    message: MutableState<String?>,
    lists: MutableState<List<RemoteListEntry>>,
    pickingList: MutableState<Boolean>,
    busy: MutableState<Boolean>,
) {
    try {
        when (val result = item.source.fetchRemoteLists()) {
            is Net.Ok -> {
                // For an empty list the picker stays closed and lists keeps its old value.
                if (result.value.isEmpty()) {
                    message.value = txtNoLists
                } else {
                    lists.value = result.value
                    // Set after lists so the picker opens with the new entries already present.
                    pickingList.value = true
                }
            }
            is Net.Err -> {
                AppLogger.w(TAG, "loadRemoteLists failed reason=${result.reason}")
                message.value = txtFailed
            }
        }
    } catch (cancellation: CancellationException) {
        // Cancellation propagates rather than showing txtFailed.
        throw cancellation
    } catch (error: Exception) {
        // Unlike the Err branch, a thrown exception is not logged.
        message.value = txtFailed
    } finally {
        // Runs on every exit, including cancellation.
        busy.clearFlag()
    }
}
