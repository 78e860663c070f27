/*
 * Carries HomeRelayCallback values across the FFI boundary as 64-bit handles, which read and write
 * move as one 8-byte long. lower passes a HomeRelayCallbackImpl's own handle from
 * uniffiCloneHandle(), and stores any other implementation in handleMap, returning the handle that
 * insert gives.
 */
package computer.iroh

import java.nio.ByteBuffer

public object FfiConverterTypeHomeRelayCallback: FfiConverter<HomeRelayCallback, Long> {
  internal val handleMap = UniffiHandleMap<HomeRelayCallback>()

  override fun lower(value: HomeRelayCallback): Long {
      if (value is HomeRelayCallbackImpl) {
          return value.uniffiCloneHandle()
      }
      return handleMap.insert(value)
  }

  override fun lift(value: Long): HomeRelayCallback {
      // The low bit picks the path: clear means the handle is wrapped in a new
      // HomeRelayCallbackImpl, and set means the object is taken back out of handleMap with
      // remove.
      if ((value and 1.toLong()) == 0L) {
        return HomeRelayCallbackImpl(UniffiWithHandle, value)
      } else {
        return handleMap.remove(value)
      }
  }

  override fun read(buf: ByteBuffer): HomeRelayCallback {
      return lift(buf.getLong())
  }

  override fun allocationSize(value: HomeRelayCallback) = 8UL

  override fun write(value: HomeRelayCallback, buf: ByteBuffer) {
    buf.putLong(lower(value))
  }
}
