/*
 * Joins a friend invite with a PIN and shows progress in the shared screen message. When the join
 * ends, it replaces that message with the text for the outcome.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.friends.FriendGuestResult
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import java.util.concurrent.CancellationException

suspend fun runFriendJoin(
    runtime: P2pRuntime, pin: String,
    txtAdded: String, txtDenied: String, txtCancelled: String, txtWrongPin: String, txtFailed: String,
    screen: MutableState<FriendsScreen.Message?>,
) {
    // Tracks the last percentage shown so repeats don't rewrite the message. For example, the
    // values 40, 40, 41 cause two updates.
    var lastShown = 0
    val result = try {
        runtime.joinFriendInvite(
            pin,
            onProgress = { pct ->
                if (pct != lastShown) { lastShown = pct; screen.value = FriendsScreen.Message("$pct%") }
            },
            onPhase = joinPhaseHandler(runtime, screen),
        )
    } catch (c: CancellationException) {
        // Rethrown so coroutine cancellation keeps propagating instead of being reported as a
        // failed join.
        throw c
    } catch (t: Throwable) {
        // Any other error becomes Failed, falling back to the exception's class name when it has
        // no message.
        FriendGuestResult.Failed(t.message ?: t.javaClass.simpleName)
    }
    screen.value = FriendsScreen.Message(when (result) {
        is FriendGuestResult.Added -> txtAdded.format(result.card.displayName)
        is FriendGuestResult.Denied -> txtDenied
        is FriendGuestResult.Cancelled -> txtCancelled
        is FriendGuestResult.WrongPin -> txtWrongPin
        is FriendGuestResult.Failed -> txtFailed.format(result.reason)
    })
}
