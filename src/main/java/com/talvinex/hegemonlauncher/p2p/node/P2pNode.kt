package com.talvinex.hegemonlauncher.p2p.node

import android.util.Log

import com.talvinex.hegemonlauncher.p2p.identity.Identity
import com.talvinex.hegemonlauncher.p2p.transport.IrohPeerTransport
import com.talvinex.hegemonlauncher.p2p.transport.PeerTransport

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Nodul P2P peste [PeerTransport]: acceptă sesiuni, le trece prin
 * [PeerHandshake], citește octetul de protocol al conexiunii și emite
 * [PeerConnection] pe [connections].
 */
class P2pNode(
    private val identity: Identity,
    transport: IrohPeerTransport,
) {
    private val transport: PeerTransport = transport
    private val clock: () -> Long = System::currentTimeMillis
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Emit never suspends the accept coroutine: with more than 16 pending, the oldest are dropped,
     * and with no collector (replay is 0) the connection is lost.
     */
    private val _connections = MutableSharedFlow<PeerConnection>(
        replay = 0,
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val connections: SharedFlow<PeerConnection> = _connections.asSharedFlow()
    val localUserKey: ByteArray get() = identity.root.publicKey
    val localDeviceKey: ByteArray get() = identity.device.publicKey

    /**
     * Deschide o sesiune spre un peer, face handshake-ul ca inițiator și
     * trimite protocolul ca un singur octet. Întoarce null dacă handshake-ul
     * e respins.
     */
    suspend fun connect(
        deviceKey: ByteArray,
        protocol: Protocol,
        timeoutMs: Long,
    ): PeerConnection? {
        val session = transport.sendFrame(deviceKey, timeoutMs)
        val peer = PeerHandshake.run(identity.certificate, isInitiator = true, session, clock())
            ?: run {
                // A rejected session is closed here.
                session.close()
                return null
            }
        // Must follow the handshake, since the acceptor reads the first message after the
        // handshake as the protocol byte.
        session.sendPayload(byteArrayOf(protocol.id))
        return PeerConnection(session = session, peer = peer, protocol = protocol)
    }

    /**
     * Pornește transportul și bucla de acceptare: fiecare sesiune primită e
     * tratată într-o corutină proprie, cu handshake și citirea protocolului,
     * ca o sesiune blocată să nu oprească întreaga buclă.
     */
    suspend fun start() {
        transport.start()
        scope.launch {
            transport.connector.collect { session ->
                launch {
                    val peer = PeerHandshake.run(identity.certificate, isInitiator = false, session, clock())
                        ?: run {
                            Log.w(TAG, "handshake respins pentru un peer primit")
                            session.close()
                            return@launch
                        }
                    // If no message arrives within 15 s, the payload is null and the session is
                    // closed below, so the other sessions and the accept loop keep running.
                    val payload = withTimeoutOrNull(PROTOCOL_TIMEOUT_MS) { session.receiveMessage() }
                    // Only a payload of exactly one byte that matches a Protocol id is accepted; a
                    // null, empty or longer payload is rejected.
                    val protocol = payload
                        ?.takeIf { it.size == 1 }
                        ?.let { Protocol.values().firstOrNull { proto -> proto.id == it[0] } }
                    if (protocol == null) {
                        Log.w(TAG, "sesiune fără protocol valid, închisă")
                        session.close()
                    } else {
                        _connections.emit(PeerConnection(session, peer, protocol))
                    }
                }
            }
        }
    }

    suspend fun stop() {
        transport.stop()
        scope.cancel()
    }

    private companion object {
        const val TAG = "P2pNode"
        const val PROTOCOL_TIMEOUT_MS = 15_000L
    }
}
