/*
 * Runs a PIN invite between two identities, each with its own RoomManager, and checks what each
 * side keeps afterwards. The host's run is launched in async, and its readiness callback completes
 * a CompletableDeferred. The guest joins only after that has fired, so it never dials a host that
 * is not yet listening. The first test expects the guest to end with the room's name, both members
 * and the post written before the invite. The second makes the guest's import fail and expects the
 * host to report Failed and keep its room at one member.
 */
package com.talvinex.hegemonlauncher.p2p

import com.talvinex.hegemonlauncher.p2p.friends.FriendCard
import com.talvinex.hegemonlauncher.p2p.identity.KeystoreSeedProtector
import com.talvinex.hegemonlauncher.p2p.rooms.RoomGuestResult
import com.talvinex.hegemonlauncher.p2p.rooms.RoomHostResult
import com.talvinex.hegemonlauncher.p2p.rooms.RoomInviteGuest
import com.talvinex.hegemonlauncher.p2p.rooms.RoomInviteHost
import com.talvinex.hegemonlauncher.p2p.rooms.RoomManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 32: a room's creator invites a friend by PIN; the guest receives the room, its members and key, and
 * reads the post written before the invite.
 */
@RunWith(RobolectricTestRunner::class)
class RoomInviteLoopbackTest {
    @Test
    fun invitedGuestReadsTheRoom() = runBlocking {
        val alice = P2pTestSupport.identity()
        val bob = P2pTestSupport.identity()
        val aliceCard = FriendCard(alice.root.publicKey, alice.certificate, "Alice")
        val bobCard = FriendCard(bob.root.publicKey, bob.certificate, "Bob")
        // Each side gets its identity through a lambda and the DAO of its own database() call.
        val aliceRooms = RoomManager(P2pTestSupport.database().roomDao(), { alice }, KeystoreSeedProtector())
        val bobRooms = RoomManager(P2pTestSupport.database().roomDao(), { bob }, KeystoreSeedProtector())
        // create is nullable, and !! fails the test at once if no room comes back.
        val room = aliceRooms.create("Movie night", aliceCard)!!
        // The post is made before the host exists, so the last assertion shows the guest receives
        // earlier posts, not only later traffic.
        aliceRooms.post(room.roomId, "Friday 8pm".toByteArray())

        val host = RoomInviteHost(alice, aliceRooms, room.roomId, { aliceCard }, P2pTestSupport.transports, { true })
        val guest = RoomInviteGuest(bob, bobRooms, { bobCard }, P2pTestSupport.transports)
        val ready = CompletableDeferred<Unit>()
        withTimeout(60_000) {
            // Both sides use the PIN "482915". The trailing lambda is the readiness callback that
            // releases ready.
            val hostRun = async { host.run("482915", 60_000L) { ready.complete(Unit) } }
            ready.await()
            // The acceptance lambda checks the offered room name and the host card's profileName.
            // Since Joined is expected, both must match what alice sent.
            val joined = guest.join("482915", {}) { roomName, _, hostCard, _ -> roomName == "Movie night" && hostCard.profileName == "Alice" }
            // This is awaited after join returns, so both outcomes are checked inside the same
            // timeout.
            val hosted = hostRun.await()
            assertTrue("guest $joined", joined is RoomGuestResult.Joined)
            assertTrue("host $hosted", hosted is RoomHostResult.Added)
        }
        val state = bobRooms.state(room.roomId)!!
        assertEquals("Movie night", state.name)
        // The two members are alice, who created the room, and bob, added by the invite.
        assertEquals(2, state.members.size)
        assertEquals(listOf("Friday 8pm"), bobRooms.posts(room.roomId).map { String(it.plaintext) })
    }

    @Test
    fun guestThatCannotTakeTheRoomIsNotLeftAMember() = runBlocking {
        val alice = P2pTestSupport.identity()
        val bob = P2pTestSupport.identity()
        val aliceCard = FriendCard(alice.root.publicKey, alice.certificate, "Alice")
        val bobCard = FriendCard(bob.root.publicKey, bob.certificate, "Bob")
        val aliceRooms = RoomManager(P2pTestSupport.database().roomDao(), { alice }, KeystoreSeedProtector())
        val bobRooms = RoomManager(P2pTestSupport.database().roomDao(), { bob }, KeystoreSeedProtector())
        val room = aliceRooms.create("Movie night", aliceCard)!!
        // Bob is already in five rooms, so his import of a sixth is refused.
        repeat(5) { bobRooms.create("Room $it", bobCard)!! }
        val host = RoomInviteHost(alice, aliceRooms, room.roomId, { aliceCard }, P2pTestSupport.transports, { true })
        val ready = CompletableDeferred<Unit>()
        withTimeout(60_000) {
            val hostRun = async { host.run("482915", 60_000L) { ready.complete(Unit) } }
            ready.await()
            // The acceptance lambda always returns true, so the refusal comes from bob's five
            // existing rooms, not from the offer.
            RoomInviteGuest(bob, bobRooms, { bobCard }, P2pTestSupport.transports).join("482915", {}) { _, _, _, _ -> true }
            assertTrue(hostRun.await() is RoomHostResult.Failed)
        }
        // Alice's room still holds only her, so the failed import left no member added on the host
        // side.
        assertEquals(1, aliceRooms.state(room.roomId)!!.members.size)
    }
}
