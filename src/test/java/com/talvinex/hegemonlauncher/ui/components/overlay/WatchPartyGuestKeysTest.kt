/*
 * Plays the guest's side of a watch party. Alice's identity, node, room manager and watch-party
 * coordinator run in the same process as the app. She creates a room, posts title 603 there,
 * schedules and starts a party for it, adds this device as a member and hosts the party. The test
 * then walks by keys from the rooms list through the card's Watch party panel to the stream and
 * player. It checks the HUD, Alice's member set and the guest-only buttons; Keep watching alone
 * must empty the member set and remove the HUD.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.p2p.P2pTestSupport
import com.talvinex.hegemonlauncher.p2p.crypto.toHex
import com.talvinex.hegemonlauncher.p2p.friends.FriendCard
import com.talvinex.hegemonlauncher.p2p.identity.KeystoreSeedProtector
import com.talvinex.hegemonlauncher.p2p.node.P2pNode
import com.talvinex.hegemonlauncher.p2p.rec.EpisodeRef
import com.talvinex.hegemonlauncher.p2p.rec.MediaType
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.p2p.rec.PostBody
import com.talvinex.hegemonlauncher.p2p.rooms.RoomManager
import com.talvinex.hegemonlauncher.p2p.transport.IrohPeerTransport
import com.talvinex.hegemonlauncher.p2p.watchparty.PlaybackSnapshot
import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyCoordinator
import com.talvinex.hegemonlauncher.social.P2pBootstrap
import com.talvinex.hegemonlauncher.ui.MainActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The guest's side of a watch party in the player, a start of its own: a second start in WatchPartyKeysTest does not
 * pass its licence validation.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class WatchPartyGuestKeysTest : WatchPartyPlayerSetup() {
    /**
     * Alice (another device, over the loopback transport) recommends the title in her room, whose member this device
     * is, and hosts its started party; the party panel's "Join live" plays the stream joined to her party, with the HUD
     * and the guest's buttons (Chat, Keep watching alone, no End); Keep watching alone leaves the party.
     */
    @Test
    fun guestJoinsAStartedPartyInThePlayer() {
        val app = RuntimeEnvironment.getApplication()
        P2pBootstrap.setEnabled(app, true, GlobalScope)
        val runtime = P2pTestSupport.runtime()
        val alice = P2pTestSupport.identity()
        val aliceNode = P2pNode(alice, IrohPeerTransport(app, alice.device))
        val aliceRooms = RoomManager(P2pTestSupport.database().roomDao(), { alice }, KeystoreSeedProtector())
        val hosts = WatchPartyCoordinator(aliceNode, aliceRooms, { emptyList() })
        val host = runBlocking {
            // Title 603 is stored in the movie database before Alice's post refers to it.
            MovieDatabase.getDatabase(app).movieDao().upsertMovieEntity(FakeHosts.movieEntity("603", "Harbor Lights"))
            // Each `!!` here fails the test at once if the room, post or party call returns null.
            val room = aliceRooms.create("Film club", FriendCard(alice.root.publicKey, alice.certificate, "Alice"))!!.roomId
            val post = aliceRooms.post(room, PostBody(MovieRef(603, MediaType.MOVIE), null).serialize())!!
            // The party is started right after it is scheduled, so this device only ever sees a
            // party already running.
            val partyId = aliceRooms.scheduleWatchParty(room, post, 0, 0, System.currentTimeMillis(), true, true)!!
            assertTrue(aliceRooms.startWatchParty(room, partyId))
            // Adding this device's card gives back the updated room, which the app's runtime
            // imports so the room appears on its side.
            runtime.rooms.importRoom(aliceRooms.addMember(room, runtime.myCard())!!)!!
            // Alice's node and coordinator start only once the room, post, party and membership
            // are in place.
            aliceNode.start(); hosts.start()
            // As the player hosts a film (WatchPartyRoles): named by its id, season 0, episode 1.
            hosts.createHost(room, partyId, alice.root.publicKey, "603", "", EpisodeRef(0, 1)) {}
                .apply { snapshotProvider = { PlaybackSnapshot(1_000, 90_000, true) } }
        }
        // The refresh lets the launched screen list the imported room.
        runtime.socialSnapshot().requestRefresh()
        // The title's external ids, the addon and its one stream come from the fake hosts started
        // here.
        serveStream(app)
        val activity = Screen.launch().get()
        fun go(key: String, id: String) = Screen.go(activity, key, id)
        // The HUD counts as shown when any text ends in " joined".
        fun hud() = Screen.text(activity).any { it.endsWith(" joined") }
        // Each pair is a key and the focus id it must reach: the fourth tab, the Friends chip,
        // then the Rooms chip.
        for ((key, id) in listOf("DPAD_RIGHT" to "tab_4", "DPAD_DOWN" to "social_sub_friends_chip",
                "DPAD_RIGHT" to "social_sub_rooms_chip")) go(key, id)
        Screen.press(activity, "OK")
        FakeHosts.waitFor("room row") { Screen.press(activity, "text:"); "Film club" in Screen.text(activity) }
        go("DPAD_DOWN", "social_rooms_row_0_item_0")
        // OK is held, not pressed, to open the card's options.
        Screen.holdOk(activity)
        FakeHosts.waitFor("card options") { Screen.press(activity, "text:"); "Watch party" in Screen.text(activity) }
        FakeHosts.waitFor("options on Details") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "overlay_movie_603_details" }
        // From Details, two Downs reach Watch party, and OK there lands on wp_enter.
        for ((key, id) in listOf("DPAD_DOWN" to "overlay_movie_603_addtolist",
                "DPAD_DOWN" to "overlay_movie_603_watchparty", "OK" to "wp_enter")) go(key, id)
        // OK on wp_enter joins the running party and opens the title's stream list.
        Screen.press(activity, "OK")
        FakeHosts.waitFor("stream list") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "stream_0" }
        Screen.press(activity, "OK")
        FakeHosts.waitFor("player with the HUD") {
            Screen.press(activity, "text:")
            (activity as MainActivity).streamOverlayState.value == MainActivity.StreamOverlayState.PLAYING && hud()
        }
        // Alice's host must list exactly one member: this device's user key in hex.
        assertEquals(setOf(runBlocking { runtime.myCard() }.userKey.toHex()), host.members.value)
        // The guest gets Keep watching alone, but End is never focusable for a guest.
        FakeHosts.waitFor("guest buttons") { Screen.press(activity, "text:"); focus.isFocusable("player_wp_leave_btn") }
        assertTrue(!focus.isFocusable("player_wp_end_btn"))
        // Focus is set on subtitles so that two Lefts walk through Chat to Keep watching alone.
        focus.requestFocus(0L, "player_subtitles_btn")
        for ((key, id) in listOf("DPAD_LEFT" to "player_wp_chat_btn", "DPAD_LEFT" to "player_wp_leave_btn")) go(key, id)
        // Keep watching alone: the guest leaves Alice's party, and the HUD goes.
        Screen.press(activity, "OK")
        // Leaving has to empty Alice's member set before the HUD is checked.
        FakeHosts.waitFor("left the party") { host.members.value.isEmpty() }
        FakeHosts.waitFor("HUD gone") { Screen.press(activity, "text:"); !hud() }
        // Alice's host, coordinator and node shut down in the reverse order of their start.
        host.close(); hosts.stop(); runBlocking { aliceNode.stop() }
    }
}
