/*
 * Sets up a friend and a received recommendation before the launcher starts, then checks the Echo
 * tab by keys. A second identity, Bob, is added as a friend. A MailboxManager on Bob's identity
 * seals movie 603 to our public key, and its envelopes are fed into our runtime's mailbox. Movie
 * 603 is put in movies.db so the recommendation has a title to show. Only then is the activity
 * launched; Right moves to tab_4 and OK opens it.
 */
package com.talvinex.hegemonlauncher.ui.screens.social

import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.p2p.P2pTestSupport
import com.talvinex.hegemonlauncher.p2p.friends.FriendCard
import com.talvinex.hegemonlauncher.p2p.rec.MailboxManager
import com.talvinex.hegemonlauncher.p2p.rec.MediaType
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.social.P2pBootstrap
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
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

/** M1: with a friend, the Echo tab (4) shows in the tab bar and lists the title the friend sent. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class EchoTabKeysTest {
    @Test
    fun echoTabListsWhatTheFriendSent() {
        val app = RuntimeEnvironment.getApplication()
        P2pBootstrap.setEnabled(app, true, GlobalScope)
        val runtime = P2pTestSupport.runtime()
        val bob = P2pTestSupport.identity()
        runBlocking {
            val me = runtime.loadIdentity()
            runtime.friends.add(FriendCard(bob.root.publicKey, bob.certificate, "Bob"), false)
            // Bob's device seals a recommendation for us; its envelope is carried over as mailbox sync does.
            val bobBox = MailboxManager(P2pTestSupport.database().mailboxDao(), { bob }, { true })
            // Id 603 matches the movie entity stored below, which supplies the title shown on
            // screen.
            bobBox.send(me.root.publicKey, MovieRef(603, MediaType.MOVIE))
            // Each envelope id in Bob's inventory is read as bytes, and each envelope is ingested
            // by our mailbox in turn.
            bobBox.envelopeBytes(bobBox.inventory().envelopeIds).forEach { runtime.mailbox.ingestEnvelope(it) }
            MovieDatabase.getDatabase(app).movieDao().upsertMovieEntity(FakeHosts.movieEntity("603", "Harbor Lights"))
        }
        val activity = Screen.launch().get()
        val focus = TVFocusManager.getInstance()
        Screen.press(activity, "DPAD_RIGHT")
        assertEquals("Echo is the next tab after Home", "tab_4", focus.getCurrentFocusedId())
        Screen.press(activity, "OK")
        // Each pass presses an empty text step to draw frames, and joinToString lets the title
        // match as part of a longer text.
        FakeHosts.waitFor("the friend's title") { Screen.press(activity, "text:"); "Harbor Lights" in Screen.text(activity).joinToString() }
        // Under "New from friends" and in Bob's own row.
        assertTrue(Screen.text(activity).toString(), Screen.text(activity).containsAll(listOf("New from friends", "From Bob")))
    }
}
