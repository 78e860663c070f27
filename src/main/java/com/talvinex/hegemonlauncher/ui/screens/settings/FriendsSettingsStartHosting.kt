package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.friends.FriendHostResult
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

/**
 * Hosts a friend invite: each incoming request is shown for approval, and the outcome ends up on a
 * message screen. Errors other than cancellation are reported as [FriendHostResult.Failed].
 */
internal suspend fun CoroutineScope.startHosting(
    runtime: P2pRuntime,
    txtAdded: String,
    txtDenied: String,
    txtCancelled: String,
    txtExpired: String,
    txtTooMany: String,
    txtFailed: String,
    screen: MutableState<FriendsScreen>,
) {
    val res = try {
        runtime.hostFriendInvite(
            onListening = { phrase -> screen.value = FriendsScreen.AddFriend(AddFriendScreen.HostingInProgress(phrase)) },
        ) { request ->
            val response = CompletableDeferred<Boolean>()
            // Show the request with matching existing friends and wait for the user's answer.
            val collisions = runtime.friends.findCollisions(request.card)
            screen.value = FriendsScreen.HostApproval(
                request = request,
                collisions = collisions,
                onApprove = { approved -> response.complete(approved) },
            )
            // Suspends hosting until onApprove is called; only the first call completes the
            // deferred, and later ones are ignored.
            response.await()
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the caller's cancellation propagates instead of becoming a
        // Failed message.
        throw e
    } catch (t: Throwable) {
        // Uses the exception's class name when there is no message, so the reason is never null.
        FriendHostResult.Failed(t.message ?: t::class.java.simpleName)
    }
    val msg = when (res) {
        is FriendHostResult.Added -> txtAdded.format(res.card.profileName)
        is FriendHostResult.Denied -> txtDenied
        is FriendHostResult.CancelledByGuest -> txtCancelled
        is FriendHostResult.Expired -> txtExpired
        is FriendHostResult.TooManyAttempts -> txtTooMany
        is FriendHostResult.Failed -> txtFailed.format(res.reason)
    }
    // Every outcome ends here, including Failed, replacing the hosting or approval screen.
    screen.value = FriendsScreen.Message(msg)
}
