/*
 * Wraps a native relay map, reached through a handle, with lookups, inserts, removals and listings
 * keyed by URL string. Every instance method goes through callWithHandle, which raises a shared
 * call counter, passes a cloned handle to the native function and lowers the counter afterwards.
 * The counter starts at 1 for the object's own reference. destroy or close drops that reference
 * once, so the native object is freed through the cleaner only after calls already in flight have
 * finished.
 */
package computer.iroh

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

open class RelayMap : Disposable, AutoCloseable, RelayMapInterface
{

    @Suppress("UNUSED_PARAMETER")
    /**
     * @suppress
     */
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // The clean action captures only the handle, not this object, so the registration does not
        // keep the wrapper reachable.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * This constructor can be used to instantiate a fake object. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noHandle: NoHandle) {
        // A zero handle marks a fake object: uniffiCloneHandle throws for it and UniffiCleanAction
        // skips the free.
        this.handle = 0
        this.cleanable = null
    }

    val handle: Long
    val cleanable: UniffiCleaner.Cleanable?

    private val wasDestroyed = AtomicBoolean(false)
    // 1 is the object's own reference, which destroy removes; each running call adds one. Example:
    // one call in flight makes it 2, destroy makes it 1, and the call's finally makes it 0 and
    // cleans.
    private val callCounter = AtomicLong(1L)

    /**
     * @suppress
     */
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            // Zero means the cleaner has already run or is about to, so the handle must not be
            // used.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Incrementing past Long.MAX_VALUE would wrap around, so the call is refused instead.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        try {
        
            // The block receives a fresh clone from the native side, not the stored handle itself.
            return block(this.uniffiCloneHandle())
        
        } finally {
            // This runs even if the block throws. If destroy happened during the call, this
            // decrement is the last one and frees the native object.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // The compare-and-set lets only the first destroy remove the initial reference, so repeated
    // calls cannot drive the counter below live calls.
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable?.clean()
            }
        }
    }

    // Delegates to destroy, which already ignores repeat calls, so closing twice is harmless.
    @Synchronized
    override fun close() {
        this.destroy()
    }

    fun uniffiCloneHandle(): Long {
        if (this.handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object");
        }
        return uniffiRustCall() { status ->
            UniffiLib.uniffi_iroh_ffi_fn_clone_relaymap(this.handle, status)
        }
    }

    companion object {
    
        fun `empty`(): RelayMap {
            return FfiConverterTypeRelayMap.lift(uniffiRustCall() { _status ->
    UniffiLib.uniffi_iroh_ffi_fn_constructor_relaymap_empty( _status)
})
        }
        
        @Throws(IrohException::class)
        fun `fromUrls`(`urls`: List<String>): RelayMap {
            // Native failures, such as a string that is rejected as a URL, surface as
            // IrohException.
            return FfiConverterTypeRelayMap.lift(uniffiRustCallWithError(IrohException) { _status ->
    UniffiLib.uniffi_iroh_ffi_fn_constructor_relaymap_from_urls(
        FfiConverterSequenceString.lower(`urls`), _status)
})
        }
        
    }

    
    // Like every method below, this throws IllegalStateException if called after the object has
    // been destroyed.
    @Throws(IrohException::class)override fun `contains`(`url`: String): Boolean {
            return FfiConverterBoolean.lift(
    callWithHandle { uniffiHandle ->
    uniffiRustCallWithError(IrohException) { _status ->
    UniffiLib.uniffi_iroh_ffi_fn_method_relaymap_contains(uniffiHandle,
        FfiConverterString.lower(`url`), _status)
}
    }
    )
    }

    
    @Throws(IrohException::class)override fun `get`(`url`: String): RelayConfig? {
            return FfiConverterOptionalTypeRelayConfig.lift(
    callWithHandle { uniffiHandle ->
    uniffiRustCallWithError(IrohException) { _status ->
    UniffiLib.uniffi_iroh_ffi_fn_method_relaymap_get(uniffiHandle,
        FfiConverterString.lower(`url`), _status)
}
    }
    )
    }
    
    // Returns Unit; the config is lowered and passed to the native side.
    @Throws(IrohException::class)override fun `insert`(`config`: RelayConfig) {
            return callWithHandle { uniffiHandle ->
    uniffiRustCallWithError(IrohException) { _status ->
    UniffiLib.uniffi_iroh_ffi_fn_method_relaymap_insert(uniffiHandle,
        FfiConverterTypeRelayConfig.lower(`config`), _status)
}
    }
    }
    
    override fun `isEmpty`(): Boolean {
            return FfiConverterBoolean.lift(
    callWithHandle { uniffiHandle ->
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_iroh_ffi_fn_method_relaymap_is_empty(uniffiHandle, _status)
}
    }
    )
    }
    
    override fun `len`(): kotlin.UInt {
            return FfiConverterUInt.lift(
    callWithHandle { uniffiHandle ->
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_iroh_ffi_fn_method_relaymap_len(uniffiHandle, _status)
}
    }
    )
    }
    
    @Throws(IrohException::class)override fun `remove`(`url`: String): Boolean {
            return FfiConverterBoolean.lift(
    callWithHandle { uniffiHandle ->
    uniffiRustCallWithError(IrohException) { _status ->
    UniffiLib.uniffi_iroh_ffi_fn_method_relaymap_remove(uniffiHandle,
        FfiConverterString.lower(`url`), _status)
}
    }
    )
    }
    
    // Uses the native display implementation, so the text comes from the native side rather than
    // from Kotlin.
    override fun `toString`(): kotlin.String {
            return FfiConverterString.lift(
    callWithHandle { uniffiHandle ->
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_iroh_ffi_fn_method_relaymap_uniffi_trait_display(uniffiHandle, _status)
}
    }
    )
    }
    
    override fun `urls`(): List<String> {
            return FfiConverterSequenceString.lift(
    callWithHandle { uniffiHandle ->
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_iroh_ffi_fn_method_relaymap_urls(uniffiHandle, _status)
}
    }
    )
    }

    /**
     * @suppress
     */
    class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            // Fake objects never had a native counterpart, so there is nothing to free.
            if (handle == 0L) {
                // Fake object, no need to release anything
                return
            }

            uniffiRustCall() { status ->
                UniffiLib.uniffi_iroh_ffi_fn_free_relaymap(handle, status)
            }
        }
    }

}
