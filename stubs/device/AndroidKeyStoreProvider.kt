// Stand-in for the device's keystore (Android's "AndroidKeyStore" JCA provider), which the JVM host lacks: the key
// types and operations the app's key code (KeystoreSeedProtector, behind KeyVault and the room keys) uses. AES keys
// made from a KeyGenParameterSpec are kept under their alias for the run, in this process's memory.
package device

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

class AndroidKeyStoreProvider : Provider(NAME, "1.0", "Device keystore stand-in") {
    private class Kept(val key: SecretKey, val created: Date)

    /** The keys of this run, by alias. */
    private val stored = ConcurrentHashMap<String, Kept>()

    init {
        putService(object : Service(this, "KeyStore", NAME, Store::class.java.name, null, null) {
            override fun newInstance(param: Any?): Any = Store()
        })
        putService(object : Service(this, "KeyGenerator", "AES", AesGenerator::class.java.name, null, null) {
            override fun newInstance(param: Any?): Any = AesGenerator()
        })
    }

    /** KeyStore.getInstance("AndroidKeyStore"): the keys of the run; load(null) opens it, as on a device. */
    inner class Store : KeyStoreSpi() {
        override fun engineLoad(stream: InputStream?, password: CharArray?) {
            require(stream == null) { "AndroidKeyStore loads from no stream" }
        }
        override fun engineGetKey(alias: String, password: CharArray?): Key? = stored[alias]?.key
        override fun engineContainsAlias(alias: String) = stored.containsKey(alias)
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(stored.keys.toList())
        override fun engineSize() = stored.size
        override fun engineDeleteEntry(alias: String) { stored.remove(alias) }
        override fun engineIsKeyEntry(alias: String) = stored.containsKey(alias)
        override fun engineGetCreationDate(alias: String): Date? = stored[alias]?.created
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            stored[alias] = Kept(key as SecretKey, Date())
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("AndroidKeyStore takes no encoded keys")
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) =
            throw UnsupportedOperationException("no certificate entries")
        override fun engineStore(stream: OutputStream?, password: CharArray?) =
            throw UnsupportedOperationException("AndroidKeyStore is not written to a stream")
    }

    /** KeyGenerator.getInstance("AES", "AndroidKeyStore"): a key of the spec's size, kept under the spec's alias. */
    inner class AesGenerator : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        private var random = SecureRandom()

        override fun engineInit(random: SecureRandom?) =
            throw IllegalStateException("AndroidKeyStore keys need a KeyGenParameterSpec")
        override fun engineInit(keysize: Int, random: SecureRandom?) = engineInit(random)
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            spec = params as? KeyGenParameterSpec ?: throw java.security.InvalidAlgorithmParameterException("need a KeyGenParameterSpec")
            random?.let { this.random = it }
        }
        override fun engineGenerateKey(): SecretKey {
            val spec = spec ?: throw IllegalStateException("not initialised")
            val size = spec.keySize.takeIf { it > 0 } ?: 128
            require(size == 128 || size == 192 || size == 256) { "AES key size $size" }
            val key = SecretKeySpec(ByteArray(size / 8).also { random.nextBytes(it) }, "AES")
            stored[spec.keystoreAlias] = Kept(key, Date())
            return key
        }
    }

    companion object {
        const val NAME = "AndroidKeyStore"

        /**
         * Puts the keystore in the JVM's provider list, once for the run: a provider another class loader (an earlier
         * test's) put there gives way.
         */
        @JvmStatic
        fun install() {
            if (Security.getProvider(NAME)?.javaClass == AndroidKeyStoreProvider::class.java) return
            Security.removeProvider(NAME)
            Security.addProvider(AndroidKeyStoreProvider())
        }
    }
}
