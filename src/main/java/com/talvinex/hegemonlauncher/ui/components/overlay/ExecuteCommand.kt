/*
 * Runs one server command against an item and turns its outcome into a status message. Success
 * calls onOk and then shows okMessage. An error result or a thrown exception is logged and shows
 * txtFailed. The busy flag is cleared on every exit.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.mediaserver.ServerItemTarget
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.concurrent.CancellationException

private suspend fun executeCommand(
    command: suspend (ServerItemTarget) -> Net<*>,
    item: ServerItemTarget,
    onOk: () -> Unit,
    okMessage: String,
    txtFailed: String,
    message: MutableState<String?>,
    busy: MutableState<Boolean>,
) {
    try {
        when (val result = command(item)) {
            is Net.Ok -> {
                // onOk runs before the message is set, so if onOk throws, the catch below replaces
                // the message with txtFailed.
                onOk()
                message.value = okMessage
            }
            is Net.Err -> {
                AppLogger.w("ServerCommandsOverlay", "executeCommand failed reason=${result.reason}")
                message.value = txtFailed
            }
        }
    } catch (cancellation: CancellationException) {
        // Rethrown so the coroutine really cancels instead of reporting a failure.
        throw cancellation
    } catch (error: Exception) {
        AppLogger.w("ServerCommandsOverlay", "executeCommand threw: ${error.message}")
        message.value = txtFailed
    } finally {
        // In finally, so busy is cleared even on cancellation.
        busy.value = false
    }
}
