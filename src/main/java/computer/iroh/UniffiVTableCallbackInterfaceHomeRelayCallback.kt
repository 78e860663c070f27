/*
 * Mirrors a native table of three callback slots for JNA; the by-value subclass is the variant
 * passed by value, and uniffiSetValue copies all three slots from another table.
 */
package computer.iroh

import com.sun.jna.Structure

/**
 * JNA lays the fields out in this listed order, so reordering it moves every slot the native side
 * reads.
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "onChange")
internal open class UniffiVTableCallbackInterfaceHomeRelayCallback(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var onChange: UniffiCallbackInterfaceHomeRelayCallbackMethod0? = null,
) : Structure() {
    internal class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        onChange: UniffiCallbackInterfaceHomeRelayCallbackMethod0? = null,
    ) : UniffiVTableCallbackInterfaceHomeRelayCallback(uniffiFree, uniffiClone, onChange,), Structure.ByValue

    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceHomeRelayCallback) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        onChange = other.onChange
    }
}
