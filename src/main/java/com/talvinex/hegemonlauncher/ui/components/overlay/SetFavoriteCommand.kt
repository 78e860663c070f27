package com.talvinex.hegemonlauncher.ui.components.overlay

import com.talvinex.hegemonlauncher.mediaserver.ServerItemTarget
import com.talvinex.hegemonlauncher.mediaserver.common.Net

// Toggles the favorite flag: sends the inverse of the current state.
private suspend fun setFavoriteCommand(
    item: ServerItemTarget,
    favorite: Boolean,
): Net<*> = item.source!!.setFavorite(item.remoteId, !favorite)
