package com.talvinex.hegemonlauncher.p2p

import androidx.room.Room
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.p2p.crypto.SigningKey
import com.talvinex.hegemonlauncher.p2p.db.SocialDatabase
import com.talvinex.hegemonlauncher.p2p.identity.DeviceCertificate
import com.talvinex.hegemonlauncher.p2p.identity.Identity
import com.talvinex.hegemonlauncher.p2p.identity.SeedProtector
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.rooms.RoomManager
import com.talvinex.hegemonlauncher.p2p.transport.IrohPeerTransport
import com.talvinex.hegemonlauncher.p2p.transport.PeerTransport
import org.robolectric.RuntimeEnvironment

/** Two "devices" of the app in one test: identities, transports over the loopback iroh stand-in, databases. */
object P2pTestSupport {
    fun identity(root: SigningKey = SigningKey.generate()): Identity {
        val device = SigningKey.generate()
        val now = System.currentTimeMillis()
        val cert = DeviceCertificate.issue(root, device.publicKey, now - Identity.SKEW_MS, now + Identity.CERT_VALIDITY_MS)
        return Identity(root, device, cert)
    }

    val transports: (SigningKey, ByteArray) -> PeerTransport =
        { key, alpn -> IrohPeerTransport(RuntimeEnvironment.getApplication(), key, alpn) }

    fun database(): SocialDatabase =
        Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), SocialDatabase::class.java)
            .allowMainThreadQueries()
            .build()

    /** The device keystore (AndroidKeyStore) is not in Robolectric: seeds stay as they are in tests. */
    val seeds: SeedProtector = object : SeedProtector {
        override fun protect(seed: ByteArray) = seed.copyOf()
        override fun unprotect(seed: ByteArray) = seed.copyOf()
    }

    /**
     * The app's own P2P runtime with [me] as its identity, set in its private field (AndroidKeyStore, KeyVault's seed
     * wrapper, is not in Robolectric); with [rooms], its room store (a private lazy) keeps room keys with [seeds], on the
     * runtime's own database.
     */
    fun runtime(me: Identity = identity(), rooms: Boolean = false): P2pRuntime {
        val runtime = P2pRuntime.getOrCreate(RuntimeEnvironment.getApplication())
        P2pRuntime::class.java.getDeclaredField("identity").apply { isAccessible = true }.set(runtime, me)
        if (rooms) {
            val db = (P2pRuntime::class.java.getDeclaredField("database\$delegate").apply { isAccessible = true }.get(runtime) as Lazy<*>).value as SocialDatabase
            FakeHosts.fillLazy(runtime, "rooms", RoomManager(db.roomDao(), { me }, seeds))
        }
        return runtime
    }
}
