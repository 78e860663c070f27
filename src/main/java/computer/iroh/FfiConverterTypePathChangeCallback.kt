/*
 * Moves PathChangeCallback values across the FFI boundary as 8-byte handles. lower reuses a
 * PathChangeCallbackImpl's handle via uniffiCloneHandle() and puts other implementations into
 * handleMap. lift splits on the low bit, wrapping the handle in a PathChangeCallbackImpl when it
 * is clear and removing the object from handleMap when it is set.
 */
package computer.iroh

import java.nio.ByteBuffer

public object FfiConverterTypePathChangeCallback: FfiConverter<PathChangeCallback, Long> {
  internal val handleMap = UniffiHandleMap<PathChangeCallback>()

  override fun lower(value: PathChangeCallback): Long {
      if (value is PathChangeCallbackImpl) {
          return value.uniffiCloneHandle()
      }
      return handleMap.insert(value)
  }

  override fun lift(value: Long): PathChangeCallback {
      if ((value and 1.toLong()) == 0L) {
        return PathChangeCallbackImpl(UniffiWithHandle, value)
      } else {
        return handleMap.remove(value)
      }
  }

  override fun read(buf: ByteBuffer): PathChangeCallback {
      return lift(buf.getLong())
  }

  override fun allocationSize(value: PathChangeCallback) = 8UL

  override fun write(value: PathChangeCallback, buf: ByteBuffer) {
    buf.putLong(lower(value))
  }
}
