package com.talvinex.hegemonlauncher.ui.components.overlay

import com.talvinex.hegemonlauncher.mediaserver.ServerItemTarget
import com.talvinex.hegemonlauncher.mediaserver.common.Net

// Toggles the watched flag: sends the inverse of the current state.
private suspend fun setWatchedCommand(
    item: ServerItemTarget,
    watched: Boolean,
): Net<*> = item.source!!.setWatched(item.remoteId, !watched)
