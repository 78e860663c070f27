/*
 * Lets Rust call apply on a Kotlin Preset synchronously, on the calling thread. The object is
 * fetched from handleMap by handle, and the builder handle is lifted into an EndpointBuilder.
 * apply is then invoked, and any failure is written into the call status that Rust passed in.
 * uniffiFree and uniffiClone maintain handleMap, and register gives vtable to the library.
 */
package computer.iroh

import com.sun.jna.Pointer

internal object uniffiCallbackInterfacePreset {
  @Suppress("TooGenericExceptionCaught")
  internal object apply : UniffiCallbackInterfacePresetMethod0 {
    override fun callback(
      `uniffiHandle`: Long,
      `builder`: Long,
      uniffiOutReturn: Pointer,
      uniffiCallStatus: UniffiRustCallStatus,
    ) {
      val uniffiObj =
        FfiConverterTypePreset.handleMap.get(
          uniffiHandle,
        )
      // builder arrives as a Long handle and is lifted into an EndpointBuilder only when makeCall
      // runs, so lifting failures are caught too.
      val makeCall = {
        val uniffiResult =
          uniffiObj.apply(
            FfiConverterTypeEndpointBuilder.lift(
              builder
            ),
          )
        uniffiResult
      }
      // apply returns Unit, so nothing is ever written to uniffiOutReturn.
      val writeReturn = { _: Unit -> Unit }
      // Any exception is reported to Rust as an unexpected error carrying the stack trace
      try {
        writeReturn(makeCall())
      } catch (e: Exception) {
        // If building the stack trace text itself throws, an empty message is sent, so the failure
        // never escapes into native code.
        val err = try {
          e.stackTraceToString()
        } catch (t: Throwable) {
          ""
        }
        // On success the status is left as Rust set it; only a failure writes code 2 and the error
        // buffer.
        uniffiCallStatus.code = 2
        uniffiCallStatus.error_buf = FfiConverterString.lower(err)
      }
    }
  }

  @Suppress("TooGenericExceptionCaught")
  internal object uniffiFree : UniffiCallbackInterfaceFree {
    override fun callback(handle: Long) {
          FfiConverterTypePreset.handleMap.remove(handle)
        }
  }

  @Suppress("TooGenericExceptionCaught")
  internal object uniffiClone : UniffiCallbackInterfaceClone {
    override fun callback(handle: Long): Long = FfiConverterTypePreset.handleMap.clone(handle)
  }

  /**
   * Order is free, clone, then apply, as the native vtable struct expects.
   */
  internal var vtable =
    UniffiVTableCallbackInterfacePreset.UniffiByValue(
      uniffiFree,
      uniffiClone,
      apply,
    )

  // Registers the foreign callback with the Rust side.
  // This method is generated for each callback interface.
  internal fun register(lib: UniffiLib) {
    lib.uniffi_iroh_ffi_fn_init_callback_vtable_preset(vtable)
  }
}
