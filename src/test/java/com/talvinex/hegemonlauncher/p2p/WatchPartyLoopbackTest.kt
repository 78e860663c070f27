/*
 * Sets up a room with bob as a member and a started watch party on alice's post, then hosts it
 * through alice's WatchPartyCoordinator with origin "srv-1" and lets bob reach it over real
 * P2pNode instances. One test joins through bob's own coordinator and follows a WELCOME and three
 * broadcasts by cause, position and playing flag. The other sends a raw Hello naming the same
 * origin and expects a Welcome back.
 */
package com.talvinex.hegemonlauncher.p2p

import com.talvinex.hegemonlauncher.p2p.crypto.hexToBytes
import com.talvinex.hegemonlauncher.p2p.crypto.toHex
import com.talvinex.hegemonlauncher.p2p.friends.FriendCard
import com.talvinex.hegemonlauncher.p2p.identity.KeystoreSeedProtector
import com.talvinex.hegemonlauncher.p2p.node.P2pNode
import com.talvinex.hegemonlauncher.p2p.node.Protocol
import com.talvinex.hegemonlauncher.p2p.rec.EpisodeRef
import com.talvinex.hegemonlauncher.p2p.rooms.RoomManager
import com.talvinex.hegemonlauncher.p2p.transport.IrohPeerTransport
import com.talvinex.hegemonlauncher.p2p.watchparty.GuestLink
import com.talvinex.hegemonlauncher.p2p.watchparty.MasterPlayback.Cause
import com.talvinex.hegemonlauncher.p2p.watchparty.PlaybackSnapshot
import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyCoordinator
import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyHost
import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyMessage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 33: alice hosts a started party of a room, bob joins over the node and follows her playback. */
@RunWith(RobolectricTestRunner::class)
class WatchPartyLoopbackTest {
    private val alice = P2pTestSupport.identity()
    private val bob = P2pTestSupport.identity()
    private val ctx = RuntimeEnvironment.getApplication()
    private val aliceNode = P2pNode(alice, IrohPeerTransport(ctx, alice.device))
    private val bobNode = P2pNode(bob, IrohPeerTransport(ctx, bob.device))
    private val bobRooms = RoomManager(P2pTestSupport.database().roomDao(), { bob }, KeystoreSeedProtector())
    private val aliceRooms = RoomManager(P2pTestSupport.database().roomDao(), { alice }, KeystoreSeedProtector())
    private val hosts = WatchPartyCoordinator(aliceNode, aliceRooms, { emptyList() })
    /**
     * This is volatile because the test writes it while the host's snapshotProvider reads it. The
     * welcome's 1_000 position and false playing flag come from this initial value.
     */
    @Volatile private var state = PlaybackSnapshot(1_000, 90_000, false)

    /** Room with bob as member, a started party on alice's post, hosted as P2pRuntime.hostWatchParty does (origin "srv-1"). */
    private suspend fun party(): Triple<ByteArray, String, WatchPartyHost> {
        val room = aliceRooms.create("Movie night", FriendCard(alice.root.publicKey, alice.certificate, "Alice"))!!.roomId
        // Bob imports the result of addMember, so he holds the room as a member before any party
        // exists.
        bobRooms.importRoom(aliceRooms.addMember(room, FriendCard(bob.root.publicKey, bob.certificate, "Bob"))!!)!!
        val post = aliceRooms.post(room, "550".toByteArray())!!
        val partyId = aliceRooms.scheduleWatchParty(room, post, 1, 2, System.currentTimeMillis(), true, true)!!
        // startWatchParty must return true, and the party is hosted only after it does.
        assertTrue(aliceRooms.startWatchParty(room, partyId))
        aliceNode.start(); bobNode.start(); hosts.start()
        // Origin "srv-1" is the one the raw Hello in the second test names.
        val host = hosts.createHost(room, partyId, alice.root.publicKey, "movie-550", "srv-1", EpisodeRef(1, 2)) {}
        // The provider reads the state field on each call, so later reassignments in step change
        // what the host reports.
        host.snapshotProvider = { state }
        return Triple(room, partyId, host)
    }

    @Test
    fun guestFollowsHostPlayback() = runBlocking {
        val (room, partyId, host) = party()
        val bobSide = WatchPartyCoordinator(bobNode, bobRooms, { emptyList() })
        val guest = bobSide.join(room, partyId, alice.root.publicKey, bob.root.publicKey, "Bob") {}
        withTimeout(60_000) {
            // The first link value that is no longer Connecting must be Connected, so a failed
            // link shows up here rather than as a timeout.
            assertEquals(GuestLink.Connected, guest.link.first { it !is GuestLink.Connecting })
            val welcome = guest.master.first { it != null }!!
            assertEquals(listOf(Cause.WELCOME, 1_000L, false), listOf(welcome.cause, welcome.positionMs, welcome.playing))
            // Members are keyed by the hex of bob's root public key.
            assertEquals(setOf(bob.root.publicKey.toHex()), host.members.value)
            // The player's listener broadcasts play, pause and seek (WatchPartyListener).
            suspend fun step(msg: WatchPartyMessage, cause: Cause, pos: Long, playing: Boolean) {
                state = PlaybackSnapshot(pos, 90_000, playing)
                host.broadcast(msg)
                val m = guest.master.first { it!!.cause == cause && it.positionMs == pos }!!
                assertEquals(playing, m.playing)
            }
            step(WatchPartyMessage.Play(1_000), Cause.PLAY, 1_000, true)
            // Pause(4_000, null) must reach the guest as PAUSE at 4_000 with playing false, and
            // the Seek carrying true leaves it playing at 60_000.
            step(WatchPartyMessage.Pause(4_000, null), Cause.PAUSE, 4_000, false)
            step(WatchPartyMessage.Seek(60_000, true), Cause.SEEK, 60_000, true)
        }
        guest.close(); host.close(); hosts.stop(); bobSide.stop()
        aliceNode.stop(); bobNode.stop()
    }

    @Test
    fun helloNamingThePartySourceIsWelcomed() = runBlocking {
        val (room, partyId, host) = party()
        val conn = bobNode.connect(alice.device.publicKey, Protocol.WATCHPARTY, 15_000)!!
        // The Hello names this room, the party id converted from hex to bytes, and the origin
        // "srv-1" given to createHost.
        conn.session.sendPayload(WatchPartyMessage.Hello(3, room, partyId.hexToBytes(), false, "srv-1").encode())
        val reply = withTimeout(30_000) { WatchPartyMessage.decode(conn.session.receiveMessage()!!) }
        assertTrue("reply $reply", reply is WatchPartyMessage.Welcome)
        // Only the raw connection is closed, since bob has no coordinator in this test.
        conn.close(); host.close(); hosts.stop()
        aliceNode.stop(); bobNode.stop()
    }
}
