/*
 * Exposes a Ctrl-key state read as a property: get casts the receiver to K0.b_2 and returns
 * isCtrlPressed() from its a field.
 */
package app.cache.queries

class CtrlPressedProperty(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : kotlin.jvm.internal.p_2(owner, name, signature, flags) {

    override fun get(receiver: Any?): Any? {
        return (receiver as K0.b_2).a.isCtrlPressed()
    }

    companion object {
        @JvmField
        val defaultValue: Int = 0

        init {
            CtrlPressedProperty(K0.c_2::class.java, "isCtrlPressed", "isCtrlPressed-ZmokQxo(Landroid/view/KeyEvent;)Z", 1)
        }
    }
}
