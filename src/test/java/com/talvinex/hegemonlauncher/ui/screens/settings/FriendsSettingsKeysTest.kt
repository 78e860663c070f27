package com.talvinex.hegemonlauncher.ui.screens.settings

import android.app.Activity
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.p2p.P2pTestSupport
import com.talvinex.hegemonlauncher.p2p.friends.FriendCard
import com.talvinex.hegemonlauncher.p2p.friends.FriendInviteGuest
import com.talvinex.hegemonlauncher.p2p.pairing.PairingPin
import com.talvinex.hegemonlauncher.social.P2pBootstrap
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** M3/M4: App settings -> Accounts -> Friends (page 10) lists the friend, Rename gives it the alias typed by keys; Rooms (11) opens; back on Friends, Add a friend adds one by PIN. */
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
    val activity: Activity

    init {
        runBlocking { runtime.friends.add(FriendCard(bob.root.publicKey, bob.certificate, "Bob"), false) }
        runtime.socialSnapshot().requestRefresh()
        activity = Screen.launch().get()
        for ((key, id) in listOf("DPAD_RIGHT" to "tab_4", "DPAD_RIGHT" to "tab_5", "DPAD_RIGHT" to "settings_button",
                "OK" to "settings_profile_pill", "DPAD_DOWN" to "settings_app_tile", "OK" to "app_settings_cat_0",
                "DPAD_DOWN" to "app_settings_cat_1", "DPAD_DOWN" to "app_settings_cat_2", "OK" to "app_settings_menu_item_4") +
                (9..page).map { "DPAD_DOWN" to "app_settings_menu_item_$it" }) go(key, id)
    }

    fun go(key: String, id: String) = Screen.go(activity, key, id)
}
