/*
 * Filters incoming friends-protocol peer connections and opens outgoing ones to friends. start
 * collects the node's connection stream and handles each connection in its own coroutine.
 * onIncoming drops other protocols and the local user's own connections, closes those from unknown
 * or blocked users, records the peer certificate, then emits the rest to connections subscribers.
 * connect returns the first device connection whose peer user key matches the friend. stop cancels
 * the shared IO scope that runs all of this work.
 */
package com.talvinex.hegemonlauncher.p2p.friends

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import com.talvinex.hegemonlauncher.p2p.node.P2pNode
import com.talvinex.hegemonlauncher.p2p.node.PeerConnection
import com.talvinex.hegemonlauncher.p2p.node.Protocol

class FriendsCoordinator(
    private val node: P2pNode,
    private val registry: FriendRegistry,
) {
    /**
     * SupervisorJob keeps one failing connection handler from cancelling the collector and the
     * other handlers.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * With no replay and suspending overflow, emit waits once 16 are pending; a connection
     * arriving while nothing collects is closed.
     */
    private val _connections = MutableSharedFlow<FriendConnection>(
        replay = 0,
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.SUSPEND,
    )
    val connections: SharedFlow<FriendConnection> = _connections.asSharedFlow()

    fun start() {
        scope.launch {
            // A launch per connection lets a suspended emit for one connection not stall reading
            // the next.
            node.connections.collect { conn -> scope.launch { onIncoming(conn) } }
        }
    }

    private suspend fun onIncoming(conn: PeerConnection) {
        if (conn.protocol != Protocol.FRIENDS) return
        if (conn.peer.userKey.contentEquals(node.localUserKey)) return
        val friend = registry.findFriend(conn.peer.userKey)
        if (friend == null || friend.blockedAtMillis != null) {
            conn.close()
            return
        }
        conn.peer.certificate?.let { registry.learnDevice(it) }
        // This check runs after learnDevice, so the certificate is recorded even when the
        // connection is then closed.
        if (_connections.subscriptionCount.value == 0) {
            conn.close()
            return
        }
        _connections.emit(FriendConnection(friend, conn))
    }

    // Tries each known device of the friend until one answers as that friend.
    suspend fun connect(friendKey: ByteArray): FriendConnection? {
        val friend = registry.findFriend(friendKey) ?: return null
        if (friend.blockedAtMillis != null) return null
        for (cert in registry.devicesOf(friendKey)) {
            // Any failure other than cancellation counts as no answer from this device, and the
            // loop moves on. Cancellation is rethrown so cancelling the caller still ends the
            // loop.
            val conn = try {
                node.connect(cert.deviceKey, Protocol.FRIENDS, 25_000L)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                null
            }
            if (conn != null) {
                if (conn.peer.userKey.contentEquals(friendKey)) {
                    return FriendConnection(friend, conn)
                }
                conn.close()
            }
        }
        return null
    }

    fun stop() = scope.cancel()

    private companion object {
        const val TAG = "FriendsCoordinator"
    }
}
