package com.talvinex.hegemonlauncher.p2p

import androidx.room.Room
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.p2p.crypto.SigningKey
import com.talvinex.hegemonlauncher.p2p.db.SocialDatabase
import com.talvinex.hegemonlauncher.p2p.backup.NoSeedBackup
import com.talvinex.hegemonlauncher.p2p.identity.Identity
import com.talvinex.hegemonlauncher.p2p.identity.IdentityManager
import com.talvinex.hegemonlauncher.p2p.identity.KeyVault
import com.talvinex.hegemonlauncher.p2p.identity.KeystoreSeedProtector
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.transport.IrohPeerTransport
import com.talvinex.hegemonlauncher.p2p.transport.PeerTransport
import device.AndroidKeyStoreProvider
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import java.nio.file.Files

/** Two "devices" of the app in one test: identities, transports over the loopback iroh stand-in, databases. */
object P2pTestSupport {
    /**
     * Another device of the app: its identity made by the app's own code (IdentityManager on a KeyVault sealed with
     * the device keystore) in its own files; with [user], a second device of that user, which adopts the user's root
     * as pairing grants it.
     */
    fun identity(user: Identity? = null): Identity {
        AndroidKeyStoreProvider.install()
        val vault = KeyVault(Files.createTempDirectory("p2p-device").toFile(), KeystoreSeedProtector())
        val manager = IdentityManager(vault, NoSeedBackup.INSTANCE)
        return runBlocking {
            val own = manager.loadOrCreate()
            user?.let { manager.adopt(it.root.seed, it.issueDeviceCertificate(own.device.publicKey, System.currentTimeMillis())) } ?: own
        }
    }

    val transports: (SigningKey, ByteArray) -> PeerTransport =
        { key, alpn -> IrohPeerTransport(RuntimeEnvironment.getApplication(), key, alpn) }

    fun database(): SocialDatabase =
        Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), SocialDatabase::class.java)
            .allowMainThreadQueries()
            .build()

    /**
     * The app's own P2P runtime, its identity made by its own code on the device keystore (as the start has it). The
     * seed backup (Block Store) answers on the main looper, which runs meanwhile.
     */
    @OptIn(DelicateCoroutinesApi::class)
    fun runtime(): P2pRuntime {
        AndroidKeyStoreProvider.install()
        val runtime = P2pRuntime.getOrCreate(RuntimeEnvironment.getApplication())
        val made = GlobalScope.async(Dispatchers.IO) { runtime.loadIdentity() }
        FakeHosts.waitFor("the runtime's identity") { made.isCompleted }
        runBlocking { made.await() }
        return runtime
    }
}
