package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.mediaserver.ServerItemTarget
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The favorite ([kind] 0, as in OverlayToggleAction) or watched toggle of the server commands
 * panel (ServerWatchPartyAction variants 0 and 1): sets it to !now on [target] the way
 * ServerCommandsOverlay's runCommand does, then runs [onDone]. Ignored while another command runs.
 */
fun runServerToggle(
    target: ServerItemTarget?,
    scope: CoroutineScope,
    error: MutableState<String?>,
    running: MutableState<Boolean>,
    fallback: String,
    kind: Int,
    now: Boolean,
    onDone: () -> Unit,
) {
    if (target == null || running.value) return
    running.value = true
    error.value = null
    scope.launch {
        try {
            val source = target.source!!
            if (kind == 0) source.setFavorite(target.remoteId, !now).getOrThrow()
            else source.setWatched(target.remoteId, !now).getOrThrow()
            onDone()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            error.value = e.message ?: fallback
        } finally {
            running.value = false
        }
    }
}
