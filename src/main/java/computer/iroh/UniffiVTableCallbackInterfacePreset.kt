/*
 * Lays out for JNA a native table of uniffiFree, uniffiClone and apply callback slots, in that
 * order, plus a copying helper.
 */
package computer.iroh

import com.sun.jna.Structure

@Structure.FieldOrder("uniffiFree", "uniffiClone", "apply")
internal open class UniffiVTableCallbackInterfacePreset(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var apply: UniffiCallbackInterfacePresetMethod0? = null,
) : Structure() {
    /**
     * Inherits the fields and their order unchanged; only the Structure.ByValue marker differs,
     * and it changes how JNA passes the table.
     */
    internal class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        apply: UniffiCallbackInterfacePresetMethod0? = null,
    ) : UniffiVTableCallbackInterfacePreset(uniffiFree, uniffiClone, apply,), Structure.ByValue

    /**
     * Overwrites every slot, setting it to null when the matching slot of other is null.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfacePreset) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        apply = other.apply
    }
}
