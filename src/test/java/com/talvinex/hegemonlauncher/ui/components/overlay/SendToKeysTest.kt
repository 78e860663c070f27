/*
 * Drives "Send to" end to end by keys. Bob's device is a second node in the same process with its
 * own mailbox. The app's own node comes up through the P2pService that social sync asks to start.
 * The card options' Send to panel then sends title 77 to Bob. The test checks that the title lands
 * in Bob's inbox, and that after one mailbox round the app's row reads Delivered.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import android.content.Intent
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.p2p.P2pTestSupport
import com.talvinex.hegemonlauncher.p2p.friends.FriendCard
import com.talvinex.hegemonlauncher.p2p.node.BackgroundRound
import com.talvinex.hegemonlauncher.p2p.node.P2pNode
import com.talvinex.hegemonlauncher.p2p.rec.MailboxCoordinator
import com.talvinex.hegemonlauncher.p2p.rec.MailboxManager
import com.talvinex.hegemonlauncher.p2p.service.P2pService
import com.talvinex.hegemonlauncher.p2p.transport.IrohPeerTransport
import com.talvinex.hegemonlauncher.social.P2pBootstrap
import com.talvinex.hegemonlauncher.ui.components.CardOptionsHost
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** M5: card options -> "Send to" -> the friend's row: the title reaches the friend's device (another local node), whose receipt turns it Delivered. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class SendToKeysTest : CardOptionsHost() {
    @Test
    fun sendToFriendDeliversTheTitleToTheFriendsDevice() {
        val runtime = P2pTestSupport.runtime()
        val bob = P2pTestSupport.identity()
        val bobBox = MailboxManager(P2pTestSupport.database().mailboxDao(), { bob }, { true })
        val bobNode = P2pNode(bob, IrohPeerTransport(app, bob.device))
        runBlocking {
            // Bob is added to the app's friends before either node starts, so the Send to panel
            // has his row to offer.
            runtime.friends.add(FriendCard(bob.root.publicKey, bob.certificate, "Bob"), false)
            bobNode.start()
            // The coordinator joins Bob's node to his mailbox; the inbox checks below read what
            // arrives through it.
            MailboxCoordinator(bobNode, bobBox, { emptyList() }, { true }, ownName = { "Bob" }, onPeerName = { _, _ -> }, periodic = false).start()
        }
        // Social sync switched on: the foreground service it starts brings up the app's node.
        P2pBootstrap.setEnabled(app, true, GlobalScope)
        // Robolectric only records the started service's intent, so the test builds P2pService
        // from that intent and runs its create and first start command itself.
        val started: Intent = shadowOf(app).nextStartedService
        Robolectric.buildService(P2pService::class.java, started).create().startCommand(0, 1)
        val activity = openCardOptions()
        // Details | Mark as watched / Add to list | Send to / Rating | Remove progress
        pressTo(activity, "overlay_movie_tv_77_sendto", "DPAD_DOWN", "DPAD_DOWN", "DPAD_LEFT")
        Screen.press(activity, "OK")
        // The row's focus id carries Bob's root public key as two lowercase hex digits per byte; a
        // byte of -1 gives "ff".
        val row = "send_to_f_" + bob.root.publicKey.joinToString("") { "%02x".format(it) }
        // Each poll presses "text:" before checking, so the screen keeps moving while the test
        // waits for focus to reach the row.
        FakeHosts.waitFor("friend row") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == row }
        assertTrue(Screen.text(activity).containsAll(listOf("Send to", "Bob")))
        Screen.press(activity, "OK")
        // The wait ends at the first inbox entry; the assertion then requires exactly one entry,
        // with TMDB id 77.
        FakeHosts.waitFor("title at Bob's device") { runBlocking { bobBox.inbox().isNotEmpty() } }
        assertEquals(listOf(77), runBlocking { bobBox.inbox() }.map { it.tmdbId })
        // The app's next mailbox round brings back Bob's receipt: the row turns from "Waiting to send" to "Delivered".
        runBlocking { runtime.runBackgroundRound(BackgroundRound.MAILBOX) }
        // The message's screen text and outbox states are built once, before the wait starts, not
        // at the moment it fails.
        FakeHosts.waitFor("delivered: ${Screen.text(activity)}, outbox ${runBlocking { runtime.mailbox.outbox() }.map { it.state }}") {
            Screen.press(activity, "text:"); "Friend · Delivered" in Screen.text(activity)
        }
    }
}
