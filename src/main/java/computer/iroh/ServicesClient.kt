/*
 * Wraps a native Rust services object behind a Long handle so that Kotlin coroutines can call its
 * async methods. Each method passes the handle through callWithHandle to start a Rust future.
 * uniffiRustCallAsync then polls, completes and frees that future, and lifts its result into a
 * Kotlin value or an IrohException. callCounter holds one reference for the owner plus one for
 * each call in flight. Whichever decrement brings it to zero calls clean() on the registered
 * cleanable. Instances come from the companion create, or from NoHandle, which has no native
 * object behind it.
 */
package computer.iroh

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

open class ServicesClient : Disposable, AutoCloseable, ServicesClientInterface {

    /**
     * Makes sure the owner's single reference is released at most once, even if destroy and close
     * are both called or are called from several threads.
     */
    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    /**
     * Starts at 1 for the owner. For example, the owner plus two running calls gives 3; destroy
     * drops it to 2, and the last call to finish brings it to 0 and runs clean.
     */
    private val callCounter: AtomicLong = AtomicLong(1)
    @Suppress("UNUSED_PARAMETER")
    internal constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // The clean action keeps only the handle value, not this object.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * Creates an object without a connected Rust object. Any attempt to actually
     * use an object constructed this way will fail.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // A handle of 0 marks the fake object: uniffiCloneHandle throws on it and
        // UniffiCleanAction skips the free.
        this.handle = 0
        this.cleanable = null
    }

    /**
     * If calls are still in flight, the counter does not reach 0 here, and the last finishing
     * callWithHandle runs the cleanup instead.
     */
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        this.destroy()
    }

    /**
     * The block receives the result of uniffiCloneHandle, a native clone call, and not the stored
     * handle. For the suspend methods, the block only creates the Rust future, so the reference is
     * released once the future exists, before it completes.
     */
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Rejecting Long.MAX_VALUE stops c + 1 from wrapping to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // If the clone or the block throws, the finally block still gives back the reference
            // taken above.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    /**
     * Frees the native object for one handle through the FFI free function.
     */
    class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0.toLong()) {
                // Fake object created with `NoHandle`, don't try to free.
                return
            }
            uniffiRustCall { status ->
                UniffiLib.uniffi_iroh_ffi_fn_free_servicesclient(handle, status)
            }
        }
    }

    /**
     * Null only for objects built with NoHandle, so the `cleanable?.clean()` calls do nothing for
     * them.
     */
    val cleanable: UniffiCleaner.Cleanable?

    val handle: Long

    @Throws(IrohException::class)
    override suspend fun name(): kotlin.String? {
        // The Rust side returns a buffer that FfiConverterOptionalString lifts, so null is a valid
        // result; native errors map to IrohException through ErrorHandler.
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_iroh_ffi_fn_method_servicesclient_name(
                    handle,
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_iroh_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_iroh_ffi_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_iroh_ffi_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterOptionalString.lift(it) },
            // Error handler
            IrohException.ErrorHandler,
        )

    }

    @Throws(IrohException::class)
    override suspend fun ping() {
        // The future is void and the lift returns Unit, so only a failure carries information
        // back.
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_iroh_ffi_fn_method_servicesclient_ping(
                    handle,
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_iroh_ffi_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_iroh_ffi_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_iroh_ffi_rust_future_free_void(future) },
            // lift function
            { Unit },
            // Error handler
            IrohException.ErrorHandler,
        )

    }

    @Throws(IrohException::class)
    override suspend fun pushMetrics() {
        // Same void-future shape as ping, with a different native method.
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_iroh_ffi_fn_method_servicesclient_push_metrics(
                    handle,
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_iroh_ffi_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_iroh_ffi_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_iroh_ffi_rust_future_free_void(future) },
            // lift function
            { Unit },
            // Error handler
            IrohException.ErrorHandler,
        )

    }

    @Throws(IrohException::class)
    override suspend fun setName(`name`: kotlin.String) {
        // The name is lowered to its FFI form inside the block, while the handle reference is
        // still held.
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_iroh_ffi_fn_method_servicesclient_set_name(
                    handle,
                    FfiConverterString.lower(`name`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_iroh_ffi_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_iroh_ffi_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_iroh_ffi_rust_future_free_void(future) },
            // lift function
            { Unit },
            // Error handler
            IrohException.ErrorHandler,
        )

    }

    @Throws(IrohException::class)
    override suspend fun submitNetworkDiagnostics(`jsonData`: kotlin.Boolean): DiagnosticsSummary {
        // The Boolean is lowered with FfiConverterBoolean, and the buffer result is lifted into a
        // DiagnosticsSummary.
        return uniffiRustCallAsync(
            callWithHandle { handle ->
                UniffiLib.uniffi_iroh_ffi_fn_method_servicesclient_submit_network_diagnostics(
                    handle,
                    FfiConverterBoolean.lower(`jsonData`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_iroh_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_iroh_ffi_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_iroh_ffi_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterTypeDiagnosticsSummary.lift(it) },
            // Error handler
            IrohException.ErrorHandler,
        )

    }

    /**
     * On a NoHandle object, callWithHandle raises the counter from 1 to 2, this throws
     * InternalException, and the finally block drops the counter back to 1. Any use of such an
     * object therefore fails here.
     */
    fun uniffiCloneHandle(): Long {
        if (handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        return uniffiRustCall() { status ->
            UniffiLib.uniffi_iroh_ffi_fn_clone_servicesclient(handle, status)
        }
    }

    
        companion object {
            
                @Throws(IrohException::class)
                suspend fun `create`(`endpoint`: Endpoint, `options`: ServicesOptions): ServicesClient {
            // No callWithHandle is used because no object exists yet. The endpoint and options are
            // lowered, and the u64 the future yields is lifted by FfiConverterTypeServicesClient
            // into the new instance.
            return uniffiRustCallAsync(
                UniffiLib.uniffi_iroh_ffi_fn_constructor_servicesclient_create(
                    FfiConverterTypeEndpoint.lower(`endpoint`),FfiConverterTypeServicesOptions.lower(`options`),
                ),
                { future, callback, continuation -> UniffiLib.ffi_iroh_ffi_rust_future_poll_u64(future, callback, continuation) },
                { future, continuation -> UniffiLib.ffi_iroh_ffi_rust_future_complete_u64(future, continuation) },
                { future -> UniffiLib.ffi_iroh_ffi_rust_future_free_u64(future) },
                // lift function
                { FfiConverterTypeServicesClient.lift(it) },
                // Error handler
                IrohException.ErrorHandler,
            )
        }
        

        
    }

}
