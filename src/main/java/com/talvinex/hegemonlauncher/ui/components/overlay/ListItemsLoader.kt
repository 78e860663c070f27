package com.talvinex.hegemonlauncher.ui.components.overlay

import com.talvinex.hegemonlauncher.mediaserver.RemoteListRef
import com.talvinex.hegemonlauncher.mediaserver.ServerItemTarget

/**
 * Fetches the items of [ref] for the target's remote item from the target's source.
 */
suspend fun loadListItems(target: ServerItemTarget, ref: RemoteListRef) =
    target.source!!.fetchListItems(ref, target.remoteId)
