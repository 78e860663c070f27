/*
 * Starts A and dials B while B's transport is still stopped, then starts B three seconds later.
 * The dial, bounded at 20 s, must still return a session once B is up. A ping and a pong then
 * cross that session, one in each direction.
 */
package com.talvinex.hegemonlauncher.p2p

import com.talvinex.hegemonlauncher.p2p.crypto.SigningKey
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A dial to a peer that is not online yet is retried until the peer binds (IrohException message). */
@RunWith(RobolectricTestRunner::class)
class TransportRetryTest {
    @Test
    fun dialWaitsForPeerToComeOnline() = runBlocking {
        val alpn = "hegemon/test/1".toByteArray()
        val a = P2pTestSupport.transports(SigningKey.generate(), alpn)
        val bKey = SigningKey.generate()
        val b = P2pTestSupport.transports(bKey, alpn)
        a.start()
        withTimeout(30_000) {
            // The dial is launched in async so it is already under way while B is offline.
            val dial = async { a.sendFrame(bKey.publicKey, 20_000L) }
            delay(3_000)
            // Collection of B's first incoming session begins before b.start().
            val accepted = async { b.connector.first() }
            b.start()
            val session = dial.await()
            val incoming = accepted.await()
            session.sendPayload("ping".toByteArray())
            assertArrayEquals("ping".toByteArray(), incoming.receiveMessage())
            incoming.sendPayload("pong".toByteArray())
            assertArrayEquals("pong".toByteArray(), session.receiveMessage())
            session.close()
        }
        a.stop()
        b.stop()
    }
}
