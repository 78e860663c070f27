/*
 * Bundles an authenticated peer with its transport session and protocol; closing it closes only
 * the session.
 */
package com.talvinex.hegemonlauncher.p2p.node

import com.talvinex.hegemonlauncher.p2p.transport.PeerSession

/** Аутентифицированный сосед и его сессия. */
class PeerConnection(
    val session: PeerSession,
    val peer: AuthenticatedPeer,
    val protocol: Protocol,
) : AutoCloseable {
    override fun close() = session.close()
}
