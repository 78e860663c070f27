/*
 * Starts two P2pNodes on loopback iroh transports, puts a MailboxCoordinator on each, and checks
 * that one sync from alice delivers a queued recommendation and swaps profile names both ways.
 * Both coordinators use periodic = false, so traffic happens only when syncAll is called. Alice
 * lists bob, with his device certificate, as her only peer; bob lists none and only answers. At
 * the end each coordinator is stopped before its node.
 */
package com.talvinex.hegemonlauncher.p2p

import com.talvinex.hegemonlauncher.p2p.node.P2pNode
import com.talvinex.hegemonlauncher.p2p.rec.MailboxCoordinator
import com.talvinex.hegemonlauncher.p2p.rec.MailboxManager
import com.talvinex.hegemonlauncher.p2p.rec.MailboxPeer
import com.talvinex.hegemonlauncher.p2p.rec.MediaType
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.p2p.rec.NowWatching
import com.talvinex.hegemonlauncher.p2p.transport.IrohPeerTransport
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 34 over the node: alice's mailbox round reaches bob's device, which answers as a social peer. */
@RunWith(RobolectricTestRunner::class)
class MailboxNetworkTest {
    @Test
    fun mailboxRoundDeliversRecommendation() = runBlocking {
        val ctx = RuntimeEnvironment.getApplication()
        val alice = P2pTestSupport.identity()
        val bob = P2pTestSupport.identity()
        // Each mailbox has its own in-memory database; the { true } predicate accepts every key,
        // where MailboxTest accepts only the other's root key.
        val aliceBox = MailboxManager(P2pTestSupport.database().mailboxDao(), { alice }, { true })
        val bobBox = MailboxManager(P2pTestSupport.database().mailboxDao(), { bob }, { true })
        val aliceNode = P2pNode(alice, IrohPeerTransport(ctx, alice.device))
        val bobNode = P2pNode(bob, IrohPeerTransport(ctx, bob.device))
        aliceNode.start()
        bobNode.start()
        var aliceNameAtBob: String? = null
        var bobNameAtAlice: String? = null
        // With no peers of his own, bob only answers alice's dial; onPeerName records the name she
        // sends.
        val bobSide = MailboxCoordinator(bobNode, bobBox, { emptyList() }, { true },
            ownName = { "Bob" }, onPeerName = { _, name -> aliceNameAtBob = name }, periodic = false)
        val aliceSide = MailboxCoordinator(aliceNode, aliceBox,
            { listOf(MailboxPeer(bob.root.publicKey, listOf(bob.certificate))) }, { true },
            ownName = { "Alice" }, onPeerName = { _, name -> bobNameAtAlice = name },
            ownPresenceFor = { NowWatching(MovieRef(1, MediaType.TV), 2, 3) }, periodic = false)
        bobSide.start()
        aliceSide.start()
        // The recommendation is queued before syncAll, so the first round carries it.
        aliceBox.send(bob.root.publicKey, MovieRef(550, MediaType.MOVIE))
        withTimeout(60_000) {
            // With one peer in alice's list, syncAll must return 1.
            assertEquals(1, aliceSide.syncAll())
            // Bob's side ingests what it received after its own last send; wait for it.
            while (bobBox.inbox().isEmpty()) delay(100)
        }
        // Bob's inbox holds only TMDB id 550.
        assertEquals(listOf(550), bobBox.inbox().map { it.tmdbId })
        assertEquals("Alice", aliceNameAtBob)
        assertEquals("Bob", bobNameAtAlice)
        // The coordinators stop before the nodes they run on.
        aliceSide.stop(); bobSide.stop()
        aliceNode.stop(); bobNode.stop()
    }
}
