package com.talvinex.hegemonlauncher.ui.screens.citadel

import android.content.Context
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRowSync
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity

// Unpins the row when it is pinned, otherwise pins it under the given title.
internal suspend fun togglePinShelf(pinned: Boolean, context: Context, server: MediaServerEntity, row: CitadelRow, title: String) {
    // Only the pinned flag decides the direction, and the title is used only when pinning.
    // Unpinning goes by server uid and row key alone.
    if (pinned) MediaServerRowSync.unpinShelf(context, server.serverUid, row.key)
    else MediaServerRowSync.pinShelf(context, server.serverUid, row.key, title)
}
