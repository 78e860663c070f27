/*
 * Pairs an open PeerConnection with the FriendEntity it leads to; the constructor is internal, so
 * it is created only inside this module.
 */
package com.talvinex.hegemonlauncher.p2p.friends

import com.talvinex.hegemonlauncher.p2p.db.FriendEntity
import com.talvinex.hegemonlauncher.p2p.node.PeerConnection

/** O conexiune spre o prietenă. */
class FriendConnection internal constructor(
    val friend: FriendEntity,
    private val connection: PeerConnection,
) : AutoCloseable {

    /**
     * Closing delegates straight to the wrapped PeerConnection.
     */
    override fun close() = connection.close()
}
