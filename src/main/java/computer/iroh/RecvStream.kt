package computer.iroh

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

open class RecvStream : Disposable, AutoCloseable, RecvStreamInterface
 {

    @Suppress("UNUSED_PARAMETER")
    /**
     * @suppress
     */
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // The cleaner frees the Rust object once this wrapper becomes unreachable, even if destroy
        // or close is never called.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * @suppress
     */
    constructor(noHandle: NoHandle) {
        // Handle 0 marks an object with no Rust side. Cloning it throws, and the clean action does
        // nothing. In callWithHandle the InternalException from cloning propagates, and the
        // finally block returns the counter to 1.
        this.handle = 0
        this.cleanable = null
    }

    /**
     * @suppress
     */
    fun uniffiCloneHandle(): Long {
        // Zero is the NoHandle marker, never a real handle.
        if (handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        val handler = UniffiNullRustCallStatusErrorHandler
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_iroh_ffi_fn_clone_recvstream(handle, status)
        uniffiCheckCallStatus(handler, status)
        return clonedHandle
    }

    override fun destroy() {
        // Only allow a single call to this method.
        // TODO: maybe we should log a warning if called more than once?
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // destroy is already guarded by compareAndSet, so repeated or concurrent close calls release
    // the count once.
    @Synchronized
    
    override fun close() {
        this.destroy()
    }


    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // Zero means destroy already released the owner's count and clean may have run, so the
            // handle must not be used.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Without this check c + 1 would wrap to a negative count and the zero test would no
            // longer find the last reference.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block gets a fresh clone from uniffiCloneHandle, not `handle` itself. The
            // counter is raised before cloning so a concurrent destroy cannot free the object
            // while the clone is made.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Frees the Rust object behind the handle once it is no longer reachable.
    class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            // This guard matches the NoHandle constructor, which never registers a cleanable. It
            // only matters if the action is built directly with handle 0.
            if (handle == 0.toLong()) {
                // Fake object created with `NoHandle`, there's nothing to clean up here.
                return
            }
            val handler = UniffiNullRustCallStatusErrorHandler
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_iroh_ffi_fn_free_recvstream(handle, status)
            uniffiCheckCallStatus(handler, status)
        }
    }

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)

    // Starts at 1 for the owner's reference, which only destroy releases. Each in-flight call adds
    // one more.
    private val callCounter: AtomicLong = AtomicLong(1)

    val handle: Long

    val cleanable: UniffiCleaner.Cleanable?

    companion object {
    }

    
    /**
     * Get the number of bytes read, if the stream hasn't been closed.
     */
    @Throws(IrohException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override suspend fun bytesRead(): ULong {

        // callWithHandle runs before uniffiRustCallAsync starts, so the call counter is held only
        // while the Rust future is created, not while it is awaited.
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_iroh_ffi_fn_method_recvstream_bytes_read(
                    it
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_iroh_ffi_rust_future_poll_u64(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_iroh_ffi_rust_future_complete_u64(future, continuation) },
            { future -> UniffiLib.ffi_iroh_ffi_rust_future_free_u64(future) },
            // lift function
            { FfiConverterULong.lift(it) },
            // Error FFI converter
            IrohException.ErrorHandler,
        )
    }
    
    
    /**
     * Id of this stream
     */
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override suspend fun id(): String {

        // This call uses the null error handler because id declares no IrohException.
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_iroh_ffi_fn_method_recvstream_id(
                    it
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_iroh_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_iroh_ffi_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_iroh_ffi_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterString.lift(it) },
            // Error FFI converter
            UniffiNullRustCallStatusErrorHandler,
        )
    }
    
    
    /**
     * Read for at most `size_limit` bytes. Returns at most `size_limit` bytes. This fails if the
     * stream has already been closed, etc.
     */
    @Throws(IrohException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override suspend fun read(`sizeLimit`: UInt): kotlin.ByteArray {

        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_iroh_ffi_fn_method_recvstream_read(
                    it,
                    FfiConverterUInt.lower(`sizeLimit`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_iroh_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_iroh_ffi_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_iroh_ffi_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterByteArray.lift(it) },
            // Error FFI converter
            IrohException.ErrorHandler,
        )
    }
    
    
    /**
     * Read and assert the number of bytes required.
     */
    @Throws(IrohException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override suspend fun readExact(`size`: UInt): kotlin.ByteArray {

        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_iroh_ffi_fn_method_recvstream_read_exact(
                    it,
                    FfiConverterUInt.lower(`size`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_iroh_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_iroh_ffi_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_iroh_ffi_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterByteArray.lift(it) },
            // Error FFI converter
            IrohException.ErrorHandler,
        )
    }
    
    
    /**
     * Read all the data.
     */
    @Throws(IrohException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override suspend fun readToEnd(`sizeLimit`: UInt): kotlin.ByteArray {

        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_iroh_ffi_fn_method_recvstream_read_to_end(
                    it,
                    FfiConverterUInt.lower(`sizeLimit`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_iroh_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_iroh_ffi_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_iroh_ffi_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterByteArray.lift(it) },
            // Error FFI converter
            IrohException.ErrorHandler,
        )
    }
    
    
    /**
     * Code of the reset received on this stream, if any.
     */
    @Throws(IrohException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override suspend fun receivedReset(): ULong? {

        // The value arrives as an optional in a Rust buffer. Null means no reset code has been
        // received.
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_iroh_ffi_fn_method_recvstream_received_reset(
                    it
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_iroh_ffi_rust_future_poll_rust_buffer(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_iroh_ffi_rust_future_complete_rust_buffer(future, continuation) },
            { future -> UniffiLib.ffi_iroh_ffi_rust_future_free_rust_buffer(future) },
            // lift function
            { FfiConverterOptionalULong.lift(it) },
            // Error FFI converter
            IrohException.ErrorHandler,
        )
    }
    
    
    /**
     * Stop accepting data on the stream.
     */
    @Throws(IrohException::class)
    @Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")
    override suspend fun stop(`code`: ULong) {

        // The void future carries no value, so the lift returns Unit and only errors pass through.
        return uniffiRustCallAsync(
            callWithHandle {
                UniffiLib.uniffi_iroh_ffi_fn_method_recvstream_stop(
                    it,
                    FfiConverterULong.lower(`code`),
                )
            },
            { future, callback, continuation -> UniffiLib.ffi_iroh_ffi_rust_future_poll_void(future, callback, continuation) },
            { future, continuation -> UniffiLib.ffi_iroh_ffi_rust_future_complete_void(future, continuation) },
            { future -> UniffiLib.ffi_iroh_ffi_rust_future_free_void(future) },
            // lift function
            { Unit },
            // Error FFI converter
            IrohException.ErrorHandler,
        )
    }
    

}
