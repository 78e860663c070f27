package com.talvinex.hegemonlauncher.ui.screens.settings

import android.app.Activity
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.p2p.P2pTestSupport
import com.talvinex.hegemonlauncher.p2p.friends.FriendCard
import com.talvinex.hegemonlauncher.p2p.friends.FriendHostResult
import com.talvinex.hegemonlauncher.p2p.friends.FriendInviteGuest
import com.talvinex.hegemonlauncher.p2p.friends.FriendInviteHost
import com.talvinex.hegemonlauncher.p2p.node.P2pNode
import com.talvinex.hegemonlauncher.p2p.pairing.PairingPin
import com.talvinex.hegemonlauncher.p2p.rec.MailboxCoordinator
import com.talvinex.hegemonlauncher.p2p.rec.MailboxManager
import com.talvinex.hegemonlauncher.p2p.rec.MailboxPeer
import com.talvinex.hegemonlauncher.p2p.rec.MediaType
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.p2p.transport.IrohPeerTransport
import com.talvinex.hegemonlauncher.social.P2pBootstrap
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** M3/M4: App settings -> Accounts -> Friends (page 10) lists the friend, Rename gives it the alias typed by keys; Rooms (11) opens; back on Friends, Add a friend adds one by PIN, Join a friend joins one's PIN. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class FriendsSettingsKeysTest {
    private val focus get() = TVFocusManager.getInstance()

    @Test
    fun friendsPageListsTheFriendAndRenamesIt() {
        val host = AccountsPageHost(10)
        val (activity, runtime, bob) = Triple(host.activity, host.runtime, host.bob)
        val go = host::go
        FakeHosts.waitFor("Bob listed") { Screen.press(activity, "text:"); Screen.text(activity).any { it.startsWith("Bob  ·") } }
        // My name | Tell friends... | Bob's row -> his actions: presence | Block | Rename -> name field, Save.
        for ((key, id) in listOf("DPAD_RIGHT" to "friends_name", "DPAD_DOWN" to "friends_share_seen", "DPAD_DOWN" to "friends_row_0",
                "OK" to "friends_action_presence", "DPAD_DOWN" to "friends_action_block", "DPAD_DOWN" to "friends_action_rename",
                "OK" to "friends_name_input")) go(key, id)
        Screen.press(activity, "text:Bobby")
        go("DPAD_DOWN", "friends_name_save")
        Screen.press(activity, "OK")
        FakeHosts.waitFor("alias stored") { runBlocking { runtime.friends.findFriend(bob.root.publicKey)?.alias } == "Bobby" }
        FakeHosts.waitFor("renamed row") { Screen.press(activity, "text:"); Screen.text(activity).any { it.startsWith("Bobby  ·") } }
        // M4: the Rooms page (11) under it moves by Up/Down too: Create a room -> Join a room.
        for ((key, id) in listOf("DPAD_LEFT" to "app_settings_menu_item_10", "DPAD_DOWN" to "app_settings_menu_item_11",
                "DPAD_RIGHT" to "rooms_create", "DPAD_DOWN" to "rooms_join")) go(key, id)
        // Back on Friends, Add a friend hosts a PIN; Carol joins with it (over the loopback iroh stand-in), Approve: her
        // name in the result.
        for ((key, id) in listOf("DPAD_LEFT" to "app_settings_menu_item_11", "DPAD_UP" to "app_settings_menu_item_10",
                "DPAD_RIGHT" to "friends_name", "DPAD_DOWN" to "friends_share_seen", "DPAD_DOWN" to "friends_row_0",
                "DPAD_DOWN" to "friends_add", "OK" to "friends_cancel")) go(key, id)
        var pin: String? = null
        FakeHosts.waitFor("PIN shown") { Screen.press(activity, "text:"); pin = Screen.text(activity).firstOrNull { Regex("[A-Z2-9]{4}-[A-Z2-9]{4}").matches(it) }?.let(PairingPin::normalize); pin != null }
        val carol = GlobalScope.async(Dispatchers.IO) { FriendInviteGuest(P2pTestSupport.identity(), { "Carol" }, P2pTestSupport.transports).join(pin!!, {}) { _, _ -> true } }
        FakeHosts.waitFor("approval asked, at ${focus.getCurrentFocusedId()}") { Screen.idle(100); focus.getCurrentFocusedId() == "friends_approve" }
        Screen.press(activity, "OK")
        FakeHosts.waitFor("added message: ${Screen.text(activity)}, guest ${carol.isCompleted}") { Screen.press(activity, "text:"); "Carol is now your friend" in Screen.text(activity) }
        // Join a friend: Dave's TV hosts the PIN BBBBBBBB, typed on the keypad (B eight times, then its OK key), Add.
        // The invite's endpoint had this TV's own key; once it closed, Dave still reaches this TV: his first round
        // takes his send here, his next brings back its receipt (his send turns delivered).
        val dave = P2pTestSupport.identity()
        val ready = CompletableDeferred<Unit>()
        val hosted = GlobalScope.async(Dispatchers.IO) { FriendInviteHost(dave, { "Dave" }, P2pTestSupport.transports) { true }.run("BBBBBBBB", 600_000L) { ready.complete(Unit) } }
        FakeHosts.waitFor("host ready") { ready.isCompleted }
        Screen.press(activity, "OK")
        FakeHosts.waitFor("join row, at ${focus.getCurrentFocusedId()}") { Screen.press(activity, "DPAD_DOWN"); focus.getCurrentFocusedId() == "friends_join" }
        for ((key, id) in listOf("OK" to "friends_key_0", "DPAD_RIGHT" to "friends_key_1")) go(key, id)
        repeat(8) { Screen.press(activity, "OK") }
        for ((key, id) in listOf(10, 19, 28).map { "DPAD_DOWN" to "friends_key_$it" } + (29..32).map { "DPAD_RIGHT" to "friends_key_$it" }) go(key, id)
        Screen.press(activity, "OK")
        FakeHosts.waitFor("confirm asked, at ${focus.getCurrentFocusedId()}") { Screen.idle(100); focus.getCurrentFocusedId() == "friends_confirm_yes" }
        Screen.press(activity, "OK")
        FakeHosts.waitFor("joined message: ${Screen.text(activity)}") { Screen.press(activity, "text:"); "Dave is now your friend" in Screen.text(activity) }
        val me = (runBlocking { hosted.await() } as FriendHostResult.Added).card
        val daveBox = MailboxManager(P2pTestSupport.database().mailboxDao(), { dave }, { true })
        val daveNode = P2pNode(dave, IrohPeerTransport(RuntimeEnvironment.getApplication(), dave.device))
        val rounds = MailboxCoordinator(daveNode, daveBox, { listOf(MailboxPeer(me.userKey, listOf(me.certificate))) }, { true }, periodic = false)
        runBlocking {
            daveNode.start()
            daveBox.send(me.userKey, MovieRef(77, MediaType.TV))
            assertEquals("Dave's rounds reaching this TV", listOf(1, 1), listOf(rounds.syncAll(), rounds.syncAll()))
            assertEquals(listOf(77), runtime.mailbox.inbox().map { it.tmdbId })
            assertEquals(listOf(1), daveBox.outbox().map { it.state })
        }
    }

    /**
     * M3: the guest cancels while the host's user is asked: the guest says why it failed, and the host's answer ends its
     * request. JUnit's order (by the names' hash) runs it after the other test, whose friends stay in the P2P runtime.
     */
    @Test
    fun joinCancelledWhileTheHostIsAskedShowsWhyAndEndsTheHostsRequest() {
        val activity = AccountsPageHost(10).activity
        // Erin's TV hosts the PIN BBBBBBBB; its user's answer waits until the test gives it.
        val erin = P2pTestSupport.identity()
        val (ready, asked, answer) = Triple(CompletableDeferred<Unit>(), CompletableDeferred<Unit>(), CompletableDeferred<Boolean>())
        val hosted = GlobalScope.async(Dispatchers.IO) {
            FriendInviteHost(erin, { "Erin" }, P2pTestSupport.transports) { asked.complete(Unit); answer.await() }.run("BBBBBBBB", 600_000L) { ready.complete(Unit) }
        }
        FakeHosts.waitFor("host ready") { ready.isCompleted }
        // Join a friend (below the friends): B eight times on the keypad, then its OK key.
        Screen.go(activity, "DPAD_RIGHT", "friends_name")
        FakeHosts.waitFor("join row, at ${focus.getCurrentFocusedId()}") { Screen.press(activity, "DPAD_DOWN"); focus.getCurrentFocusedId() == "friends_join" }
        for ((key, id) in listOf("OK" to "friends_key_0", "DPAD_RIGHT" to "friends_key_1")) Screen.go(activity, key, id)
        repeat(8) { Screen.press(activity, "OK") }
        for ((key, id) in listOf(10, 19, 28).map { "DPAD_DOWN" to "friends_key_$it" } + (29..32).map { "DPAD_RIGHT" to "friends_key_$it" }) Screen.go(activity, key, id)
        Screen.press(activity, "OK")
        // While Erin's TV asks its user, this one waits on Cancel: OK cancels.
        FakeHosts.waitFor("host asked, at ${focus.getCurrentFocusedId()}") { Screen.idle(100); asked.isCompleted && focus.getCurrentFocusedId() == "friends_cancel" }
        Screen.press(activity, "OK")
        FakeHosts.waitFor("the reason: ${Screen.text(activity)}") {
            Screen.press(activity, "text:")
            Screen.text(activity).any { it.removePrefix("> ").startsWith("Could not add friend: ") && "%s" !in it }
        }
        // Erin's user allows: the guest is gone, so the request ends as cancelled by it.
        answer.complete(true)
        FakeHosts.waitFor("host's request ended") { hosted.isCompleted }
        assertTrue(runBlocking { hosted.await() } is FriendHostResult.CancelledByGuest)
    }
}

/**
 * Social sync on, the app's own P2P runtime (its identity made on the device keystore), Bob stored as a friend (the
 * social snapshot reloads as after an invite; with a friend, Echo is a tab), the program started, and by keys
 * Home -> Echo -> Apps -> gear -> App settings -> Accounts -> the page [page].
 */
internal class AccountsPageHost(page: Int) {
    val runtime = run {
        P2pBootstrap.setEnabled(RuntimeEnvironment.getApplication(), true, GlobalScope)
        P2pTestSupport.runtime()
    }
    val bob = P2pTestSupport.identity()
    val started = run {
        runBlocking { runtime.friends.add(FriendCard(bob.root.publicKey, bob.certificate, "Bob"), false) }
        runtime.socialSnapshot().requestRefresh()
        Screen.launch()
    }
    val activity: Activity = started.get()

    init {
        for ((key, id) in listOf("DPAD_RIGHT" to "tab_4", "DPAD_RIGHT" to "tab_5", "DPAD_RIGHT" to "settings_button",
                "OK" to "settings_profile_pill", "DPAD_DOWN" to "settings_app_tile", "OK" to "app_settings_cat_0",
                "DPAD_DOWN" to "app_settings_cat_1", "DPAD_DOWN" to "app_settings_cat_2", "OK" to "app_settings_menu_item_4") +
                (9..page).map { "DPAD_DOWN" to "app_settings_menu_item_$it" }) go(key, id)
    }

    fun go(key: String, id: String) = Screen.go(activity, key, id)
}
