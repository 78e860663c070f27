/*
 * Carries NetworkChangeCallback values across the FFI boundary as 64-bit handles, moved by read
 * and write as one 8-byte long. A NetworkChangeCallbackImpl lowers to the handle from
 * uniffiCloneHandle(), while any other implementation is inserted into handleMap and is
 * represented by the handle returned from insert.
 */
package computer.iroh

import java.nio.ByteBuffer

public object FfiConverterTypeNetworkChangeCallback: FfiConverter<NetworkChangeCallback, Long> {
  internal val handleMap = UniffiHandleMap<NetworkChangeCallback>()

  override fun lower(value: NetworkChangeCallback): Long {
      if (value is NetworkChangeCallbackImpl) {
          return value.uniffiCloneHandle()
      }
      return handleMap.insert(value)
  }

  override fun lift(value: Long): NetworkChangeCallback {
      // A handle with the low bit clear is wrapped in a NetworkChangeCallbackImpl, and one with
      // the bit set is removed from handleMap and returned.
      if ((value and 1.toLong()) == 0L) {
        return NetworkChangeCallbackImpl(UniffiWithHandle, value)
      } else {
        return handleMap.remove(value)
      }
  }

  override fun read(buf: ByteBuffer): NetworkChangeCallback {
      return lift(buf.getLong())
  }

  override fun allocationSize(value: NetworkChangeCallback) = 8UL

  override fun write(value: NetworkChangeCallback, buf: ByteBuffer) {
    buf.putLong(lower(value))
  }
}
