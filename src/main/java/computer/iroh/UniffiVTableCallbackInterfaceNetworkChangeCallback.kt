/*
 * Holds, as a JNA structure, three callback slots that default to null, which JNA hands to native
 * code as null function pointers.
 */
package computer.iroh

import com.sun.jna.Structure

@Structure.FieldOrder("uniffiFree", "uniffiClone", "onChange")
internal open class UniffiVTableCallbackInterfaceNetworkChangeCallback(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var onChange: UniffiCallbackInterfaceNetworkChangeCallbackMethod0? = null,
) : Structure() {
    /**
     * Structure.ByValue makes JNA copy the whole table into a native call instead of passing its
     * address.
     */
    internal class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        onChange: UniffiCallbackInterfaceNetworkChangeCallbackMethod0? = null,
    ) : UniffiVTableCallbackInterfaceNetworkChangeCallback(uniffiFree, uniffiClone, onChange,), Structure.ByValue

    /**
     * Copies only the Kotlin field references; native memory changes when JNA next writes the
     * structure.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceNetworkChangeCallback) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        onChange = other.onChange
    }
}
