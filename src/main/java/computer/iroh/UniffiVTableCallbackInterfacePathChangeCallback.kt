/*
 * Mirrors a native callback table of uniffiFree, uniffiClone and onChange; its fields stay null
 * until set, and uniffiSetValue refills them from another instance.
 */
package computer.iroh

import com.sun.jna.Structure

@Structure.FieldOrder("uniffiFree", "uniffiClone", "onChange")
internal open class UniffiVTableCallbackInterfacePathChangeCallback(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var onChange: UniffiCallbackInterfacePathChangeCallbackMethod0? = null,
) : Structure() {
    /**
     * Same three slots, tagged for by-value passing.
     */
    internal class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        onChange: UniffiCallbackInterfacePathChangeCallbackMethod0? = null,
    ) : UniffiVTableCallbackInterfacePathChangeCallback(uniffiFree, uniffiClone, onChange,), Structure.ByValue

    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfacePathChangeCallback) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        onChange = other.onChange
    }
}
