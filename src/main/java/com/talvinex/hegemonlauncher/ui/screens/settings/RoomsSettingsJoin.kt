/*
 * Joins a room invite by PIN through the lazily created P2P runtime, showing each join stage and
 * the guest confirmation prompt on the shared screen state. It then replaces that screen with a
 * message for the outcome.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.rooms.RoomGuestResult
import kotlinx.coroutines.CancellationException

@Suppress("LongParameterList")
internal suspend fun joinRoomAndShowResult(
    pin: String,
    txtJoined: String,
    txtDenied: String,
    txtDeclined: String,
    txtNotAllowed: String,
    txtWrongPin: String,
    txtFailed: String,
    runtime: Lazy<P2pRuntime>,
    screen: MutableState<RoomsScreen?>,
) {
    val result = try {
        // Reading runtime.value creates the runtime on first use. onConfirm suspends until the
        // user answers the confirmation screen.
        runtime.value.joinRoomInvite(pin,
            onStage = { screen.value = RoomsScreen.Joining(it) },
            onConfirm = { host, members, card, room ->
                awaitGuestConfirm(screen, host, members, card, room)
            })
    } catch (error: CancellationException) {
        // Rethrown so cancelling the coroutine stops the join instead of showing it as a failure.
        throw error
    } catch (error: Throwable) {
        // An exception with no message falls back to its class simple name, such as
        // IllegalStateException.
        RoomGuestResult.Failed(error.message ?: error::class.java.simpleName)
    }
    // Only the Joined and Failed texts are format templates, filled with the room state's name or
    // the failure reason.
    val message = when (result) {
        is RoomGuestResult.Joined -> txtJoined.format(result.state.name)
        is RoomGuestResult.Denied -> txtDenied
        is RoomGuestResult.Declined -> txtDeclined
        is RoomGuestResult.NotAllowed -> txtNotAllowed
        is RoomGuestResult.WrongPin -> txtWrongPin
        is RoomGuestResult.Failed -> txtFailed.format(result.reason)
    }
    screen.value = RoomsScreen.Message(message)
}
