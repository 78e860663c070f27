/*
 * Runs a friend invite between two fresh identities over the loopback transports: alice hosts
 * under a PIN, bob joins with it, and each side confirms the other's card. The host runs in a
 * child coroutine, and the guest joins only after the host's ready callback has completed the
 * deferred. The whole exchange sits under a 60-second timeout; afterwards alice's FriendRegistry
 * stores bob's card and must allow his root key.
 */
package com.talvinex.hegemonlauncher.p2p

import com.talvinex.hegemonlauncher.p2p.friends.FriendGuestResult
import com.talvinex.hegemonlauncher.p2p.friends.FriendHostResult
import com.talvinex.hegemonlauncher.p2p.friends.FriendInviteGuest
import com.talvinex.hegemonlauncher.p2p.friends.FriendInviteHost
import com.talvinex.hegemonlauncher.p2p.friends.FriendRegistry
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 31: a friend invite by PIN exchanges cards (SAS confirmed on both sides) and the friend is stored. */
@RunWith(RobolectricTestRunner::class)
class FriendInviteLoopbackTest {
    @Test
    fun inviteAddsFriendOnBothSides() = runBlocking {
        val alice = P2pTestSupport.identity()
        val bob = P2pTestSupport.identity()
        var hostSas: String? = null
        // The confirm callback records the SAS and accepts; both sides' SAS strings are compared
        // later.
        val host = FriendInviteHost(alice, { "Alice" }, P2pTestSupport.transports) { req -> hostSas = req.sas; true }
        val ready = CompletableDeferred<Unit>()
        withTimeout(60_000) {
            // run gets the PIN and a 60 000 ms limit, and its callback completes ready.
            val hostRun = async { host.run("735102", 60_000L) { ready.complete(Unit) } }
            ready.await()
            var guestSas: String? = null
            val guest = FriendInviteGuest(bob, { "Bob" }, P2pTestSupport.transports)
            // The guest accepts only a card whose profileName is "Alice", so any other card would
            // fail the join.
            val joined = guest.join("735102", { guestSas = it }) { card, _ -> card.profileName == "Alice" }
            val hosted = hostRun.await()
            assertTrue("guest $joined", joined is FriendGuestResult.Added)
            assertTrue("host $hosted", hosted is FriendHostResult.Added)
            assertEquals(hostSas, guestSas)
            // The card bob received carries alice's root public key as its userKey.
            assertArrayEquals(alice.root.publicKey, (joined as FriendGuestResult.Added).card.userKey)
            val bobCard = (hosted as FriendHostResult.Added).card
            assertEquals("Bob", bobCard.profileName)
            // Alice stores Bob as a friend; his device certificate is known for later dials.
            val registry = FriendRegistry(P2pTestSupport.database().friendDao()) { alice.root.publicKey }
            registry.add(bobCard, false)
            assertTrue(registry.isAllowed(bob.root.publicKey))
            // The one device is the certificate that came with bob's card.
            assertEquals(1, registry.devicesOf(bob.root.publicKey).size)
        }
    }
}
