/*
 * Wraps a native error object as a Kotlin exception whose native handle is freed by destroy, by
 * close, or by the cleaner once the object is unreachable. The call counter starts at 1 for the
 * owning reference. Each method raises the counter in callWithHandle, passes a cloned handle to
 * the native function, checks the status, and then lowers the counter. Whichever of destroy or the
 * last in-flight call brings the counter to 0 runs the clean action. The ErrorHandler companion
 * turns an error buffer into an instance through the type converter. Instances built with NoHandle
 * carry handle 0 and no cleanable.
 */
package computer.iroh

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Error type for iroh-ffi operations, backed by a native handle.
 */
open class IrohException : kotlin.Exception, Disposable, AutoCloseable, IrohExceptionInterface {

    private val wasDestroyed = AtomicBoolean(false)
    /**
     * Starts at 1 for the owner's reference; once it reaches 0, cleanup has run and callWithHandle
     * refuses every new call.
     */
    private val callCounter = AtomicLong(1L)

    val handle: Long
    val cleanable: UniffiCleaner.Cleanable?

    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // Registering with the cleaner frees the native object even if destroy is never called.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    constructor(noHandle: NoHandle) {
        this.handle = 0L
        this.cleanable = null
    }

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<IrohException> {
        override fun lift(error_buf: RustBuffer.ByValue): IrohException {
            val buffer = error_buf.asByteBuffer()
            // A buffer with no byte view cannot be decoded, so it is reported as an
            // InternalException instead of being lifted.
            if (buffer == null) {
                throw InternalException("?")
            }
            return FfiConverterTypeIrohError.read(buffer)
        }
    }

    @Synchronized
    override fun close() {
        destroy()
    }

    /**
     * Example: with no call in flight, the counter goes from 1 to 0 and the object is freed at
     * once; with one call running, it goes from 2 to 1 and the free waits for that call's finally
     * block.
     */
    override fun destroy() {
        // Only the first call releases the initial reference.
        if (wasDestroyed.compareAndSet(false, true) && callCounter.decrementAndGet() == 0L) {
            cleanable?.clean()
        }
    }

    fun uniffiCloneHandle(): Long {
        // Handle 0 marks a NoHandle instance, which has no native object to clone.
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_iroh_ffi_fn_clone_iroherror(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Increment the call counter so the handle stays alive for the duration of the call.
        do {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(javaClass.simpleName + " object has already been destroyed")
            }
            // Stops before incrementing past Long.MAX_VALUE, so the counter cannot wrap to a
            // negative value.
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException(javaClass.simpleName + " call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        try {
            // The block receives a cloned handle, not the stored one.
            return block(uniffiCloneHandle())
        } finally {
            // If destroy ran during the call, this decrement is the last one and performs the
            // deferred cleanup.
            if (callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    override fun `debugMessage`(): kotlin.String {
        return FfiConverterString.lift(
            callWithHandle {
                val status = UniffiRustCallStatus()
                val value = UniffiLib.uniffi_iroh_ffi_fn_method_iroherror_debug_message(it, status)
                uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                value
            }
        )
    }

    /**
     * The kind is lowered through its enum converter before the native comparison, and the native
     * result is lifted back to a Boolean.
     */
    override fun `isKind`(`kind`: IrohErrorKind): kotlin.Boolean {
        return FfiConverterBoolean.lift(
            callWithHandle {
                val status = UniffiRustCallStatus()
                val value = UniffiLib.uniffi_iroh_ffi_fn_method_iroherror_is_kind(
                    it,
                    FfiConverterTypeIrohErrorKind.lower(kind),
                    status,
                )
                uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                value
            }
        )
    }

    override fun `kind`(): IrohErrorKind {
        return FfiConverterTypeIrohErrorKind.lift(
            callWithHandle {
                val status = UniffiRustCallStatus()
                val value = UniffiLib.uniffi_iroh_ffi_fn_method_iroherror_kind(it, status)
                uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                value
            }
        )
    }

    /** Throwable's message is the native one, so callers can read e.message. */
    override val message: kotlin.String? get() = runCatching { message() }.getOrNull()

    /**
     * The message property calls this method and maps any failure, including use after destroy, to
     * null.
     */
    override fun `message`(): kotlin.String {
        return FfiConverterString.lift(
            callWithHandle {
                val status = UniffiRustCallStatus()
                val value = UniffiLib.uniffi_iroh_ffi_fn_method_iroherror_message(it, status)
                uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                value
            }
        )
    }

    /**
     * Returns the native debug text; because it goes through callWithHandle, it throws
     * IllegalStateException after destroy.
     */
    override fun toString(): kotlin.String {
        return FfiConverterString.lift(
            callWithHandle {
                val status = UniffiRustCallStatus()
                val value = UniffiLib.uniffi_iroh_ffi_fn_method_iroherror_uniffi_trait_debug(it, status)
                uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                value
            }
        )
    }

    /**
     * Holds only the raw handle, so the cleanup action keeps no reference to the exception it
     * cleans up after.
     */
    class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            // Objects created without a handle have nothing to free.
            if (handle == 0L) {
                return
            }
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_iroh_ffi_fn_free_iroherror(handle, status)
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        }
    }

}
