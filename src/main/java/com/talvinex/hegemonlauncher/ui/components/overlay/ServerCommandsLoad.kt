package com.talvinex.hegemonlauncher.ui.components.overlay

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.mediaserver.RemoteListRef
import com.talvinex.hegemonlauncher.mediaserver.ServerItemState
import com.talvinex.hegemonlauncher.mediaserver.ServerItemTarget
import com.talvinex.hegemonlauncher.mediaserver.ServerItemTargets
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import java.io.IOException

/** The value of a successful call; a failed one throws with the server's detail (may be null). */
internal fun <T> Net<T>.getOrThrow(): T = when (this) {
    is Net.Ok -> value
    is Net.Err -> throw IOException(detail)
}

/** Resolves the server copies of [movieId] into [targets]. */
internal suspend fun loadServerTargets(context: Context, targets: MutableState<List<ServerItemTarget>?>, movieId: String) {
    targets.value = ServerItemTargets.forMovieId(context, movieId)
}

/** Clears the previous item's state and list level, then loads the watched/favorite state of [target]. */
internal suspend fun loadItemState(
    target: ServerItemTarget?,
    errorFallback: String,
    itemState: MutableState<ServerItemState?>,
    foundLists: MutableState<List<RemoteListRef>?>,
    inListLevel: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
) {
    itemState.value = null
    foundLists.value = null
    inListLevel.value = false
    errorMessage.value = null
    val source = target?.source ?: return
    when (val result = source.itemState(target.remoteId)) {
        is Net.Ok -> itemState.value = result.value
        is Net.Err -> errorMessage.value = errorFallback
    }
}
