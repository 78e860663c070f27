/*
 * Lets Rust call a Kotlin PathChangeCallback and wait on the result as a future. Rust passes a
 * handle, and onChange looks the object up in handleMap. It then runs the suspend onChange method
 * on a GlobalScope coroutine and reports success or failure through uniffiFutureCallback. The
 * launched job is stored in uniffiForeignFutureHandleMap and handed back to Rust, so Rust can
 * signal when it drops the future. uniffiFree and uniffiClone manage handleMap entries, and
 * register must pass vtable to the library before Rust can call in.
 */
package computer.iroh

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal object uniffiCallbackInterfacePathChangeCallback {
  @Suppress("TooGenericExceptionCaught")
  internal object onChange : UniffiCallbackInterfacePathChangeCallbackMethod0 {
    override fun callback(
      `uniffiHandle`: Long,
      `paths`: RustBuffer.ByValue,
      `uniffiFutureCallback`: UniffiForeignFutureCompleteVoid,
      `uniffiCallbackData`: Long,
      `uniffiOutDroppedCallback`: UniffiForeignFutureDroppedCallbackStruct,
    ) {
      // The object is looked up on the calling thread, before the coroutine starts, so the handle
      // must still be in handleMap at this point.
      val uniffiObj = FfiConverterTypePathChangeCallback.handleMap.get(uniffiHandle)
      // Lifting the buffer into path snapshots happens inside the coroutine, so a failure while
      // lifting is caught below and reported as code 2.
      val makeCall: suspend () -> Unit = {
        uniffiObj.onChange(
          FfiConverterSequenceTypePathSnapshot.lift(paths),
        )
        Unit
      }
      // write() copies the struct's fields into native memory before JNA passes it by value to
      // Rust.
      val handleSuccess = { _: Unit ->
        val uniffiResult =
          UniffiForeignFutureResultVoid.UniffiByValue(
            UniffiRustCallStatus.ByValue(),
          )
        uniffiResult.write()
        uniffiFutureCallback.callback(
          uniffiCallbackData,
          uniffiResult,
        )
      }
      val handleError = { callStatus: UniffiRustCallStatus.ByValue ->
        uniffiFutureCallback.callback(
          uniffiCallbackData,
          UniffiForeignFutureResultVoid.UniffiByValue(callStatus),
        )
      }
      // Runs the call on a coroutine; a CallbackException is reported as an error, anything else as unexpected
      val job = GlobalScope.launch {
        val result = try {
          makeCall()
        } catch (e: Exception) {
          if (e is CallbackException) {
            // Code 1 carries the lowered CallbackError, and Rust can decode it as a typed error.
            handleError(UniffiRustCallStatus.create(1.toByte(), FfiConverterTypeCallbackError.lower(e)))
          } else {
            // Code 2 carries only e.toString(), so IllegalStateException("x") reaches Rust as
            // "java.lang.IllegalStateException: x".
            handleError(UniffiRustCallStatus.create(2.toByte(), FfiConverterString.lower(e.toString())))
          }
          // Returning here skips handleSuccess, so a single run never reports both an error and a
          // success.
          return@launch
        }
        handleSuccess(result)
      }
      // This returns before the coroutine finishes; the out-parameter is how Rust learns the job's
      // handle and the dropped-callback.
      uniffiOutDroppedCallback.uniffiSetValue(
        UniffiForeignFutureDroppedCallbackStruct(
          uniffiForeignFutureHandleMap.insert(job),
          uniffiForeignFutureDroppedCallbackImpl,
          ),
      )
    }
  }

  @Suppress("TooGenericExceptionCaught")
  internal object uniffiFree : UniffiCallbackInterfaceFree {
    override fun callback(handle: Long) {
          // Removing the entry drops handleMap's reference to the Kotlin object once Rust releases
          // this handle.
          FfiConverterTypePathChangeCallback.handleMap.remove(handle)
        }
  }

  @Suppress("TooGenericExceptionCaught")
  internal object uniffiClone : UniffiCallbackInterfaceClone {
    override fun callback(handle: Long): Long = FfiConverterTypePathChangeCallback.handleMap.clone(handle)
  }

  /**
   * Entries are in free, clone, method order, as the vtable struct receives them. The object keeps
   * them referenced after registration.
   */
  internal var vtable =
    UniffiVTableCallbackInterfacePathChangeCallback.UniffiByValue(
      uniffiFree,
      uniffiClone,
      onChange,
      )

  // Registers the foreign callback with the Rust side.
  // This method is generated for each callback interface.
  internal fun register(lib: UniffiLib) {
    // Must run before Rust invokes any PathChangeCallback.
    lib.uniffi_iroh_ffi_fn_init_callback_vtable_pathchangecallback(vtable)
  }
}
