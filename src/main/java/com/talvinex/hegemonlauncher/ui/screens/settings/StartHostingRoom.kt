/*
 * Hosts an invite for a room and ends on a Message screen describing the outcome. While waiting it
 * shows the Hosting screen. Each request passed to the callback suspends on a deferred until the
 * HostApproval screen's callback completes it with a decision. Errors other than cancellation
 * become a Failed result.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.rooms.RoomHostResult
import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.CancellationException

@Suppress("LongParameterList")
internal suspend fun startHostingRoom(
    roomHex: String,
    txtAdded: String,
    txtDenied: String,
    txtDeclined: String,
    txtNotAllowed: String,
    txtExpired: String,
    txtTooMany: String,
    txtFailed: String,
    runtime: Lazy<P2pRuntime>,
    launcherScreen: MutableState<RoomsScreen?>,
) {
    val outcome = try {
        runtime.value.hostRoomInvite(
            roomIdBytes = hexToBytes(roomHex),
            onWaiting = {
                launcherScreen.value = RoomsScreen.Hosting(roomHex)
            },
        ) { request ->
            val decision = CompletableDeferred<FriendRequestDecision>()
            launcherScreen.value = RoomsScreen.HostApproval(roomHex, request) { decision.complete(it) }
            decision.await()
        }
    } catch (ce: CancellationException) {
        throw ce
    } catch (t: Throwable) {
        // Uses the exception's class name when it has no message, e.g. a bare
        // IllegalStateException gives "IllegalStateException".
        RoomHostResult.Failed(t.message ?: t.javaClass.simpleName)
    }
    // txtAdded and txtFailed are format strings that take the friend's display name and the
    // failure reason.
    val message = when (outcome) {
        is RoomHostResult.Added -> String.format(txtAdded, outcome.friend.displayName)
        is RoomHostResult.Denied -> txtDenied
        is RoomHostResult.DeclinedByGuest -> txtDeclined
        is RoomHostResult.NotAllowed -> txtNotAllowed
        is RoomHostResult.Expired -> txtExpired
        is RoomHostResult.TooManyAttempts -> txtTooMany
        is RoomHostResult.Failed -> String.format(txtFailed, outcome.reason)
    }
    launcherScreen.value = RoomsScreen.Message(message)
}
