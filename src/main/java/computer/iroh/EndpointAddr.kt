package computer.iroh

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

open class EndpointAddr
: Disposable, AutoCloseable, EndpointAddrInterface
{

    @Suppress("UNUSED_PARAMETER")
    /**
     * @suppress
     * This constructor can be used to instantiate a fake object. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    constructor(noHandle: NoHandle) {
        // Handle 0 makes uniffiCloneHandle() throw, so every method call fails. A null cleanable
        // makes destroy() a no-op.
        this.handle = 0
        this.cleanable = null
    }

    constructor(id: EndpointId, `relayUrl`: kotlin.String?, `addresses`: List<kotlin.String>) :
        this(UniffiWithHandle, 
            kotlin.run {
                val _status = UniffiRustCallStatus()
                val _result = UniffiLib.uniffi_iroh_ffi_fn_constructor_endpointaddr_new(
                    FfiConverterTypeEndpointId.lower(id),FfiConverterOptionalString.lower(`relayUrl`),FfiConverterSequenceString.lower(`addresses`),_status)
                uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
                _result
        })

    /**
     * Wraps an existing handle to a Rust object and registers it for cleanup.
     *
     * @param withHandle Pass [UniffiWithHandle] here.
     */
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // The action holds only the handle, so registering it does not keep this object reachable.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }


    val handle: Long
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // Starts at 1 for the object's own reference, which only destroy() gives up. The count reaches
    // 0 only once destroy() has run and no call is in flight, and whichever decrement gets there
    // runs the cleaner.
    private val callCounter: AtomicLong = AtomicLong(1L)

    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Reached only when no callWithHandle is in flight. Otherwise the last call's
                // finally block does the cleanup.
                cleanable?.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        // destroy() is already guarded by its own compare-and-set, so repeated close() calls free
        // at most once.
        this.destroy()
    }

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // A count of 0 means the handle is already freed. Incrementing from 0 would revive it,
            // so the loop refuses instead.
            if (c == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            // Stops c + 1 from wrapping to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // Each call gets a fresh clone of the handle from the FFI clone function, not the
            // stored handle itself.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as part of the cleanable's action.
    class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            // A handle of 0 marks a NoHandle object, which has nothing to free.
            if (handle == 0.toLong()) {
                // Fake object created with `NoHandle`, don't try to free.
                return
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_iroh_ffi_fn_free_endpointaddr(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

    override fun `directAddresses`(): List<kotlin.String> =
        callWithHandle {
            val _status = UniffiRustCallStatus()
            val _result = UniffiLib.uniffi_iroh_ffi_fn_method_endpointaddr_direct_addresses(it,
                _status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
            _result
        }.let {
            FfiConverterSequenceString.lift(it)
        }
    
    override fun equals(other: Any?): Boolean {
        // Non-EndpointAddr values are rejected here, before any FFI call.
        if (other !is EndpointAddr) return false
        return callWithHandle {
            val _status = UniffiRustCallStatus()
            val _result = UniffiLib.uniffi_iroh_ffi_fn_method_endpointaddr_uniffi_trait_eq_eq(it,FfiConverterTypeEndpointAddr.lower(other),_status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
            _result
        }.let {
            FfiConverterBoolean.lift(it)
        }
    }
    
    override fun hashCode(): Int =
            callWithHandle {
            val _status = UniffiRustCallStatus()
            val _result = UniffiLib.uniffi_iroh_ffi_fn_method_endpointaddr_uniffi_trait_hash(it,_status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
            _result
        }.let {
            // The 64-bit hash is truncated to its low 32 bits. For example, 0x1_0000_0005 becomes
            // 5.
            FfiConverterULong.lift(it).toInt()
        }
    
    override fun `id`(): EndpointId =
        callWithHandle {
            val _status = UniffiRustCallStatus()
            val _result = UniffiLib.uniffi_iroh_ffi_fn_method_endpointaddr_id(it,
                _status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
            _result
        }.let {
            FfiConverterTypeEndpointId.lift(it)
        }
    
    override fun `relayUrl`(): kotlin.String? =
        callWithHandle {
            val _status = UniffiRustCallStatus()
            val _result = UniffiLib.uniffi_iroh_ffi_fn_method_endpointaddr_relay_url(it,
                _status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
            _result
        }.let {
            FfiConverterOptionalString.lift(it)
        }
    
    override fun toString(): String =
            callWithHandle {
            val _status = UniffiRustCallStatus()
            val _result = UniffiLib.uniffi_iroh_ffi_fn_method_endpointaddr_uniffi_trait_display(it,_status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
            _result
        }.let {
            FfiConverterString.lift(it)
        }
    
    fun uniffiCloneHandle(): Long {
        if (handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        val status = UniffiRustCallStatus()
        val result = UniffiLib.uniffi_iroh_ffi_fn_clone_endpointaddr(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return result
    }

    companion object
    
}
