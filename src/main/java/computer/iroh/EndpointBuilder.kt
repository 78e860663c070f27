/*
 * Wraps a native endpoint builder held as a long handle: each configuration method borrows the
 * handle through callWithHandle, which pins the object with a counter and passes a cloned handle
 * to a native function, converting Kotlin arguments with FfiConverter lower calls. bind suspends
 * on a native future whose u64 result is lifted into an Endpoint. The counter starts at 1 for the
 * owner; destroy or close drops that share, and the registered clean action frees the handle when
 * the count reaches zero. Handle 0 marks a NoHandle object that is never freed and cannot be
 * cloned.
 */
package computer.iroh

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

interface EndpointBuilderInterface {

    @Throws(IrohException::class)
    suspend fun `bind`(): Endpoint
    fun `alpns`(`alpns`: List<ByteArray>)
    fun `applyMinimal`()
    fun `applyN0`()
    fun `applyN0DisableRelay`()
    @Throws(IrohException::class)
    fun `bindAddr`(`addr`: String)
    fun `relayMode`(`mode`: RelayMode)
    @Throws(IrohException::class)
    fun `secretKey`(`bytes`: ByteArray)
    
}

open class EndpointBuilder: Disposable, AutoCloseable, EndpointBuilderInterface {

    @Suppress("UNUSED_PARAMETER")
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // The clean action receives only the handle, so registering it does not keep this object
        // referenced.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // Zero is the sentinel UniffiCleanAction and uniffiCloneHandle test for; no cleanable
        // means clean is never attempted.
        this.handle = 0
        this.cleanable = null
    }

    /**
     * Creates a fresh native builder; uniffiRustCall checks the status before the handle is
     * stored.
     */
    constructor() :
        this(UniffiWithHandle,
        uniffiRustCall() { _status ->
            UniffiLib.uniffi_iroh_ffi_fn_constructor_endpointbuilder_new(
                _status)
        })

    
    /**
     * Guards destroy so the owner's single count is released at most once.
     */
    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    /**
     * Number of live references: 1 for the owner plus one per in-progress call. Example: 1, a call
     * starts making 2, destroy drops it to 1, the call ends at 0 and clean runs then, not during
     * the call.
     */
    private val callCounter: AtomicLong = AtomicLong(1)

    val handle: Long
    val cleanable: UniffiCleaner.Cleanable?

    override fun destroy() {
        // Only allow a single call to this method.
        // TODO: maybe we should log a warning if called more than once?
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Reached only if no call is in flight; otherwise the last finishing call frees
                // instead.
                cleanable?.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        this.destroy()
    }

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // Zero means destroy already ran and the last holder freed, so the handle must not be
            // used.
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block gets a fresh clone rather than the stored handle; the finally step
            // releases the pin even if the block throws.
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
            if (handle == 0.toLong()) {
                // Fake object created with `NoHandle`, don't try to free.
                return
            }
            // Frees via the native free function for this type, reporting failure through the
            // status.
            uniffiRustCall { status ->
                UniffiLib.uniffi_iroh_ffi_fn_free_endpointbuilder(handle, status)
            }
        }
    }

    fun uniffiCloneHandle(): Long {
        if (handle == 0.toLong()) {
            // A NoHandle object has no native side to clone.
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        return uniffiRustCall() { status ->
            UniffiLib.uniffi_iroh_ffi_fn_clone_endpointbuilder(handle, status)
        }
    }

    // No primary constructor declared for this class.

    companion object

    @Throws(IrohException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")override suspend fun `bind`(): Endpoint {
        // callWithHandle only wraps creation of the future, so the pin is released before the
        // future is polled and awaited; the supplied lambdas poll, complete and free a u64 future,
        // and failures map through IrohException.ErrorHandler.
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_iroh_ffi_fn_method_endpointbuilder_bind(
                    it,
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_iroh_ffi_rust_future_poll_u64(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_iroh_ffi_rust_future_complete_u64(future, continuation) },
            { future -> UniffiLib.ffi_iroh_ffi_rust_future_free_u64(future) },
            { FfiConverterTypeEndpoint.lift(it) },
            IrohException.ErrorHandler,
        )
        
    }
    
    
    override fun `alpns`(`alpns`: List<ByteArray>)  =
        callWithHandle {
    // Calls built with plain uniffiRustCall declare no IrohException, unlike bindAddr and
    // secretKey.
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_iroh_ffi_fn_method_endpointbuilder_alpns(
        it, 
        FfiConverterSequenceByteArray.lower(`alpns`),
        _status)
}
        }
        
    
    
    override fun `applyMinimal`()  =
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_iroh_ffi_fn_method_endpointbuilder_apply_minimal(
        it, 
        _status)
}
        }
        
    
    
    override fun `applyN0`()  =
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_iroh_ffi_fn_method_endpointbuilder_apply_n0(
        it, 
        _status)
}
        }
        
    
    
    override fun `applyN0DisableRelay`()  =
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_iroh_ffi_fn_method_endpointbuilder_apply_n0_disable_relay(
        it, 
        _status)
}
        }
        
    
    
    @Throws(IrohException::class)
    override fun `bindAddr`(`addr`: String)  =
        callWithHandle {
    // The address string goes over as-is; native rejection surfaces as IrohException through the
    // error handler.
    uniffiRustCallWithError(IrohException.ErrorHandler) { _status ->
    UniffiLib.uniffi_iroh_ffi_fn_method_endpointbuilder_bind_addr(
        it, 
        FfiConverterString.lower(`addr`),
        _status)
}
        }
        
    
    
    override fun `relayMode`(`mode`: RelayMode)  =
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_iroh_ffi_fn_method_endpointbuilder_relay_mode(
        it, 
        FfiConverterTypeRelayMode.lower(`mode`),
        _status)
}
        }
        
    
    
    @Throws(IrohException::class)
    override fun `secretKey`(`bytes`: ByteArray)  =
        callWithHandle {
    // The key bytes are lowered unchanged; native rejection is raised as IrohException.
    uniffiRustCallWithError(IrohException.ErrorHandler) { _status ->
    UniffiLib.uniffi_iroh_ffi_fn_method_endpointbuilder_secret_key(
        it, 
        FfiConverterByteArray.lower(`bytes`),
        _status)
}
        }
        
    

}
