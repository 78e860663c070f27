/*
 * Lets Rust deliver a single PathEvent to a Kotlin PathEventCallback as an asynchronous call.
 * onEvent looks up the object by handle and launches a coroutine that lifts the event and calls
 * onEvent. It then completes Rust's future through uniffiFutureCallback, with code 1 for a
 * CallbackException and code 2 for anything else. The job goes into uniffiForeignFutureHandleMap,
 * and its handle is written to the out-parameter so Rust can report dropping the future.
 * uniffiFree and uniffiClone maintain handleMap, and register hands vtable to the library.
 */
package computer.iroh

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal object uniffiCallbackInterfacePathEventCallback {
  @Suppress("TooGenericExceptionCaught")
  internal object onEvent : UniffiCallbackInterfacePathEventCallbackMethod0 {
    override fun callback(
      `uniffiHandle`: Long,
      `event`: RustBuffer.ByValue,
      `uniffiFutureCallback`: UniffiForeignFutureCompleteVoid,
      `uniffiCallbackData`: Long,
      `uniffiOutDroppedCallback`: UniffiForeignFutureDroppedCallbackStruct,
    ) {
      // This lookup happens synchronously in the native callback, outside the try block below.
      val uniffiObj = FfiConverterTypePathEventCallback.handleMap.get(uniffiHandle)
      // FfiConverterTypePathEvent.lift runs inside the coroutine, so a malformed event buffer
      // surfaces as a code 2 error rather than an exception on the native thread.
      val makeCall: suspend () -> Unit = {
        uniffiObj.onEvent(
          FfiConverterTypePathEvent.lift(event),
        )
        Unit
      }
      // The success result is written to native memory before it is passed by value to Rust.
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
            // A CallbackException is lowered through FfiConverterTypeCallbackError, so Rust
            // receives the structured error.
            handleError(UniffiRustCallStatus.create(1.toByte(), FfiConverterTypeCallbackError.lower(e)))
          } else {
            // Any other Exception becomes its toString() text, so class name and message are the
            // only details Rust gets.
            handleError(UniffiRustCallStatus.create(2.toByte(), FfiConverterString.lower(e.toString())))
          }
          // Without this return, handleSuccess would also run after an error had already been
          // reported.
          return@launch
        }
        handleSuccess(result)
      }
      // Rust gets the job's handle and uniffiForeignFutureDroppedCallbackImpl together, then the
      // native callback returns while the coroutine is still running.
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
          // After Rust frees its handle, handleMap no longer holds this callback object.
          FfiConverterTypePathEventCallback.handleMap.remove(handle)
        }
  }

  @Suppress("TooGenericExceptionCaught")
  internal object uniffiClone : UniffiCallbackInterfaceClone {
    override fun callback(handle: Long): Long = FfiConverterTypePathEventCallback.handleMap.clone(handle)
  }

  /**
   * Field order matches the native vtable struct: free, clone, then onEvent.
   */
  internal var vtable =
    UniffiVTableCallbackInterfacePathEventCallback.UniffiByValue(
      uniffiFree,
      uniffiClone,
      onEvent,
      )

  // Registers the foreign callback with the Rust side.
  // This method is generated for each callback interface.
  internal fun register(lib: UniffiLib) {
    // Must run before any Rust code calls back into a PathEventCallback.
    lib.uniffi_iroh_ffi_fn_init_callback_vtable_patheventcallback(vtable)
  }
}
