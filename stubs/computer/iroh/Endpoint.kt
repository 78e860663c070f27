// Stand-in: part of a small working replacement of the native iroh_ffi library and its missing
// binding classes (Endpoint, Incoming, Accepting, Connecting), with only the members the app calls.
// Loopback transport (see UniffiLib.kt), so two instances on this machine can pair and exchange data.
package computer.iroh

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible

/** Handle bookkeeping of the stand-in objects, with the rules of the generated classes. */
abstract class LoopHandleObject(val handle: Long) : Disposable, AutoCloseable {
    private val destroyed = AtomicBoolean(false)
    val cleanable: UniffiCleaner.Cleanable? =
        if (handle == 0L) null else UniffiLib.CLEANER.register(this, FreeHandle(handle))

    fun uniffiCloneHandle(): Long {
        if (handle == 0L) throw InternalException("uniffiCloneHandle() called on NoHandle object")
        return UniffiLib.cloneHandle(handle)
    }

    override fun destroy() {
        if (destroyed.compareAndSet(false, true)) cleanable?.clean()
    }

    override fun close() = destroy()

    internal fun <T> native(): T = UniffiLib.get(handle)

    private class FreeHandle(private val handle: Long) : Runnable {
        override fun run() = UniffiLib.freeHandle(handle)
    }
}

/** Runs blocking loopback work off the caller's thread; native errors become [IrohException]. */
internal suspend fun <T> loopCall(block: () -> T): T = runInterruptible(Dispatchers.IO) {
    try {
        block()
    } catch (e: LoopError) {
        throw UniffiLib.irohError(e.kind, e.message)
    }
}

open class Endpoint(withHandle: UniffiWithHandle, handle: Long) : LoopHandleObject(handle) {
    private val ep: LoopEndpoint get() = native()

    fun id(): EndpointId = EndpointId(UniffiWithHandle, UniffiLib.newHandle(ep.id))

    /** The loopback needs no relay, so the endpoint is online as soon as it is bound. */
    suspend fun online() = Unit

    @Throws(IrohException::class)
    suspend fun connect(addr: EndpointAddr, alpn: ByteArray): Connection {
        val remote = addr.id().toBytes()
        val stream = loopCall { ep.connect(remote, alpn) }
        return Connection(UniffiWithHandle, UniffiLib.newHandle(stream))
    }

    /** Next incoming connection, or null once the endpoint is shut down. */
    suspend fun acceptNext(): Incoming? {
        val endpoint = ep
        val socket = loopCall { endpoint.acceptNext() } ?: return null
        return Incoming(UniffiWithHandle, UniffiLib.newHandle(IncomingSocket(endpoint, socket)))
    }

    suspend fun shutdown() {
        val endpoint = ep
        loopCall { endpoint.close() }
    }

    companion object {
        @Throws(IrohException::class)
        suspend fun bind(options: EndpointOptions): Endpoint {
            val alpns = options.alpns.orEmpty()
            val endpoint = loopCall {
                try {
                    LoopEndpoint(options.secretKey, alpns)
                } catch (e: java.io.IOException) {
                    throw LoopError(IrohErrorKind.BIND, e.toString())
                }
            }
            return Endpoint(UniffiWithHandle, UniffiLib.newHandle(endpoint))
        }
    }
}

internal class IncomingSocket(val endpoint: LoopEndpoint, val socket: java.net.Socket)

open class Incoming(withHandle: UniffiWithHandle, handle: Long) : LoopHandleObject(handle) {
    fun accept(): Accepting = Accepting(UniffiWithHandle, uniffiCloneHandle())
}

open class Accepting(withHandle: UniffiWithHandle, handle: Long) : LoopHandleObject(handle) {
    /** Completes the handshake: reads the dialer's id and ALPN and answers. */
    @Throws(IrohException::class)
    suspend fun connect(): Connection {
        val incoming = native<IncomingSocket>()
        val stream = loopCall { incoming.endpoint.handshake(incoming.socket) }
        return Connection(UniffiWithHandle, UniffiLib.newHandle(stream))
    }
}

open class Connecting(withHandle: UniffiWithHandle, handle: Long) : LoopHandleObject(handle) {
    @Throws(IrohException::class)
    suspend fun connect(): Connection = Connection(UniffiWithHandle, uniffiCloneHandle())
}
