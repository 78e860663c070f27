// Stand-in: a small working replacement of the native iroh_ffi library (libiroh_ffi.so, loaded
// through JNA by the real binding), with only the members the binding and the app call. Transport
// is loopback TCP: an endpoint listens on 127.0.0.1 and publishes its port under
// <tmpdir>/iroh-loopback/<endpoint id hex>, so two instances on this machine can pair and exchange
// data. No relays, no hole punching, one bi-directional stream per connection.
package computer.iroh

import com.google.crypto.tink.subtle.Ed25519Sign
import com.google.crypto.tink.subtle.Ed25519Verify
import com.sun.jna.Memory
import com.sun.jna.Pointer
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketException
import java.security.SecureRandom
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.concurrent.thread

/** An iroh error as the native side holds it; lifted to [IrohException] through its handle. */
internal class LoopError(val kind: IrohErrorKind, override val message: String) : RuntimeException(message)

internal object UniffiLib {
    val CLEANER: UniffiCleaner = UniffiCleaner.create()

    // ---- native objects behind even handles
    private val objects = ConcurrentHashMap<Long, Any>()
    private val nextHandle = AtomicLong(2)

    fun newHandle(obj: Any): Long = nextHandle.getAndAdd(2).also { objects[it] = obj }

    @Suppress("UNCHECKED_CAST")
    fun <T> get(handle: Long): T = (objects[handle] ?: throw LoopError(IrohErrorKind.INTERNAL, "invalid handle $handle")) as T

    /** A method call gets a cloned handle and consumes it. */
    fun <T> own(handle: Long): T = get<T>(handle).also { freeHandle(handle) }

    fun cloneHandle(handle: Long): Long = newHandle(get<Any>(handle))

    fun freeHandle(handle: Long) {
        objects.remove(handle)
    }

    fun irohError(kind: IrohErrorKind, message: String) = IrohException(UniffiWithHandle, newHandle(LoopError(kind, message)))

    private fun fail(status: UniffiRustCallStatus, t: Throwable) {
        if (t is LoopError) {
            status.code = UNIFFI_CALL_ERROR
            status.error_buf = FfiConverterLong.lowerIntoRustBuffer(newHandle(t))
        } else {
            status.code = UNIFFI_CALL_UNEXPECTED_ERROR
            status.error_buf = FfiConverterString.lower(t.toString())
        }
    }

    private inline fun <T> call(status: UniffiRustCallStatus, empty: T, block: () -> T): T =
        try {
            block()
        } catch (t: Throwable) {
            fail(status, t)
            empty
        }

    private fun clone(handle: Long, status: UniffiRustCallStatus): Long = call(status, 0L) { cloneHandle(handle) }
    private fun free(handle: Long, status: UniffiRustCallStatus) = call(status, Unit) { freeHandle(handle) }

    // ---- RustBuffer memory
    private val buffers = ConcurrentHashMap<Long, Memory>()

    fun ffi_iroh_ffi_rustbuffer_alloc(size: Long, status: UniffiRustCallStatus): RustBuffer.ByValue = call(status, RustBuffer.ByValue()) {
        val mem = Memory(maxOf(size, 1L))
        buffers[Pointer.nativeValue(mem)] = mem
        RustBuffer.ByValue().apply { capacity = size; len = 0; data = mem }
    }

    fun ffi_iroh_ffi_rustbuffer_free(buf: RustBuffer.ByValue, status: UniffiRustCallStatus) = call(status, Unit) {
        buf.data?.let { buffers.remove(Pointer.nativeValue(it)) }
        Unit
    }

    // ---- futures: work runs on a pool thread; dropping an unfinished future interrupts it
    private val pool = Executors.newCachedThreadPool { r -> Thread(r, "iroh-loopback").apply { isDaemon = true } }

    private class FakeFuture(work: () -> Any?) : FutureTask<Any?>(work) {
        private var waiter: (() -> Unit)? = null

        override fun done() {
            synchronized(this) { waiter.also { waiter = null } }?.invoke()
        }

        fun whenDone(cb: () -> Unit) {
            val now = synchronized(this) { if (isDone) true else { waiter = cb; false } }
            if (now) cb()
        }
    }

    fun future(work: () -> Any?): Long = FakeFuture(work).also { pool.execute(it) }.let { newHandle(it) }

    private fun poll(future: Long, callback: UniffiRustFutureContinuationCallback, data: Long) =
        get<FakeFuture>(future).whenDone { callback.callback(data, UNIFFI_RUST_FUTURE_POLL_READY) }

    @Suppress("UNCHECKED_CAST")
    private fun <T> complete(future: Long, status: UniffiRustCallStatus, empty: T): T =
        try {
            get<FakeFuture>(future).get() as T
        } catch (e: ExecutionException) {
            fail(status, e.cause ?: e)
            empty
        } catch (e: CancellationException) {
            fail(status, e)
            empty
        }

    private fun dropFuture(future: Long) {
        (objects.remove(future) as? FakeFuture)?.cancel(true)
    }

    fun ffi_iroh_ffi_rust_future_poll_u64(f: Long, cb: UniffiRustFutureContinuationCallback, d: Long) = poll(f, cb, d)
    fun ffi_iroh_ffi_rust_future_poll_i32(f: Long, cb: UniffiRustFutureContinuationCallback, d: Long) = poll(f, cb, d)
    fun ffi_iroh_ffi_rust_future_poll_void(f: Long, cb: UniffiRustFutureContinuationCallback, d: Long) = poll(f, cb, d)
    fun ffi_iroh_ffi_rust_future_poll_rust_buffer(f: Long, cb: UniffiRustFutureContinuationCallback, d: Long) = poll(f, cb, d)
    fun ffi_iroh_ffi_rust_future_complete_u64(f: Long, s: UniffiRustCallStatus): Long = complete(f, s, 0L)
    fun ffi_iroh_ffi_rust_future_complete_i32(f: Long, s: UniffiRustCallStatus): Int = complete(f, s, 0)
    fun ffi_iroh_ffi_rust_future_complete_void(f: Long, s: UniffiRustCallStatus) { complete(f, s, Unit) }
    fun ffi_iroh_ffi_rust_future_complete_rust_buffer(f: Long, s: UniffiRustCallStatus): RustBuffer.ByValue = complete(f, s, RustBuffer.ByValue())
    fun ffi_iroh_ffi_rust_future_free_u64(f: Long) = dropFuture(f)
    fun ffi_iroh_ffi_rust_future_free_i32(f: Long) = dropFuture(f)
    fun ffi_iroh_ffi_rust_future_free_void(f: Long) = dropFuture(f)
    fun ffi_iroh_ffi_rust_future_free_rust_buffer(f: Long) = dropFuture(f)

    // ---- callback vtables: kept, never called back by the loopback
    private val vtables = ConcurrentHashMap<String, Any>()
    /**
     * The vtables are only stored and never invoked, so preset and path callbacks registered
     * through them never fire here, unlike the native library, which calls back through them.
     */
    fun uniffi_iroh_ffi_fn_init_callback_vtable_preset(vtable: Any) { vtables["preset"] = vtable }
    fun uniffi_iroh_ffi_fn_init_callback_vtable_patheventcallback(vtable: Any) { vtables["pathevent"] = vtable }
    fun uniffi_iroh_ffi_fn_init_callback_vtable_pathchangecallback(vtable: Any) { vtables["pathchange"] = vtable }

    // ---- IrohError
    fun uniffi_iroh_ffi_fn_clone_iroherror(h: Long, s: UniffiRustCallStatus) = clone(h, s)
    fun uniffi_iroh_ffi_fn_free_iroherror(h: Long, s: UniffiRustCallStatus) = free(h, s)
    fun uniffi_iroh_ffi_fn_method_iroherror_message(h: Long, s: UniffiRustCallStatus) =
        call(s, RustBuffer.ByValue()) { FfiConverterString.lower(own<LoopError>(h).message) }
    fun uniffi_iroh_ffi_fn_method_iroherror_debug_message(h: Long, s: UniffiRustCallStatus) =
        call(s, RustBuffer.ByValue()) { own<LoopError>(h).let { FfiConverterString.lower("${it.kind}: ${it.message}") } }
    fun uniffi_iroh_ffi_fn_method_iroherror_uniffi_trait_debug(h: Long, s: UniffiRustCallStatus) = uniffi_iroh_ffi_fn_method_iroherror_debug_message(h, s)
    fun uniffi_iroh_ffi_fn_method_iroherror_kind(h: Long, s: UniffiRustCallStatus) =
        call(s, RustBuffer.ByValue()) { FfiConverterTypeIrohErrorKind.lower(own<LoopError>(h).kind) }
    fun uniffi_iroh_ffi_fn_method_iroherror_is_kind(h: Long, kind: RustBuffer.ByValue, s: UniffiRustCallStatus): Byte =
        call(s, 0.toByte()) { FfiConverterBoolean.lower(own<LoopError>(h).kind == FfiConverterTypeIrohErrorKind.lift(kind)) }

    // ---- EndpointId: the 32-byte Ed25519 public key
    class Id(val bytes: ByteArray) {
        val hex: String get() = bytes.joinToString("") { "%02x".format(it) }
    }

    fun uniffi_iroh_ffi_fn_clone_endpointid(h: Long, s: UniffiRustCallStatus) = clone(h, s)
    fun uniffi_iroh_ffi_fn_free_endpointid(h: Long, s: UniffiRustCallStatus) = free(h, s)
    fun uniffi_iroh_ffi_fn_constructor_endpointid_from_bytes(b: RustBuffer.ByValue, s: UniffiRustCallStatus): Long = call(s, 0L) {
        val bytes = FfiConverterByteArray.lift(b)
        if (bytes.size != 32) throw LoopError(IrohErrorKind.KEY_PARSING, "endpoint id must be 32 bytes, got ${bytes.size}")
        newHandle(Id(bytes))
    }
    fun uniffi_iroh_ffi_fn_constructor_endpointid_from_string(b: RustBuffer.ByValue, s: UniffiRustCallStatus): Long = call(s, 0L) {
        val str = FfiConverterString.lift(b)
        if (!str.matches(Regex("[0-9a-fA-F]{64}"))) throw LoopError(IrohErrorKind.KEY_PARSING, "invalid endpoint id: $str")
        newHandle(Id(ByteArray(32) { str.substring(2 * it, 2 * it + 2).toInt(16).toByte() }))
    }
    fun uniffi_iroh_ffi_fn_method_endpointid_to_bytes(h: Long, s: UniffiRustCallStatus) = call(s, RustBuffer.ByValue()) { FfiConverterByteArray.lower(own<Id>(h).bytes) }
    fun uniffi_iroh_ffi_fn_method_endpointid_fmt_short(h: Long, s: UniffiRustCallStatus) = call(s, RustBuffer.ByValue()) { FfiConverterString.lower(own<Id>(h).hex.take(10)) }
    fun uniffi_iroh_ffi_fn_method_endpointid_uniffi_trait_display(h: Long, s: UniffiRustCallStatus) = call(s, RustBuffer.ByValue()) { FfiConverterString.lower(own<Id>(h).hex) }
    fun uniffi_iroh_ffi_fn_method_endpointid_uniffi_trait_eq_eq(h: Long, o: Long, s: UniffiRustCallStatus): Byte =
        call(s, 0.toByte()) { FfiConverterBoolean.lower(own<Id>(h).bytes.contentEquals(get<Id>(o).bytes)).also { freeHandle(o) } }
    fun uniffi_iroh_ffi_fn_method_endpointid_uniffi_trait_hash(h: Long, s: UniffiRustCallStatus): Long = call(s, 0L) { own<Id>(h).bytes.contentHashCode().toLong() }
    fun uniffi_iroh_ffi_fn_method_endpointid_verify(h: Long, message: RustBuffer.ByValue, signature: Long, s: UniffiRustCallStatus) = call(s, Unit) {
        val msg = FfiConverterByteArray.lift(message)
        try {
            Ed25519Verify(own<Id>(h).bytes).verify(own<ByteArray>(signature), msg)
        } catch (e: java.security.GeneralSecurityException) {
            throw LoopError(IrohErrorKind.INVALID_INPUT, "signature verification failed")
        }
    }

    // ---- EndpointAddr
    class Addr(val id: Id, val relayUrl: String?, val addresses: List<String>)

    fun uniffi_iroh_ffi_fn_clone_endpointaddr(h: Long, s: UniffiRustCallStatus) = clone(h, s)
    fun uniffi_iroh_ffi_fn_free_endpointaddr(h: Long, s: UniffiRustCallStatus) = free(h, s)
    fun uniffi_iroh_ffi_fn_constructor_endpointaddr_new(id: Long, relayUrl: RustBuffer.ByValue, addresses: RustBuffer.ByValue, s: UniffiRustCallStatus): Long =
        call(s, 0L) { newHandle(Addr(get(id), FfiConverterOptionalString.lift(relayUrl), FfiConverterSequenceString.lift(addresses))).also { freeHandle(id) } }
    fun uniffi_iroh_ffi_fn_method_endpointaddr_direct_addresses(h: Long, s: UniffiRustCallStatus) = call(s, RustBuffer.ByValue()) { FfiConverterSequenceString.lower(own<Addr>(h).addresses) }
    fun uniffi_iroh_ffi_fn_method_endpointaddr_id(h: Long, s: UniffiRustCallStatus): Long = call(s, 0L) { newHandle(own<Addr>(h).id) }
    fun uniffi_iroh_ffi_fn_method_endpointaddr_relay_url(h: Long, s: UniffiRustCallStatus) = call(s, RustBuffer.ByValue()) { FfiConverterOptionalString.lower(own<Addr>(h).relayUrl) }
    fun uniffi_iroh_ffi_fn_method_endpointaddr_uniffi_trait_display(h: Long, s: UniffiRustCallStatus) =
        call(s, RustBuffer.ByValue()) { own<Addr>(h).let { FfiConverterString.lower("EndpointAddr(${it.id.hex}, ${it.relayUrl}, ${it.addresses})") } }
    fun uniffi_iroh_ffi_fn_method_endpointaddr_uniffi_trait_eq_eq(h: Long, o: Long, s: UniffiRustCallStatus): Byte = call(s, 0.toByte()) {
        val a = own<Addr>(h)
        val b = get<Addr>(o).also { freeHandle(o) }
        FfiConverterBoolean.lower(a.id.bytes.contentEquals(b.id.bytes) && a.relayUrl == b.relayUrl && a.addresses == b.addresses)
    }
    fun uniffi_iroh_ffi_fn_method_endpointaddr_uniffi_trait_hash(h: Long, s: UniffiRustCallStatus): Long = call(s, 0L) { own<Addr>(h).id.bytes.contentHashCode().toLong() }

    // ---- EndpointBuilder
    class Builder(var secretKey: ByteArray? = null, var alpns: List<ByteArray> = emptyList())

    fun uniffi_iroh_ffi_fn_clone_endpointbuilder(h: Long, s: UniffiRustCallStatus) = clone(h, s)
    fun uniffi_iroh_ffi_fn_free_endpointbuilder(h: Long, s: UniffiRustCallStatus) = free(h, s)
    fun uniffi_iroh_ffi_fn_constructor_endpointbuilder_new(s: UniffiRustCallStatus): Long = call(s, 0L) { newHandle(Builder()) }
    fun uniffi_iroh_ffi_fn_method_endpointbuilder_alpns(h: Long, alpns: RustBuffer.ByValue, s: UniffiRustCallStatus) =
        call(s, Unit) { own<Builder>(h).alpns = FfiConverterSequenceByteArray.lift(alpns) }
    /**
     * These presets only consume the builder handle and change nothing, while iroh's presets
     * configure the endpoint's relays and discovery.
     */
    fun uniffi_iroh_ffi_fn_method_endpointbuilder_apply_minimal(h: Long, s: UniffiRustCallStatus) = call(s, Unit) { own<Builder>(h); Unit }
    fun uniffi_iroh_ffi_fn_method_endpointbuilder_apply_n0(h: Long, s: UniffiRustCallStatus) = call(s, Unit) { own<Builder>(h); Unit }
    fun uniffi_iroh_ffi_fn_method_endpointbuilder_apply_n0_disable_relay(h: Long, s: UniffiRustCallStatus) = call(s, Unit) { own<Builder>(h); Unit }
    fun uniffi_iroh_ffi_fn_method_endpointbuilder_bind_addr(h: Long, addr: RustBuffer.ByValue, s: UniffiRustCallStatus) = call(s, Unit) { FfiConverterString.lift(addr); Unit }
    /**
     * The relay mode is discarded and only its handle freed; the loopback endpoint never uses
     * relays.
     */
    fun uniffi_iroh_ffi_fn_method_endpointbuilder_relay_mode(h: Long, mode: Long, s: UniffiRustCallStatus) = call(s, Unit) { freeHandle(mode) }
    fun uniffi_iroh_ffi_fn_method_endpointbuilder_secret_key(h: Long, bytes: RustBuffer.ByValue, s: UniffiRustCallStatus) =
        call(s, Unit) { own<Builder>(h).secretKey = FfiConverterByteArray.lift(bytes) }
    fun uniffi_iroh_ffi_fn_method_endpointbuilder_bind(h: Long): Long {
        val b = own<Builder>(h)
        return future { newHandle(LoopEndpoint(b.secretKey, b.alpns)) }
    }

    // ---- RelayMap: kept as a plain map, the loopback never dials relays
    fun uniffi_iroh_ffi_fn_clone_relaymap(h: Long, s: UniffiRustCallStatus) = clone(h, s)
    fun uniffi_iroh_ffi_fn_free_relaymap(h: Long, s: UniffiRustCallStatus) = free(h, s)
    fun uniffi_iroh_ffi_fn_constructor_relaymap_empty(s: UniffiRustCallStatus): Long = call(s, 0L) { newHandle(LinkedHashMap<String, RelayConfig>()) }
    fun uniffi_iroh_ffi_fn_constructor_relaymap_from_urls(urls: RustBuffer.ByValue, s: UniffiRustCallStatus): Long =
        call(s, 0L) { newHandle(FfiConverterSequenceString.lift(urls).associateWithTo(LinkedHashMap()) { RelayConfig(it) }) }
    private fun relays(h: Long) = own<MutableMap<String, RelayConfig>>(h)
    fun uniffi_iroh_ffi_fn_method_relaymap_contains(h: Long, url: RustBuffer.ByValue, s: UniffiRustCallStatus): Byte =
        call(s, 0.toByte()) { FfiConverterBoolean.lower(FfiConverterString.lift(url) in relays(h)) }
    fun uniffi_iroh_ffi_fn_method_relaymap_get(h: Long, url: RustBuffer.ByValue, s: UniffiRustCallStatus) =
        call(s, RustBuffer.ByValue()) { FfiConverterOptionalTypeRelayConfig.lower(relays(h)[FfiConverterString.lift(url)]) }
    fun uniffi_iroh_ffi_fn_method_relaymap_insert(h: Long, config: RustBuffer.ByValue, s: UniffiRustCallStatus) =
        call(s, Unit) { FfiConverterTypeRelayConfig.lift(config).let { relays(h)[it.url] = it } }
    fun uniffi_iroh_ffi_fn_method_relaymap_is_empty(h: Long, s: UniffiRustCallStatus): Byte = call(s, 0.toByte()) { FfiConverterBoolean.lower(relays(h).isEmpty()) }
    fun uniffi_iroh_ffi_fn_method_relaymap_len(h: Long, s: UniffiRustCallStatus): Int = call(s, 0) { relays(h).size }
    fun uniffi_iroh_ffi_fn_method_relaymap_remove(h: Long, url: RustBuffer.ByValue, s: UniffiRustCallStatus): Byte =
        call(s, 0.toByte()) { FfiConverterBoolean.lower(relays(h).remove(FfiConverterString.lift(url)) != null) }
    fun uniffi_iroh_ffi_fn_method_relaymap_uniffi_trait_display(h: Long, s: UniffiRustCallStatus) = call(s, RustBuffer.ByValue()) { FfiConverterString.lower("RelayMap${relays(h).keys}") }
    fun uniffi_iroh_ffi_fn_method_relaymap_urls(h: Long, s: UniffiRustCallStatus) = call(s, RustBuffer.ByValue()) { FfiConverterSequenceString.lower(relays(h).keys.toList()) }

    // ---- ServicesClient: iroh services are a hosted product, not part of the loopback
    private fun noServices(): Nothing = throw LoopError(IrohErrorKind.CONNECT, "iroh services are not reachable from the loopback stand-in")
    fun uniffi_iroh_ffi_fn_clone_servicesclient(h: Long, s: UniffiRustCallStatus) = clone(h, s)
    fun uniffi_iroh_ffi_fn_free_servicesclient(h: Long, s: UniffiRustCallStatus) = free(h, s)
    /**
     * The options and endpoint handle are consumed unused, and every services future completes
     * with a CONNECT error once it runs.
     */
    fun uniffi_iroh_ffi_fn_constructor_servicesclient_create(endpoint: Long, options: RustBuffer.ByValue): Long {
        FfiConverterTypeServicesOptions.lift(options)
        freeHandle(endpoint)
        return future { noServices() }
    }
    fun uniffi_iroh_ffi_fn_method_servicesclient_name(h: Long): Long = future { noServices() }
    fun uniffi_iroh_ffi_fn_method_servicesclient_ping(h: Long): Long = future { noServices() }
    fun uniffi_iroh_ffi_fn_method_servicesclient_push_metrics(h: Long): Long = future { noServices() }
    fun uniffi_iroh_ffi_fn_method_servicesclient_set_name(h: Long, name: RustBuffer.ByValue): Long = future { FfiConverterString.lift(name); noServices() }
    fun uniffi_iroh_ffi_fn_method_servicesclient_submit_network_diagnostics(h: Long, jsonData: Byte): Long = future { noServices() }

    // ---- SendStream / RecvStream over one loopback socket
    fun uniffi_iroh_ffi_fn_clone_sendstream(h: Long, s: UniffiRustCallStatus) = clone(h, s)
    fun uniffi_iroh_ffi_fn_free_sendstream(h: Long, s: UniffiRustCallStatus) = free(h, s)
    fun uniffi_iroh_ffi_fn_clone_recvstream(h: Long, s: UniffiRustCallStatus) = clone(h, s)
    fun uniffi_iroh_ffi_fn_free_recvstream(h: Long, s: UniffiRustCallStatus) = free(h, s)

    private fun stream(h: Long) = own<LoopStream>(h)

    fun uniffi_iroh_ffi_fn_method_sendstream_write(h: Long, buf: RustBuffer.ByValue): Long {
        val st = stream(h)
        val bytes = FfiConverterByteArray.lift(buf)
        // The whole buffer is always written and its full length reported, whereas an iroh write
        // may accept fewer bytes than offered.
        return future { st.write(bytes); bytes.size.toLong() }
    }
    fun uniffi_iroh_ffi_fn_method_sendstream_write_all(h: Long, buf: RustBuffer.ByValue): Long {
        val st = stream(h)
        val bytes = FfiConverterByteArray.lift(buf)
        return future { st.write(bytes) }
    }
    fun uniffi_iroh_ffi_fn_method_sendstream_finish(h: Long): Long = stream(h).let { st -> future { st.finish() } }
    /**
     * The reset code is ignored and the whole socket is closed, so the peer sees the connection
     * end rather than a reset carrying this code, and this side's reading stops as well.
     */
    fun uniffi_iroh_ffi_fn_method_sendstream_reset(h: Long, code: Long): Long = stream(h).let { st -> future { st.close() } }
    fun uniffi_iroh_ffi_fn_method_sendstream_id(h: Long): Long = stream(h).let { st -> future { FfiConverterString.lower(st.id) } }
    fun uniffi_iroh_ffi_fn_method_sendstream_priority(h: Long): Long = stream(h).let { st -> future { st.priority } }
    /**
     * The priority is only stored and read back; it has no effect on how data is sent.
     */
    fun uniffi_iroh_ffi_fn_method_sendstream_set_priority(h: Long, p: Int): Long = stream(h).let { st -> future { st.priority = p } }
    /**
     * Waits for the peer's sending direction to end, not for the peer to stop this one, and then
     * always reports stop code 0, where iroh reports the peer's stop code, or none once the stream
     * was finished.
     */
    fun uniffi_iroh_ffi_fn_method_sendstream_stopped(h: Long): Long = stream(h).let { st -> future { st.awaitEof(); FfiConverterOptionalULong.lower(0UL) } }

    fun uniffi_iroh_ffi_fn_method_recvstream_read(h: Long, sizeLimit: Int): Long = stream(h).let { st -> future { FfiConverterByteArray.lower(st.read(sizeLimit)) } }
    fun uniffi_iroh_ffi_fn_method_recvstream_read_exact(h: Long, size: Int): Long = stream(h).let { st -> future { FfiConverterByteArray.lower(st.readExact(size)) } }
    fun uniffi_iroh_ffi_fn_method_recvstream_read_to_end(h: Long, sizeLimit: Int): Long = stream(h).let { st -> future { FfiConverterByteArray.lower(st.readToEnd(sizeLimit)) } }
    fun uniffi_iroh_ffi_fn_method_recvstream_bytes_read(h: Long): Long = stream(h).let { st -> future { st.bytesRead } }
    fun uniffi_iroh_ffi_fn_method_recvstream_id(h: Long): Long = stream(h).let { st -> future { FfiConverterString.lower(st.id) } }
    /**
     * Always reports no reset: the loopback stream has no reset codes to receive.
     */
    fun uniffi_iroh_ffi_fn_method_recvstream_received_reset(h: Long): Long = stream(h).let { future { FfiConverterOptionalULong.lower(null) } }
    /**
     * The stop code is ignored; the input side of the socket is shut down and no code reaches the
     * peer.
     */
    fun uniffi_iroh_ffi_fn_method_recvstream_stop(h: Long, code: Long): Long = stream(h).let { st -> future { st.stopReading() } }

    // ---- Ed25519 helpers shared with the stand-in classes
    fun publicKeyOf(seed: ByteArray): ByteArray = Ed25519Sign.KeyPair.newKeyPairFromSeed(seed).publicKey
    fun randomSeed(): ByteArray = ByteArray(32).also { SecureRandom().nextBytes(it) }
}

/**
 * A bound endpoint: a loopback server socket, published under <tmpdir>/iroh-loopback/<id hex>.
 * Dialing writes [own id][alpn length][alpn]; the acceptor answers 1 (accepted) or 0 (ALPN refused).
 */
internal class LoopEndpoint(secretKey: ByteArray?, val alpns: List<ByteArray>) {
    val seed: ByteArray = secretKey ?: UniffiLib.randomSeed()
    val id = UniffiLib.Id(UniffiLib.publicKeyOf(seed))
    /**
     * A plain TCP server socket on the loopback address, with a system-chosen port and a backlog
     * of 50, takes the place of iroh's QUIC socket; peers find its port through the registry file
     * rather than through discovery or relays.
     */
    private val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    private val entry = File(REGISTRY, id.hex)
    private val closed = AtomicBoolean(false)
    private val connections = ConcurrentHashMap.newKeySet<LoopStream>()

    init {
        REGISTRY.mkdirs()
        synchronized(OPEN) {
            OPEN.getOrPut(id.hex) { mutableListOf() } += this
            entry.writeText(server.localPort.toString())
        }
    }

    val port: Int get() = server.localPort

    /** Next raw incoming socket, or null once the endpoint is closed. */
    fun acceptNext(): Socket? = try {
        server.accept()
    } catch (e: SocketException) {
        if (closed.get()) null else throw LoopError(IrohErrorKind.CONNECTION, e.toString())
    }

    /** Reads the dialer's hello, checks the ALPN and answers. */
    fun handshake(socket: Socket): LoopStream {
        try {
            val input = java.io.DataInputStream(socket.getInputStream())
            val remote = ByteArray(32).also { input.readFully(it) }
            val alpn = ByteArray(input.readUnsignedShort()).also { input.readFully(it) }
            val ok = alpns.any { it.contentEquals(alpn) }
            socket.getOutputStream().apply { write(if (ok) 1 else 0); flush() }
            if (!ok) {
                socket.close()
                throw LoopError(IrohErrorKind.ALPN, "peer offered an ALPN this endpoint does not accept")
            }
            return LoopStream(socket, UniffiLib.Id(remote), alpn).also { connections += it }
        } catch (e: IOException) {
            socket.close()
            throw LoopError(IrohErrorKind.CONNECTION, "handshake failed: $e")
        }
    }

    fun connect(remote: ByteArray, alpn: ByteArray): LoopStream {
        if (closed.get()) throw LoopError(IrohErrorKind.CLOSED, "endpoint is closed")
        val file = File(REGISTRY, UniffiLib.Id(remote).hex)
        val port = runCatching { file.readText().trim().toInt() }.getOrNull()
            ?: throw LoopError(IrohErrorKind.CONNECT, "No addressing information available for this endpoint")
        val socket = try {
            Socket(InetAddress.getLoopbackAddress(), port)
        } catch (e: IOException) {
            throw LoopError(IrohErrorKind.CONNECT, "No addressing information available for this endpoint ($e)")
        }
        try {
            val out = java.io.DataOutputStream(socket.getOutputStream())
            out.write(id.bytes)
            out.writeShort(alpn.size)
            out.write(alpn)
            out.flush()
            // Any answer other than byte 1, including end of stream, counts as an ALPN refusal;
            // this exchange replaces iroh's handshake, which negotiates the ALPN inside the
            // connection setup.
            if (socket.getInputStream().read() != 1) throw LoopError(IrohErrorKind.ALPN, "peer refused the ALPN")
        } catch (e: IOException) {
            socket.close()
            throw LoopError(IrohErrorKind.CONNECT, "connect failed: $e")
        }
        return LoopStream(socket, UniffiLib.Id(remote), alpn).also { connections += it }
    }

    fun close() {
        if (!closed.compareAndSet(false, true)) return
        // Another open endpoint of the same key (the node's, beside a guest's pairing or invite endpoint) stays
        // reachable: the entry goes back to it.
        synchronized(OPEN) {
            val others = OPEN.getValue(id.hex).apply { remove(this@LoopEndpoint) }
            if (others.isEmpty()) OPEN.remove(id.hex)
            others.lastOrNull()?.let { entry.writeText(it.port.toString()) } ?: entry.delete()
        }
        server.close()
        connections.forEach { it.close() }
    }

    companion object {
        val REGISTRY = File(System.getProperty("java.io.tmpdir"), "iroh-loopback")
        private val OPEN = HashMap<String, MutableList<LoopEndpoint>>()
    }
}

/**
 * One connection carrying one bi-directional stream. A pump thread fills a buffer from the socket,
 * so a read that is dropped before it completes takes no bytes away from the next one.
 */
internal class LoopStream(private val socket: Socket, val remote: UniffiLib.Id, val alpn: ByteArray) {
    val id: String = "${socket.localPort}-${socket.port}"
    var priority = 0
    var bytesRead = 0L
        private set
    private val out = socket.getOutputStream()
    private val lock = Object()
    private var buf = ByteArray(16 * 1024)
    private var start = 0
    private var end = 0
    private var eof = false

    init {
        thread(isDaemon = true, name = "iroh-loopback-read") {
            val chunk = ByteArray(16 * 1024)
            try {
                val input = socket.getInputStream()
                while (true) {
                    val n = input.read(chunk)
                    if (n < 0) break
                    synchronized(lock) {
                        if (end + n > buf.size) {
                            val live = end - start
                            val next = if (live + n > buf.size) ByteArray(maxOf(buf.size * 2, live + n)) else buf
                            System.arraycopy(buf, start, next, 0, live)
                            buf = next
                            start = 0
                            end = live
                        }
                        System.arraycopy(chunk, 0, buf, end, n)
                        end += n
                        lock.notifyAll()
                    }
                }
            } catch (_: IOException) {
            }
            synchronized(lock) {
                eof = true
                lock.notifyAll()
            }
        }
    }

    val remoteAddr: String get() = "${socket.inetAddress.hostAddress}:${socket.port}"

    private fun take(n: Int): ByteArray {
        val out = buf.copyOfRange(start, start + n)
        start += n
        bytesRead += n
        return out
    }

    fun readExact(size: Int): ByteArray = synchronized(lock) {
        while (end - start < size && !eof) lock.wait()
        if (end - start < size) throw LoopError(IrohErrorKind.STREAM, "stream finished early (${end - start} of $size bytes)")
        take(size)
    }

    fun read(limit: Int): ByteArray = synchronized(lock) {
        while (end == start && !eof) lock.wait()
        take(minOf(limit, end - start))
    }

    fun readToEnd(limit: Int): ByteArray = synchronized(lock) {
        while (!eof) lock.wait()
        // The whole stream is buffered until the peer finishes, and the limit is checked only
        // after that, so an oversized stream is held in memory before it fails.
        if (end - start > limit) throw LoopError(IrohErrorKind.STREAM, "stream longer than $limit bytes")
        take(end - start)
    }

    fun awaitEof() = synchronized(lock) { while (!eof) lock.wait() }

    fun write(bytes: ByteArray) = try {
        synchronized(out) {
            out.write(bytes)
            out.flush()
        }
    } catch (e: IOException) {
        throw LoopError(IrohErrorKind.STREAM, "write failed: $e")
    }

    fun finish() = runCatching { socket.shutdownOutput() }.let { }

    fun stopReading() = runCatching { socket.shutdownInput() }.let { }

    fun close() = runCatching { socket.close() }.let { }
}
