package computer.iroh

import java.nio.ByteBuffer

/**
 * Lowers a Connection to a cloned 64-bit handle and lifts a handle into a new Connection; read and
 * write only lift and lower a long stored in the buffer.
 */
public object FfiConverterTypeConnection: FfiConverter<Connection, Long> {
    override fun lower(value: Connection): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): Connection {
        return  Connection(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): Connection {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: Connection) = 8UL

    override fun write(value: Connection, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
