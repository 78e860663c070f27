/*
 * Pairs two fresh identities over the loopback transports: the host waits under a PIN as "Living
 * room", and the guest joins as "Bedroom". The host runs in a child coroutine and the guest joins
 * only after the host's ready callback, all under a 60-second timeout. The guest must come back
 * with a grant holding the host's root seed, host name and account sharing, the host must report
 * the guest's name and certificate, and both sides must have seen the same SAS.
 */
package com.talvinex.hegemonlauncher.p2p

import com.talvinex.hegemonlauncher.p2p.pairing.GuestResult
import com.talvinex.hegemonlauncher.p2p.pairing.HostDecision
import com.talvinex.hegemonlauncher.p2p.pairing.HostResult
import com.talvinex.hegemonlauncher.p2p.pairing.PairingGuest
import com.talvinex.hegemonlauncher.p2p.pairing.PairingHost
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 30: a new device joins the host by PIN (J-PAKE, SAS, grant with the root seed) over loopback. */
@RunWith(RobolectricTestRunner::class)
class PairingLoopbackTest {
    @Test
    fun guestJoinsHostByPin() = runBlocking {
        val hostIdentity = P2pTestSupport.identity()
        val guestIdentity = P2pTestSupport.identity()
        val pin = "482913"
        val ready = CompletableDeferred<Unit>()
        var hostSas: String? = null
        // The decision callback records the SAS and approves both flags; the grant later has to
        // report shareAccounts as true.
        val host = PairingHost(hostIdentity, P2pTestSupport.transports, { emptyList() },
            { req -> hostSas = req.sas; HostDecision(true, true) }, "Living room")
        withTimeout(60_000) {
            val hostRun = async { host.run(pin, 60_000L) { ready.complete(Unit) } }
            ready.await()
            var guestSas: String? = null
            // The guest brings only its device key, because the root seed comes to it in the
            // grant.
            val guest = PairingGuest(guestIdentity.device, "Bedroom", P2pTestSupport.transports)
            val joined = guest.join(pin) { guestSas = it }
            val hostResult = hostRun.await()
            assertTrue("guest result $joined", joined is GuestResult.Joined)
            joined as GuestResult.Joined
            // The grant carries the host's root seed byte for byte.
            assertArrayEquals(hostIdentity.root.seed, joined.grant.rootSeed)
            assertEquals("Living room", joined.grant.hostName)
            assertTrue(joined.grant.shareAccounts)
            assertEquals(hostSas, guestSas)
            assertTrue("host result $hostResult", hostResult is HostResult.Paired)
            hostResult as HostResult.Paired
            assertEquals("Bedroom", hostResult.guestName)
            // The certificate the host issued binds the guest's device public key.
            assertArrayEquals(guestIdentity.device.publicKey, hostResult.guestCertificate.deviceKey)
        }
    }
}
