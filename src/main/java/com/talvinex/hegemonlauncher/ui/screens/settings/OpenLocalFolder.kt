package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.fileshare.ShareRegistry
import com.talvinex.hegemonlauncher.mediaserver.common.Net

/**
 * Adds a picked SAF folder tree as a share; its name is the tree document id
 * with the volume prefix and the first path segment stripped.
 */
internal suspend fun openLocalFolder(
    registry: ShareRegistry,
    uri: Uri,
    context: Context,
    txtErrUnreachable: String,
    screenState: MutableState<ShScreen>,
) {
    val rootId = runCatching {
        val rawId = DocumentsContract.getTreeDocumentId(uri)
        // For "primary:Movies/Action" this gives "Movies/Action", then "Action"; an id with no
        // colon or slash is kept whole.
        val afterColon = rawId.substringAfter(':', rawId)
        afterColon.substringAfter('/', afterColon)
    }.getOrDefault("")
    when (val r = registry.addLocal(uri, rootId)) {
        is Net.Ok -> screenState.value = ShScreen.Message(
            context.getString(
                R.string.mediaservers_added,
                r.value.name,
            ),
            ShScreen.Home,
        )
        is Net.Err -> screenState.value = ShScreen.Message(txtErrUnreachable, ShScreen.Home)
    }
}
