package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.p2p.P2pTestSupport
import com.talvinex.hegemonlauncher.p2p.crypto.toHex
import com.talvinex.hegemonlauncher.p2p.identity.Fingerprint
import com.talvinex.hegemonlauncher.p2p.pairing.GuestResult
import com.talvinex.hegemonlauncher.p2p.pairing.HostDecision
import com.talvinex.hegemonlauncher.p2p.pairing.PairingHost
import com.talvinex.hegemonlauncher.p2p.pairing.PairingGuest
import com.talvinex.hegemonlauncher.p2p.pairing.PairingPin
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** M2: App settings -> Accounts -> Devices (page 9): "Add a device" hosts a PIN; a new TV joins with it, Allow pairs it; Join pairs it with another TV's PIN. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
@OptIn(ExperimentalCoroutinesApi::class)
class DevicesSettingsKeysTest {
    private val focus get() = TVFocusManager.getInstance()

    @Test
    fun hostsAPinAndPairsTheDeviceThatJoins() {
        val host = AccountsPageHost(9)
        val (activity, runtime) = host.activity to host.runtime
        val me = runBlocking { runtime.loadIdentity() }
        // The page shows this TV's id: the fingerprint of the identity the runtime made on the device keystore.
        Screen.shows(activity, Fingerprint.computeFingerprint(me.root.publicKey))
        for ((key, id) in listOf("DPAD_RIGHT" to "devices_toggle", "DPAD_DOWN" to "devices_add", "OK" to "devices_cancel")) host.go(key, id)
        // The page shows the PIN the runtime's pairing host listens with.
        val pinShape = Regex("[A-Z2-9]{4}-[A-Z2-9]{4}")
        var pin = ""
        FakeHosts.waitFor("PIN shown: ${Screen.text(activity)}") {
            Screen.press(activity, "text:"); pin = Screen.text(activity).firstOrNull { pinShape.matches(it) }.orEmpty(); pin.isNotEmpty()
        }
        // A new TV joins with that PIN, as its runtime's joinPairing does (over the loopback iroh stand-in); this TV asks to allow it.
        val newTv = P2pTestSupport.identity()
        val joined = GlobalScope.async(Dispatchers.IO) { PairingGuest(newTv.device, "Bedroom", P2pTestSupport.transports).join(PairingPin.normalize(pin)!!) {} }
        FakeHosts.waitFor("approval asked, at ${focus.getCurrentFocusedId()}, guest ${if (joined.isCompleted) joined.getCompleted() else "waiting"}") { Screen.idle(100); focus.getCurrentFocusedId() == "devices_approve" }
        assertTrue(Screen.text(activity).toString(), "Bedroom wants to connect" in Screen.text(activity))
        Screen.press(activity, "OK")
        FakeHosts.waitFor("paired message: ${Screen.text(activity)}") { Screen.press(activity, "text:"); "Paired with Bedroom" in Screen.text(activity) }
        // The new TV got this TV's root identity; the device group stores it under its name.
        val result = runBlocking { joined.await() }
        assertTrue("guest $result", result is GuestResult.Joined)
        assertArrayEquals(me.root.seed, (result as GuestResult.Joined).grant.rootSeed)
        val stored = runBlocking { runtime.group.devices() }.single { !it.isSelf }
        assertEquals("Bedroom", stored.name)
        assertEquals(newTv.device.publicKey.toHex(), stored.deviceKeyHex)
        // Join: another user's TV hosts the PIN AAAAAAAA; the page (shown anew from the menu) types it on its keypad (OK
        // on A eight times, then its OK key) and names that TV in the result.
        val living = PairingHost(P2pTestSupport.identity(), P2pTestSupport.transports, { emptyList() }, { HostDecision(true, false) }, "Living room")
        val ready = CompletableDeferred<Unit>()
        val hosted = GlobalScope.async(Dispatchers.IO) { living.run("AAAAAAAA") { ready.complete(Unit) } }
        FakeHosts.waitFor("host ready") { ready.isCompleted }
        // Left to the menu (the first key after the pairing's long wait may only close Home's idle tip), Up and Down again.
        FakeHosts.waitFor("menu by Left") { Screen.press(activity, "DPAD_LEFT"); focus.getCurrentFocusedId() == "app_settings_menu_item_9" }
        for ((key, id) in listOf("DPAD_UP" to "app_settings_menu_item_4",
                "DPAD_DOWN" to "app_settings_menu_item_9", "DPAD_RIGHT" to "devices_toggle", "DPAD_DOWN" to "devices_row_0",
                "DPAD_DOWN" to "devices_add", "DPAD_DOWN" to "devices_join", "OK" to "devices_key_0")) host.go(key, id)
        repeat(8) { Screen.press(activity, "OK") }
        for ((key, id) in listOf(9, 18, 27).map { "DPAD_DOWN" to "devices_key_$it" } + (28..32).map { "DPAD_RIGHT" to "devices_key_$it" }) host.go(key, id)
        Screen.press(activity, "OK")
        FakeHosts.waitFor("joined message: ${Screen.text(activity)}, host ${if (hosted.isCompleted) hosted.getCompleted() else "running"}") { Screen.press(activity, "text:"); "Joined Living room" in Screen.text(activity) }
    }
}
