/*
 * Mirrors a four-slot native callback table: uniffiFree, uniffiClone, then accept and shutdown,
 * each typed by its own method interface. The by-value subclass passes the table by value, and
 * uniffiSetValue copies all four slots.
 */
package computer.iroh

import com.sun.jna.Structure

/**
 * Four entries here mean a four-pointer layout, so a new slot must be added both here and as a
 * field.
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "accept", "shutdown")
internal open class UniffiVTableCallbackInterfaceProtocolHandler(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var accept: UniffiCallbackInterfaceProtocolHandlerMethod0? = null,
    @JvmField internal var shutdown: UniffiCallbackInterfaceProtocolHandlerMethod1? = null,
) : Structure() {
    internal class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        accept: UniffiCallbackInterfaceProtocolHandlerMethod0? = null,
        shutdown: UniffiCallbackInterfaceProtocolHandlerMethod1? = null,
    ) : UniffiVTableCallbackInterfaceProtocolHandler(uniffiFree, uniffiClone, accept, shutdown,), Structure.ByValue

    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceProtocolHandler) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        accept = other.accept
        shutdown = other.shutdown
    }
}
