/*
 * Wraps a native send-stream handle behind suspend methods, each of which runs one asynchronous
 * native call. Every method goes through callWithHandle. It raises a shared call counter so the
 * handle cannot be freed mid-call, clones the handle through uniffiCloneHandle and passes the
 * clone to the native function. uniffiRustCallAsync then polls, completes and frees the returned
 * future, lifts the result and routes errors to the given handler. destroy or close drops the
 * initial count, and whichever decrement reaches zero runs the cleaner. Objects built from
 * NoHandle hold handle 0, so any method that reaches uniffiCloneHandle throws.
 */
package computer.iroh

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

open class SendStream : Disposable, AutoCloseable, SendStreamInterface
{

    @Suppress("UNUSED_PARAMETER")
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // The cleaner runs UniffiCleanAction with this handle, which frees the native object;
        // callWithHandle and destroy trigger it explicitly through clean() once the counter
        // reaches zero.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // Zero marks "no native object": UniffiCleanAction.run returns early on it and
        // uniffiCloneHandle throws on it.
        this.handle = 0
        this.cleanable = null
    }

    val handle: Long
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // Starts at 1 for the owner's reference, and each in-flight call adds one. Example: one call
    // running gives 2; destroy drops it to 1; when that call's finally block decrements to 0,
    // clean() runs there instead of in destroy.
    private val callCounter: AtomicLong = AtomicLong(1L)

    // compareAndSet lets only the first caller remove the initial count, so repeated destroy or
    // close calls never decrement twice and never push the counter below a running call's share.
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Synchronized only serializes close on this instance; the one-time guard that matters is the
    // compareAndSet inside destroy.
    @Synchronized
    override fun close() {
        this.destroy()
    }

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            // The counter is re-read on each pass because another thread may change it between
            // this get and the compareAndSet below, in which case the loop retries.
            val c = this.callCounter.get()
            // Zero means cleanup has already run, so the handle is gone and no new call may start.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Stops the increment from wrapping to a negative count, which would break the zero
            // test used for cleanup.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block gets a clone rather than the stored handle. For the async methods the
            // block returns as soon as the native call hands back a future, so the counter covers
            // only starting the call, not awaiting it.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Frees the native handle when the object is cleaned up.
    class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            // Handle 0 comes from the NoHandle constructor and has nothing native behind it to
            // free.
            if (handle == 0.toLong()) return
            val handler = UniffiNullRustCallStatusErrorHandler
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_iroh_ffi_fn_free_sendstream(handle, status)
            // Uses the null error handler, so a failing free is reported without mapping to
            // IrohException.
            uniffiCheckCallStatus(handler, status)
        }
    }

    // Uses the void future functions and lifts to Unit; native errors are converted through
    // IrohException.ErrorHandler.
    @Throws(IrohException::class)
    override suspend fun `finish`()
         = 
    uniffiRustCallAsync(
        callWithHandle { uniffiHandle ->
            UniffiLib.uniffi_iroh_ffi_fn_method_sendstream_finish(
                    uniffiHandle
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

    
    // The result comes back as a Rust buffer decoded by FfiConverterString. Unlike the other
    // methods, it uses UniffiNullRustCallStatusErrorHandler rather than IrohException's handler.
    override suspend fun `id`(): kotlin.String {
        return uniffiRustCallAsync(
        callWithHandle { uniffiHandle ->
            UniffiLib.uniffi_iroh_ffi_fn_method_sendstream_id(
                    uniffiHandle
                    )
        },
        { future, callback, continuation -> UniffiLib.ffi_iroh_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_iroh_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_iroh_ffi_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterString.lift(it) },
        
        // Error handler
        UniffiNullRustCallStatusErrorHandler,
    )
    }
    
    // Reads the result through the i32 future functions and converts it with FfiConverterInt.
    @Throws(IrohException::class)
    override suspend fun `priority`(): kotlin.Int {
        return uniffiRustCallAsync(
        callWithHandle { uniffiHandle ->
            UniffiLib.uniffi_iroh_ffi_fn_method_sendstream_priority(
                    uniffiHandle
                    )
        },
        { future, callback, continuation -> UniffiLib.ffi_iroh_ffi_rust_future_poll_i32(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_iroh_ffi_rust_future_complete_i32(future, continuation) },
        { future -> UniffiLib.ffi_iroh_ffi_rust_future_free_i32(future) },
        // lift function
        { FfiConverterInt.lift(it) },
        
        // Error handler
        IrohException.ErrorHandler,
    )
    }
    
    // errorCode is lowered inside the callWithHandle block, so it is converted only after the
    // counter check succeeds.
    @Throws(IrohException::class)
    override suspend fun `reset`(`errorCode`: kotlin.ULong)
         = 
    uniffiRustCallAsync(
        callWithHandle { uniffiHandle ->
            UniffiLib.uniffi_iroh_ffi_fn_method_sendstream_reset(
                    uniffiHandle,
                    FfiConverterULong.lower(`errorCode`),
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

    
    // p is lowered by FfiConverterInt and the call completes through the void future functions
    // with no result.
    @Throws(IrohException::class)
    override suspend fun `setPriority`(`p`: kotlin.Int)
         = 
    uniffiRustCallAsync(
        callWithHandle { uniffiHandle ->
            UniffiLib.uniffi_iroh_ffi_fn_method_sendstream_set_priority(
                    uniffiHandle,
                    FfiConverterInt.lower(`p`),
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

    
    // The Rust buffer is decoded by FfiConverterOptionalULong, so the caller may receive null as
    // well as a value.
    @Throws(IrohException::class)
    override suspend fun `stopped`(): kotlin.ULong? {
        return uniffiRustCallAsync(
        callWithHandle { uniffiHandle ->
            UniffiLib.uniffi_iroh_ffi_fn_method_sendstream_stopped(
                    uniffiHandle
                    )
        },
        { future, callback, continuation -> UniffiLib.ffi_iroh_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_iroh_ffi_rust_future_complete_rust_buffer(future, continuation) },
        { future -> UniffiLib.ffi_iroh_ffi_rust_future_free_rust_buffer(future) },
        // lift function
        { FfiConverterOptionalULong.lift(it) },
        
        // Error handler
        IrohException.ErrorHandler,
    )
    }
    
    // Returns the u64 result lifted to ULong, whereas writeAll returns Unit; buf is lowered into a
    // native buffer before the call.
    @Throws(IrohException::class)
    override suspend fun `write`(`buf`: kotlin.ByteArray): kotlin.ULong {
        return uniffiRustCallAsync(
        callWithHandle { uniffiHandle ->
            UniffiLib.uniffi_iroh_ffi_fn_method_sendstream_write(
                    uniffiHandle,
                    FfiConverterByteArray.lower(`buf`),
                    )
        },
        { future, callback, continuation -> UniffiLib.ffi_iroh_ffi_rust_future_poll_u64(future, callback, continuation) },
        { future, continuation -> UniffiLib.ffi_iroh_ffi_rust_future_complete_u64(future, continuation) },
        { future -> UniffiLib.ffi_iroh_ffi_rust_future_free_u64(future) },
        // lift function
        { FfiConverterULong.lift(it) },
        
        // Error handler
        IrohException.ErrorHandler,
    )
    }
    
    // Same lowering of buf as write, but it completes through the void future functions, so no
    // count is returned to the caller.
    @Throws(IrohException::class)
    override suspend fun `writeAll`(`buf`: kotlin.ByteArray)
         = 
    uniffiRustCallAsync(
        callWithHandle { uniffiHandle ->
            UniffiLib.uniffi_iroh_ffi_fn_method_sendstream_write_all(
                    uniffiHandle,
                    FfiConverterByteArray.lower(`buf`),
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

    // Each call obtains a new handle from the native side and hands it to the caller; the stored
    // handle stays owned by this instance and is released only through UniffiCleanAction.
    fun uniffiCloneHandle(): Long {
        if (handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        val handler = UniffiNullRustCallStatusErrorHandler
        val status = UniffiRustCallStatus()
        // Call the FFI function to clone the handle and return the new handle
        val clonedHandle = UniffiLib.uniffi_iroh_ffi_fn_clone_sendstream(handle, status)
        // A failed clone is raised here, before the new handle reaches any method call.
        uniffiCheckCallStatus(handler, status)
        return clonedHandle
    }

    companion object
}
