/*
 * Encodes CallbackException for a Rust buffer as a 32-bit variant tag; its one variant, Exception,
 * has no fields and uses tag 1, so its size is always 4 bytes.
 */
package computer.iroh

import java.nio.ByteBuffer

public object FfiConverterTypeCallbackError : FfiConverterRustBuffer<CallbackException> {
    override fun read(buf: ByteBuffer): CallbackException {
        
        // Any tag other than 1 throws RuntimeException instead of producing a value, because no
        // other variant can be decoded.
        return when(buf.getInt()) {
            1 -> return CallbackException.Exception()
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
        
    }

    override fun allocationSize(value: CallbackException): ULong {
        return when(value) {
            is CallbackException.Exception -> (
                4UL
            )
        }
    }

    override fun write(value: CallbackException, buf: ByteBuffer) {
        when(value) {
            is CallbackException.Exception -> {
                buf.putInt(1)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }

}
