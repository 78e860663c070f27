package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.p2p.P2pTestSupport
import com.talvinex.hegemonlauncher.p2p.friends.FriendCard
import com.talvinex.hegemonlauncher.p2p.identity.KeystoreSeedProtector
import com.talvinex.hegemonlauncher.p2p.pairing.PairingPin
import com.talvinex.hegemonlauncher.p2p.rooms.RoomInviteGuest
import com.talvinex.hegemonlauncher.p2p.rooms.RoomManager
import com.talvinex.hegemonlauncher.p2p.rooms.RoomRole
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** M4: App settings -> Accounts -> Rooms (page 11): a room created by keys is stored and its detail opens; its Invite adds a friend. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class RoomsSettingsKeysTest {
    private val focus get() = TVFocusManager.getInstance()

    @Test
    fun createsARoomAndOpensItsDetail() {
        val host = AccountsPageHost(11)
        val (activity, runtime) = host.activity to host.runtime
        val me = runBlocking { runtime.loadIdentity() }
        val go = host::go
        for ((key, id) in listOf("DPAD_RIGHT" to "rooms_create", "OK" to "rooms_create_name_input")) go(key, id)
        Screen.press(activity, "text:Movie night")
        go("DPAD_DOWN", "rooms_create_name_save")
        Screen.press(activity, "OK")
        // The page opens the new room's detail with the focus on its first action, Invite (the creator's) ...
        FakeHosts.waitFor("focus on invite, at ${focus.getCurrentFocusedId()}") { Screen.idle(100); focus.getCurrentFocusedId() == "rooms_invite" }
        FakeHosts.waitFor("detail shown: ${Screen.text(activity)}") {
            Screen.press(activity, "text:")
            Screen.text(activity).let { "Movie night" in it && "1 members" in it && it.any { t -> t.endsWith("Creator  ·  You") } }
        }
        // ... and the room is in the runtime's room store, with me as its creator and only member.
        val stored = runBlocking { runtime.rooms.rooms() }.single()
        assertEquals("Movie night", stored.state.name)
        assertEquals(RoomRole.CREATOR, stored.state.getRole(me.root.publicKey))
        // Invite hosts a PIN; Bob joins with it (over the loopback iroh stand-in), Approve: his name in the result.
        go("OK", "rooms_cancel")
        var pin: String? = null
        FakeHosts.waitFor("PIN shown") { Screen.press(activity, "text:"); pin = Screen.text(activity).firstOrNull { it.length == 8 && PairingPin.normalize(it) == it }; pin != null }
        val bob = host.bob
        val bobRooms = RoomManager(P2pTestSupport.database().roomDao(), { bob }, KeystoreSeedProtector())
        val guest = RoomInviteGuest(bob, bobRooms, { FriendCard(bob.root.publicKey, bob.certificate, "Bob") }, P2pTestSupport.transports)
        val joined = GlobalScope.async(Dispatchers.IO) { guest.join(pin!!, {}) { _, _, _, _ -> true } }
        FakeHosts.waitFor("approval asked, at ${focus.getCurrentFocusedId()}") { Screen.idle(100); focus.getCurrentFocusedId() == "rooms_approve" }
        Screen.press(activity, "OK")
        FakeHosts.waitFor("added message: ${Screen.text(activity)}, guest ${joined.isCompleted}") { Screen.press(activity, "text:"); "Bob joined the room" in Screen.text(activity) }
    }
}
