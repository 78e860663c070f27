package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRows
import com.talvinex.hegemonlauncher.mediaserver.ServerType

/**
 * Picks an initial [serverType] when none is set yet: the type of the library choice matching the
 * current source id, otherwise the first available type.
 */
suspend fun syncServerType(
    mediaRows: MediaServerRows,
    availableTypes: List<ServerType>,
    serverType: MutableState<ServerType?>,
    sourceId: MutableState<String>,
    choices: State<List<MediaServerRegistry.LibraryChoice>>,
) {
    // An already chosen server type is never replaced; this only fills in a missing one.
    if (serverType.value == null) {
        val serverKey = mediaRows.listKeyOf(sourceId.value)
        // With no matching choice and an empty availableTypes, first() throws
        // NoSuchElementException.
        serverType.value = choices.value.firstOrNull { it.serverUid == serverKey }?.serverType
            ?: availableTypes.first()
    }
}
