/*
 * Wraps a native iroh endpoint identifier held as a Rust handle and sends each of its operations
 * across the FFI boundary. Every instance method goes through callWithHandle, which raises a
 * shared call counter before each native call and lowers it afterwards. The object's own reference
 * from creation and any calls still in flight therefore decide together when the registered
 * cleaner frees the handle. Each method lowers its arguments, passes a cloned handle, checks the
 * returned call status and lifts the result. The companion factories parse strings or bytes into
 * new instances.
 */
package computer.iroh

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

open class EndpointId : Disposable, AutoCloseable, EndpointIdInterface
{

    @Suppress("UNUSED_PARAMETER")
    /**
     * Wraps an existing Rust handle, which is freed once this object is cleaned up.
     */
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * Creates an object that holds no Rust handle.
     */
    constructor(noHandle: NoHandle) {
        // A zero handle marks an object with no native value. UniffiCleanAction skips freeing it,
        // and uniffiCloneHandle throws for it, so every method call on such an object fails.
        this.handle = 0L
        this.cleanable = null
    }

    val handle: Long
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    // Starts at 1 for the object's own reference, and each active callWithHandle adds one.
    // Whichever decrement reaches 0 triggers the clean. For example, if destroy runs during one
    // call, the count goes 2 to 1 and then 0 when the call ends.
    private val callCounter = AtomicLong(1L)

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

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            // If two threads both read 1, only one compareAndSet succeeds with 2. The other loops,
            // reads 2 and stores 3.
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block receives a fresh clone from the native side rather than the stored handle,
            // and this method does not free that clone.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    class UniffiCleanAction(private val handle: Long) : Runnable {
    override fun run() {
        if (handle == 0.toLong()) {
            // Fake object created with `NoHandle`, don't try to free.
            return
        }
        val status = UniffiRustCallStatus()
        UniffiLib.uniffi_iroh_ffi_fn_free_endpointid(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    }
}

    fun uniffiCloneHandle(): Long {
        if (handle == 0.toLong()) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_iroh_ffi_fn_clone_endpointid(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return clonedHandle
    }

    @Throws(IrohException::class)
    override fun `verify`(`message`: kotlin.ByteArray, `signature`: Signature): Unit
        = 
    callWithHandle {
    val status = UniffiRustCallStatus()
    UniffiLib.uniffi_iroh_ffi_fn_method_endpointid_verify(
        it, FfiConverterByteArray.lower(`message`),FfiConverterTypeSignature.lower(`signature`),status)
    uniffiCheckCallStatus(IrohException.ErrorHandler, status)
    }
    
    override fun `toBytes`(): kotlin.ByteArray {
            return FfiConverterByteArray.lift(
    callWithHandle {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_iroh_ffi_fn_method_endpointid_to_bytes(it,  status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    result
    })
    }
    
    override fun `fmtShort`(): kotlin.String {
            return FfiConverterString.lift(
    callWithHandle {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_iroh_ffi_fn_method_endpointid_fmt_short(it,  status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    result
    })
    }
    
    override fun equals(other: Any?): Boolean {
            // A non-EndpointId returns false without any native call. For a destroyed object this
            // method throws IllegalStateException rather than returning false.
            if (other !is EndpointId) {
                return false
            }
            return FfiConverterBoolean.lift(
    callWithHandle {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_iroh_ffi_fn_method_endpointid_uniffi_trait_eq_eq(it, FfiConverterTypeEndpointId.lower(other),status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    result
    })
    }
    
    override fun hashCode(): kotlin.Int {
            // The native hash is lifted as an unsigned long and toInt keeps only its low 32 bits.
            return FfiConverterULong.lift(
    callWithHandle {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_iroh_ffi_fn_method_endpointid_uniffi_trait_hash(it,  status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    result
    }).toInt()
    }
    
    override fun toString(): kotlin.String {
            // Uses the native display text. Like the other methods, it throws on a destroyed or
            // NoHandle object.
            return FfiConverterString.lift(
    callWithHandle {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_iroh_ffi_fn_method_endpointid_uniffi_trait_display(it,  status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    result
    })
    }
    

    companion object {
    
    /**
     * Create an [EndpointId] from its string representation.
     */
    @Throws(IrohException::class)
    fun `fromString`(`s`: kotlin.String): EndpointId {
    // Parse failures are reported through IrohException's handler, and the returned handle is
    // wrapped by FfiConverterTypeEndpointId.lift.
    val status = UniffiRustCallStatus()
    val handle = UniffiLib.uniffi_iroh_ffi_fn_constructor_endpointid_from_string(
        FfiConverterString.lower(`s`),status)
    uniffiCheckCallStatus(IrohException.ErrorHandler, status)
    return FfiConverterTypeEndpointId.lift(handle)
    }
    
        
    
    /**
     * Create an [EndpointId] from its byte representation.
     */
    @Throws(IrohException::class)
    fun `fromBytes`(`bytes`: kotlin.ByteArray): EndpointId {
    val status = UniffiRustCallStatus()
    val handle = UniffiLib.uniffi_iroh_ffi_fn_constructor_endpointid_from_bytes(
        FfiConverterByteArray.lower(`bytes`),status)
    uniffiCheckCallStatus(IrohException.ErrorHandler, status)
    return FfiConverterTypeEndpointId.lift(handle)
    }
    
        
    }
    
}
