/*
 * Gives JNA the layout of a three-slot native callback table ending in create, with a by-value
 * form and a slot copier.
 */
package computer.iroh

import com.sun.jna.Structure

@Structure.FieldOrder("uniffiFree", "uniffiClone", "create")
internal open class UniffiVTableCallbackInterfaceProtocolCreator(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var create: UniffiCallbackInterfaceProtocolCreatorMethod0? = null,
) : Structure() {
    internal class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        create: UniffiCallbackInterfaceProtocolCreatorMethod0? = null,
    ) : UniffiVTableCallbackInterfaceProtocolCreator(uniffiFree, uniffiClone, create,), Structure.ByValue

    /**
     * Assigns the slots one by one from other, leaving this table's native memory untouched until
     * JNA writes it.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceProtocolCreator) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        create = other.create
    }
}
