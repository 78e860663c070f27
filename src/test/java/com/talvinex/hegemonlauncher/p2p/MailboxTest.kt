package com.talvinex.hegemonlauncher.p2p

import com.talvinex.hegemonlauncher.p2p.rec.IngestOutcome
import com.talvinex.hegemonlauncher.p2p.rec.MailboxManager
import com.talvinex.hegemonlauncher.p2p.rec.MediaType
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.p2p.rec.SendResult
import com.talvinex.hegemonlauncher.p2p.rec.SkinPackage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 34: a recommendation and a skin sealed for a friend, carried as envelopes, opened and receipted. */
@RunWith(RobolectricTestRunner::class)
class MailboxTest {
    @Test
    fun recommendationAndSkinReachFriend() = runBlocking {
        val alice = P2pTestSupport.identity()
        val bob = P2pTestSupport.identity()
        val aliceDb = P2pTestSupport.database()
        val bobDb = P2pTestSupport.database()
        val aliceBox = MailboxManager(aliceDb.mailboxDao(), { alice }, { it.contentEquals(bob.root.publicKey) })
        val bobBox = MailboxManager(bobDb.mailboxDao(), { bob }, { it.contentEquals(alice.root.publicKey) })

        val movie = MovieRef(603, MediaType.MOVIE)
        val sent = aliceBox.send(bob.root.publicKey, movie)
        assertTrue("send $sent", sent is SendResult.Sent)
        // The same movie again is refused as a duplicate.
        assertTrue(aliceBox.send(bob.root.publicKey, movie) is SendResult.AlreadySent)
        assertEquals(0, aliceBox.sendState(bob.root.publicKey, movie))

        // Carry alice's envelopes to bob the way mailbox sync does: inventory, then bytes.
        val inv = aliceBox.inventory()
        for (bytes in aliceBox.envelopeBytes(inv.envelopeIds)) {
            assertEquals(IngestOutcome.DELIVERED, bobBox.ingestEnvelope(bytes))
            assertEquals(IngestOutcome.TOMBSTONED, bobBox.ingestEnvelope(bytes))
        }
        val inbox = bobBox.inbox()
        assertEquals(listOf(603), inbox.map { it.tmdbId })

        // Bob's receipt goes back as a tombstone; alice marks the item delivered (state 1).
        for ((id, kind, bytes) in bobBox.tombstoneBytes(bobBox.inventory().tombstones)) {
            assertTrue(aliceBox.ingestTombstone(id, kind, bytes))
        }
        assertEquals(1, aliceBox.sendState(bob.root.publicKey, movie))

        // A skin travels the same way.
        val skin = SkinPackage("Ocean", "{\"accent\":\"#00aaff\"}")
        assertTrue(aliceBox.sendSkin(bob.root.publicKey, skin) is SendResult.Sent)
        val fresh = aliceBox.inventory().envelopeIds.filter { !bobBox.hasEnvelope(it) }
        for (bytes in aliceBox.envelopeBytes(fresh)) bobBox.ingestEnvelope(bytes)
        assertEquals(listOf("Ocean"), bobBox.skinInbox().map { it.name })
        aliceDb.close()
        bobDb.close()
    }

    /** Maintenance prunes envelopes that expired before now; one expiring exactly now stays. */
    @Test
    fun maintenanceKeepsEnvelopeExpiringNow() = runBlocking {
        val alice = P2pTestSupport.identity()
        val bob = P2pTestSupport.identity()
        val db = P2pTestSupport.database()
        var now = 1_000_000L
        val box = MailboxManager(db.mailboxDao(), { alice }, { true }, { now })
        assertTrue(box.send(bob.root.publicKey, MovieRef(603, MediaType.MOVIE)) is SendResult.Sent)
        val id = box.inventory().envelopeIds.single()
        now += MailboxManager.TTL_MS
        box.maintenance()
        assertTrue(box.hasEnvelope(id))
        now += 1
        box.maintenance()
        assertFalse(box.hasEnvelope(id))
        db.close()
    }
}
