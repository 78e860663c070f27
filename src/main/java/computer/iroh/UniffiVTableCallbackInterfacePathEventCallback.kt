/*
 * Describes for JNA a three-slot native callback table whose third slot, onEvent, is typed by its
 * own method interface; uniffiSetValue copies slots between tables.
 */
package computer.iroh

import com.sun.jna.Structure

/**
 * The listed names must match the field names exactly and cover every field, or JNA rejects the
 * layout.
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "onEvent")
internal open class UniffiVTableCallbackInterfacePathEventCallback(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var onEvent: UniffiCallbackInterfacePathEventCallbackMethod0? = null,
) : Structure() {
    /**
     * Takes the same defaults, so an instance built without arguments has every slot null.
     */
    internal class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        onEvent: UniffiCallbackInterfacePathEventCallbackMethod0? = null,
    ) : UniffiVTableCallbackInterfacePathEventCallback(uniffiFree, uniffiClone, onEvent,), Structure.ByValue

    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfacePathEventCallback) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        onEvent = other.onEvent
    }
}
