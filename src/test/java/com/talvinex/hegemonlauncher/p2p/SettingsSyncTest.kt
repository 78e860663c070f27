/*
 * Syncs one settings section between two devices, each with an in-memory MapAdapter, its own
 * database for sync state and devices, and its own loopback transport. round() opens one session
 * from A to B and runs both engines on its two ends at once. The test runs two rounds. The first
 * swaps disjoint keys and the device certificates. The second checks that a later write and a
 * removal both reach the other side.
 */
package com.talvinex.hegemonlauncher.p2p

import com.talvinex.hegemonlauncher.p2p.sync.DeviceGroup
import com.talvinex.hegemonlauncher.p2p.sync.HlcClock
import com.talvinex.hegemonlauncher.p2p.sync.RoomSyncStateStore
import com.talvinex.hegemonlauncher.p2p.sync.SyncAdapter
import com.talvinex.hegemonlauncher.p2p.sync.SyncEngine
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 29: two own devices reconcile a settings section (last writer wins, deletions travel) over loopback. */
@RunWith(RobolectricTestRunner::class)
class SettingsSyncTest {
    /**
     * readAll hands out a copy, so edits the test makes later do not change a map the engine
     * already holds. In apply, a null value removes the key.
     */
    private class MapAdapter(override val section: String) : SyncAdapter {
        val values = HashMap<String, ByteArray>()
        override fun isEnabled() = true
        override suspend fun readAll(): Map<String, ByteArray?> = HashMap(values)
        override suspend fun apply(changes: Map<String, ByteArray?>) {
            for ((k, v) in changes) if (v == null) values.remove(k) else values[k] = v
        }
    }

    @Test
    fun settingsReachTheOtherDevice() = runBlocking {
        val a = P2pTestSupport.identity()
        val b = P2pTestSupport.identity(a)
        val dbA = P2pTestSupport.database()
        val dbB = P2pTestSupport.database()
        val prefsA = MapAdapter("settings")
        val prefsB = MapAdapter("settings")
        val engineA = SyncEngine(listOf(prefsA), RoomSyncStateStore(dbA.syncDao()), HlcClock(), a.device.publicKey)
        val engineB = SyncEngine(listOf(prefsB), RoomSyncStateStore(dbB.syncDao()), HlcClock(), b.device.publicKey)
        val groupA = DeviceGroup(dbA.deviceDao()) { a }
        val groupB = DeviceGroup(dbB.deviceDao()) { b }
        // Each group starts with only its own certificate, so two devices in B's table after a
        // round show the certificate came across.
        groupA.add(a.certificate, "A", isSelf = true)
        groupB.add(b.certificate, "B", isSelf = true)

        // Both transports are given the same ALPN bytes, which they must share to connect.
        val alpn = "hegemon/p2p/1".toByteArray()
        val tA = P2pTestSupport.transports(a.device, alpn)
        val tB = P2pTestSupport.transports(b.device, alpn)
        tA.start()
        tB.start()
        suspend fun round() {
            // B starts collecting before A dials, and the first incoming session becomes B's end.
            val incoming = async { tB.connector.first() }
            val session = tA.sendFrame(b.device.publicKey, 20_000L)
            val server = incoming.await()
            // The two engines run concurrently, with B in async, since each side waits on the
            // other's messages. B is awaited before the session closes.
            val bSide = async { engineB.run(server, null, groupB, false) }
            engineA.run(session, null, groupA, false)
            bSide.await()
            session.close()
        }
        withTimeout(60_000) {
            // Values go straight into the maps with no notification, so the engine learns of them
            // only through readAll.
            prefsA.values["theme"] = "dark".toByteArray()
            prefsB.values["clock"] = "24h".toByteArray()
            round()
            assertEquals("dark", prefsB.values["theme"]?.let { String(it) })
            assertEquals("24h", prefsA.values["clock"]?.let { String(it) })
            // Each device learned the other's certificate.
            assertEquals(2, dbB.deviceDao().getAllDevices().size)

            // A later change on B wins, and a deletion on A travels as a tombstone.
            prefsB.values["theme"] = "light".toByteArray()
            // The key is simply missing from the next readAll; no null entry is written for it.
            prefsA.values.remove("clock")
            round()
            assertEquals("light", prefsA.values["theme"]?.let { String(it) })
            assertNull(prefsB.values["clock"])
        }
        tA.stop()
        tB.stop()
    }
}
